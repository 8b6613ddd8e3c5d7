package com.lorrenia.android.app.common.servcie;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.php25.PDownload.DownloadTool;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadCoreServiceTest {

    HttpServer server;
    final byte[] rom = new byte[200_000];
    volatile int delayPerChunkMs;
    final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
    final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    Application app;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(rom);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/games/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".zip") ? zip("game.nes", rom) : rom;
            if (exchange.getRequestURI().getPath().contains("missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            if (from >= body.length) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < body.length; i += 4096) {
                    out.write(body, i, Math.min(4096, body.length - i));
                    out.flush();
                    if (delayPerChunkMs > 0) {
                        Thread.sleep(delayPerChunkMs);
                    }
                }
            } catch (Exception e) {
                // the client went away (paused)
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        DownloadTaskManager.getInstance().deleteAll();
        DownloadService.tasks.clear();
        Robolectric.buildService(DownloadCoreService_.class).create();
        DownloadService.listeners.put("test", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what);
            }
        });
    }

    @After
    public void tearDown() {
        DownloadService.listeners.clear();
        server.stop(0);
    }

    static byte[] zip(String name, byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
                zos.putNextEntry(new ZipEntry("readme.txt"));
                zos.write("hi".getBytes());
                zos.putNextEntry(new ZipEntry(name));
                zos.write(data);
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    DownloadTask task(String id, String file) {
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val(id);
        task.setShowName("Game " + id);
        task.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/games/" + file);
        return task;
    }

    void waitFor(int status) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.contains(status)) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no event " + status + " in " + events);
    }

    @Test
    public void downloadsTheServedFileIntoAppStorage() throws Exception {
        DownloadTool.download(task("1001", "1001.nes"), app);
        waitFor(5);

        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1001");
        assertEquals(5, stored.getStatus());
        assertTrue(stored.getGameZipPath().startsWith(app.getFilesDir().getPath()));
        assertArrayEquals(rom, Files.readAllBytes(new File(stored.getGameZipPath()).toPath()));
        assertEquals(rom.length, stored.getSize());
        assertTrue(events.indexOf(2) < events.indexOf(5));
        assertEquals(1, DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null).size());
    }

    @Test
    public void pausesAndResumesFromWhereItStopped() throws Exception {
        delayPerChunkMs = 30;
        DownloadTask task = task("1002", "1002.nes");
        DownloadTool.download(task, app);
        waitFor(8);
        DownloadTool.pause(task);
        waitFor(3);
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1002");
        assertEquals(3, stored.getStatus());
        long part = new File(stored.getPath()).length();
        assertTrue(part > 0 && part < rom.length);
        assertEquals(1, DownloadTaskManager.getInstance().queryAllDownloadingTask().size());

        delayPerChunkMs = 0;
        DownloadTool.download(task, app);
        waitFor(5);
        assertEquals("bytes=" + part + "-", ranges.get(ranges.size() - 1));
        assertArrayEquals(rom, Files.readAllBytes(new File(task.getGameZipPath()).toPath()));
    }

    @Test
    public void unzipsAZipAndStartsFromTheLargestFile() throws Exception {
        DownloadTool.download(task("1003", "1003.zip"), app);
        waitFor(5);
        assertTrue(events.contains(12));
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId("1003");
        assertTrue(stored.getGameZipPath().endsWith("game.nes"));
        assertArrayEquals(rom, Files.readAllBytes(new File(stored.getGameZipPath()).toPath()));
    }

    @Test
    public void deleteRemovesRecordAndFiles() throws Exception {
        DownloadTask task = task("1004", "1004.nes");
        DownloadTool.download(task, app);
        waitFor(5);
        File file = new File(task.getGameZipPath());
        DownloadTool.del(task);
        waitFor(7);
        assertNull(DownloadTaskManager.getInstance().getByGameId("1004"));
        assertFalse(file.exists());
    }

    @Test
    public void aServerErrorFailsTheTask() throws Exception {
        DownloadTool.download(task("1005", "missing.nes"), app);
        waitFor(6);
        assertEquals(6, DownloadTaskManager.getInstance().getByGameId("1005").getStatus());
    }
}
