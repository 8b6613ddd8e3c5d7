/*
 * Binds HandShankFCActivity to activity_fc_key_map using the same notifier sequence: register
 * during onCreate, restore the prior notifier, then let setContentView trigger onViewChanged. That
 * callback stores the x, y, a, b, ab, start and select buttons plus titleText, attaches reset,
 * back and OK listeners, and calls initViews last. No extras are read.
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

public final class HandShankFCActivity_ extends HandShankFCActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back once super.onCreate returns.
        // Registration in beforeCreate_ lands in onViewChangedNotifier_ only while it is current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        beforeCreate_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_fc_key_map);
    }

    private void beforeCreate_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every layout change keeps the fields pointing at views in the current
        // layout; initViews runs again each time.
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
        this.xButton = ((Button) hasViews.findViewById(R.id.x));
        this.abButton = ((Button) hasViews.findViewById(R.id.ab));
        this.resetButton = ((Button) hasViews.findViewById(R.id.resetButn));
        this.yButton = ((Button) hasViews.findViewById(R.id.y));
        this.aButton = ((Button) hasViews.findViewById(R.id.a));
        // Unlike the other ids here, the start id is read from me.relex.circleindicator.R.
        this.startButton = ((Button) hasViews.findViewById(me.relex.circleindicator.R.id.start));
        this.titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        this.selectButton = ((Button) hasViews.findViewById(R.id.select));
        this.bButton = ((Button) hasViews.findViewById(R.id.b));
        // Only resetButton and the two clicked views are null-checked. The other fields may hold
        // null if the layout lacks their ids.
        if (this.resetButton != null) {
            this.resetButton.setOnClickListener(new FcResetClickListener(this));
        }
        {
            View view = hasViews.findViewById(R.id.backImage);
            if (view != null) {
                view.setOnClickListener(new FcBackClickListener(this));
            }
        }
        {
            View view = hasViews.findViewById(R.id.okButn);
            if (view != null) {
                view.setOnClickListener(new FcOkClickListener(this));
            }
        }
        // Called after binding, so initViews sees the buttons and listeners already in place.
        initViews();
    }

}
