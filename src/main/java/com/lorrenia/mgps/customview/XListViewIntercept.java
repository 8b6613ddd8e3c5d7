/*
 * Builds the load-more footer in code and tracks a loading flag. A tap on the footer calls
 * onLoadMore and ignores further taps until stopLoadMore resets the flag and the label.
 * setPullLoadEnable adds or removes the footer, and setInterceptToch decides whether each
 * intercept check also asks the parent not to intercept.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a "load more" footer (a tap on it, or the listener's owner, asks for the next
 * page) that can keep its touches from the parents it sits in (a sliding panel, a pager).
 */
public class XListViewIntercept extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private TextView footer;
    /**
     * When set, the parent is asked not to take the gesture.
     */
    private boolean intercept;
    /**
     * True from a footer tap until stopLoadMore, which guards against a second onLoadMore.
     */
    private boolean loading;

    public XListViewIntercept(Context context) {
        this(context, null);
    }

    public XListViewIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        // The idle label; the tap handler swaps in the loading label, and stopLoadMore puts this
        // one back.
        footer.setText("加载更多");
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !loading) {
                    loading = true;
                    footer.setText("加载中…");
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setPullLoadEnable(boolean enable) {
        // Adds the footer only while the list has no footer, so repeated enables add it once.
        if (enable && getFooterViewsCount() == 0) {
            addFooterView(footer);
        } else if (!enable) {
            removeFooterView(footer);
        }
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    public void setInterceptToch(boolean intercept) {
        this.intercept = intercept;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Requested on each event that passes through here, so once the list sees the down event
        // its parent leaves the rest of the gesture to it.
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
