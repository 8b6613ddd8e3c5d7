/*
 * Passes each scroll change, with the view itself as source, to one optional listener.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The detail page's scroll view: it tells its listener each scroll, so the title bar can fade in. */
public class PullableScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the scroll view's own handling is done before the listener hears of
        // it; y is the new vertical offset in pixels and oldy the previous one, so y 120 after
        // oldy 80 means a 40-pixel scroll down.
        super.onScrollChanged(x, y, oldx, oldy);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
