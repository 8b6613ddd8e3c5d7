/*
 * Sets up the main tab screen. init_ registers this object with its own notifier and creates
 * recommendClient before the superclass's onCreate. The layout is then set, and every
 * setContentView overload fires onViewChanged, which binds main_tabs before afterViews.
 * getEMUVersion is moved onto a background executor, so calling it never blocks the UI thread.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated subclass that carries out the annotations of MGMainActivity: it sets the layout,
 * binds the views and runs afterViews.
 */
public final class MGMainActivity_ extends MGMainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs inside the notifier swap, so the listener lands on this instance's notifier,
        // and recommendClient exists before super.onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call triggers onViewChanged, so main_tabs is bound and afterViews runs only after
        // super.onCreate has finished.
        setContentView(R.layout.activity_mg_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        recommendClient = new RpcClient_(this);
    }

    @Override
    public void getEMUVersion() {
        // The superclass's getEMUVersion runs on a worker thread; the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    MGMainActivity_.super.getEMUVersion();
                } catch (Throwable e) {
                    // A Throwable from the worker is sent to the default uncaught exception
                    // handler rather than dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload binds and calls afterViews again whenever content is replaced, whichever
        // form is used.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // main_tabs stays null when the layout lacks that id; afterViews runs either way.
        main_tabs = ((RadioGroup) hasViews.findViewById(R.id.main_tabs));
        afterViews();
    }
}
