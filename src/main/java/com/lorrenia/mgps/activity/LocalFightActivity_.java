/*
 * Generated wiring for the local fight list. onCreate registers the unread receiver, then sets
 * local_fight_layout; each content-view change binds four views and the back click and calls
 * afterView. The three display methods are posted to the main looper. A matching broadcast hands
 * its gameId to unreadnotify until onDestroy unregisters the receiver.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the local fight list's views, posts its UI-thread methods and registers its unread-notice
 * receiver from onCreate to onDestroy.
 */
public final class LocalFightActivity_
        extends LocalFightActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Only broadcasts with this action reach unreadReceiver_.
     */
    private final IntentFilter unreadFilter_ = new IntentFilter("com.lorrenia.android.app.mgsim.broadcast.action_unread_notify");
    private final BroadcastReceiver unreadReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without extras is treated as one without a gameId, so unreadnotify then
            // gets null.
            Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            unreadnotify(extras.getString("gameId"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Paired with the unregister in onDestroy, so the receiver stays registered for the
        // activity's whole life.
        registerReceiver(unreadReceiver_, unreadFilter_);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.local_fight_layout);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy; unregistering a receiver that is not registered
        // throws, so this must stay paired with the register in onCreate.
        unregisterReceiver(unreadReceiver_);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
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
        // All four lookups come before afterView; only the back click is guarded against a missing
        // view.
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        back_image = ((ImageView) hasViews.findViewById(R.id.back_image));
        title_textview = ((TextView) hasViews.findViewById(R.id.title_textview));
        localFightListView = ((ListView) hasViews.findViewById(R.id.localFightListView));
        if (back_image != null) {
            back_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalFightActivity_.this.back_image();
                }
            });
        }
        // afterView runs once the fields are set; every later setContentView binds them again and
        // repeats it.
        afterView();
    }

    @Override
    void showDialog() {
        // showDialog, showMain and showLodingFailed are each posted to the main looper, so they
        // can be called from any thread and still touch views safely.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LocalFightActivity_.super.showDialog();
            }
        });
    }

    @Override
    void showMain() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LocalFightActivity_.super.showMain();
            }
        });
    }

    @Override
    void showLodingFailed() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                LocalFightActivity_.super.showLodingFailed();
            }
        });
    }
}
