/*
 * A vertical LinearLayout holding a TextView header above the subclass's view.
 * onInterceptTouchEvent takes over a downward drag only when isReadyForPull reports the child at
 * its top. onTouchEvent then grows the header with the drag, and on release it either starts a
 * refresh or hides the header. The refreshing flag blocks all touch handling until
 * onRefreshComplete clears it.
 */
package com.lorrenia.mgps.pulltorefresh.library;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

/**
 * A view that refreshes when pulled down from its top: a header above the refreshable view
 * follows the pull; let go past the header's height, it stays as "refreshing" and the listener
 * is called until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    /**
     * Minimum finger travel in pixels before a move counts as a pull, so taps and small jitters
     * still reach the list.
     */
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: 120 px on a density-2 screen. The header must reach this for a release
        // to refresh.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(android.view.Gravity.CENTER);
        header.setText(R.string.ptr_pull);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Runs inside this constructor, before any subclass field initializers, so an
        // implementation must not depend on its own instance fields.
        refreshableView = createRefreshableView(context);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the refreshable view shows its top, so a pull down refreshes instead of scrolling. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing header and calls the listener. */
    public void setRefreshing() {
        refreshing = true;
        // During a refresh the header holds the full threshold height; the listener is called
        // right after, on the calling thread.
        showHeader(threshold, R.string.ptr_refreshing);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private void showHeader(int height, int text) {
        header.setVisibility(VISIBLE);
        header.setText(text);
        header.setHeight(height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // While refreshing, touches go straight to the child, so the list still scrolls but no new
        // pull can start.
        if (refreshing) {
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && e.getY() - downY > touchSlop && isReadyForPull()) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing) {
            return false;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                // Returning true claims the rest of the gesture for this view, and that happens
                // only when the child is at its top.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                // Half the finger travel: a 240 px drag shows a 120 px header, and a move above
                // the start point clamps to 0.
                int pulled = (int) Math.max(0, (e.getY() - downY) / 2);
                showHeader(pulled, pulled >= threshold ? R.string.ptr_release : R.string.ptr_pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The same halving decides the release: with a 120 px threshold the finger must
                // have moved at least 240 px down, otherwise the header is hidden.
                if ((e.getY() - downY) / 2 >= threshold) {
                    setRefreshing();
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }
}
