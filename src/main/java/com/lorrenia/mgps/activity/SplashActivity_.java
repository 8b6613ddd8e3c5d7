/*
 * Splash subclass that fills the base's two extra fields from the intent before the base onCreate
 * runs, then sets the splash layout. Setting the layout calls onViewChanged, which runs
 * afterViews; that opens the target screens and finishes. IntentBuilder_ builds intents to this
 * class under the same "intentdate" key that injectExtras_ reads.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;

import cn.jpush.android.api.JPushInterface;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SplashActivity_
    extends SplashActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration and extra injection happen while this notifier is current, and the previous
        // notifier is restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.splash_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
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

    public static SplashActivity_.IntentBuilder_ intent(Context context) {
        return new SplashActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews runs once for each setContentView call.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, both fields stay null and afterViews only opens the main screen.
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_DATE)) {
                this.dateBean = ((IntentDateBean) extras_.getSerializable(EXTRA_DATE));
            }
            if (extras_.containsKey(JPushInterface.EXTRA_EXTRA)) {
                // The push extra is kept as a string; afterViews parses it only when no dateBean
                // was given.
                this.pushExtra = extras_.getString(JPushInterface.EXTRA_EXTRA);
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SplashActivity_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, SplashActivity_.class);
        }

        /**
         * The key is EXTRA_DATE, the same one that injectExtras_ reads back.
         */
        public SplashActivity_.IntentBuilder_ dateBean(IntentDateBean dateBean) {
            return super.extra(EXTRA_DATE, dateBean);
        }

        @Override
        public void startForResult(int requestCode) {
            // From an Activity, the intent starts for a result with the builder's options. From
            // any other context it is a plain start, so the request code is dropped and no result
            // comes back.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
        }

    }

}
