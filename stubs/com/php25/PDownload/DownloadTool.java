// Stand-in for the download library's DownloadTool (com.php25.PDownload), which no registry serves.
package com.php25.PDownload;

import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * The library's commands: each is a broadcast carrying the file under the extra "downloadFile",
 * which the app's download service carries out (and screens hear as the event). A command given
 * without a context goes through the context of the last call or of init.
 */
public class DownloadTool {

    public static final String ACTION_START = "com.lorrenia.android.app.mgsim.broadcast.downloadStart";
    public static final String ACTION_PAUSE = "com.lorrenia.android.app.mgsim.broadcast.downloadPause";
    public static final String ACTION_DEL = "com.lorrenia.android.app.mgsim.broadcast.downloadDel";
    public static final String EXTRA_FILE = "downloadFile";

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** Starts or resumes the download; a file already whole is finished again (unzipped). */
    public static void download(DownloadFile file, Context c) {
        init(c);
        download(file);
    }

    public static void download(DownloadFile file) {
        send(ACTION_START, file);
    }

    public static void pause(DownloadFile file) {
        send(ACTION_PAUSE, file);
    }

    /** Stops the download and deletes its files and record. */
    public static void del(DownloadFile file) {
        send(ACTION_DEL, file);
    }

    /** Deletes an old version's files and record before its update is downloaded. */
    public static void delDownloadTask(DownloadFile file) {
        send(ACTION_DEL, file);
    }

    /** Unzips a downloaded archive again: the download finds the file whole and finishes it. */
    public static void unzip(DownloadFile file) {
        send(ACTION_START, file);
    }

    /** Percent of size that the file at path holds. */
    public static int progress(String path, long size) {
        if (path == null || size <= 0) {
            return 0;
        }
        return (int) Math.min(100, new File(path).length() * 100 / size);
    }

    private static void send(String action, DownloadFile file) {
        if (context == null) {
            throw new IllegalStateException("DownloadTool has no context: call init first");
        }
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_FILE, file);
        context.sendBroadcast(intent);
    }
}
