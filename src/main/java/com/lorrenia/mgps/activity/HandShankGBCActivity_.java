/*
 * Binds the GBC key-map buttons, title text and reset button into the fields of
 * HandShankGBCActivity, and wires the confirm, reset and back views to setHandShank,
 * resetHandShank and finish. During onCreate this activity's notifier is made current just long
 * enough to register the activity as a listener. After that, every setContentView call triggers
 * onViewChanged, which rebinds the fields and then runs initViews.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandShankGBCActivity_
    extends HandShankGBCActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the static registration in injectViews attach this activity to its own
        // notifier; the previous notifier is put back two lines later.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore fires the notify in the override below, which
        // performs the binding.
        setContentView(R.layout.activity_gbc_key_map);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding on each layout change keeps the fields matched to the views currently shown.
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
        xButton = ((Button) hasViews.findViewById(R.id.x));
        bButton = ((Button) hasViews.findViewById(R.id.b));
        selectButton = ((Button) hasViews.findViewById(R.id.select));
        yButton = ((Button) hasViews.findViewById(R.id.y));
        aButton = ((Button) hasViews.findViewById(R.id.a));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        abButton = ((Button) hasViews.findViewById(R.id.ab));
        startButton = ((Button) hasViews.findViewById(me.relex.circleindicator.R.id.start));
        // resetButn is stored in a field, so its click listener is attached through that field
        // below rather than by a second lookup.
        resetButton = ((Button) hasViews.findViewById(R.id.resetButn));
        {
            View view = hasViews.findViewById(R.id.okButn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankGBCActivity_.this.setHandShank(view);
                    }

                }
                );
            }
        }
        // The field is null when the layout has no resetButn, and in that case no listener is set.
        if (this.resetButton!= null) {
            this.resetButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HandShankGBCActivity_.this.resetHandShank(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.backImage);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankGBCActivity_.this.finish();
                    }

                }
                );
            }
        }
        // Runs after every field and listener is in place.
        initViews();
    }

}
