/*
 * Lays out one plain TextView title per page of the attached pager in a horizontal row.
 * setViewPager hooks a page listener that marks the selected title and relays every event to an
 * optional second listener, then builds the titles. A tap calls setCurrentItem, which comes back
 * through onPageSelected to move the mark. Padding, text size and expand are read only while
 * titles are built, so set them before setViewPager or call notifyDataSetChanged again.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip of a forum page: one title per page of its ViewPager; a tap shows that page and
 * the selected title is marked.
 */
public class SlidingTabForumLayout extends LinearLayout {

    ViewPager pager;
    ViewPager.OnPageChangeListener pageListener;
    boolean shouldExpand;
    /**
     * Left and right padding of each title in pixels; top and bottom are fixed at 12.
     */
    int tabPadding = 24;
    /**
     * Zero keeps the TextView's default size.
     */
    int textSize;
    /**
     * Zero leaves title colours alone, so only setSelected marks the selected title.
     */
    int indicatorColor;

    public SlidingTabForumLayout(Context context) {
        this(context, null);
    }

    public SlidingTabForumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The titles are updated before the relayed listener runs.
                select(position);
                if (pageListener != null) pageListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) pageListener.onPageScrollStateChanged(state);
            }
        });
        // Without an adapter on the pager, this leaves the strip empty until the next call.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    /** The selected title's colour. */
    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    /** The strip marks the selected title by its colour and draws no indicator bar to size. */
    public void setIndicatorRatioH(float ratio) {
    }

    public void setTabPaddingLeftRight(int padding) {
        tabPadding = padding;
    }

    /** The titles' size in pixels. */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** The line between titles. */
    public void setDividerColor(int color) {
        setDividerDrawable(new android.graphics.drawable.ColorDrawable(color));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void notifyDataSetChanged() {
        // Rebuilds every title from the adapter, so any change of page count or titles needs this
        // call.
        removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setPadding(tabPadding, 12, tabPadding, 12);
            if (textSize > 0) tab.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With expand, each title gets zero width and weight 1, so the titles share the row
            // equally; otherwise each is as wide as its text.
            addView(tab, shouldExpand ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        select(pager.getCurrentItem());
    }

    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            // Once a colour is set, unselected titles get a fixed colour instead.
            if (indicatorColor != 0) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? indicatorColor : 0xff333333);
            }
        }
    }
}
