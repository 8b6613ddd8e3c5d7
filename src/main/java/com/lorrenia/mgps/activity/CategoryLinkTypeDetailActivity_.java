/*
 * Gives CategoryLinkTypeDetailActivity what its base methods need. The error strings and the RPC
 * client are set before the base onCreate runs, and setting the category_linktype_detail layout
 * then calls afterViews. updateUI and the two exception handlers are reposted to the main thread,
 * while getDetailData runs on BackgroundExecutor, so the fetch may call them from off the UI
 * thread.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryLinkTypeDetailActivity_ extends CategoryLinkTypeDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity while onViewChangedNotifier_ is the current notifier, so
        // setting the layout later reaches onViewChanged; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the base onCreate, so afterViews runs with rpcClient and the error strings
        // already filled.
        setContentView(R.layout.category_linktype_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        rpcClient = new RpcClient_(this);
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
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        afterViews();
    }

    @Override
    public void updateUI() {
        // Posts to the main looper, so the base updateUI runs on the UI thread even when called
        // from the background fetch; the call returns before the UI changes.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CategoryLinkTypeDetailActivity_.super.updateUI();
            }
        });
    }

    @Override
    public void serverConnectionException() {
        // Like updateUI, this is reposted so it may be called from the fetch thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CategoryLinkTypeDetailActivity_.super.serverConnectionException();
            }
        });
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CategoryLinkTypeDetailActivity_.super.netWorkException();
            }
        });
    }

    @Override
    public void getDetailData() {
        // BackgroundExecutor gets an empty id, no delay and an empty serial, so the fetch is not
        // queued behind other tasks and getDetailData returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CategoryLinkTypeDetailActivity_.super.getDetailData();
                } catch (final Throwable e) {
                    // Failures are passed to the default uncaught-exception handler rather than
                    // lost in the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, CategoryLinkTypeDetailActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity the request code reaches startActivityForResult; from any other
            // context it is dropped and the activity starts plainly.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
