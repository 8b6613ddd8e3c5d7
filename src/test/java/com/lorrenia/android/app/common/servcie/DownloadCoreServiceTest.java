package com.lorrenia.android.app.common.servcie;

import android.app.Application;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.php25.PDownload.DownloadTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        DownloadTool.download(server.task("1001", "1001.nes"), app);
        server.waitFor(5);

        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1001");
        assertEquals(5, stored.getStatus());
        assertTrue(stored.getGameZipPath().startsWith(app.getFilesDir().getPath()));
        assertArrayEquals(server.rom, Files.readAllBytes(new File(stored.getGameZipPath()).toPath()));
        assertEquals(server.rom.length, stored.getSize());
        assertTrue(server.events.indexOf(2) < server.events.indexOf(5));
        assertEquals(1, DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null).size());
    }

    @Test
    public void pausesAndResumesFromWhereItStopped() throws Exception {
        server.delayPerChunkMs = 30;
        DownloadTask task = server.task("1002", "1002.nes");
        DownloadTool.download(task, app);
        server.waitFor(8);
        DownloadTool.pause(task);
        server.waitFor(3);
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1002");
        assertEquals(3, stored.getStatus());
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
        assertTrue(stored.getGameZipPath().endsWith("game.nes"));
        assertArrayEquals(server.rom, Files.readAllBytes(new File(stored.getGameZipPath()).toPath()));
    }

    @Test
    public void deleteRemovesRecordAndFiles() throws Exception {
        DownloadTask task = server.task("1004", "1004.nes");
        DownloadTool.download(task, app);
        server.waitFor(5);
        File file = new File(task.getGameZipPath());
        DownloadTool.del(task);
        server.waitFor(7);
        assertNull(DownloadTaskManager.getInstance().getByGameId("1004"));
        assertFalse(file.exists());
    }

    @Test
    public void aServerErrorFailsTheTask() throws Exception {
        DownloadTool.download(server.task("1005", "missing.nes"), app);
        server.waitFor(6);
        assertEquals(6, DownloadTaskManager.getInstance().getByGameId("1005").getStatus());
    }
}
