/*
 * Sets up the game detail fragment: its layout, five view fields, one click handler and
 * main-thread dispatch of showMain. onCreate registers this object with its own notifier.
 * onViewCreated fires onViewChanged, which binds the views, wires the iWillUp click and then calls
 * afterViews. showMain is posted through a main-looper handler, so it can be called from any
 * thread.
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
import com.lorrenia.mgps.customview.MyInnerScrollView;
import com.lorrenia.mgps.customview.TouchWebView;

import it.sephiroth.android.library.widget.HListView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGGameDetailFragment_ extends MGGameDetailFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * All Runnables posted through this handler run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever notifier is current, so it must run
        // between this swap and the restore after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the span between onCreateView and onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the superclass returns no view; attachToRoot is false, so the
            // container only supplies layout parameters.
            contentView_ = inflater.inflate(R.layout.mg_game_info_layout, container, false);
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textMsg = (TextView) hasViews.findViewById(R.id.textMsg);
        mInnerScrollView = (MyInnerScrollView) hasViews.findViewById(R.id.mInnerScrollView);
        webView = (TouchWebView) hasViews.findViewById(R.id.webView);
        screenListView = (HListView) hasViews.findViewById(R.id.screenListView);
        shareUser = (TextView) hasViews.findViewById(R.id.shareUser);
        // This view is used only for its click, so no field keeps it, and the listener is set only
        // when the layout contains it.
        View up = hasViews.findViewById(R.id.iWillUp);
        if (up != null) {
            up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGGameDetailFragment_.this.iWillUp();
                }
            });
        }
        // afterViews runs after all five fields are bound and the click is wired.
        afterViews();
    }

    @Override
    public void showMain() {
        // The call is queued even when made on the main thread, so showMain runs after the current
        // callback finishes.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGGameDetailFragment_.super.showMain();
            }
        });
    }
}
