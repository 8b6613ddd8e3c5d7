/*
 * Binds the MD key-map buttons and title text into the fields of HandShankMDActivity, and attaches
 * click handlers for confirm (setHandShank), back (finish) and reset (resetHandShank). onCreate
 * registers the activity on its own notifier while that notifier is temporarily current, then
 * restores the old one and sets activity_md_key_map. Every setContentView overload fires the
 * notifier, so onViewChanged reassigns all fields from the current layout and then calls
 * initViews. Because R is imported from me.relex.circleindicator, every app resource here is
 * written with its full com.lorrenia.android.app.mgsim path.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import me.relex.circleindicator.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandShankMDActivity_
    extends HandShankMDActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so that injectViews registers the listener on it;
        // the previous notifier is returned so it can be restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The full R path is needed because the imported R belongs to another package.
        setContentView(com.lorrenia.android.app.mgsim.R.layout.activity_md_key_map);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing the notifier after the layout is set lets onViewChanged find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The unqualified R here is the imported me.relex.circleindicator one, so only the start
        // id comes from that class; every other id below uses the app's R.
        startButton = ((Button) hasViews.findViewById(R.id.start));
        yButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.y));
        selectButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.select));
        zButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.z));
        titleText = ((TextView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.titleText));
        cButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.c));
        xButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.x));
        aButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.a));
        bButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.b));
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.okButn);
            // Each listener is attached only when the view exists in the layout, so a layout
            // without it is skipped quietly.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankMDActivity_.this.setHandShank(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.backImage);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankMDActivity_.this.finish();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.resetButn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankMDActivity_.this.resetHandShank(view);
                    }

                }
                );
            }
        }
        // Called once the buttons and listeners are bound, on each layout change.
        initViews();
    }

}
