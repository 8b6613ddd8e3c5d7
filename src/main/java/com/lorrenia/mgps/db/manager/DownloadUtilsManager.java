package com.lorrenia.mgps.db.manager;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.php25.PDownload.DownloadFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Lookups of the stored download tasks that the game lists make. */
public class DownloadUtilsManager {

    /** The stored task of an installed package, or null. */
    public static DownloadTask queryByPackageNew(String packageName) {
        List<DownloadTask> tasks = DownloadTaskManager.getInstance()
                .findForParams(Collections.<String, Object>singletonMap("packageName", packageName));
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /** Every stored download, for the recommend feed's row states. */
    public static List<DownloadFile> queryAll() {
        return new ArrayList<DownloadFile>(DownloadTaskManager.getInstance().findAll());
    }

    /** The finished games (the home page's update check asks the server for their versions). */
    public static List<DownloadFile> queryAllDownloaded(String orderColumn) {
        return new ArrayList<DownloadFile>(DownloadTaskManager.getInstance().queryAllDownloadedByOrder(orderColumn));
    }

    /**
     * The button a finished game shows; 0 is its plain one: a game marked to update (status 9)
     * whose version the server has no newer one of goes back to done (status 5).
     */
    public static void updateButnShowType(String gameId, int butnShowType) {
        DownloadTask task = DownloadTaskManager.getInstance().getByGameId(gameId);
        if (task != null && butnShowType == 0 && task.getStatus() == 9) {
            task.setStatus(5);
            DownloadTaskManager.getInstance().update(task);
        }
    }
}
