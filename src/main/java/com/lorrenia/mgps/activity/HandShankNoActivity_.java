/*
 * Binds the screen shown when no handle is connected: a right button, a handle list text, a setup
 * button and a back image. The setup button is wired to turnMap, the list text to showHandList and
 * the back image to handShank. onCreate registers the activity on its own notifier, and each
 * setContentView overload notifies it, so onViewChanged rebinds the views and then runs initViews.
 * processHandShank is overridden to run the parent's version on a BackgroundExecutor thread
 * instead of the caller's. createBuilder returns an intent builder for starting this activity,
 * optionally for a result.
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
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.db.tables.HandShankTable;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HandShankNoActivity_
    extends HandShankNoActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ensures the static registration in injectViews targets this activity's
        // notifier, and the restore afterwards leaves the shared slot unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore triggers the override below, which fires the
        // notifier.
        setContentView(R.layout.handshank_layout_no);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
        rightButton = ((Button) hasViews.findViewById(R.id.rightButn));
        // A missing papahandList id leaves handListText null, and its listener below is then
        // skipped.
        handListText = ((TextView) hasViews.findViewById(R.id.papahandList));
        {
            View view = hasViews.findViewById(R.id.blue_setup_btn);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        HandShankNoActivity_.this.turnMap(view);
                    }

                }
                );
            }
        }
        if (this.handListText!= null) {
            this.handListText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HandShankNoActivity_.this.showHandList(view);
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.backImage);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Unlike the key-map screens, the back image calls handShank here rather
                        // than finish.
                        HandShankNoActivity_.this.handShank(view);
                    }

                }
                );
            }
        }
        initViews();
    }

    @Override
    public void processHandShank(final HandShankTable handShankTable) {
        // Returns at once; the parent's processHandShank runs later on a BackgroundExecutor
        // thread, with an empty id and serial and zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    HandShankNoActivity_.super.processHandShank(handShankTable);
                } catch (Throwable e) {
                    // Any Throwable from the parent call is passed to the default
                    // uncaught-exception handler, so the failure is reported there and not lost
                    // inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Entry point for building an intent that targets HandShankNoActivity_.
     */
    public static HandShankNoActivity_.HandShankNoIntentBuilder createBuilder(Context context) {
        return new HandShankNoActivity_.HandShankNoIntentBuilder(context);
    }

    public static class HandShankNoIntentBuilder
        extends ActivityIntentBuilder<HandShankNoActivity_.HandShankNoIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public HandShankNoIntentBuilder(Context context) {
            super(context, HandShankNoActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launch target is chosen in a fixed order: support fragment, then platform
            // fragment, then an Activity context; a plain context cannot deliver a result, so it
            // falls back to startActivity and requestCode is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // lastOptions is passed only from JELLY_BEAN on, where the overloads taking an
                    // options Bundle exist.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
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
