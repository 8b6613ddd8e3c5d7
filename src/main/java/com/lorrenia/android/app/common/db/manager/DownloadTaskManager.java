package com.lorrenia.android.app.common.db.manager;

import android.content.Context;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.mgps.enums.Dtype;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The download tasks table. A task is finished with status 5 (done), 9 (update) or 11 (install);
 * 0 (never started) and 7 (deleted) are neither finished nor downloading; every other status is
 * downloading. Plug-in tasks (fileType chajian) are listed apart from games.
 */
public class DownloadTaskManager extends BaseManager<DownloadTask> {

    static final List<Integer> FINISHED = Arrays.asList(5, 9, 11);
    static final List<Integer> NOT_DOWNLOADING = Arrays.asList(0, 5, 7, 9, 11);

    private static DownloadTaskManager instance;

    private DownloadTaskManager() {
        super(DBManager.getInstance(null).getHelper().getDownloadTaskDao());
    }

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /** The task of a game by its id (crc_link_type_val), or null. */
    public DownloadTask getByGameId(String gameId) {
        return first("crc_link_type_val", gameId);
    }

    public DownloadTask getByUrl(String url) {
        return first("url", url);
    }

    private DownloadTask first(String column, String value) {
        try {
            return dao.queryBuilder().orderBy("id", false).where().eq(column, value).queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Games (not plug-ins) that are downloading, paused, failed, waiting or unzipping. */
    public List<DownloadTask> queryAllDownloadingTask() {
        return query(false, false);
    }

    /** How many tasks are downloading, plug-ins included. */
    public int queryAllDownloadingNumber() {
        return queryAllDownloadingTask().size() + queryAllChajian(true).size();
    }

    /** Finished games, newest first, or ordered by the given column ascending. */
    public List<DownloadTask> queryAllDownloadedByOrder(String orderColumn) {
        try {
            return filter(dao.queryBuilder().orderBy(orderColumn == null ? "id" : orderColumn, orderColumn != null)
                    .query(), false, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /** Plug-in tasks: still downloading when downloading is true, else finished. */
    public List<DownloadTask> queryAllChajian(boolean downloading) {
        return query(true, !downloading);
    }

    /** Finished games not opened since they finished. */
    public int queryAllNotOpenNumber(Context context) {
        int n = 0;
        for (DownloadTask task : queryAllDownloadedByOrder(null)) {
            if (!task.isOpen()) {
                n++;
            }
        }
        return n;
    }

    public void updateOpen(String gameId, boolean open) {
        dao.updateRaw("UPDATE download_task SET open = ? WHERE crc_link_type_val = ?", open ? "1" : "0", gameId);
    }

    /** Android games whose APK is downloaded and waits to be installed. */
    public List<DownloadTask> findUninstalledTasks() {
        try {
            return dao.queryBuilder().orderBy("id", false).where().eq("fileType", Dtype.android.name())
                    .and().in("status", 5, 11).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private List<DownloadTask> query(boolean plugins, boolean finished) {
        try {
            return filter(dao.queryBuilder().orderBy("id", false).query(), plugins, finished);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<DownloadTask> filter(List<DownloadTask> tasks, boolean plugins, boolean finished) {
        List<DownloadTask> result = new ArrayList<DownloadTask>();
        for (DownloadTask task : tasks) {
            boolean plugin = Dtype.chajian.name().equals(task.getFileType());
            boolean match = finished ? FINISHED.contains(task.getStatus())
                    : !NOT_DOWNLOADING.contains(task.getStatus());
            if (plugin == plugins && match) {
                result.add(task);
            }
        }
        return result;
    }

    // The local fight list

    /** Finished battle games (is_fight 1), in the order of queryAllDownloadedByOrder. */
    public List<DownloadTask> queryAllFightDownloadedByOrder(String orderColumn) {
        List<DownloadTask> fights = new java.util.ArrayList<DownloadTask>();
        for (DownloadTask task : queryAllDownloadedByOrder(orderColumn)) {
            if (task.getIs_fight() == 1) {
                fights.add(task);
            }
        }
        return fights;
    }
}
