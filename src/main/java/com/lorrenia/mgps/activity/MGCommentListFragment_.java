/*
 * Extends MGCommentListFragment to bind the comment list and its empty-state text, to run comment
 * loading and paging off the main thread and to post list updates back onto it. init_ registers
 * the notifier and resolves two error strings and recommendClient from the host activity.
 * onCreateView then stores the root view, and onViewCreated fires onViewChanged, which binds both
 * views and calls afterViews. getAppComment and lodeMoreListItem run the superclass bodies on
 * BackgroundExecutor, while the footer, list, UI and exception methods post theirs to the main
 * looper.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListViewIntercept;
import com.lorrenia.mgps.dto.CommentItemMessageBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGCommentListFragment_ extends MGCommentListFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Main-looper handler through which the list and error callbacks reach the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier; the previous current notifier is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; init_ runs from onCreate, so getActivity is available.
        this.netConnectException = getActivity().getResources().getString(R.string.connect_server_excption);
        this.netExcption = getActivity().getResources().getString(R.string.net_excption);
        this.recommendClient = new RpcClient_(getActivity());
    }

    @Override
    public View findViewById(int id) {
        // Lookups resolve only inside the stored root view, so they return null before
        // onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The default layout is inflated only when the superclass supplies no view.
            contentView_ = inflater.inflate(R.layout.detial_comment_list_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that lookups stop once the view is destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the new view, so the two fields are bound and
        // afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave these fields null.
        commentListView = (XListViewIntercept) hasViews.findViewById(R.id.commentListView);
        noComentText = (TextView) hasViews.findViewById(R.id.noComentText);
        afterViews();
    }

    @Override
    public void updateListFooter() {
        // Posted, so the footer changes later on the main thread even when the call comes from a
        // worker.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentListFragment_.super.updateListFooter();
            }
        });
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentListFragment_.super.serverConnectionException();
            }
        });
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentListFragment_.super.netWorkException();
            }
        });
    }

    @Override
    public void updateUi(final List<CommentItemMessageBean> commentDatas, final boolean replace) {
        // The replace flag is passed through unchanged; the superclass decides whether the list is
        // replaced or added to.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentListFragment_.super.updateUi(commentDatas, replace);
            }
        });
    }

    @Override
    public void updateList(final List<CommentItemMessageBean> listAppsAdd) {
        // updateList is posted too, so list changes keep the order in which the loaders made their
        // calls.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentListFragment_.super.updateList(listAppsAdd);
            }
        });
    }

    @Override
    public void lodeMoreListItem(final int page) {
        // Each call is a separate task with its own page, so several pages requested in quick
        // succession can load at the same time and finish in any order.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGCommentListFragment_.super.lodeMoreListItem(page);
                } catch (Throwable e) {
                    // Failures go to the default uncaught-exception handler instead of being lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getAppComment(final String appid) {
        // The app id is passed to the superclass loader on a worker thread, and getAppComment
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGCommentListFragment_.super.getAppComment(appid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
