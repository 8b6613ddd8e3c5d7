/*
 * Lets a ViewPager's swiping be switched off while setCurrentItem still turns pages.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** ViewPager whose swiping can be switched off (setIntercept(false)): then only tabs turn pages. */
public class MViewpagerV4 extends ViewPager {

	private boolean intercept = true;

	public MViewpagerV4(Context context) {
		super(context);
	}

	public MViewpagerV4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With intercept false, both touch methods return false before the pager sees the event,
		// so no drag starts and touches stay with the children.
		return intercept && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return intercept && super.onTouchEvent(ev);
	}
}
