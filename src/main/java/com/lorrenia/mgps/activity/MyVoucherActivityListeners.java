/*
 * Small forwarders around MyVoucherActivity. The list and click listeners call the activity
 * directly on the thread that delivers the event. VoucherLoadTask runs the load through an access
 * method on BackgroundExecutor. Each runnable calls one access method, and one of them also passes
 * the voucher result. Only the load-more listener changes state itself, raising the activity's
 * page before it loads.
 */
package com.lorrenia.mgps.activity;

import android.view.View;

import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.OnRefreshListener;
import com.lorrenia.mgps.dto.PapayVoucherResultMain;

import org.androidannotations.api.BackgroundExecutor;

/*
 * The listeners and UI-thread runnables that MyVoucherActivity_ names: each hands its event to the
 * activity, the runnables through MyVoucherActivity_'s access methods to the base's UI code.
 */

class VoucherLoadMoreListener implements OnLoadMoreListener {
    private final MyVoucherActivity activity;

    VoucherLoadMoreListener(MyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // page is raised before loadData so the request asks for the next page, 1 becoming 2;
        // nothing here lowers it again if the load fails.
        activity.page++;
        activity.loadData();
    }
}

class VoucherRefreshListener implements OnRefreshListener {
    private final MyVoucherActivity activity;

    VoucherRefreshListener(MyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Unlike load more, this listener leaves page alone and defers to the activity's
        // onRefresh.
        activity.onRefresh();
    }
}

class VoucherHotClickListener implements View.OnClickListener {
    private final MyVoucherActivity activity;

    VoucherHotClickListener(MyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The hot-voucher click goes straight to openHotVouchers.
        activity.openHotVouchers();
    }
}

class VoucherBackClickListener implements View.OnClickListener {
    private final MyVoucherActivity activity;

    VoucherBackClickListener(MyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // closeActivity is reached directly from the back click.
        activity.closeActivity();
    }
}

class VoucherTopRightClickListener implements View.OnClickListener {
    private final MyVoucherActivity activity;

    VoucherTopRightClickListener(MyVoucherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // openVoucherLink handles the top-right click.
        activity.openVoucherLink();
    }
}

class VoucherLoadTask extends BackgroundExecutor.Task {
    private final MyVoucherActivity_ activity;

    VoucherLoadTask(MyVoucherActivity_ activity, String id, int delay, String serial) {
        // id, delay and serial go unchanged to BackgroundExecutor.Task.
        super(id, delay, serial);
        this.activity = activity;
    }

    @Override
    public void execute() {
        try {
            MyVoucherActivity_.access$3500(activity);
        } catch (Throwable e) {
            // A throwable from the load goes to the default uncaught handler rather than staying
            // in the worker thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
    }
}

class VoucherShowRecommendRunnable implements Runnable {
    private final MyVoucherActivity_ activity;
    /**
     * The result is held from the moment the runnable is built until run passes it on.
     */
    private final PapayVoucherResultMain result;

    VoucherShowRecommendRunnable(MyVoucherActivity_ activity, PapayVoucherResultMain result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Hands the stored result to the activity through its access method.
        MyVoucherActivity_.access$3000(activity, result);
    }
}

class VoucherShowNoMoreRunnable implements Runnable {
    private final MyVoucherActivity_ activity;

    VoucherShowNoMoreRunnable(MyVoucherActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each of the remaining runnables makes one access call with no arguments besides the
        // activity.
        MyVoucherActivity_.access$2900(activity);
    }
}

class VoucherFinishLoadingRunnable implements Runnable {
    private final MyVoucherActivity_ activity;

    VoucherFinishLoadingRunnable(MyVoucherActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherActivity_.access$3100(activity);
    }
}

class VoucherShowNetErrorRunnable implements Runnable {
    private final MyVoucherActivity_ activity;

    VoucherShowNetErrorRunnable(MyVoucherActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherActivity_.access$3200(activity);
    }
}

class VoucherUpdateViewsRunnable implements Runnable {
    private final MyVoucherActivity_ activity;

    VoucherUpdateViewsRunnable(MyVoucherActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherActivity_.access$3300(activity);
    }
}

class VoucherShowEmptyRunnable implements Runnable {
    private final MyVoucherActivity_ activity;

    VoucherShowEmptyRunnable(MyVoucherActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MyVoucherActivity_.access$3400(activity);
    }
}
