/*
 * Each command arrives as a broadcast receiver method. downLoad merges the incoming task with its
 * stored row, saves it, puts it in the shared tasks map and hands it to the DownloadManager, whose
 * listener callbacks then drive every status change through changed. pause and delete look up the
 * in-flight object through live, so they act on the same instance the listener updates. Status 7
 * marks a deleted task, and changed refuses any later status for it, so a callback arriving after
 * a delete cannot bring the task back.
 */
package com.lorrenia.android.app.common.servcie;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.syvilia.android.app.downloader.DownloadManager;
import com.github.syvilia.android.app.downloader.DownloadManager_;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.github.syvilia.android.util.concurrent.TaskListener;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.mgps.Util.DownloadFilesListManager;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.enums.Dtype;
import com.php25.PDownload.DownloadFile;
import com.php25.PDownload.DownloadTool;

import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.Receiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Carries out the download commands that DownloadTool broadcasts (start, pause, delete) with the
 * DownloadManager, keeps each task's row in the database, tells the registered Handlers of every
 * change and broadcasts the completion and interruption of a download. A finished zip is unzipped
 * next to it and the game starts from the largest file in it.
 */
@EService
public class DownloadCoreService extends DownloadService {

    /**
     * Actions of the broadcasts sent by broadcast, one when finish completes a task and one when
     * onError interrupts it.
     */
    public static final String ACTION_COMPLETE = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete";
    public static final String ACTION_INTERRUPT = "com.lorrenia.android.app.mgsim.broadcast.interrupt";

    /**
     * Assigned in onCreate; every receiver method relies on it, so none may run before the service
     * is created.
     */
    DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both calls need this service as their Context, so they run here rather than at field
        // initialisation.
        downloadManager = DownloadManager_.getInstance_(this);
        DownloadTool.init(this);
    }

    /**
     * Fires on every connectivity broadcast, including losses; only a change that leaves a network
     * connected goes further.
     */
    @Receiver(actions = "android.net.conn.CONNECTIVITY_CHANGE")
    public void onConnectivityChanged(Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return;
        }
        // Downloads that the lost connection broke off go on.
        for (DownloadTask task : DownloadTaskManager.getInstance().queryAllDownloadingTask()) {
            // Only failed tasks (6) are restarted; tasks with any other status, paused ones
            // included, are left as they are.
            if (task.getStatus() == 6) {
                // Goes through the full start path, so the stored id and path are reloaded exactly
                // as for a fresh start command.
                downLoad(task);
            }
        }
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadStart")
    void downLoad(@Receiver.Extra DownloadFile downloadFile) {
        // A null extra casts to null and returns at the check below; an extra of another
        // DownloadFile type would throw here.
        final DownloadTask task = (DownloadTask) downloadFile;
        if (task == null || task.getUrl() == null) {
            return;
        }
        // The stored row is found by game id, and the task takes over its id so that it stays tied
        // to that row.
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId(task.getCrc_link_type_val());
        if (stored != null) {
            task.setId(stored.getId());
            // The old path is kept only when the URL is unchanged, so a restarted download of the
            // same file reuses it; a new URL leaves the path unset here.
            if (task.getPath() == null && task.getUrl().equals(stored.getUrl())) {
                task.setPath(stored.getPath());
            }
        }
        if (task.getFileType() == null) {
            // The screens read every task's file type: an Android game is its APK, else a ROM.
            task.setFileType(UtilsMy.checkIsAndroidGame(task.getTipBeans()) ? Dtype.android.name() : Dtype.game.name());
        }
        // Zero means the time was never set, so a restarted task keeps its first start time.
        if (task.getCreateTime() == 0) {
            task.setCreateTime(System.currentTimeMillis());
        }
        downloadManager.fileOf(task);
        // The status is set, the row saved and the task put in tasks before the manager gets it,
        // so getTask already finds it when the first callback fires.
        task.setStatus(2);
        task.setFinished(false);
        DownloadTaskManager.getInstance().saveOrUpdate(task);
        tasks.put(task.getCrc_link_type_val(), task);
        DownloadFilesListManager.getInstance().onDownloadStart(task);
        // Every callback works on the captured task, the object held in tasks, and not on the
        // object the manager passes in.
        downloadManager.add(task, new TaskListener<DownloadTask, DownloadTask>() {
            @Override
            public void onWait(DownloadTask downloadTask) {
                changed(task, 10);
            }

            @Override
            public void onStart() {
                changed(task, 2);
            }

            @Override
            public void onProgressUpdate(DownloadTask... progress) {
                // Progress is announced only while the status is 2; late progress after a pause
                // (3) or delete (7) is dropped.
                if (task.getStatus() == 2) {
                    notifyListeners(8, task);
                }
            }

            @Override
            public void onSuccess(DownloadTask result) {
                // delete sets 7 before it pauses, so a download that finishes during a delete is
                // not completed.
                if (task.getStatus() != 7) {
                    finish(task);
                }
            }

            @Override
            public void onCancelled() {
                changed(task, 3);
            }

            @Override
            public void onError(Throwable e) {
                // changed returns false for a deleted task, so no interrupt is announced or
                // broadcast for it.
                if (changed(task, 6)) {
                    DownloadFilesListManager.getInstance().onDownloadInterrupt(task);
                    broadcast(ACTION_INTERRUPT, task);
                }
            }
        });
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadPause")
    void pause(@Receiver.Extra DownloadFile downloadFile) {
        DownloadTask task = live((DownloadTask) downloadFile);
        // If the manager reports that nothing was paused, or the task is still waiting (10),
        // status 3 is set here; otherwise it is left to the listener.
        if (!downloadManager.pause(task.getUrl()) || task.getStatus() == 10) {
            // A waiting task has no worker to report the pause.
            changed(task, 3);
        }
        DownloadFilesListManager.getInstance().onDownloadPause(task);
    }

    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadDel")
    void delete(@Receiver.Extra DownloadFile downloadFile) {
        DownloadTask task = live((DownloadTask) downloadFile);
        // Set before the pause so that any callback the pause triggers meets status 7 in changed
        // and does nothing.
        task.setStatus(7);
        downloadManager.pause(task.getUrl());
        tasks.remove(task.getCrc_link_type_val());
        // The stored row's files and the passed task's files are both deleted, since their paths
        // may differ.
        DownloadTask stored = DownloadTaskManager.getInstance().getByGameId(task.getCrc_link_type_val());
        if (stored != null) {
            DownloadTaskManager.getInstance().delete(stored);
            deleteFiles(stored);
        }
        deleteFiles(task);
        DownloadFilesListManager.getInstance().onDownloadDell(task);
        notifyListeners(7, task);
    }

    /** The object being downloaded for this task's game, else the given one. */
    private DownloadTask live(DownloadTask task) {
        DownloadTask running = getTask(task.getCrc_link_type_val());
        return running != null ? running : task;
    }

    /** Sets, stores and announces a status, unless the task was deleted meanwhile. */
    boolean changed(DownloadTask task, int status) {
        // Example: an onError after a delete finds 7 here, returns false, and nothing is saved or
        // announced.
        if (task.getStatus() == 7) {
            return false;
        }
        task.setStatus(status);
        DownloadTaskManager.getInstance().saveOrUpdate(task);
        notifyListeners(status, task);
        return true;
    }

    void finish(DownloadTask task) {
        String path = task.getPath();
        // The check ignores case, so "GAME.ZIP" is unzipped too.
        if (path.toLowerCase().endsWith(".zip")) {
            changed(task, 12);
            try {
                task.setGameZipPath(unzip(new File(path)).getAbsolutePath());
            } catch (IOException e) {
                // On failure the task stays in tasks and unfinished, with 13 as its last status;
                // the broadcasts below are skipped.
                changed(task, 13);
                return;
            }
        } else {
            task.setGameZipPath(path);
        }
        task.setFinished(true);
        task.setOpen(false);
        // Removed before 5 is announced, so getTask no longer returns it by the time listeners
        // hear of the finish.
        tasks.remove(task.getCrc_link_type_val());
        if (changed(task, 5)) {
            DownloadFilesListManager.getInstance().onDownloadCompete(task);
            broadcast(ACTION_COMPLETE, task);
        }
    }

    /** Unzips next to the zip; returns the largest file, which the game starts from. */
    static File unzip(File zip) throws IOException {
        File dir = zip.getParentFile();
        File largest = null;
        ZipFile zipFile = new ZipFile(zip);
        try {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // Canonical paths resolve ".." parts, so an entry such as "../x" lands outside dir
                // and the unzip stops with an IOException; files already written stay.
                String dirPath = dir.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // The separator suffix stops a sibling such as /a/bc from passing as a path inside
                // /a/b.
                if (!outPath.equals(dirPath) && !outPath.startsWith(dirPath + File.separator)) {
                    throw new IOException("zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An entry's folders may have no directory entries of their own, so they are
                // created here.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
                // Directories never count, and on equal sizes the first file is kept; e.g. a 2 MB
                // ROM beside a 10 KB readme returns the ROM.
                if (largest == null || out.length() > largest.length()) {
                    largest = out;
                }
            }
        } finally {
            zipFile.close();
        }
        // A zip that holds no entries, or only directories, ends here.
        if (largest == null) {
            throw new IOException("empty zip " + zip);
        }
        return largest;
    }

    private static void deleteFiles(DownloadTask task) {
        // Clears both the download and the game file; if a file sits in a folder named after the
        // game id, the whole folder goes, which removes the unzipped content.
        for (String p : new String[]{task.getPath(), task.getGameZipPath()}) {
            if (p != null) {
                File f = new File(p);
                f.delete();
                File dir = f.getParentFile();
                if (dir != null && dir.getName().equals(String.valueOf(task.getCrc_link_type_val()))) {
                    deleteTree(dir);
                }
            }
        }
    }

    /**
     * Children are deleted first because File.delete removes only empty directories.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    private void broadcast(String action, DownloadTask task) {
        Intent intent = new Intent(action);
        // The same task goes under two extra names, downloadFile and file.
        intent.putExtra("downloadFile", task);
        intent.putExtra("file", task);
        sendBroadcast(intent);
    }
}
