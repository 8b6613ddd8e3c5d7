/*
 * Sets up the fight screen in onCreate in a fixed order. First the listener registers on this
 * instance's notifier, then the client, preferences and two error strings are filled, then the
 * parent's onCreate runs. Only then is the layout set, which triggers binding and afterViews. Six
 * ids get click handlers, and only relodingimag and back_image among them are also kept as fields.
 * Every setContentView overload rebinds, so afterViews runs again with each new content view.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the fight page's views and clicks, makes its REST client, strings and preferences, and
 * runs its module-list load in the background and its screen updates on the UI thread.
 */
public final class MGFightActivity_
        extends MGFightActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler shared by all five posted methods, so they run in posting order on the
     * UI thread.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration on the next line reach this instance's notifier; the old
        // one is restored after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Filled before super.onCreate so the parent's onCreate already finds the client, the
        // preferences and both messages.
        rpcClient = new RpcClient_(this);
        prefDef = new PrefDef_(this);
        netConnectExcption = getResources().getString(R.string.connect_server_excption);
        netExcption = getResources().getString(R.string.net_excption);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the override below still notifies this instance's
        // notifier, so binding and afterViews happen here.
        setContentView(R.layout.mg_fight_fragment_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the content view rebinds every field and reruns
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields take whatever findViewById returns, null included; a view of another type under
        // one of these ids throws ClassCastException on the cast.
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        title_textview = ((TextView) hasViews.findViewById(R.id.title_textview));
        mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        back_image = ((ImageView) hasViews.findViewById(R.id.back_image));
        if (relodingimag != null) {
            relodingimag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGFightActivity_.this.relodingimag();
                }
            });
        }
        if (back_image != null) {
            back_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGFightActivity_.this.back_image();
                }
            });
        }
        // These four ids are only wired for clicks; their views are not kept.
        View layoutShare = hasViews.findViewById(R.id.layout_share);
        if (layoutShare != null) {
            layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGFightActivity_.this.layout_shareClicked();
                }
            });
        }
        View shareTip = hasViews.findViewById(R.id.shareTipContainer);
        if (shareTip != null) {
            shareTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGFightActivity_.this.shareTipContainer();
                }
            });
        }
        View search = hasViews.findViewById(R.id.searchImage);
        if (search != null) {
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGFightActivity_.this.searchImage();
                }
            });
        }
        View network = hasViews.findViewById(R.id.setNetwork);
        if (network != null) {
            network.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGFightActivity_.this.setNetwork();
                }
            });
        }
        // Runs last, once every field and listener is in place.
        afterViews();
    }

    @Override
    void getloadWarModuleList() {
        // The parent's load runs off the UI thread; any Throwable goes to the default
        // uncaught-exception handler rather than being dropped by the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGFightActivity_.super.getloadWarModuleList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showLoding() {
        // Posted, so this returns before the parent's showLoding has run and may be called from
        // any thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGFightActivity_.super.showLoding();
            }
        });
    }

    @Override
    void updateUI(final Boolean refresh) {
        // refresh is captured as final for the runnable and passed on unchanged, null included.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGFightActivity_.super.updateUI(refresh);
            }
        });
    }

    @Override
    void setTabSelect(final int index) {
        // The index is captured at call time; the tab changes only when the main looper runs the
        // post.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGFightActivity_.super.setTabSelect(index);
            }
        });
    }

    @Override
    void serverConnectionException() {
        // Error callbacks are posted too, so a failure reported from the background load reaches
        // the parent on the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGFightActivity_.super.serverConnectionException();
            }
        });
    }

    @Override
    void netWorkException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGFightActivity_.super.netWorkException();
            }
        });
    }
}
