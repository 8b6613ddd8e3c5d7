/*
 * Supplies what MYAccountReginActivity leaves open, in a fixed order. onCreate sets the REST
 * client and reginBean before super.onCreate and only then sets the layout. Every setContentView
 * variant fires onViewChangedNotifier_, and onViewChanged then fills phoneEdit and passwordEdit
 * and hooks the two click methods to their views. regin is handed to BackgroundExecutor, while
 * reginSuccess and showMessage are posted to handler_, so the base class's network call and its
 * toasts each run on the intended thread. IntentBuilder_ stores reginBean as a Serializable under
 * the same key that onCreate reads.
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
import com.lorrenia.mgps.dto.AccountReginBean;
import com.lorrenia.mgps.rpc.RpcAccountClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wraps MYAccountReginActivity: reads its extra, binds its views and clicks, runs the registration
 * in the background and its answers on the main thread. My page opens it.
 */
public final class MYAccountReginActivity_ extends MYAccountReginActivity implements HasViews, OnViewChangedListener {

    /**
     * IntentBuilder_.reginBean writes this key and onCreate reads it; changing one without the
     * other leaves reginBean null.
     */
    public static final String REGIN_BEAN_EXTRA = "reginBean";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted from the background task run on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registered while this activity's notifier is the current one, so the listener attaches
        // to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The client and reginBean are set before super.onCreate, so both are in place when the
        // base class's onCreate runs.
        rpcAccountClient = new RpcAccountClient_(this);
        Bundle extras_ = getIntent().getExtras();
        // Without the key, reginBean keeps its current value (null on a fresh start), and regin
        // then sends source 0.
        if (extras_ != null && extras_.containsKey(REGIN_BEAN_EXTRA)) {
            reginBean = (AccountReginBean) extras_.getSerializable(REGIN_BEAN_EXTRA);
        }
        super.onCreate(savedInstanceState);
        // Restored before setContentView. That order works because the setContentView overrides
        // notify onViewChangedNotifier_ directly rather than the current notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.my_account_regin_activity);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change goes through the notifier, so views are looked up again and
        // listeners are set on the views of the new layout.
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
        phoneEdit = (EditText) hasViews.findViewById(R.id.phoneEdit);
        passwordEdit = (EditText) hasViews.findViewById(R.id.passwordEdit);
        // The null checks let a layout without the button or the back image skip the listener
        // instead of throwing.
        View regin = hasViews.findViewById(R.id.reginButton);
        if (regin != null) {
            regin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MYAccountReginActivity_.this.reginButton();
                }
            });
        }
        View back = hasViews.findViewById(R.id.back_image);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MYAccountReginActivity_.this.back_image();
                }
            });
        }
    }

    @Override
    void regin(final String phone, final String password) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Calls the base method rather than this override, so the work runs once on
                    // the executor thread instead of being queued again.
                    MYAccountReginActivity_.super.regin(phone, password);
                } catch (Throwable e) {
                    // Any Throwable, including errors that the base method's catch of Exception
                    // does not cover, is handed to the default uncaught handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void reginSuccess() {
        // Posted rather than run directly because its caller is the background regin.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MYAccountReginActivity_.super.reginSuccess();
            }
        });
    }

    @Override
    void showMessage(final String message) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MYAccountReginActivity_.super.showMessage(message);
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
            super(context, MYAccountReginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment is kept so that a
            // result is delivered to the fragment.
            super(fragment.getActivity(), MYAccountReginActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_ reginBean(AccountReginBean reginBean) {
            return super.extra(REGIN_BEAN_EXTRA, reginBean);
        }

        @Override
        public void startForResult(int requestCode) {
            // Tries the fragment first, then an Activity context. A plain Context cannot receive a
            // result, so it only starts the activity and requestCode is dropped.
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
