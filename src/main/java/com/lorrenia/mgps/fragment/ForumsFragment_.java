/*
 * Adds the AndroidAnnotations wiring for ForumsFragment. onCreate installs a per-instance notifier
 * and creates a ForumPresenter from the activity as forumService. After the view exists, the
 * loading view and list are bound and initAndRefresh runs. toggleFollow returns at once and runs
 * on BackgroundExecutor, while adapter, toast and follow-outcome callbacks are posted to the main
 * thread.
 */
package com.lorrenia.mgps.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.client.ForumPresenter;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.ForumBean;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps ForumsFragment: binds its views and forum service, lists the group once the views are
 * bound, runs the follow call in the background and the list, toast and result updates on the
 * main thread.
 */
public final class ForumsFragment_ extends ForumsFragment implements HasViews, OnViewChangedListener {

    /**
     * Notifier private to this instance, so only its registration is told about its view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler, so the four posted callbacks run on the UI thread in posting order.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ registers with it; the earlier one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null outside the view's lifetime, so a lookup never reaches a destroyed view.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins if it makes one; otherwise the forums layout is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mg_forum_forums_fragment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown runs.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Built on every create, with the activity as its argument, so getActivity() must be
        // non-null here.
        forumService = new ForumPresenter(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, when contentView_ is set, so the bindings find their views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        loadingView = (ForumLoadingView) hasViews.findViewById(R.id.loadingView);
        listView = (XListView) hasViews.findViewById(R.id.listView);
        // Runs only after both fields are bound, which it relies on if the ids exist.
        initAndRefresh();
    }

    @Override
    public void toggleFollow(final ForumBean bean) {
        // Returns at once; the parent's follow request runs on a BackgroundExecutor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ForumsFragment_.super.toggleFollow(bean);
                } catch (Throwable e) {
                    // Failures go to the default uncaught handler rather than vanishing in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void notifyAdapter() {
        // Posted even from the main thread, so the adapter is notified after this method returns.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumsFragment_.super.notifyAdapter();
            }
        });
    }

    @Override
    public void showToast(final String err) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumsFragment_.super.showToast(err);
            }
        });
    }

    @Override
    public void onFollowResult(final ForumBean bean) {
        // The bean is captured and handed to the parent on the UI thread after the background call
        // ends.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumsFragment_.super.onFollowResult(bean);
            }
        });
    }

    @Override
    public void onFollowFailed(final ForumBean bean) {
        // Posted like onFollowResult, so a failure and a success are applied in the order they
        // were posted.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ForumsFragment_.super.onFollowFailed(bean);
            }
        });
    }
}
