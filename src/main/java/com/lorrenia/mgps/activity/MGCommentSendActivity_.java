/*
 * Wraps the comment-send screen. Before the parent's onCreate, it fills the parent's error
 * strings, preference store and REST client, then inflates the layout. Each setContentView call
 * binds the title, rating bar and message box into the parent's fields, hooks the back and send
 * buttons, and runs afterView. The failure, server-error and network-error callbacks are posted to
 * the main looper, while sendback runs the parent's send on a background executor.
 */
package com.lorrenia.mgps.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.CommentSendMessageRequestBean;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGCommentSendActivity_ extends MGCommentSendActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; it only reaches this listener if it is the current notifier when
     * init_ registers.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before the swap, so it can be
        // restored after the parent's onCreate. Without the swap, the registration in init_ would
        // land on another notifier and onViewChanged would never run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the strings, preferences and client are already set if the
        // parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which fires this instance's notifier and so binds the
        // views; the layout is set only after the previous notifier is restored.
        setContentView(R.layout.mgcomment_send_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        this.netConnectException = resources_.getString(R.string.connect_server_excption);
        this.netExcption = resources_.getString(R.string.net_excption);
        this.prefDef = new PrefDef_(this);
        this.recommendClient = new RpcClient_(this);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so each new content view rebinds the fields and
        // reruns afterView.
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
        // Fields are assigned even when findViewById returns null; only the click listeners are
        // guarded.
        titleText = (TextView) hasViews.findViewById(R.id.titleText);
        star = (RatingBar) hasViews.findViewById(R.id.star);
        message = (EditText) hasViews.findViewById(R.id.message);
        View backButn = hasViews.findViewById(R.id.backButn);
        if (backButn != null) {
            backButn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGCommentSendActivity_.this.backButn();
                }
            });
        }
        View sendMessage = hasViews.findViewById(R.id.sendMessage);
        if (sendMessage != null) {
            sendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGCommentSendActivity_.this.sendMessage();
                }
            });
        }
        // Runs last, after every field is bound and both listeners are set.
        afterView();
    }

    @Override
    public void notSucces() {
        // Posted to the main looper so this can be called from the background send thread; it
        // returns before the parent's notSucces has run.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentSendActivity_.super.notSucces();
            }
        });
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentSendActivity_.super.serverConnectionException();
            }
        });
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGCommentSendActivity_.super.netWorkException();
            }
        });
    }

    @Override
    public void sendback(final CommentSendMessageRequestBean messageRequestBean) {
        // The parent's send runs off the UI thread; any Throwable it throws is handed to the
        // thread's default uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGCommentSendActivity_.super.sendback(messageRequestBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
