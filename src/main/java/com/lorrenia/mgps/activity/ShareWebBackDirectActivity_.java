/*
 * Subclass that fills in what the base share web screen asks for and routes its work to the right
 * thread. In onCreate it creates the RPC client and reads the "intentdate" extra, then runs the
 * base onCreate and sets the share layout. Setting the layout triggers onViewChanged, which binds
 * the views and click handlers and then calls afterview. The loading, failed, main and download
 * display methods are posted to the main thread, and getDetailData runs on the background
 * executor, so the fetch stays off the main thread while the display methods can be called from
 * any thread.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.customview.LJWebView;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareWebBackDirectActivity_ extends ShareWebBackDirectActivity implements HasViews, OnViewChangedListener {

    /**
     * Listeners registered on this notifier are told each time the content view is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that the registration on the next line, and any made
        // during super.onCreate, land on it; the previous notifier is put back after the base
        // onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.recommendClient = new RpcClient_(this);
        Bundle extras_ = getIntent().getExtras();
        // Without the extra, intentdate keeps its current value, which is null on a new instance.
        if (extras_ != null && extras_.containsKey("intentdate")) {
            this.intentdate = (IntentDateBean) extras_.getSerializable("intentdate");
        }
        // The client and the extra are set before the base onCreate runs, so code there already
        // sees them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout notifies onViewChangedNotifier_ directly, which runs onViewChanged.
        setContentView(R.layout.share_activity_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the views are rebound however the content is
        // set.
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
     * A layout without the id simply gets no listener; nothing fails.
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
        // All views are looked up before afterview runs on the last line, so afterview sees the
        // bound fields.
        web = (LJWebView) hasViews.findViewById(R.id.web);
        loding_faile = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
        loding_layout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
        layout_share = (LinearLayout) hasViews.findViewById(R.id.layout_share);
        title_textview = (TextView) hasViews.findViewById(R.id.title_textview);
        failedMessage = (TextView) hasViews.findViewById(R.id.failedMessage);
        click(hasViews, R.id.loding_faile, new Runnable() {
            @Override
            public void run() {
                loding_faile();
            }
        });
        click(hasViews, R.id.back_imag, new Runnable() {
            @Override
            public void run() {
                back_imag();
            }
        });
        click(hasViews, R.id.setNetwork, new Runnable() {
            @Override
            public void run() {
                setNetwork();
            }
        });
        afterview();
    }

    @Override
    public void showLoding() {
        // This always posts rather than calling directly, so the base method runs later on the
        // main thread even when the caller is already on it.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ShareWebBackDirectActivity_.super.showLoding();
            }
        });
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ShareWebBackDirectActivity_.super.showLodingFailed();
            }
        });
    }

    @Override
    public void showMain() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ShareWebBackDirectActivity_.super.showMain();
            }
        });
    }

    @Override
    public void startDown(final DetailResultBean detialBean) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ShareWebBackDirectActivity_.super.startDown(detialBean);
            }
        });
    }

    @Override
    public void getDetailData(final String fatherGame) {
        // The base fetch runs on the executor with no delay instead of on the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ShareWebBackDirectActivity_.super.getDetailData(fatherGame);
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler instead of
                    // ending inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
