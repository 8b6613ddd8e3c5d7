package com.lorrenia.start;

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
            System.out.println(ScreenPrinter.print(activity.getWindow().getDecorView()));
        } finally {
            content.stop();
        }
    }
}
