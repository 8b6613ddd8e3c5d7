package com.lorrenia.mgps.customview;

/** XListView2's load-more callback. */
public interface OnLoadMoreListener extends IXListViewLoadMore {
}
