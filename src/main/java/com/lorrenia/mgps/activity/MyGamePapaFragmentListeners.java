/*
 * Holds one small forwarder for each event. The receiver and the click listeners keep a
 * MyGamePapaFragment and call its method directly, on the thread that delivers the event. The
 * tasks and runnables keep a MyGamePapaFragment_, since only that class has the access methods
 * they call. The tasks run their call inside BackgroundExecutor.Task.execute and pass any
 * throwable on.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.androidannotations.api.BackgroundExecutor;

/*
 * The receiver, tasks, runnables and click listeners that MyGamePapaFragment_ names: the tasks and
 * runnables reach the base's background and UI-thread methods through MyGamePapaFragment_'s
 * access methods, the receiver and listeners hand their event to the fragment.
 */

class UnreadReceiver extends BroadcastReceiver {
    private final MyGamePapaFragment fragment;

    UnreadReceiver(MyGamePapaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast leads to a redraw; the intent's action and extras are not read.
        fragment.onUnreadUpdate();
    }
}

class RefreshDataTask extends BackgroundExecutor.Task {
    private final MyGamePapaFragment_ fragment;

    /**
     * id, delay and serial go unchanged to BackgroundExecutor.Task.
     */
    RefreshDataTask(MyGamePapaFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        try {
            MyGamePapaFragment_.access$3300(fragment);
        } catch (Throwable e) {
            // A throwable from the call goes to the default uncaught handler instead of staying in
            // the worker thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}

class ReloadDataTask extends BackgroundExecutor.Task {
    private final MyGamePapaFragment_ fragment;

    ReloadDataTask(MyGamePapaFragment_ fragment, String id, int delay, String serial) {
        super(id, delay, serial);
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        try {
            MyGamePapaFragment_.access$3200(fragment);
        } catch (Throwable e) {
            // Same handling as in RefreshDataTask: the throwable is passed on and not rethrown.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}

class UnreadUpdateRunnable implements Runnable {
    private final MyGamePapaFragment_ fragment;

    UnreadUpdateRunnable(MyGamePapaFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // run only calls the access method; the thread it runs on depends on where the runnable is
        // posted.
        MyGamePapaFragment_.access$3000(fragment);
    }
}

class LoadFailedRunnable implements Runnable {
    private final MyGamePapaFragment_ fragment;

    LoadFailedRunnable(MyGamePapaFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyGamePapaFragment_.access$3100(fragment);
    }
}

class ClearUnreadRunnable implements Runnable {
    private final MyGamePapaFragment_ fragment;

    ClearUnreadRunnable(MyGamePapaFragment_ fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MyGamePapaFragment_.access$2900(fragment);
    }
}

class GameSetNetworkClickListener implements View.OnClickListener {
    private final MyGamePapaFragment fragment;

    GameSetNetworkClickListener(MyGamePapaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calls the fragment directly on the click's thread, with no thread hop.
        fragment.setNetwork();
    }
}

class GameUpdateImgClickListener implements View.OnClickListener {
    private final MyGamePapaFragment fragment;

    GameUpdateImgClickListener(MyGamePapaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updateImg();
    }
}
