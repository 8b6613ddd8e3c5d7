/*
 * Extends MGFightFragmentNew to keep the fragment's root view, inflating fragment_fight_layout
 * when the superclass supplies none. Once the view exists it binds the pager and sliding tab, then
 * calls init. findViewById searches only that root, so lookups return null outside the span
 * between onCreateView and onDestroyView.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.SlidingTabLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGFightFragmentNew_ extends MGFightFragmentNew implements HasViews, OnViewChangedListener {
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public View findViewById(int id) {
		if (contentView_ == null) {
			return null;
		}
		return contentView_.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A non-null view from the superclass wins. Otherwise the layout is inflated without
		// attaching to container, because the returned view is added by the fragment framework.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_fight_layout, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super runs, so findViewById returns null from here on.
		contentView_ = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fires after super.onViewCreated, so the views are rebound and init runs again each time
		// a new view is created.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		mViewpagerV4 = ((MViewpagerV4) hasViews.findViewById(R.id.mViewpagerV4));
		sTabLayout = ((SlidingTabLayout) hasViews.findViewById(R.id.mSlidingTabLayout));
		init();
	}
}
