/*
 * Wraps NetBattleActivity so that its login, ping, startMatch and cancelMatch run on a background
 * executor and are bound to the buttons with matching ids once the layout is set. onCreate makes
 * this activity's OnViewChangedNotifier current while the parent's onCreate runs and then sets the
 * layout. Each setContentView variant fires onViewChanged, which fills the login field, attaches
 * the four clicks and calls afterViews. The four overrides only queue the parent's body, so a tap
 * returns at once and the work runs off the main thread.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetBattleActivity_
    extends NetBattleActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set after the parent's onCreate returns, the click bindings and
        // afterViews come only after that onCreate has finished.
        setContentView(R.layout.net_battle_test_activity);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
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

    public static NetBattleActivity_.IntentBuilder_ intent(Context context) {
        return new NetBattleActivity_.IntentBuilder_(context);
    }

    /**
     * Attaches a click that runs the given action to the view with that id. When the layout has no
     * such view, nothing is attached and no error is raised.
     */
    private void onClick_(int id, final Runnable click) {
        View view = findViewById(id);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    click.run();
                }

            }
            );
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The click for this id is looked up again by onClick_; this field is assigned only for
        // the parent's own code.
        login = ((Button) hasViews.findViewById(R.id.login));
        onClick_(R.id.login, new Runnable() {
            public void run() {
                NetBattleActivity_.this.login();
            }
        });
        onClick_(R.id.ping, new Runnable() {
            public void run() {
                NetBattleActivity_.this.ping();
            }
        });
        onClick_(R.id.startMatch, new Runnable() {
            public void run() {
                NetBattleActivity_.this.startMatch();
            }
        });
        onClick_(R.id.cancelMatch, new Runnable() {
            public void run() {
                NetBattleActivity_.this.cancelMatch();
            }
        });
        afterViews();
    }

    /**
     * Queues the work on the BackgroundExecutor with no delay. Any throwable from the work is
     * caught and passed to the default uncaught exception handler.
     */
    private void background_(final Runnable work) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    work.run();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Calling super inside the Runnable runs the parent's login body on the background thread.
     * Calling login() there would reach this override and queue itself again without end.
     */
    @Override
    public void login() {
        background_(new Runnable() {
            public void run() {
                NetBattleActivity_.super.login();
            }
        });
    }

    /**
     * Same pattern as login: the tap returns at once and the parent's ping body runs on the
     * executor.
     */
    @Override
    public void ping() {
        background_(new Runnable() {
            public void run() {
                NetBattleActivity_.super.ping();
            }
        });
    }

    @Override
    public void startMatch() {
        background_(new Runnable() {
            public void run() {
                NetBattleActivity_.super.startMatch();
            }
        });
    }

    @Override
    public void cancelMatch() {
        background_(new Runnable() {
            public void run() {
                NetBattleActivity_.super.cancelMatch();
            }
        });
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NetBattleActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, NetBattleActivity_.class);
        }

        /**
         * A non-Activity context cannot receive a result, so in that case the request code and
         * lastOptions are ignored and the intent is started plainly.
         */
        @Override
        public void startForResult(int requestCode) {
            if (context instanceof Activity) {
                Activity activity = ((Activity) context);
                ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
