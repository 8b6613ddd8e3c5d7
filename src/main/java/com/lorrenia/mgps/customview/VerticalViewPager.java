/*
 * Makes a horizontal ViewPager work vertically in two ways: it swaps each touch's coordinates,
 * scaled to the view's size, before the pager sees them, and it uses a page transformer that
 * undoes the sideways slide and moves pages up or down instead.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** ViewPager that pages up and down: pages slide vertically and vertical swipes turn them. */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Cancels the pager's own horizontal offset; a page at position -1 ends up one
				// height above.
				page.setTranslationX(page.getWidth() * -position);
				page.setTranslationY(position * page.getHeight());
			}
		});
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float w = getWidth(), h = getHeight();
		if (w > 0 && h > 0) {
			// Scales each axis to the other's size, so on a 400 by 800 view y 400 becomes x 200;
			// skipped until the view has a size.
			ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
		}
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapping a second time restores the original coordinates, since a gesture that is not
		// intercepted still goes on to the children.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}
}
