// Stands in for a request of the cloud-save test screen's downloader (FileDownloader): the URL to
// fetch, the file name and folder to write it to.
package com.github.syvilia.android.app.downloader;

public class DownloadRequest {
    final String url;
    final String fileName;
    final String dir;
    final long id;

    public DownloadRequest(String url, String fileName, String dir, long id) {
        this.url = url;
        this.fileName = fileName;
        this.dir = dir;
        this.id = id;
    }
}
