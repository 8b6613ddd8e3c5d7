/*
 * Extends Universal Image Loader's PauseOnScrollListener: the superclass pauses image loading
 * while the list moves, and each callback is then also passed to one optional ScrollListener that
 * a screen sets after construction.
 */
package com.lorrenia.mgps.listener;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses the image loader while a list scrolls or flings, and passes the scrolling on to the
 * screen's ScrollListener.
 */
public class DefaultScrollListener extends PauseOnScrollListener {

    public interface ScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * Null until setScrollListener is called, and each callback checks it, so image pausing works
     * with no screen listener.
     */
    ScrollListener scrollListener;

    public DefaultScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The superclass pauses the loader on touch scroll or fling according to the two
        // constructor flags and resumes it on idle; dropping this call would stop the pausing.
        super.onScrollStateChanged(view, scrollState);
        if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
