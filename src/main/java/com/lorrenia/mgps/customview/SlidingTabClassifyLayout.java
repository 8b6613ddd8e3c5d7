package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;

/** Tabs of the classify screens; their tab layout has a second text line, left empty. */
public class SlidingTabClassifyLayout extends SlidingTabLayout {

	public SlidingTabClassifyLayout(Context context) {
		super(context);
	}

	public SlidingTabClassifyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCustomTabView(int layoutResId, int textViewId, int secondTextViewId) {
		setCustomTabView(layoutResId, textViewId);
	}
}
