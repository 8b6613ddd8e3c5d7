// Stands in for a download request of the downloader that TestActivity knows only as c_2: the URL to fetch, the file name and folder to write it to.
package com.github.syvilia.android.app.downloader;

public class c_2 {
    final String url;
    final String fileName;
    final String dir;
    final long id;

    public c_2(String url, String fileName, String dir, long id) {
        this.url = url;
        this.fileName = fileName;
        this.dir = dir;
        this.id = id;
    }
}
