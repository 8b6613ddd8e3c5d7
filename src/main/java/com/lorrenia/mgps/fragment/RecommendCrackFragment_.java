/*
 * Extends RecommendCrackFragment to inflate its layout, bind four tab text views and route each
 * tab's click to the matching superclass handler. init_ only registers this fragment with its
 * notifier; no resources or RPC client are loaded, and no call is moved to another thread. The
 * sequence is: onCreate registers, onCreateView builds the view, onViewCreated notifies, and
 * onViewChanged binds, wires clicks and finally calls afterViews.
 */
package com.lorrenia.mgps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.lorrenia.android.app.mgsim.R;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendCrackFragment_
    extends RecommendCrackFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so init_ registers this fragment with it; the
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens before the superclass's onCreate so the listener is in place before
        // any view can exist.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no view exists, before creation or after destruction.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is the fallback only when the superclass's onCreateView returns null; the view
        // is not attached here because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mg_crack_fragment, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Later lookups then return null and the old view tree is released.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged(this) after the superclass's onViewCreated, so binding and listeners
        // follow view creation every time a view is made.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a view of another type makes the cast throw.
        mg_recom_tabselect = ((TextView) hasViews.findViewById(R.id.mg_recom_tabselect));
        mg_hottest_tabselect = ((TextView) hasViews.findViewById(R.id.mg_hottest_tabselect));
        mg_brand_tabselect = ((TextView) hasViews.findViewById(R.id.mg_brand_tabselect));
        mg_chinesization_tabselect = ((TextView) hasViews.findViewById(R.id.mg_chinesization_tabselect));
        {
            // Each tab id is looked up again for its listener; a null lookup skips that tab's
            // listener, so the tab stays unclickable.
            View view = hasViews.findViewById(R.id.mg_recom_tabselect);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        RecommendCrackFragment_.this.mg_recom_tabselectClicked();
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
                        RecommendCrackFragment_.this.mg_hottest_tabselectClicked();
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
                        RecommendCrackFragment_.this.mg_brand_tabselectClicked();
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
                        RecommendCrackFragment_.this.mg_chinesization_tabselectClicked();
                    }

                }
                );
            }
        }
        // afterViews runs only after all four fields and listeners are set, and it runs again
        // whenever the view is recreated.
        afterViews();
    }

}
