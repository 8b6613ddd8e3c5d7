// Stands in for the cloud-save test screen's (TestActivity's) downloader, with its listener and
// request (DownloadRequest): it fetches a request's URL over HTTP, on a thread of its own, into the
// request's folder.
package com.github.syvilia.android.app.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /** Told of a request by its URL: started, failed (with code and message), finished; c and d are not called. */
    public interface Listener {
        void onStart(String filePath);

        void onError(String filePath, int errorCode, String msg);

        void onFinish(String filePath);

        void c(String filePath);

        void d(String filePath);
    }

    private static final FileDownloader INSTANCE = new FileDownloader();
    private volatile Listener listener;

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void download(final DownloadRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Listener l = listener;
                if (l != null) {
                    l.onStart(request.url);
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    if (connection.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    File dir = new File(request.dir);
                    dir.mkdirs();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(new File(dir, request.fileName))) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                } catch (Exception e) {
                    if (l != null) {
                        l.onError(request.url, -1, String.valueOf(e.getMessage()));
                    }
                    return;
                }
                if (l != null) {
                    l.onFinish(request.url);
                }
            }
        }).start();
    }
}
