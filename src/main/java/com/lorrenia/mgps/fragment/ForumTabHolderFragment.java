package com.lorrenia.mgps.fragment;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * Base of the forum page's tabs: each tab is a ForumTabHolder for the page, and hands the scrolling
 * of its list on to the page's holder together with its own position.
 */
public abstract class ForumTabHolderFragment extends Fragment implements ForumTabHolder,
        AbsListView.OnScrollListener {

    protected ForumTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ForumTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollTabHolder != null) {
            int position = getArguments() == null ? 0 : getArguments().getInt("position");
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, position);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
            int pagePosition) {
    }
}
