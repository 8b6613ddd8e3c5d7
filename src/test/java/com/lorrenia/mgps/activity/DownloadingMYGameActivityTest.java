/*
 * Tests the downloading screen against a GameFileServer whose chunks are slowed to 200 ms, so each
 * download is still running when the screen is checked. startDownload begins a download and waits
 * for server event 8 before idling the main looper. row measures and lays out the list and returns
 * its first row. It is called again after each change, because the list's row view may be
 * replaced. One test follows a download through progress, pause and resume to completion; the
 * other deletes it from the long-press dialog.
 */
package com.lorrenia.mgps.activity;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.GameFileServer;
import com.lorrenia.android.app.mgsim.R;
import com.php25.PDownload.DownloadTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadingMYGameActivityTest {

    GameFileServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new GameFileServer();
        server.delayPerChunkMs = 200;
    }

    void startDownload(String id) throws Exception {
        DownloadTool.download(server.task(id, id + ".nes"), app);
        server.waitFor(8);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    DownloadingMYGameActivity_ open() {
        DownloadingMYGameActivity_ activity = Robolectric.buildActivity(DownloadingMYGameActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Measures and lays out the list at 480 by 800 so that getChildAt(0) returns a row instead of
     * null.
     */
    View row(DownloadingMYGameActivity_ activity) {
        ListView list = (ListView) activity.findViewById(R.id.downloadingListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void listsTheDownloadWithItsProgressAndPausesAndResumesIt() throws Exception {
        DownloadingMYGameActivity_ activity = open();
        startDownload("2001");
        assertEquals("下载中(1)", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
        View row = row(activity);
        assertEquals("Game 2001", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertTrue(((ProgressBar) row.findViewById(R.id.progressBar)).getProgress() > 0);
        // The speed text ends with /S while data is flowing.
        assertTrue(((TextView) row.findViewById(R.id.loding_info)).getText().toString().endsWith("/S"));
        // The stored size equals the length of the server's rom once the download is under way.
        assertEquals(server.rom.length, DownloadTaskManager.getInstance().getByGameId("2001").getSize());

        // The first tap pauses. waitFor(3) and an idle let the pause reach both the database and
        // the row, which gives status 3.
        row.findViewById(R.id.btnOp).performClick();
        server.waitFor(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂停中", ((TextView) row(activity).findViewById(R.id.loding_info)).getText().toString());
        assertEquals(3, DownloadTaskManager.getInstance().getByGameId("2001").getStatus());

        // Removing the delay lets the resumed download finish quickly. waitFor(5) then marks its
        // end, after which the list is empty and noapp shows.
        server.delayPerChunkMs = 0;
        row(activity).findViewById(R.id.btnOp).performClick();
        server.waitFor(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载中(0)", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noapp).getVisibility());
        DownloadTask done = DownloadTaskManager.getInstance().getByGameId("2001");
        assertArrayEquals(server.rom, Files.readAllBytes(new File(done.getGameZipPath()).toPath()));
    }

    @Test
    public void deletesTheDownloadFromTheLongPressDialog() throws Exception {
        DownloadingMYGameActivity_ activity = open();
        startDownload("2002");
        // The path is read before deleting, because the record is gone afterwards.
        String path = DownloadTaskManager.getInstance().getByGameId("2002").getPath();
        // The long press goes through the row view itself, which opens the confirm dialog.
        row(activity).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        server.waitFor(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DownloadTaskManager.getInstance().getByGameId("2002"));
        assertTrue(!new File(path).exists());
        assertEquals("下载中(0)", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
    }
}
