/*
 * Binds HandShankFBAActivity to the activity_fba_key_map layout. onCreate installs its own
 * notifier, registers this activity while that notifier is current, restores the previous one and
 * sets the layout. Each setContentView overload then calls onViewChanged. That callback fills the
 * key button fields and titleText, attaches reset, OK and back listeners, and ends with initViews.
 * No intent extras are read.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandShankFBAActivity_ extends HandShankFBAActivity implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity's registration during onCreate and calls onViewChanged whenever any
     * setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        // beforeCreate_ must run while onViewChangedNotifier_ is current; otherwise this activity
        // would register with whatever notifier was installed before.
        beforeCreate_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_fba_key_map);
    }

    private void beforeCreate_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds every field and calls initViews again.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.abButton = ((Button) hasViews.findViewById(R.id.ab));
        this.dButton = ((Button) hasViews.findViewById(R.id.d));
        this.eButton = ((Button) hasViews.findViewById(R.id.e));
        this.resetButton = ((Button) hasViews.findViewById(R.id.resetButn));
        // The start id comes from the me.relex.circleindicator R class, not from the app's R like
        // the other ids.
        this.startButton = ((Button) hasViews.findViewById(me.relex.circleindicator.R.id.start));
        this.aButton = ((Button) hasViews.findViewById(R.id.a));
        this.abcButton = ((Button) hasViews.findViewById(R.id.abc));
        this.titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        this.bButton = ((Button) hasViews.findViewById(R.id.b));
        this.selectButton = ((Button) hasViews.findViewById(R.id.select));
        this.cdButton = ((Button) hasViews.findViewById(R.id.cd));
        this.fButton = ((Button) hasViews.findViewById(R.id.f));
        this.cButton = ((Button) hasViews.findViewById(R.id.c));
        // resetButton is null-checked because findViewById yields null when the layout has no
        // resetButn. The other button fields are stored without a check and may hold null.
        if (this.resetButton != null) {
            this.resetButton.setOnClickListener(new FbaResetClickListener(this));
        }
        {
            View view = hasViews.findViewById(R.id.okButn);
            if (view != null) {
                view.setOnClickListener(new FbaOkClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.backImage);
            if (view != null) {
                view.setOnClickListener(new FbaBackClickListener(this));
            }
        }
        // Runs after all fields and listeners are set, so initViews can rely on them.
        initViews();
    }

}
