/*
 * Wraps the community fragment. It keeps the content view it returns from onCreateView so
 * findViewById can search it. Once onViewCreated fires, it binds the share, header and reload
 * views into the parent's fields, hooks the reload, back, user and message icons, and runs
 * afterViews. loadUrl is moved to a background executor and uadateUI to the main looper.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGCommunityFragment_ extends MGCommunityFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes this instance's notifier current during the parent's onCreate so the
        // registration lands on it; notification itself waits for onViewCreated.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups search only the kept content view, so they return null before onCreateView and
        // after onDestroyView.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; the fight fragment layout is inflated only when
        // the parent returns null, and it is not attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mg_fight_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so no lookup can reach the destroyed view.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires once the view exists and again for each recreated view, so binding and afterViews
        // repeat with every new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layout_share = (LinearLayout) hasViews.findViewById(R.id.layout_share);
        back_image = (ImageView) hasViews.findViewById(R.id.back_image);
        communt_user = (ImageView) hasViews.findViewById(R.id.communt_user);
        communt_message = (ImageView) hasViews.findViewById(R.id.communt_message);
        title_textview = (TextView) hasViews.findViewById(R.id.title_textview);
        relodingimag = (ImageView) hasViews.findViewById(R.id.relodingimag);
        common_bar_layout = hasViews.findViewById(R.id.common_bar_layout);
        // Listeners go on the bound fields and are skipped for ids missing from the layout.
        if (relodingimag != null) {
            relodingimag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGCommunityFragment_.this.relodingimag();
                }
            });
        }
        if (back_image != null) {
            back_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGCommunityFragment_.this.back_image();
                }
            });
        }
        if (communt_user != null) {
            communt_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGCommunityFragment_.this.communt_user();
                }
            });
        }
        if (communt_message != null) {
            communt_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGCommunityFragment_.this.communt_message();
                }
            });
        }
        afterViews();
    }

    @Override
    public void loadUrl() {
        // Runs the parent's loadUrl off the UI thread; a Throwable it throws goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGCommunityFragment_.super.loadUrl();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void uadateUI() {
        // Posted to the main looper, so this returns before the parent's uadateUI has run.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommunityFragment_.super.uadateUI();
            }
        });
    }
}
