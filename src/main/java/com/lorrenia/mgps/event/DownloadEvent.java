package com.lorrenia.mgps.event;

import com.github.syvilia.android.app.downloader.DownloadTask;

/**
 * A download's change as screens hear it on the EventBus: the type is the task's new status (2
 * started, 3 paused, 5 finished, 6 failed, 7 deleted, 10 waiting, 12 unzipping, 13 unzip failed) or
 * 8 for progress.
 */
public class DownloadEvent {
    private final int type;
    private final DownloadTask task;

    public DownloadEvent(int type, DownloadTask task) {
        this.type = type;
        this.task = task;
    }

    public int getType() {
        return type;
    }

    public DownloadTask getTask() {
        return task;
    }
}
