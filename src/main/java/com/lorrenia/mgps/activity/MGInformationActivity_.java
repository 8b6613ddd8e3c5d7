/*
 * Sets up the news list screen. onCreate creates rpcClient, which MGInformationActivity.fetch
 * uses, then sets the layout. Every setContentView overload fires onViewChanged, which binds the
 * title and list, wires the back click and calls afterViews. loadGames runs on a background
 * executor and showGames is posted to the main thread, so loading and display happen on separate
 * threads. The static intent builder launches this class with optional request codes.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.rpc.RpcClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGInformationActivity_ extends MGInformationActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // rpcClient is assigned before super.onCreate, so fetch() never sees it unset, whether the
        // superclass calls it during onCreate or later from loadGames.
        rpcClient = new RpcClient_(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; binding still reaches this
        // activity because its listener sits in onViewChangedNotifier_, which is notified
        // directly.
        setContentView(R.layout.home_game_list_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content is in place, so any way of setting content
        // rebinds the fields and calls afterViews again.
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

    /**
     * Returns a builder whose intent targets this subclass, so the setup in this class runs when
     * the screen opens.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_textview = (TextView) hasViews.findViewById(R.id.title_textview);
        listview = (ListView) hasViews.findViewById(R.id.listview);
        // The back view is looked up only to attach its click; if the layout lacks it, no handler
        // is set.
        View back = hasViews.findViewById(R.id.back_image);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGInformationActivity_.this.back_image();
                }
            });
        }
        afterViews();
    }

    @Override
    public void loadGames() {
        // The superclass's loadGames runs on a worker thread; any Throwable goes to the default
        // uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGInformationActivity_.super.loadGames();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showGames(final List<RecomDatabean> list) {
        // The list reference is captured as it is, and the superclass receives it on the UI
        // thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGInformationActivity_.super.showGames(list);
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, MGInformationActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // A request code only makes sense when launched from an Activity; for example,
            // requestCode 7 from an Activity asks for a result back.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                // From any other Context the screen starts normally, requestCode is ignored and no
                // result comes back.
                context.startActivity(intent);
            }
        }
    }
}
