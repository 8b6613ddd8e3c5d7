/*
 * Adapters that turn view clicks, one background job and several UI-thread posts into calls on the
 * voucher game screen. The three click listeners call MyVoucherGameActivity directly. GameLoadTask
 * runs through BackgroundExecutor and calls MyVoucherGameActivity_.access$3400. The five runnables
 * each make one MyVoucherGameActivity_.access$ call and add no logic of their own. Each object
 * holds only what its constructor was given: the activity, plus the result bean for
 * GameShowVoucherRunnable.
 */
package com.lorrenia.mgps.activity;

import android.view.View;

import com.lorrenia.mgps.dto.ResultMyVoucherGameBean;

import org.androidannotations.api.BackgroundExecutor;

/*
 * The listeners and UI-thread runnables that MyVoucherGameActivity_ names: each hands its event to
 * the activity, the runnables through MyVoucherGameActivity_'s access methods to the base's UI code.
 */

class GameBackClickListener implements View.OnClickListener {
    /**
     * Fixed at construction. Every click on the view this listener is set on goes to this one
     * activity.
     */
    private final MyVoucherGameActivity activity;

    GameBackClickListener(MyVoucherGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored, so any view carrying this listener closes the screen.
        activity.closeActivity();
    }
}

class GameDetailClickListener implements View.OnClickListener {
    private final MyVoucherGameActivity activity;

    GameDetailClickListener(MyVoucherGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openHotVouchers();
    }
}

class GameTopRightClickListener implements View.OnClickListener {
    private final MyVoucherGameActivity activity;

    GameTopRightClickListener(MyVoucherGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openVoucherLink();
    }
}

class GameLoadTask extends BackgroundExecutor.Task {
    private final MyVoucherGameActivity_ activity;

    /**
     * id, delay and serial pass unchanged to BackgroundExecutor.Task, which uses them to identify,
     * postpone and order the job. The activity is kept for execute().
     */
    GameLoadTask(MyVoucherGameActivity_ activity, String id, int delay, String serial) {
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            MyVoucherGameActivity_.access$3400(activity);
        } catch (Throwable e) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}

class GameShowVoucherRunnable implements Runnable {
    private final MyVoucherGameActivity_ activity;
    /**
     * Captured when the runnable is built, so the UI thread displays the same object the
     * background load produced.
     */
    private final ResultMyVoucherGameBean bean;

    GameShowVoucherRunnable(MyVoucherGameActivity_ activity, ResultMyVoucherGameBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        // Only this call runs. It is meant to be posted to the main thread, where the activity's
        // views may be touched.
        MyVoucherGameActivity_.access$3000(activity, bean);
    }
}

class GameShowNetErrorRunnable implements Runnable {
    private final MyVoucherGameActivity_ activity;

    GameShowNetErrorRunnable(MyVoucherGameActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherGameActivity_.access$2900(activity);
    }
}

class GameUpdateViewsRunnable implements Runnable {
    private final MyVoucherGameActivity_ activity;

    GameUpdateViewsRunnable(MyVoucherGameActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherGameActivity_.access$3100(activity);
    }
}

class GameFinishLoadingRunnable implements Runnable {
    private final MyVoucherGameActivity_ activity;

    GameFinishLoadingRunnable(MyVoucherGameActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherGameActivity_.access$3200(activity);
    }
}

class GameShowEmptyRunnable implements Runnable {
    private final MyVoucherGameActivity_ activity;

    GameShowEmptyRunnable(MyVoucherGameActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherGameActivity_.access$3300(activity);
    }
}
