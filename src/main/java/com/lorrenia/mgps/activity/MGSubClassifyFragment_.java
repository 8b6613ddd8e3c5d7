/*
 * Subclass of MGSubClassifyFragment that wires up its view lifecycle. onCreate installs the
 * fragment's own notifier and registers the fragment with it. onCreateView keeps the root view in
 * contentView_, and onViewCreated fires the notifier, so onViewChanged looks up the sliding tab
 * strip and the view pager and then calls afterViews. findViewById searches only inside
 * contentView_. Because onDestroyView clears contentView_, lookups return null from then until the
 * next onCreateView.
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
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabClassifyLayout;
import com.lorrenia.mgps.fragment.ClassifySubFragment;
import com.lorrenia.mgps.fragment.ClassifySubFragment_;
import java.util.ArrayList;
import java.util.List;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGSubClassifyFragment_
    extends MGSubClassifyFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one while init_ and super.onCreate run, so
        // the registration in init_ attaches to it. The later replaceNotifier call puts the
        // previous notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view returned by the superclass is kept. mew_classify_layout is inflated only
        // when that view is null, with attachToRoot false because the fragment manager adds the
        // returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mew_classify_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super so that findViewById returns null rather than views from a
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is already set. onViewChanged, and
        // afterViews with it, therefore run once for each new view the fragment creates.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are found through findViewById, so only inside contentView_. afterViews runs
        // only after both fields are set.
        slidingTabLayout = ((SlidingTabClassifyLayout) hasViews.findViewById(R.id.slidingTabLayout));
        viewpagerV4 = ((MViewpagerV4) hasViews.findViewById(R.id.viewpagerV4));
        afterViews();
    }

}
