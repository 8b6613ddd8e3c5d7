package com.lorrenia.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrenia.mgps.activity.MGMainActivity_;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric: opens the launcher and prints what its screen shows.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        ContentServer content = new ContentServer();
        RpcRoot.set(content.start(0));
        try {
            MGMainActivity_ activity = Robolectric.setupActivity(MGMainActivity_.class);
            // Lets the screen's background loads answer: prints once the screen has not changed
            // for two seconds (or after twenty seconds).
            String screen = "";
            for (int still = 0, round = 0; still < 40 && round < 400; round++) {
                shadowOf(Looper.getMainLooper()).idle();
                String now = ScreenPrinter.print(activity.getWindow().getDecorView());
                still = now.equals(screen) ? still + 1 : 0;
                screen = now;
                Thread.sleep(50);
            }
            System.out.println(screen);
        } finally {
            content.stop();
        }
    }
}
