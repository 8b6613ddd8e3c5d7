/*
 * onScrolled records the last visible position as the list moves, and onScrollStateChanged calls
 * onLoadMore once the list comes to rest with that position at its final item.
 */
package com.lorrenia.mgps.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadMore when a list scrolls to its last item and stops there.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private int lastVisible;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // With any other layout manager, lastVisible keeps its old value, which starts at 0.
            lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            lastVisible = ((GridLayoutManager) manager).findLastVisibleItemPosition();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // An empty list is skipped. With 20 items, coming to rest at position 19 calls onLoadMore,
        // and every later idle stop there calls it again.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null && manager.getChildCount() > 0
                && lastVisible >= manager.getItemCount() - 1) {
            onLoadMore(recyclerView);
        }
    }

    /** The list reached its end; subclasses load the next page. */
    public void onLoadMore(View view) {
    }
}
