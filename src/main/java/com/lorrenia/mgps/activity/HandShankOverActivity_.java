/*
 * Attaches the back image of the handshank_over layout to the parent's handShank method. No view
 * fields are stored and initViews is never called from here. onCreate registers the activity on
 * its own notifier while that notifier is briefly current, then sets the layout; each
 * setContentView overload fires the notifier, which runs onViewChanged. createBuilder returns an
 * intent builder whose startForResult chooses between a support fragment, a platform fragment, an
 * Activity or a plain context to launch this screen.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandShankOverActivity_
    extends HandShankOverActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectViews goes to whichever notifier is current, so this one is
        // installed first and the old one is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore, so the binding runs once the parent's onCreate is
        // done.
        setContentView(R.layout.handshank_over);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after every content change reattaches the back-image listener to the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        {
            View view = hasViews.findViewById(R.id.backImage);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankOverActivity_.this.handShank(view);
                    }

                }
                );
            }
        }
    }

    /**
     * Static factory for the intent builder.
     */
    public static HandShankOverActivity_.HandShankOverIntentBuilder createBuilder(Context context) {
        return new HandShankOverActivity_.HandShankOverIntentBuilder(context);
    }

    public static class HandShankOverIntentBuilder
        extends ActivityIntentBuilder<HandShankOverActivity_.HandShankOverIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public HandShankOverIntentBuilder(Context context) {
            super(context, HandShankOverActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The support fragment takes precedence, so the result is delivered to it whenever it
            // is set.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // With an Activity context, ActivityCompat handles the options bundle for
                    // every API level.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the activity is
                        // started plainly and requestCode is dropped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

}
