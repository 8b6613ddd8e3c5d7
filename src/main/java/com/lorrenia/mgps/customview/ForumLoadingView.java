package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

/**
 * The load state of a forum screen, laid over its content: change(state) with bit 1 loading,
 * bit 2 loaded (the view turns invisible and keeps its size, which the screens measure), bit 8 no
 * network (message and a "set network" button), 10 (bits 8 and 2) empty (the message set by
 * setFailedMsg, tapped for the screen's event), and any other state failed (the message set by
 * setFailedMsg); reload, the network button and the empty message go to the
 * ForumLoadingStateListener.
 */
public class ForumLoadingView extends LinearLayout {

    public static final int LOADING = 1;
    public static final int SUCCESS = 1 << 1;
    public static final int NETWORK = 1 << 3;
    public static final int EMPTY = NETWORK | SUCCESS;

    /** Told when the user asks to load again, taps the "set network" button or the empty message. */
    public static class ForumLoadingStateListener {
        public void onReloading() {
        }

        public void onEvent(View eventView) {
        }
    }

    /** The listener's name on the welcome page. */
    public static class LoadingListener extends ForumLoadingStateListener {
    }

    final ProgressBar progress;
    final TextView message;
    final Button reloading;
    final Button setNetwork;
    String failedMsg;
    int state;
    ForumLoadingStateListener listener = new ForumLoadingStateListener();

    public ForumLoadingView(Context context) {
        this(context, null);
    }

    public ForumLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setId(R.id.forumLoadingMessage);
        message.setGravity(Gravity.CENTER);
        reloading = new Button(context);
        reloading.setId(R.id.forumLoadingReload);
        reloading.setText(R.string.forum_loading_reload);
        setNetwork = new Button(context);
        setNetwork.setId(R.id.forumLoadingSetNetwork);
        setNetwork.setText(R.string.forum_loading_set_network);
        addView(progress);
        addView(message);
        addView(reloading);
        addView(setNetwork);
        reloading.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(LOADING);
                listener.onReloading();
            }
        });
        setNetwork.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent(v);
            }
        });
        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == EMPTY) {
                    listener.onEvent(v);
                }
            }
        });
        change(LOADING);
    }

    public void setListener(ForumLoadingStateListener listener) {
        this.listener = listener == null ? new ForumLoadingStateListener() : listener;
    }

    public void setFailedMsg(String failedMsg) {
        this.failedMsg = failedMsg;
    }

    public void setReloadingVisibility(int visibility) {
        reloading.setVisibility(visibility);
    }

    /** Back to the plain look: default message, reload button shown. */
    public void reset() {
        failedMsg = null;
        reloading.setVisibility(VISIBLE);
    }

    public boolean isSuccess() {
        return (state & SUCCESS) != 0;
    }

    public void showState(int state) {
        change(state);
    }

    public int getState() {
        return state;
    }

    /**
     * Shows state; callers on a background thread have it shown on the main thread. That goes
     * through the main looper's handler, not View.post: a View.post made while the window is
     * being attached can land in the view's run queue after that queue has run, and is lost.
     */
    public void change(final int state) {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    change(state);
                }
            });
            return;
        }
        this.state = state;
        if ((state & SUCCESS) != 0 && state != EMPTY) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        boolean loading = state == LOADING;
        progress.setVisibility(loading ? VISIBLE : GONE);
        message.setVisibility(loading ? GONE : VISIBLE);
        if (loading) {
            reloading.setVisibility(GONE);
            setNetwork.setVisibility(GONE);
            return;
        }
        boolean network = (state & NETWORK) != 0 && state != EMPTY;
        message.setText(network ? getContext().getString(R.string.net_excption)
                : failedMsg != null ? failedMsg : getContext().getString(R.string.connect_server_excption));
        setNetwork.setVisibility(network ? VISIBLE : GONE);
        reloading.setVisibility(VISIBLE);
    }

    /** The all-zones screens' names of change. */
    public void setLoadingState(int state) {
        change(state);
    }

    public void setState(int state) {
        change(state);
    }

    /** This view shows no failure picture: nothing to hide or show. */
    public void setFailedImgVisibility(int visibility) {
    }
}
