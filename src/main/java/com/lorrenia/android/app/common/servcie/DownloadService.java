package com.lorrenia.android.app.common.servcie;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;

import com.lorrenia.mgps.event.DownloadEvent;

import org.greenrobot.eventbus.EventBus;
import android.os.IBinder;

import com.github.syvilia.android.app.downloader.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download service's shared state: the Handlers that screens register to hear download
 * events, and the tasks being downloaded now. Each event is a Message whose what is the task's
 * new status (2 started, 3 paused, 5 finished, 6 failed, 7 deleted, 10 waiting, 12 unzipping,
 * 13 unzip failed) or 8 for progress, and whose obj is the task.
 */
public class DownloadService extends Service {

    /** The registered Handlers, by a key of the screen's choosing or, through add, by themselves. */
    public static final Listeners listeners = new Listeners();

    static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();

    /** The task of a game that is being downloaded, with its current size, progress and speed. */
    public static DownloadTask getTask(String gameId) {
        return gameId == null ? null : tasks.get(gameId);
    }

    public static void notifyListeners(int what, DownloadTask task) {
        for (Handler handler : listeners.values()) {
            handler.obtainMessage(what, task).sendToTarget();
        }
        EventBus.getDefault().post(new DownloadEvent(what, task));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class Listeners extends ConcurrentHashMap<String, Handler> {

        public void add(Handler handler) {
            put("handler@" + System.identityHashCode(handler), handler);
        }

        /** Removes by key, or every entry of the given Handler. */
        @Override
        public Handler remove(Object keyOrHandler) {
            if (keyOrHandler instanceof Handler) {
                Handler removed = null;
                for (Map.Entry<String, Handler> e : entrySet()) {
                    if (e.getValue() == keyOrHandler) {
                        removed = super.remove(e.getKey());
                    }
                }
                return removed;
            }
            return super.remove(keyOrHandler);
        }
    }
}
