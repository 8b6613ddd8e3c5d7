/*
 * Gives the game comment fragment its layout, view fields and REST client, and routes its methods
 * to the proper thread. onCreate registers this object and creates rpcClient inside the notifier
 * swap. onViewCreated then triggers onViewChanged, which binds five views and calls afterViews.
 * getGameCommentList runs on a background executor, and the list-state methods (showMain,
 * FirstNoMore, setNoMore, setPullLoadEnable, startLoadMore) are posted to the main thread, so the
 * loader can report results from its worker thread.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.MyInnerScrollView;
import com.lorrenia.mgps.customview.NoScrollListView;
import com.lorrenia.mgps.dto.CommitDataBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGGameCommitFragment_ extends MGGameCommitFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration and rpcClient creation come after the swap and before super.onCreate: the
        // listener attaches to this instance's notifier, and the client exists for the superclass.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.rpcClient = new RpcClient_(getActivity());
        super.onCreate(savedInstanceState);
        // The previous notifier is restored so later screens do not register with this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, so bindings only work
        // while the view exists.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // This layout is inflated only when the superclass supplies no view of its own; the
            // container gives layout parameters without attaching the view.
            contentView_ = inflater.inflate(R.layout.mg_game_commit_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after the view exists lets onViewChanged find the children of contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        commitListView = (NoScrollListView) hasViews.findViewById(R.id.commitListView);
        xlistview_footer_hint_textview = (TextView) hasViews.findViewById(R.id.xlistview_footer_hint_textview);
        textMsg = (TextView) hasViews.findViewById(R.id.textMsg);
        mInnerScrollView = (MyInnerScrollView) hasViews.findViewById(R.id.mInnerScrollView);
        xlistview_footer_progressbar = (ProgressBar) hasViews.findViewById(R.id.xlistview_footer_progressbar);
        // afterViews is called only after all five fields are assigned; any field whose id is
        // missing stays null.
        afterViews();
    }

    @Override
    public void getGameCommentList() {
        // The superclass's comment loading runs here on a worker thread, and the caller does not
        // wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGGameCommitFragment_.super.getGameCommentList();
                } catch (Throwable e) {
                    // Failures are handed to the default uncaught exception handler rather than
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showMain(final List<CommitDataBean> commitDataBeans) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Only the list reference is captured, so the superclass gets the list as it
                // stands when the Runnable runs.
                MGGameCommitFragment_.super.showMain(commitDataBeans);
            }
        });
    }

    @Override
    public void FirstNoMore() {
        // All these posts share one main-looper handler, so calls made from a single thread run on
        // the UI thread in the order they were made.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGGameCommitFragment_.super.FirstNoMore();
            }
        });
    }

    @Override
    public void setNoMore() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGGameCommitFragment_.super.setNoMore();
            }
        });
    }

    @Override
    public void setPullLoadEnable() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGGameCommitFragment_.super.setPullLoadEnable();
            }
        });
    }

    @Override
    public void startLoadMore() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGGameCommitFragment_.super.startLoadMore();
            }
        });
    }
}
