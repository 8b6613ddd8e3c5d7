package com.lorrenia.mgps.customview;

/** Called when an XListView is pulled down to reload its first page. */
public interface IXListViewRefreshListener {
	void onRefresh();
}
