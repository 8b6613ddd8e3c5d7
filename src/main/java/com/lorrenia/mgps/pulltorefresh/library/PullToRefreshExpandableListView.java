/*
 * Supplies an ExpandableListView for the pull-to-refresh frame and reports when its top is
 * showing, so that a downward drag can become a pull.
 */
package com.lorrenia.mgps.pulltorefresh.library;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView (id android.R.id.list) that refreshes when pulled down from its first row.
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context) {
        ExpandableListView list = new ExpandableListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPull() {
        ExpandableListView list = getRefreshableView();
        // An empty list counts as at its top; otherwise the first row must be item 0, with its top
        // not scrolled above the padding.
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
