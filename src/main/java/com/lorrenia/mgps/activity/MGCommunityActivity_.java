/*
 * Wraps the community screen. It registers itself for view-change events around the parent's
 * onCreate, then inflates the community layout, which binds the header, loading, failure and share
 * views into the parent's fields. The reload, back, user and message icons are wired to the
 * parent's handlers through one helper, and afterViews runs once binding is done. uadateUI is
 * always deferred to the main looper.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGCommunityActivity_ extends MGCommunityActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this instance's notifier is current, which is what lets
        // notifyViewChanged in setContentView reach onViewChanged. The old notifier is put back
        // once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.mg_community_fragment_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any later setContentView rebinds every field and reruns
        // afterViews.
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

    /**
     * Attaches a listener that runs the action on each click; a layout without that id gets no
     * listener and no error.
     */
    private void click(HasViews hasViews, int id, final Runnable action) {
        View view = hasViews.findViewById(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    action.run();
                }
            });
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // common_bar_layout is kept as a plain View; the other lookups are cast, so a view of
        // another type under the same id would throw ClassCastException here.
        common_bar_layout = hasViews.findViewById(R.id.common_bar_layout);
        back_image = (ImageView) hasViews.findViewById(R.id.back_image);
        communt_user = (ImageView) hasViews.findViewById(R.id.communt_user);
        communt_message = (ImageView) hasViews.findViewById(R.id.communt_message);
        relodingimag = (ImageView) hasViews.findViewById(R.id.relodingimag);
        title_textview = (TextView) hasViews.findViewById(R.id.title_textview);
        layout_share = (LinearLayout) hasViews.findViewById(R.id.layout_share);
        loding_faile = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
        loding_layout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
        shareTipContainer = (RelativeLayout) hasViews.findViewById(R.id.shareTipContainer);
        click(hasViews, R.id.relodingimag, new Runnable() {
            @Override
            public void run() {
                relodingimag();
            }
        });
        click(hasViews, R.id.back_image, new Runnable() {
            @Override
            public void run() {
                back_image();
            }
        });
        click(hasViews, R.id.communt_user, new Runnable() {
            @Override
            public void run() {
                communt_user();
            }
        });
        click(hasViews, R.id.communt_message, new Runnable() {
            @Override
            public void run() {
                communt_message();
            }
        });
        // Called after all fields and listeners are set, so afterViews can rely on them.
        afterViews();
    }

    @Override
    void uadateUI() {
        // Posted to the main looper, so callers on any thread may use it, and it returns before
        // the update has run.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommunityActivity_.super.uadateUI();
            }
        });
    }
}
