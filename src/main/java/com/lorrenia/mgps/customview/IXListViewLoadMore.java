package com.lorrenia.mgps.customview;

/** Called when an XListView reaches its end and loads the next page. */
public interface IXListViewLoadMore {
	void onLoadMore();
}
