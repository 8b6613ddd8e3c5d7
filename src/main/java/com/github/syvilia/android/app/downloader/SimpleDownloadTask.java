package com.github.syvilia.android.app.downloader;

/**
 * A download as a web page hands it over in JSON through the JS bridge: the game and its file.
 * getDownloadTask makes the task that the download stack runs.
 */
public class SimpleDownloadTask {

    private String crc_link_type_val;
    private String showName;
    private String portraitURL;
    private String url;
    private String packageName;
    private String ver;
    private String ver_name;
    private String showSize;

    public DownloadTask getDownloadTask() {
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val(crc_link_type_val);
        task.setShowName(showName);
        task.setPortraitURL(portraitURL);
        task.setUrl(url);
        task.setPackageName(packageName);
        task.setVer(ver);
        task.setVer_name(ver_name);
        task.setShowSize(showSize);
        return task;
    }
}
