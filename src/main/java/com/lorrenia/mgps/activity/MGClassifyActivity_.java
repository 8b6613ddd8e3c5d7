/*
 * Extends MGClassifyActivity to bind its views and click handlers whenever content is set, to post
 * updateUI onto the main thread and to offer an intent builder that starts it. onCreate registers
 * the activity with its own notifier, runs super.onCreate and then sets the layout. Every
 * setContentView overload fires that notifier, so onViewChanged binds seven views, attaches click
 * handlers to the four ids present in the layout and calls afterViews. IntentBuilder_ starts the
 * activity from a Context or from a support Fragment.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.fragment.ClassifyFCFragment;
import com.lorrenia.mgps.fragment.ClassifyFCFragment_;
import com.lorrenia.mgps.fragment.ClassifyJGFragment;
import com.lorrenia.mgps.fragment.ClassifyJGFragment_;
import com.umeng.analytics.MobclickAgent;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGClassifyActivity_
    extends MGClassifyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its only registered listener; the setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Posts updateUI to the UI thread, so it can be called from a worker thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is registered on its own notifier; the previous current notifier is put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier swap is undone; this still reaches onViewChanged because the
        // listener sits on this instance's notifier. If super.onCreate also set content, binding
        // and afterViews would run once more here.
        setContentView(R.layout.mew_classify_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Starts an IntentBuilder_ for launching this subclass from any Context.
     */
    public static MGClassifyActivity_.IntentBuilder_ intent(Context context) {
        return new MGClassifyActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment form sends any result back to the fragment instead of to its host activity.
     */
    public static MGClassifyActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MGClassifyActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        back_image = ((ImageView) hasViews.findViewById(R.id.back_image));
        lLayoutJG = ((LinearLayout) hasViews.findViewById(R.id.lLayoutJG));
        lLayoutFC = ((LinearLayout) hasViews.findViewById(R.id.lLayoutFC));
        lLayoutGBA = ((LinearLayout) hasViews.findViewById(R.id.lLayoutGBA));
        textViewJG = ((TextView) hasViews.findViewById(R.id.textViewJG));
        textViewFC = ((TextView) hasViews.findViewById(R.id.textViewFC));
        textViewGBA = ((TextView) hasViews.findViewById(R.id.textViewGBA));
        {
            // Each handler is attached only if its id exists in the current layout; a missing id
            // is skipped silently and leaves that view with no click handler.
            View view = hasViews.findViewById(R.id.back_image);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyActivity_.this.back_image();
                    }

                }
                );
            }
        }
        {
            // searchImage has no field of its own; only its click handler is bound.
            View view = hasViews.findViewById(R.id.searchImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyActivity_.this.searchImage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.lLayoutJG);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyActivity_.this.lLayoutJG();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.lLayoutFC);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        MGClassifyActivity_.this.lLayoutFC();
                    }

                }
                );
            }
        }
        // Runs only after every field and click handler is in place.
        afterViews();
    }

    @Override
    public void updateUI(final int index) {
        // The superclass body runs later on the main thread, so updateUI returns before the UI
        // changes.
        handler_.post(new Runnable() {

            public void run() {
                MGClassifyActivity_.super.updateUI(index);
            }

        }
        );
    }

    /**
     * Builds the launch Intent for this subclass and picks how to start it, based on what it was
     * created from.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MGClassifyActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; while it is non-null, results go to that fragment.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MGClassifyActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The fragment must be attached, since its activity becomes the builder's context.
            super(fragment.getActivity(), MGClassifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context; each of these delivers the
            // result for requestCode.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so requestCode is
                // dropped and the activity is just started.
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
