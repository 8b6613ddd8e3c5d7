/*
 * Binds the PS key-map buttons (face, shoulder, start/select and reset) and the title text into
 * the fields of HandShankPSActivity. It wires back to finish, reset to resetHandShank and confirm
 * to setHandShank. onCreate installs this activity's notifier just long enough to register the
 * activity as its listener, then restores the previous notifier and sets activity_ps_key_map. Each
 * setContentView overload fires the notifier, so onViewChanged reassigns every field from the
 * current layout and then runs initViews.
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

public final class HandShankPSActivity_
    extends HandShankPSActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without the temporary swap, injectViews would register the listener on whatever notifier
        // was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // R is imported from me.relex.circleindicator, so the app layout needs its full path.
        setContentView(com.lorrenia.android.app.mgsim.R.layout.activity_ps_key_map);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Reassigns the fields after each layout change so that none of them point at views no
        // longer shown.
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
        // This start id is resolved through the imported me.relex.circleindicator R class; all
        // other ids use the app's R.
        startButton = ((Button) hasViews.findViewById(R.id.start));
        r2Button = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.r2));
        xButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.x));
        aButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.a));
        titleText = ((TextView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.titleText));
        selectButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.select));
        bButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.b));
        l1Button = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.l1));
        // Kept as a field, so the reset listener below is attached through resetButton rather than
        // by a new lookup.
        resetButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.resetButn));
        l2Button = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.l2));
        yButton = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.y));
        r1Button = ((Button) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.r1));
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.backImage);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankPSActivity_.this.finish();
                    }

                }
                );
            }
        }
        // resetButton is null when the layout has no resetButn, and the listener is then skipped.
        if (this.resetButton!= null) {
            this.resetButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HandShankPSActivity_.this.resetHandShank(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.okButn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankPSActivity_.this.setHandShank(view);
                    }

                }
                );
            }
        }
        // Runs only after every field and listener above has been set.
        initViews();
    }

}
