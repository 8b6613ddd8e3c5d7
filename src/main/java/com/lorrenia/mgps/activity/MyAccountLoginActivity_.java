/*
 * Gives MyAccountLoginActivity its runtime wiring. onCreate creates the account client and reads
 * intentFrom before the base onCreate runs, then sets the layout, and each setContentView overload
 * fires onViewChanged to bind the two edit fields and the two clicks. login is moved onto
 * BackgroundExecutor, while loginSuccess and showMessage are posted to a main-looper handler, so
 * the base's network call and its UI updates each run on the fitting thread. IntentBuilder_ writes
 * the intentFrom extra and starts the screen from a support fragment, an activity or a plain
 * context.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcAccountClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps MyAccountLoginActivity: reads its extra, binds its views and clicks, runs login in the
 * background and its answers on the main thread. My page and the arena open it from a fragment,
 * the forum's my-posts screen from itself.
 */
public final class MyAccountLoginActivity_ extends MyAccountLoginActivity implements HasViews, OnViewChangedListener {

    /**
     * Key under which the int origin travels in the intent; intentFrom and source write it,
     * onCreate reads it.
     */
    public static final String INTENT_FROM_EXTRA = "intentFrom";
    /**
     * Gathers this activity as a listener during onCreate and calls it back after each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so whatever thread posts to it, the runnables run on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration below lands in it;
        // the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Client and extra are set before super.onCreate so that base code running there already
        // sees them.
        rpcAccountClient = new RpcAccountClient_(this);
        Bundle extras_ = getIntent().getExtras();
        // Without the extra, intentFrom keeps whatever value the base class gives it.
        if (extras_ != null && extras_.containsKey(INTENT_FROM_EXTRA)) {
            intentFrom = extras_.getInt(INTENT_FROM_EXTRA);
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set once the old notifier is restored; the overridden setContentView then
        // triggers onViewChanged.
        setContentView(R.layout.my_account_login_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so the views are rebound whichever overload is used.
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
        // A missing id leaves these fields null; the click bindings below are skipped by their own
        // null checks.
        phoneEdit = (EditText) hasViews.findViewById(R.id.phoneEdit);
        passwordEdit = (EditText) hasViews.findViewById(R.id.passwordEdit);
        View login = hasViews.findViewById(R.id.loginButton);
        if (login != null) {
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountLoginActivity_.this.loginButton();
                }
            });
        }
        View back = hasViews.findViewById(R.id.back_image);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAccountLoginActivity_.this.back_image();
                }
            });
        }
    }

    @Override
    void login(final String phone, final String password) {
        // The base login runs on BackgroundExecutor with an empty id and serial and no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MyAccountLoginActivity_.super.login(phone, password);
                } catch (Throwable e) {
                    // A throwable goes to the default uncaught handler so it is not lost in the
                    // worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loginSuccess() {
        // Posted rather than run inline, so the base's UI work lands on the main thread whichever
        // thread calls this.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyAccountLoginActivity_.super.loginSuccess();
            }
        });
    }

    @Override
    void showMessage(final String message) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MyAccountLoginActivity_.super.showMessage(message);
            }
        });
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MyAccountLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment has to be attached
            // when the builder is made.
            super(fragment.getActivity(), MyAccountLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ intentFrom(int intentFrom) {
            return super.extra(INTENT_FROM_EXTRA, intentFrom);
        }

        /** The my-posts screen's name for intentFrom. */
        public IntentBuilder_ source(int source) {
            return intentFrom(source);
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment start returns the result to the fragment and an activity start to the
            // activity; a plain context cannot receive a result, so it only starts the screen and
            // the requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }
}
