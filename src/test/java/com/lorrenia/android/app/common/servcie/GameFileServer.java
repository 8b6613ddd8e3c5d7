/*
 * Serves a fixed 200,000-byte ROM over HTTP on loopback and wires itself into the download
 * service. The constructor works in order: it fills the ROM from a seeded Random, registers the
 * /games/ handler, clears FileProvider's static cache and starts the server on a thread pool. It
 * then empties the task table and DownloadService's static maps, creates the service, and adds a
 * main-looper Handler that appends each message's what to events. Tests change the volatile fields
 * from the test thread while pool threads read them, and waitFor drives the main looper so the
 * Handler runs.
 */
package com.lorrenia.android.app.common.servcie;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the download tests: serves game files on loopback (ranges honoured, "missing" paths 404,
 * ".zip" paths a zip holding game.nes), starts the download service on a clean table and records
 * the download events that its Handlers receive.
 */
public class GameFileServer {

    public final byte[] rom = new byte[200_000];
    /**
     * Sleep after each 4096-byte chunk; volatile because the test thread sets it while a pool
     * thread reads it mid-transfer.
     */
    public volatile int delayPerChunkMs;
    /** When above 0, the next answer breaks off after about that many bytes. */
    public volatile int cutAfterBytes;
    /**
     * Both lists are synchronized because they are written and read from different threads;
     * ranges, for example, is appended on the server's pool threads.
     */
    public final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public GameFileServer() throws Exception {
        // Seed 7 gives the same ROM bytes on every run, so byte-for-byte comparisons are
        // repeatable.
        new Random(7).nextBytes(rom);
        // Port 0 lets the system pick a free port; task builds its URLs from the bound port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/games/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".zip") ? zip("game.nes", rom) : rom;
            String range = exchange.getRequestHeaders().getFirst("Range");
            // A request without Range is stored as the string "null", so ranges lists every
            // request in arrival order.
            ranges.add(String.valueOf(range));
            // Takes the first run of digits before the dash: "bytes=61440-" gives 61440. With no
            // header the body is sent from 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D*(\\d+)-.*", "$1"));
            // Length -1 sends headers with no body: 404 for missing paths, and 416 when the offset
            // is at or past the end.
            if (path.contains("missing") || from >= body.length) {
                exchange.sendResponseHeaders(path.contains("missing") ? 404 : 416, -1);
                exchange.close();
                return;
            }
            // 206 for a ranged request, with the remaining length: from offset 61440 that is
            // 138,560 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < body.length; i += 4096) {
                    // Checked before each write. With cutAfterBytes at 60000, the chunks at 0 to
                    // 57344 go out (61,440 bytes) and the one at 61440 does not. Resetting it to 0
                    // lets the next request run to the end.
                    if (cutAfterBytes > 0 && i - from >= cutAfterBytes) {
                        cutAfterBytes = 0;
                        exchange.close();
                        return;
                    }
                    out.write(body, i, Math.min(4096, body.length - i));
                    out.flush();
                    if (delayPerChunkMs > 0) {
                        Thread.sleep(delayPerChunkMs);
                    }
                }
            } catch (Exception e) {
                // the client stopped reading (paused or deleted)
            }
        });
        // FileProvider keeps the folders of the first app it served; each test has its own.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // A cached pool serves exchanges in parallel; the default executor handles them one at a
        // time, which would serialize concurrent downloads.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        // Clearing persisted tasks and the static maps keeps one test's tasks and Handlers from
        // reaching the next.
        DownloadTaskManager.getInstance().deleteAll();
        DownloadService.tasks.clear();
        DownloadService.listeners.clear();
        Robolectric.buildService(DownloadCoreService_.class).create();
        // The Handler is bound to the main looper, so events grows only when that looper is idled,
        // as waitFor does.
        DownloadService.listeners.put("test", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                events.add(msg.what);
            }
        });
    }

    public void stop() {
        // stop(0) closes at once without waiting for exchanges in progress.
        DownloadService.listeners.clear();
        server.stop(0);
    }

    public DownloadTask task(String id, String file) {
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val(id);
        task.setShowName("Game " + id);
        task.setShowSize("0.19");
        task.setPortraitURL("http://127.0.0.1:" + server.getAddress().getPort() + "/icons/" + id + ".png");
        task.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/games/" + file);
        return task;
    }

    /** Runs the main looper until a Handler has heard the status. */
    public void waitFor(int status) throws InterruptedException {
        // Deadline of 20 s. events is never cleared, so a status heard earlier in the same test
        // satisfies a later wait immediately.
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

    /**
     * Writes a 2-byte readme.txt before the named entry, so the game data is the largest entry but
     * not the first; checked exceptions are rethrown as RuntimeException.
     */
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
}
