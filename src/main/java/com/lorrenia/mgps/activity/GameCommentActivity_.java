/*
 * Wires GameCommentActivity at run time. onCreate swaps in its own view notifier and registers
 * itself. It then creates the REST client, copies the extras, runs the base onCreate and restores
 * the previous notifier. Setting the layout fires onViewChanged, which binds the views and click
 * handlers and then calls afterViews. Background methods are wrapped in BackgroundExecutor tasks,
 * and UI methods are posted to a main-looper handler. IntentBuilder_ puts extras under the same
 * keys onCreate reads.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.CommentSendMessageRequestBean;
import com.lorrenia.mgps.dto.InformationCommentBean;
import com.lorrenia.mgps.rpc.RpcClient_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameCommentActivity_ extends GameCommentActivity implements HasViews, OnViewChangedListener {

    /**
     * Collects the listener registered during onCreate and notifies it each time a content view is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so UI methods run on the main thread whichever thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is shared, so this one is swapped in for registration and the previous one
        // is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.rpcClient = new RpcClient_(this);
        // Extras are copied before the views are bound, so afterViews sees them. With no extras,
        // gameId stays null and showInput false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            gameId = extras.getString("gameId");
            showInput = extras.getBoolean("showInput");
            replyComment = (InformationCommentBean) extras.getSerializable("replyComment");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so views are bound and afterViews runs here,
        // after the fields are filled.
        setContentView(R.layout.game_comment_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView overload notifies, so the views are bound whichever form is used.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title_textview = (TextView) hasViews.findViewById(R.id.title_textview);
        commentList = (ListView) hasViews.findViewById(R.id.commentList);
        inputLayout = (LinearLayout) hasViews.findViewById(R.id.inputLayout);
        commentInput = (EditText) hasViews.findViewById(R.id.commentInput);
        View send = hasViews.findViewById(R.id.commentSend);
        // Checked for null so a layout without the send button does not fail.
        if (send != null) {
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameCommentActivity_.this.commentSend();
                }
            });
        }
        View back = hasViews.findViewById(R.id.back_image);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameCommentActivity_.this.back_image();
                }
            });
        }
        // Called last, once every view field and handler is in place.
        afterViews();
    }

    @Override
    public void loadComments() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the original body on the executor's thread. Any throwable goes to the
                    // default uncaught handler instead of being lost.
                    GameCommentActivity_.super.loadComments();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showComments(final List<String> list) {
        // Posting queues the work even from the main thread, so the list updates on a later pass
        // of the loop.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                GameCommentActivity_.super.showComments(list);
            }
        });
    }

    @Override
    public void send(final CommentSendMessageRequestBean request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs the original send off the main thread; its call to sent is posted back
                    // to it.
                    GameCommentActivity_.super.send(request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sent(final boolean ok) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Runs the original outcome handling on the main thread, where it may touch views
                // and start another load.
                GameCommentActivity_.super.sent(ok);
            }
        });
    }

    /**
     * Extra keys here match the ones onCreate reads, so values set through the builder reach the
     * fields.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, GameCommentActivity_.class);
        }

        public IntentBuilder_ gameId(String gameId) {
            return super.extra("gameId", gameId);
        }

        public IntentBuilder_ showInput(boolean showInput) {
            return super.extra("showInput", showInput);
        }

        public IntentBuilder_ replyComment(InformationCommentBean replyComment) {
            return super.extra("replyComment", replyComment);
        }

        @Override
        public void startForResult(int requestCode) {
            // Only an Activity context can get a result back. Any other context starts the screen
            // plainly, and the request code is unused.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
