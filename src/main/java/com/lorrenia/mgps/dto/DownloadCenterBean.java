package com.lorrenia.mgps.dto;

import com.github.syvilia.android.app.downloader.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The two lists of the download screens: tasks being downloaded and finished ones.
 */
public class DownloadCenterBean {

    private List<DownloadTask> downloadFiles = new ArrayList<DownloadTask>();
    private List<DownloadTask> downloadCompleteFiles = new ArrayList<DownloadTask>();

    public List<DownloadTask> getDownloadFiles() {
        return downloadFiles;
    }

    public List<DownloadTask> getDownloadCompleteFiles() {
        return downloadCompleteFiles;
    }
}
