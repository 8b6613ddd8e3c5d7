/*
 * Supplies a plain ListView for the pull-to-refresh frame and tells it when a pull may start.
 */
package com.lorrenia.mgps.pulltorefresh.library;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView (id android.R.id.list) that refreshes when pulled down from its first row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView list = new ListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        // True when there are no rows, or when row 0 is visible and its top has not moved above
        // the list's top padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
