/*
 * Wraps ProgressActivity so that its afterViews runs once progress_activity_layout is set.
 * onCreate installs this activity's OnViewChangedNotifier, registers this activity as its
 * listener, runs the parent's onCreate, and restores the previous notifier. Each setContentView
 * variant then fires onViewChanged, which calls afterViews. intent() returns a builder that starts
 * this class.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressActivity_
    extends ProgressActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent's onCreate keeps afterViews from running before that
        // onCreate has finished. If the parent also sets a layout, afterViews runs once for each
        // call, because every variant fires the notifier.
        setContentView(R.layout.progress_activity_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ProgressActivity_.IntentBuilder_ intent(Context context) {
        return new ProgressActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ProgressActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, ProgressActivity_.class);
        }

        /**
         * A non-Activity context gets a plain startActivity; the request code and lastOptions are
         * then not used.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
