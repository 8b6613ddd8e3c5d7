/*
 * Wraps MyPapaFragment to create its PapaService and ActivityHelper, inflate my_papa_layout when
 * the superclass gives no view, and bind views and clicks once the view exists. loadData and
 * showDownloadTasks don't run their base bodies directly. Each posts a runnable to a main-looper
 * Handler that reaches the base method through the static access methods, so both may be called
 * from any thread. onCreate swaps in this fragment's notifier around init so the listener lands on
 * it. onViewCreated then fires it, leading to onViewChanged and afterViews.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.helper.ActivityHelper;
import com.lorrenia.mgps.service.PapaService;

import java.util.List;

public final class MyPapaFragment_
        extends MyPapaFragment
        implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    private View rootView_;
    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();
    /**
     * Main-looper Handler; runnables posted here run on the UI thread in the order they are
     * posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    // Let the posted runnables reach the superclass implementations.
    static void access$2900(MyPapaFragment_ fragment) {
        fragment.super$loadData();
    }

    /**
     * Takes a raw List and passes it on unchanged to the base showDownloadTasks.
     */
    static void access$3000(MyPapaFragment_ fragment, List tasks) {
        fragment.super$showDownloadTasks(tasks);
    }

    /**
     * Needs an attached activity for both helpers; registration reaches onViewChangedNotifier_
     * only while onCreate has it swapped in.
     */
    private void init(Bundle savedInstanceState) {
        activityHelper = new ActivityHelper(getActivity());
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        papaService = new PapaService(getActivity());
    }

    @Override
    public void loadData() {
        // Unlike a background task, this queues the base loadData to run later on the main thread.
        handler_.post(new PapaLoadRunnable(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView_ == null) {
            // Inflated only when the superclass returns null; attachToRoot is false so the
            // container adds the view itself.
            rootView_ = inflater.inflate(R.layout.my_papa_layout, container, false);
        }
        return rootView_;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the previous notifier so other components registering later don't land on this
        // fragment's one.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after rootView_ exists, so onViewChanged can find the list and layouts.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        noneLayout = ((LinearLayout) hasViews.findViewById(R.id.noneLayout));
        classifyListView = ((XListView2) hasViews.findViewById(R.id.classifyListView));
        // Each listener is attached only if its view is in the layout.
        View view = hasViews.findViewById(R.id.noapp);
        if (view != null) {
            view.setOnClickListener(new PapaNoAppClickListener(this));
        }
        view = hasViews.findViewById(R.id.setNetwork);
        if (view != null) {
            view.setOnClickListener(new PapaSetNetworkClickListener(this));
        }
        view = hasViews.findViewById(R.id.relodingimag);
        if (view != null) {
            view.setOnClickListener(new PapaReloadClickListener(this));
        }
        // Called last, once all fields and listeners are in place.
        afterViews();
    }

    @Override
    public void showDownloadTasks(List<DownloadTask> tasks) {
        // Lets a worker thread hand over the task list; the base method runs on the main thread.
        handler_.post(new PapaDataLoadedRunnable(this, tasks));
    }

    @Override
    public void onDestroyView() {
        // Cleared first so findViewById returns null once the view is being torn down.
        rootView_ = null;
        super.onDestroyView();
    }

    @Override
    public View findViewById(int id) {
        if (rootView_ == null) {
            return null;
        }
        return rootView_.findViewById(id);
    }

    private void super$loadData() {
        super.loadData();
    }

    private void super$showDownloadTasks(List tasks) {
        super.showDownloadTasks(tasks);
    }
}
