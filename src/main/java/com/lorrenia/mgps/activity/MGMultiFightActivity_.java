/*
 * Once the layout is set, each setContentView overload fires onViewChanged, which binds seven
 * views and then calls afterViews. onCreate registers this object with its own notifier before
 * super.onCreate and sets the layout after the previous notifier is restored.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the two-player battle screen's views and its create-server click.
 */
public final class MGMultiFightActivity_
        extends MGMultiFightActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens while this instance's notifier is current, so later notifications
        // reach this object.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here runs the binding, so afterViews comes after super.onCreate has
        // finished.
        setContentView(R.layout.fight_activity);
    }

    @Override
    public View findViewById(int id) {
        // Delegates to the activity's own lookup, which searches the window's current content.
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notifier fires after the content is set, so every overload leads to a fresh binding
        // and another afterViews call.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        lcon = ((ImageView) hasViews.findViewById(R.id.lcon));
        back = ((ImageView) hasViews.findViewById(R.id.back));
        fightServerIcon = ((ImageView) hasViews.findViewById(R.id.fightServerIcon));
        fightClientIcon = ((ImageView) hasViews.findViewById(R.id.fightClientIcon));
        num = ((TextView) hasViews.findViewById(R.id.num));
        createServer = ((ImageView) hasViews.findViewById(R.id.createServer));
        joinServer = ((ImageView) hasViews.findViewById(R.id.joinServer));
        // Only createServer gets a click handler here, and only if the layout contains it; the
        // other six views are just assigned.
        if (createServer != null) {
            createServer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMultiFightActivity_.this.createServerClicked();
                }
            });
        }
        // afterViews runs after all seven fields are assigned, whether or not the click was wired.
        afterViews();
    }
}
