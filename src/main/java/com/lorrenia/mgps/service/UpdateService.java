/*
 * A started, not bound, service: each start downloads on its own thread. It then returns to the
 * main thread to install the file or show a failure toast, and stops the service.
 */
package com.lorrenia.mgps.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.lorrenia.mgps.Util.UtilsMy;

import org.androidannotations.annotations.EService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's new version from the extra "url" and hands it to the installer.
 */
@EService
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null, and one without a url ends only this start.
        final String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Every start writes the same file under the app's files directory, replacing what an
        // earlier download left.
        final File apk = new File(new File(getFilesDir(), "download"), "update.apk");
        // Posting to the main looper lets the toast and the installer run on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                boolean ok = download(url, apk);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            UtilsMy.install(UpdateService.this, apk);
                        } else {
                            Toast.makeText(UpdateService.this, "下载更新文件失败", Toast.LENGTH_SHORT).show();
                        }
                        // Stops the service outright, whatever other starts are still pending.
                        stopSelf();
                    }
                });
            }
        }.start();
        return START_NOT_STICKY;
    }

    /** Fetches url into the file; false when it fails. */
    public static boolean download(String url, File to) {
        try {
            // The result is ignored; a folder that cannot be made fails when the stream is opened,
            // giving false.
            to.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 counts as failure without reading the body.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = conn.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(to);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Closes in reverse order of opening: the file, then the input stream,
                        // then the connection.
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; binding to it yields no binder.
        return null;
    }
}
