/*
 * Builds the four-tab recommendation screen from mg_crack_layout and routes each tab's click to
 * its handler in RecommendCrackActivity. onCreate swaps in this activity's own view notifier
 * around super.onCreate. The setContentView after it fires onViewChanged, which binds the four tab
 * TextViews, sets their listeners and then calls afterViews. The nested IntentBuilder_ starts the
 * screen from a context or a support fragment and chooses how a result request is made.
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
import android.widget.TextView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.fragment.ChinesizationFragment_;
import com.lorrenia.mgps.fragment.HottestFragment_;
import com.lorrenia.mgps.fragment.ModifyFragment_;
import com.lorrenia.mgps.fragment.RecommendFragment_;
import com.umeng.analytics.MobclickAgent;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendCrackActivity_
    extends RecommendCrackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload below, so views are bound however content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved so it can be restored right after the parent's onCreate. The registration made in
        // init_ goes to this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's onCreate runs before any tab field is bound.
        setContentView(R.layout.mg_crack_layout);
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

    /**
     * Delegates unchanged; lookups search the content set by setContentView.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Callers build the intent here and start it through the returned builder.
     */
    public static RecommendCrackActivity_.IntentBuilder_ intent(Context context) {
        return new RecommendCrackActivity_.IntentBuilder_(context);
    }

    /**
     * Builds against the fragment, so a result request can return to that fragment.
     */
    public static RecommendCrackActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new RecommendCrackActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four fields are assigned before any listener is set, so a tab handler can reach
        // every tab.
        mg_recom_tabselect = ((TextView) hasViews.findViewById(R.id.mg_recom_tabselect));
        mg_hottest_tabselect = ((TextView) hasViews.findViewById(R.id.mg_hottest_tabselect));
        mg_brand_tabselect = ((TextView) hasViews.findViewById(R.id.mg_brand_tabselect));
        mg_chinesization_tabselect = ((TextView) hasViews.findViewById(R.id.mg_chinesization_tabselect));
        {
            // Looked up again for the listener. A layout missing this tab skips it without
            // failing.
            View view = hasViews.findViewById(R.id.mg_recom_tabselect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        RecommendCrackActivity_.this.mg_recom_tabselectClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.mg_hottest_tabselect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        RecommendCrackActivity_.this.mg_hottest_tabselectClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.mg_brand_tabselect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        RecommendCrackActivity_.this.mg_brand_tabselectClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.mg_chinesization_tabselect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        RecommendCrackActivity_.this.mg_chinesization_tabselectClicked();
                    }

                }
                );
            }
        }
        // Runs last, after every field and listener is in place.
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecommendCrackActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor, and it decides where a result is delivered.
         */
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecommendCrackActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            // The intent is built against the fragment's activity, and the fragment is kept for
            // result requests.
            super(fragment.getActivity(), RecommendCrackActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Example: started from a fragment, the result comes back to that fragment. Started
            // from an activity, it comes to that activity along with the last options. From any
            // other context it falls back to a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                // A non-activity context cannot receive results, so requestCode is unused here.
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
