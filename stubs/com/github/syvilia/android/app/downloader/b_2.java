// Stands in for the downloader that TestActivity knows only as b_2 (with its listener b_2.a_2): it fetches a request's URL over HTTP, on a thread of its own, into the request's folder.
package com.github.syvilia.android.app.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class b_2 {

    /** Told of a request by its URL: started (a), failed (a with code and message), finished (b). */
    public interface a_2 {
        void a(String filePath);

        void a(String filePath, int errorCode, String msg);

        void b(String filePath);

        void c(String filePath);

        void d(String filePath);
    }

    private static final b_2 INSTANCE = new b_2();
    private volatile a_2 listener;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(final c_2 request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                a_2 l = listener;
                if (l != null) {
                    l.a(request.url);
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
                        l.a(request.url, -1, String.valueOf(e.getMessage()));
                    }
                    return;
                }
                if (l != null) {
                    l.b(request.url);
                }
            }
        }).start();
    }
}
