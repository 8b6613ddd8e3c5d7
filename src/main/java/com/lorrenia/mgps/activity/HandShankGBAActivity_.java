/*
 * Binds the GBA key-map screen's buttons and title text into the fields of HandShankGBAActivity,
 * and wires the back, reset and confirm views to finish, resetHandShank and setHandShank. onCreate
 * briefly installs this activity's own notifier so that the listener registration in injectViews
 * lands on it, then restores the previous notifier and sets the layout. Each setContentView
 * overload fires that notifier, which calls onViewChanged. That method reassigns every view field
 * and ends with initViews, so the parent's setup always works on views from the current layout.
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

public final class HandShankGBAActivity_
    extends HandShankGBAActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one; without the
        // swap, the registration in injectViews would go to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the old notifier here leaves the static slot as it was found, while this
        // activity stays registered on onViewChangedNotifier_.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so its override binds the views only after super.onCreate has
        // finished.
        setContentView(R.layout.activity_gba_key_map);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the fields; without this call they would keep pointing at
        // views of the previous layout, or stay null.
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
        // A missing id makes findViewById return null, and casting null succeeds, so an absent
        // button leaves its field null rather than throwing.
        l2Button = ((Button) hasViews.findViewById(R.id.l2));
        bButton = ((Button) hasViews.findViewById(R.id.b));
        turboAButton = ((Button) hasViews.findViewById(R.id.turbo_a));
        turboBButton = ((Button) hasViews.findViewById(R.id.turbo_b));
        titleText = ((TextView) hasViews.findViewById(R.id.titleText));
        lButton = ((Button) hasViews.findViewById(R.id.l));
        aButton = ((Button) hasViews.findViewById(R.id.a));
        selectButton = ((Button) hasViews.findViewById(R.id.select));
        startButton = ((Button) hasViews.findViewById(me.relex.circleindicator.R.id.start));
        rButton = ((Button) hasViews.findViewById(R.id.r));
        {
            View view = hasViews.findViewById(R.id.backImage);
            // The null check lets a layout without this view skip the listener instead of failing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankGBAActivity_.this.finish();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.resetButn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankGBAActivity_.this.resetHandShank(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.okButn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankGBAActivity_.this.setHandShank(view);
                    }

                }
                );
            }
        }
        // initViews is called last, so it can rely on every field and click listener assigned
        // above.
        initViews();
    }

}
