package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that is as tall as all its rows (it sits in a scroll view) and remembers whether a page
 * of it is being requested.
 */
public class NoScrollListView extends ListView {

    private boolean mPullRequesting;

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public boolean ismPullRequesting() {
        return mPullRequesting;
    }

    public void setmPullRequesting(boolean mPullRequesting) {
        this.mPullRequesting = mPullRequesting;
    }
}
