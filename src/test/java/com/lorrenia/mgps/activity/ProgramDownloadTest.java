/*
 * Follows a game from the home tab's download button to the emulator. The test starts the content
 * server, clears stored download tasks and creates the download service, then clicks the button
 * and polls the task store until game 1012's task has status 5. It then opens tab 4, lays out its
 * list by hand and clicks the third row's button. The file named by the started intent's romPath
 * must hold the same bytes as the first entry of the zip served at the task's URL.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramDownloadTest {

    /**
     * Reads only the first zip entry: getNextEntry moves the stream to it, and read returns -1 at
     * that entry's end.
     */
    static byte[] romInServedZip(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            zip.getNextEntry();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = zip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void aGameDownloadedFromTheHomeTabIsListedInMyGamesAndStartsInThePlugin() throws Exception {
        TestContentServer.start();
        // Clearing the store keeps a finished task from an earlier test from ending the wait at
        // once.
        DownloadTaskManager.getInstance().deleteAll();
        // The download service must exist before the click, so that the click's download has
        // something to run it.
        Robolectric.buildService(DownloadCoreService_.class).create();
        MGMainActivity_ main = Robolectric.setupActivity(MGMainActivity_.class);
        MGPapaMainFragmentTest.waitForText(main, R.id.lastgame1appname, "Moon Quest");

        main.findViewById(R.id.lastgame1Butn).performClick();
        DownloadTask task = null;
        // Runs at most 500 rounds of 20 ms, about 10 s; each round runs the main looper's posted
        // work and reads the task again, which stays null until it is stored.
        for (int i = 0; i < 500 && (task == null || task.getStatus() != 5); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            task = DownloadTaskManager.getInstance().getByGameId("1012");
        }
        assertEquals(5, task.getStatus());

        main.selectTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(R.id.listView);
        // The list is measured and laid out at 480 by 1600 px so that its adapter creates rows and
        // getChildAt can return them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getChildAt(2);
        assertEquals("Moon Quest", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.btnOp).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.calrarex.fc.EmuActivity", started.getComponent().getClassName());
        // The expected bytes are read again from the server, so the comparison does not depend on
        // the downloaded zip file.
        assertArrayEquals(romInServedZip(task.getUrl()),
                Files.readAllBytes(new File(started.getStringExtra("romPath")).toPath()));
    }
}
