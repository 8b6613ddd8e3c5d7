/*
 * Contract that a tabbed host uses to align scrolling, control intercepts, trigger refreshes and
 * receive scroll events per page.
 */
package com.lorrenia.mgps.fragment;

import android.widget.AbsListView;

public interface ForumTabHolder {
    void adjustScroll(boolean adjust, int finalHeight);

    void disallowScrollIntercept(boolean disallow);

    void refreshCallback();

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
