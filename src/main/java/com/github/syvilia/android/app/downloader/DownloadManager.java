/*
 * Runs HTTP downloads, each on its own thread, with at most MAX_RUNNING at once and later ones
 * queued in arrival order. running is keyed by URL and waiting is a list, both changed only under
 * the manager's lock. add, pause and isActive look in both, so a URL has one worker at a time.
 * Each Worker fetches its file, reports to its listener, and in its finally calls ended. ended
 * either restarts a worker that was paused and then added again, or starts the first waiting one.
 */
package com.github.syvilia.android.app.downloader;

import android.content.Context;

import com.github.syvilia.android.util.concurrent.TaskListener;

import org.androidannotations.annotations.EBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads tasks over HTTP into the app's storage, a few at a time; the others wait. A paused
 * task keeps its partial file and resumes from its end with a range request. Listeners hear
 * onStart, onProgressUpdate (with the task, whose currentSize, progress and speed are set),
 * onSuccess, onCancelled (paused), onError, onFinish, and onWait when a task has to wait.
 */
@EBean
public class DownloadManager {

    /**
     * Cap on running workers; an add beyond it waits, and its listener gets onWait.
     */
    public static final int MAX_RUNNING = 3;
    /**
     * Progress comes no more often than this, so speed is measured over at least 300 ms.
     */
    private static final int PROGRESS_INTERVAL_MS = 300;

    protected final Context context;
    private final Map<String, Worker> running = new HashMap<String, Worker>();
    private final List<Worker> waiting = new ArrayList<Worker>();

    public DownloadManager(Context context) {
        this.context = context;
    }

    /** The folder downloads go to. */
    public File getDownloadDir() {
        File dir = new File(context.getFilesDir(), "download");
        dir.mkdirs();
        return dir;
    }

    /** The file a task downloads into: its path, set here when it has none. */
    public File fileOf(DownloadTask task) {
        if (task.getPath() == null || task.getPath().length() == 0) {
            String name = task.getUrl().replaceAll("[?#].*$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            if (name.length() == 0) {
                name = "download";
            }
            // The folder is named after the task's crc value, so equal names under different
            // values get different files.
            File dir = new File(getDownloadDir(), String.valueOf(task.getCrc_link_type_val()));
            dir.mkdirs();
            // Stored on the task, so later calls and every resume use the same file.
            task.setPath(new File(dir, name).getAbsolutePath());
        }
        return new File(task.getPath());
    }

    /** Starts or resumes a task; with MAX_RUNNING tasks running it waits for one to end. */
    public synchronized void add(DownloadTask task, TaskListener<DownloadTask, DownloadTask> listener) {
        String key = task.getUrl();
        Worker current = running.get(key);
        // A URL already running is not started twice, and this listener is dropped unless the
        // worker is pausing.
        if (current != null) {
            if (current.cancelled) {
                // Paused but not yet stopped: it starts again once it has stopped.
                current.restart = listener;
            }
            return;
        }
        // A URL already waiting is not queued again either.
        for (Worker w : waiting) {
            if (w.task.getUrl().equals(key)) {
                return;
            }
        }
        // Sets the path here, under the lock, before the worker thread reads it.
        fileOf(task);
        Worker worker = new Worker(task, listener);
        if (running.size() >= MAX_RUNNING) {
            waiting.add(worker);
            listener.onWait(task);
        } else {
            running.put(key, worker);
            worker.start();
        }
    }

    /** Stops a running or waiting task; a running one reports onCancelled. */
    public synchronized boolean pause(String url) {
        Worker worker = running.get(url);
        if (worker != null) {
            // Only a flag: the worker sees it after its next read, so it stays in running briefly,
            // and an add in that window records a restart; clearing restart undoes an earlier
            // re-add.
            worker.cancelled = true;
            worker.restart = null;
            return true;
        }
        for (Worker w : waiting) {
            if (w.task.getUrl().equals(url)) {
                // Removing inside the for-each is allowed here only because return follows at
                // once.
                waiting.remove(w);
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isActive(String url) {
        if (running.containsKey(url)) {
            return true;
        }
        for (Worker w : waiting) {
            if (w.task.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from the worker's own thread once it ends, whatever the outcome.
     */
    private synchronized void ended(Worker worker) {
        running.remove(worker.task.getUrl());
        if (worker.restart != null) {
            // A new Thread is needed since a finished one cannot start again; it keeps the task,
            // so it resumes from the partial file.
            Worker again = new Worker(worker.task, worker.restart);
            running.put(worker.task.getUrl(), again);
            again.start();
            return;
        }
        // Each ended worker starts at most one waiting task.
        if (!waiting.isEmpty() && running.size() < MAX_RUNNING) {
            Worker next = waiting.remove(0);
            running.put(next.task.getUrl(), next);
            next.start();
        }
    }

    private class Worker extends Thread {
        final DownloadTask task;
        final TaskListener<DownloadTask, DownloadTask> listener;
        /**
         * Set by pause on another thread and read in the copy loop, hence volatile.
         */
        volatile boolean cancelled;
        /**
         * Listener of an add made while pausing, read by ended under the lock.
         */
        TaskListener<DownloadTask, DownloadTask> restart;

        Worker(DownloadTask task, TaskListener<DownloadTask, DownloadTask> listener) {
            super("download-" + task.getCrc_link_type_val());
            this.task = task;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                boolean done = fetch();
                if (done) {
                    listener.onSuccess(task);
                } else {
                    listener.onCancelled();
                }
            } catch (Throwable e) {
                listener.onError(e);
            } finally {
                // ended runs before onFinish, so the next waiting task may already have started
                // when the listener hears onFinish.
                ended(this);
                listener.onFinish();
            }
        }

        /** Returns true when the whole file is there, false when paused. */
        private boolean fetch() throws IOException {
            File file = fileOf(task);
            // The partial file's length is where the range starts, e.g. 5000 bytes asks for
            // bytes=5000-.
            long have = file.exists() ? file.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            // A 416 to a range request means nothing lies past the file's end, so it counts as
            // complete.
            if (code == 416 && have > 0) {
                // The file is already whole.
                conn.disconnect();
                task.setSize(have);
                update(have, 0);
                return true;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                throw new IOException("HTTP " + code + " for " + task.getUrl());
            }
            // A 200 to a range request sends the whole file, so it is written over from zero
            // instead of appended.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            // With a 206 the length is what remains, so the full size is have plus it; -1,
            // unknown, leaves the size as it was.
            long length = conn.getContentLengthLong();
            if (length >= 0) {
                task.setSize(have + length);
            }
            // Started once the server answers, so the start is stored with the size.
            listener.onStart();
            byte[] buffer = new byte[8192];
            long lastTime = System.currentTimeMillis();
            long lastSize = have;
            InputStream in = conn.getInputStream();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, append);
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    have += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        // Bytes since the last report over the time elapsed, e.g. 60000 bytes in
                        // 300 ms gives 200000 bytes per second.
                        update(have, (have - lastSize) * 1000 / (now - lastTime));
                        lastTime = now;
                        lastSize = have;
                    }
                    // Checked after each write, so a pause keeps every byte read, and the finally
                    // still closes both streams.
                    if (cancelled) {
                        return false;
                    }
                }
            } finally {
                if (out != null) {
                    out.close();
                }
                in.close();
                conn.disconnect();
            }
            // Without a length header, the size is whatever arrived.
            if (task.getSize() <= 0) {
                task.setSize(have);
            }
            // A stream that ended short of the known size is an error, and the partial file stays
            // for a resume.
            if (have < task.getSize()) {
                throw new IOException("connection closed at " + have + " of " + task.getSize() + " bytes");
            }
            update(have, 0);
            return true;
        }

        private void update(long current, long bytesPerSecond) {
            task.setCurrentSize(current);
            // Percent as a float, e.g. 250 of 1000 bytes gives 25; 0 while the size is unknown.
            task.setProgress(task.getSize() > 0 ? current * 100f / task.getSize() : 0);
            task.setSpeed(DownloadManager.formatSpeed(bytesPerSecond));
            listener.onProgressUpdate(task);
        }
    }

    /** Bytes per second as the screens show speed, e.g. 1536 gives "1.50KB". */
    static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.2fKB", bytesPerSecond / 1024.0);
        }
        // Anything from 1048576 up is shown in MB, e.g. 3145728 gives 3.00MB.
        return String.format(java.util.Locale.US, "%.2fMB", bytesPerSecond / 1024.0 / 1024.0);
    }
}
