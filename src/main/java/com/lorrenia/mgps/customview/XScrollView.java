/*
 * Keeps its listeners and flags in fields that only a few paths read. autoRefresh checks
 * pullRefresh before calling onRefresh, onInterceptTouchEvent checks scrollEnable, and
 * onScrollChanged forwards each change to the scroll listener. setContentView replaces the single
 * child.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * A scroll view around one content view that can be refreshed: autoRefresh asks its
 * IXScrollViewListener to reload, and each scroll is reported to its OnXScrollListener. While
 * scrolling is disabled it lets the touches through to its children.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Of this interface's methods, this class calls only onXScrolling.
     */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    IXScrollViewListener listener;
    OnXScrollListener scrollListener;
    /**
     * Read by autoRefresh as the gate for onRefresh.
     */
    boolean pullRefresh;
    boolean pullLoad;
    boolean scrollEnable = true;

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(ViewGroup content) {
        // A ScrollView holds at most one child, so the old one is removed first; adding a second
        // child would throw.
        removeAllViews();
        addView(content);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setIXScrollViewListener(IXScrollViewListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(OnXScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollEnable(boolean enable) {
        scrollEnable = enable;
    }

    public void autoRefresh() {
        // Does nothing while pull refresh is off or no listener is set, including before
        // setIXScrollViewListener is called.
        if (pullRefresh && listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled it never intercepts, so the children keep every touch; the view's own
        // touch handling is unchanged.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every change of scroll position, whether it comes from a drag, a fling or a
        // scrollTo call.
        if (scrollListener != null) {
            scrollListener.onXScrolling(this);
        }
    }
}
