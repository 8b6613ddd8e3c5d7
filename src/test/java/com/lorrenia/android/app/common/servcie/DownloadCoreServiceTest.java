/*
 * Drives the download tool against a local game file server and checks each outcome three ways:
 * the status events the server's Handler hears, the task rows DownloadTaskManager stores, and the
 * files on disk. Each test builds a fresh GameFileServer in setUp, which also resets the task
 * table and the download service's static maps, and stops it in tearDown. Before starting a
 * download, tests tune the server's delay or break-off fields so that pause, delete, interruption
 * and queueing happen mid-transfer. They then block on server.waitFor for the status they expect.
 */
package com.lorrenia.android.app.common.servcie;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.MApplication;
import com.php25.PDownload.DownloadFile;
import com.php25.PDownload.DownloadTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadCoreServiceTest {

    GameFileServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new GameFileServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsTheServedFileIntoAppStorage() throws Exception {
        // waitFor(5) runs the main looper until status 5 is heard; the assertions below show that
        // status comes with a complete file.
        DownloadTool.download(server.task("1001", "1001.nes"), app);
        server.waitFor(5);

        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1001");
        assertEquals(5, stored.getStatus());
        assertTrue(stored.getGameZipPath().startsWith(app.getFilesDir().getPath()));
        assertArrayEquals(server.rom, Files.readAllBytes(new File(stored.getGameZipPath()).toPath()));
        assertEquals(server.rom.length, stored.getSize());
        // events keeps the order in which the main-looper Handler received them, so the first
        // event 2 must come before the first event 5.
        assertTrue(server.events.indexOf(2) < server.events.indexOf(5));
        assertEquals(1, DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null).size());
        // The finished flag must also be set on the matching entry of the app-wide
        // MApplication.downloadFiles list.
        assertTrue(entry("1001").getFinished());
    }

    /**
     * Linear search of MApplication.downloadFiles by crc id; it returns null when no entry
     * matches, which the delete test relies on.
     */
    static DownloadFile entry(String id) {
        for (DownloadFile f : MApplication.downloadFiles) {
            if (id.equals(f.getCrc_link_type_val())) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void pausesAndResumesFromWhereItStopped() throws Exception {
        // At 30 ms per 4096-byte chunk, the 200,000-byte ROM takes 49 chunks, roughly 1.5 s, which
        // leaves time to pause mid-transfer after event 8.
        server.delayPerChunkMs = 30;
        DownloadTask task = server.task("1002", "1002.nes");
        DownloadTool.download(task, app);
        server.waitFor(8);
        DownloadTool.pause(task);
        server.waitFor(3);
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1002");
        assertEquals(3, stored.getStatus());
        // The partial file's length is the offset the resumed request must ask for; the last
        // recorded Range header is checked against it below.
        long part = new File(stored.getPath()).length();
        assertTrue(part > 0 && part < server.rom.length);
        assertEquals(1, DownloadTaskManager.getInstance().queryAllDownloadingTask().size());

        server.delayPerChunkMs = 0;
        DownloadTool.download(task, app);
        server.waitFor(5);
        assertEquals("bytes=" + part + "-", server.ranges.get(server.ranges.size() - 1));
        assertArrayEquals(server.rom, Files.readAllBytes(new File(task.getGameZipPath()).toPath()));
    }

    @Test
    public void unzipsAZipAndStartsFromTheLargestFile() throws Exception {
        DownloadTool.download(server.task("1003", "1003.zip"), app);
        server.waitFor(5);
        assertTrue(server.events.contains(12));
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1003");
        // The served zip holds a 2-byte readme.txt ahead of the 200,000-byte game.nes, so a path
        // ending in game.nes shows the largest entry was chosen rather than the first.
        assertTrue(stored.getGameZipPath().endsWith("game.nes"));
        assertArrayEquals(server.rom, Files.readAllBytes(new File(stored.getGameZipPath()).toPath()));
    }

    @Test
    public void deleteRemovesRecordAndFiles() throws Exception {
        DownloadTask task = server.task("1004", "1004.nes");
        DownloadTool.download(task, app);
        server.waitFor(5);
        // The path is read before del, because afterwards the row, the file and the app-wide entry
        // must all be gone.
        File file = new File(task.getGameZipPath());
        DownloadTool.del(task);
        server.waitFor(7);
        assertNull(DownloadTaskManager.getInstance().getByGameId("1004"));
        assertFalse(file.exists());
        assertNull(entry("1004"));
    }

    /**
     * Action of the newest broadcast the shadowed application has recorded, the last in send
     * order.
     */
    private String lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void aBrokenOffDownloadIsInterruptedAndGoesOnWhenTheNetworkIsBack() throws Exception {
        // The server breaks off once a chunk would start at or past 60,000 bytes, i.e. after 15
        // chunks (61,440 bytes), and only on this first answer.
        server.cutAfterBytes = 60_000;
        DownloadTask task = server.task("1007", "1007.nes");
        DownloadTool.download(task, app);
        server.waitFor(6);
        assertEquals(6, DownloadTaskManager.getInstance().getByGameId("1007").getStatus());
        // The worker broadcasts the interrupt just after it reports status 6: wait for it too.
        String interrupt = "com.lorrenia.android.app.mgsim.broadcast.interrupt";
        long end = System.currentTimeMillis() + 20000;
        while (!interrupt.equals(lastBroadcast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(interrupt, lastBroadcast());

        // A connectivity-change broadcast is what restarts the interrupted task. The resumed
        // request must carry a Range header, and the final file must equal the full ROM.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        server.waitFor(5);
        assertTrue(server.ranges.get(server.ranges.size() - 1).startsWith("bytes="));
        assertArrayEquals(server.rom, Files.readAllBytes(new File(task.getGameZipPath()).toPath()));
    }

    @Test
    public void aTaskDeletedWhileDownloadingStaysDeleted() throws Exception {
        // 50 ms per chunk stretches the transfer to about 2.5 s, so the delete lands while bytes
        // are still flowing.
        server.delayPerChunkMs = 50;
        DownloadTask task = server.task("1006", "1006.nes");
        DownloadTool.download(task, app);
        server.waitFor(8);
        DownloadTool.del(task);
        server.waitFor(7);
        // The sleep and idle let any message the worker posts after the delete reach the Handler
        // before the test checks that status 3, the one a pause stores, never arrived and the
        // task's folder is gone.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DownloadTaskManager.getInstance().getByGameId("1006"));
        assertFalse(server.events.contains(3));
        assertFalse(new File(task.getPath()).getParentFile().exists());
    }

    @Test
    public void beyondThreeDownloadsATaskWaitsUntilOneStops() throws Exception {
        // At 100 ms per chunk each download lasts about 5 s, so all four are still running when
        // the fourth's status is read.
        server.delayPerChunkMs = 100;
        DownloadTask[] tasks = new DownloadTask[4];
        for (int i = 0; i < 4; i++) {
            // Ids run from 1100 to 1103; the fourth, 1103, is the one beyond three.
            tasks[i] = server.task("110" + i, "110" + i + ".nes");
            DownloadTool.download(tasks[i], app);
        }
        server.waitFor(10);
        assertEquals(10, DownloadTaskManager.getInstance().getByGameId("1103").getStatus());
        DownloadTool.pause(tasks[0]);
        long end = System.currentTimeMillis() + 20000;
        // Polls for up to 20 s, idling the main looper each round, until the waiting task's status
        // becomes 2 after tasks[0] is paused.
        while (DownloadTaskManager.getInstance().getByGameId("1103").getStatus() != 2
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, DownloadTaskManager.getInstance().getByGameId("1100").getStatus());
        assertEquals(2, DownloadTaskManager.getInstance().getByGameId("1103").getStatus());
        // Deleting the remaining three stops their transfers so that none outlives the test.
        for (int i = 1; i < 4; i++) {
            DownloadTool.del(tasks[i]);
        }
        server.waitFor(7);
    }

    @Test
    public void aServerErrorFailsTheTask() throws Exception {
        // A path containing missing makes the server answer 404, and the task ends at status 6,
        // the same as the interrupted one.
        DownloadTool.download(server.task("1005", "missing.nes"), app);
        server.waitFor(6);
        assertEquals(6, DownloadTaskManager.getInstance().getByGameId("1005").getStatus());
    }
}
