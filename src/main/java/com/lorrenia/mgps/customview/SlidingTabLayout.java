/*
 * Keeps a LinearLayout strip of tabs inside a horizontal scroll view and draws the current page's
 * underline over it. setViewPager clears and rebuilds the tabs from the adapter and hooks a page
 * listener that reselects tabs and relays events to an optional user listener; tab taps turn the
 * pager through setCurrentItem. Tab layout, even spacing and margins are read only while tabs are
 * built, so set them before setViewPager.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs over a ViewPager: one tab per page titled from the pager's adapter; a tap turns to
 * its page, and the current page's tab is selected and underlined.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private final LinearLayout strip;
	private final Paint paint = new Paint();
	private int tabLayoutId, tabTextId;
	/**
	 * Underline colours, picked for each page by position modulo the array length.
	 */
	private int[] indicatorColors = {0xff2a8af2};
	private boolean distributeEvenly;
	private int marginWidth;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener userListener;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the full width when the tabs are narrower, which even spacing
		// relies on.
		setFillViewport(true);
		strip = new LinearLayout(context);
		strip.setWillNotDraw(false);
		addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setCustomTabView(int layoutResId, int textViewId) {
		tabLayoutId = layoutResId;
		tabTextId = textViewId;
	}

	public void setSelectedIndicatorColors(int... colors) {
		// Needs at least one colour, since dispatchDraw takes the position modulo the array's
		// length.
		indicatorColors = colors;
		invalidate();
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setMarginWidth(int marginWidth) {
		this.marginWidth = marginWidth;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		userListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		strip.removeAllViews();
		viewPager = pager;
		// Null only clears the tabs; dispatchDraw then draws no underline.
		if (pager == null) {
			return;
		}
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (userListener != null) userListener.onPageScrolled(position, offset, offsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (userListener != null) userListener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (userListener != null) userListener.onPageScrollStateChanged(state);
			}
		});
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View tab = createTab(adapter.getPageTitle(i));
			LinearLayout.LayoutParams lp = distributeEvenly
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			// The margin is on both sides, so neighbouring tabs sit 2 × marginWidth apart.
			lp.setMargins(marginWidth, 0, marginWidth, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the field at tap time, so the tab turns whichever pager is set then.
					viewPager.setCurrentItem(position);
				}
			});
			strip.addView(tab, lp);
		}
		select(pager.getCurrentItem());
	}

	/** The tab view for one title; a subclass may fill more of it. */
	protected View createTab(CharSequence title) {
		View tab;
		TextView text;
		// A custom layout needs tabTextId to name a TextView inside it; without one, a bare padded
		// TextView is the tab.
		if (tabLayoutId != 0) {
			tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, strip, false);
			text = (TextView) tab.findViewById(tabTextId);
		} else {
			tab = text = new TextView(getContext());
			text.setPadding(24, 16, 24, 16);
		}
		text.setText(title);
		return tab;
	}

	private void select(int position) {
		for (int i = 0; i < strip.getChildCount(); i++) {
			strip.getChildAt(i).setSelected(i == position);
		}
		// The redraw also moves the underline, which dispatchDraw takes from the pager's current
		// item.
		strip.invalidate();
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int position = viewPager == null ? -1 : viewPager.getCurrentItem();
		if (position >= 0 && position < strip.getChildCount()) {
			View tab = strip.getChildAt(position);
			// With two colours, page 3 gets colours[1].
			paint.setColor(indicatorColors[position % indicatorColors.length]);
			// Drawn after the children so it lies over them: a 6-pixel bar across the tab's span
			// from left to right.
			canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), paint);
		}
	}
}
