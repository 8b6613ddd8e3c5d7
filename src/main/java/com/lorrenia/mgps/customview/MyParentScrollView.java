package com.lorrenia.mgps.customview;

/**
 * The scroll callback of a page whose header scrolls away above its tabs.
 */
public class MyParentScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
