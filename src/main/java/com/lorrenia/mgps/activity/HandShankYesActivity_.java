/*
 * Wires the gamepad list screen to its layout. onCreate sets handshank_layout_yes, every
 * setContentView variant fires the view-changed notice, and onViewChanged looks up the list text
 * and three buttons, sends their clicks to checkKey, keyMap and handShank, then calls initViews.
 * initViews therefore runs only after handListText is bound, and it writes the pad names into it.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandShankYesActivity_
    extends HandShankYesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate and is told of each new content view.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is swapped in while super.onCreate runs, so listeners registered then land
        // here; the previous notifier is put back right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This still reaches onViewChanged after the restore, because the setContentView overrides
        // notify through the field directly.
        setContentView(R.layout.handshank_layout_yes);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        handListText = ((TextView) hasViews.findViewById(R.id.papahandList));
        {
            View view = hasViews.findViewById(R.id.checkKeyButn);
            // A button missing from the layout is skipped instead of throwing.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HandShankYesActivity_.this.checkKey(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.keyMapButn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HandShankYesActivity_.this.keyMap(view);
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.backImage);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        HandShankYesActivity_.this.handShank(view);
                    }

                }
                );
            }
        }
        // Runs last, after every lookup; each later setContentView call binds the views again and
        // repeats it.
        initViews();
    }
}
