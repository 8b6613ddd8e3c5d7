package com.lorrenia.mgps.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager. The loop itself comes from its adapter, which reports an endless page count
 * and wraps each position onto its pages (BannerImageAdapter).
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
