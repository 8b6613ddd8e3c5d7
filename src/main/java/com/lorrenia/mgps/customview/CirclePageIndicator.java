/*
 * Draws one dot for each adapter page of the attached ViewPager and redraws whenever a page is
 * selected. The dot of the current item is opaque white and the rest are translucent.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Row of dots under a ViewPager, one per page; the current page's dot is filled. */
public class CirclePageIndicator extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// Dot size follows the view's height: the radius is a third of it, and centres are three
		// radii apart. With height 30, width 200 and 3 pages, the radius is 10, the step is 30,
		// and the centres fall at 70, 100 and 130.
		float radius = getHeight() / 3f, step = radius * 3;
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == viewPager.getCurrentItem() ? 0xffffffff : 0x88ffffff);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
