package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of a detail tab inside the page's outer scroll: it keeps the page it sits in and
 * tells its listener when it has been scrolled to its bottom.
 */
public class MyInnerScrollView extends ScrollView {

    public interface ScrollBottomListener {
        void scrollBottom();
    }

    private MyParentScrollView parentScrollView;
    private ScrollBottomListener scrollBottomListener;

    public MyInnerScrollView(Context context) {
        super(context);
    }

    public MyInnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(MyParentScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollBottomListener != null && getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
            scrollBottomListener.scrollBottom();
        }
    }
}
