/*
 * Extends MGClassifyFragment to bind its two tab layouts, their labels and indicator views once
 * its view exists, and to post updateUI onto the main thread. onCreate registers the fragment with
 * its own notifier. onCreateView keeps the root view, or inflates classify_layout when the
 * superclass returns none, and onViewCreated then fires the notifier. onViewChanged binds seven
 * views, attaches click handlers for searchImage and the two layouts, and calls afterViews.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixbevo.sim.statistic.StatFactory;
import com.ixbevo.sim.statistic.Where;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGClassifyFragment_
    extends MGClassifyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired from onViewCreated, so the binding runs once for each view the fragment creates.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Posts updateUI to the UI thread, so it can be called from a worker thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier; the previous current notifier is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups resolve only inside the stored root view, so they return null outside the view's
     * lifetime.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default layout is inflated only when the superclass supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.classify_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super so that lookups stop working once the view is destroyed.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the superclass has handled the new view, so the fields are bound and
        // afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Missing ids leave these fields null; imgYX and imgPT are kept as plain View.
        lLayoutPT = ((RelativeLayout) hasViews.findViewById(R.id.lLayoutPT));
        lLayoutYX = ((RelativeLayout) hasViews.findViewById(R.id.lLayoutYX));
        textViewYX = ((TextView) hasViews.findViewById(R.id.textViewYX));
        textViewPT = ((TextView) hasViews.findViewById(R.id.textViewPT));
        imgYX = ((View) hasViews.findViewById(R.id.imgYX));
        imgPT = ((View) hasViews.findViewById(R.id.imgPT));
        back_image = ((ImageView) hasViews.findViewById(R.id.back_image));
        {
            // searchImage has only a click handler and no field; each handler is attached only if
            // its id is found.
            View view = hasViews.findViewById(R.id.searchImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyFragment_.this.searchImage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.lLayoutYX);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyFragment_.this.lLayoutYX();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.lLayoutPT);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyFragment_.this.lLayoutPT();
                    }

                }
                );
            }
        }
        // Runs after every field and handler is set.
        afterViews();
    }

    @Override
    public void updateUI(final int textViewTableNum) {
        // The superclass body runs later on the main thread, so updateUI returns before the UI
        // changes.
        handler_.post(new Runnable() {

            public void run() {
                MGClassifyFragment_.super.updateUI(textViewTableNum);
            }

        }
        );
    }

}
