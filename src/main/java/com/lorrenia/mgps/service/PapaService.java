package com.lorrenia.mgps.service;

import android.content.Context;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;

import java.util.ArrayList;
import java.util.List;

/** The user's downloads as my page lists them: those in progress, then the finished ones. */
public class PapaService {

    public PapaService(Context context) {
    }

    public List<DownloadTask> getDownloadTasks() {
        List<DownloadTask> tasks = new ArrayList<DownloadTask>(DownloadTaskManager.getInstance().queryAllDownloadingTask());
        tasks.addAll(DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null));
        return tasks;
    }
}
