package com.lorrenia.mgps.customview;

/** XListView2's refresh callback. */
public interface OnRefreshListener extends IXListViewRefreshListener {
}
