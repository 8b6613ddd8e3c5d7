package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * XListView with the callbacks of the newer screens (OnRefreshListener, OnLoadMoreListener) and
 * their first-load and footer calls.
 */
public class XListView2 extends XListView {

	public XListView2(Context context) {
		super(context);
	}

	public XListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(OnRefreshListener l) {
		super.setPullRefreshEnable(l);
	}

	public void setPullLoadEnable(OnLoadMoreListener l) {
		super.setPullLoadEnable(l);
	}

	public void enableLoadMore() {
		setPullLoadEnable(true);
		setFirstNoMore(false);
	}

	public void disableLoadMore() {
		setPullLoadEnable(false);
	}

	public void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	public void showRefreshHeader() {
		showHeaderLoading();
	}

	public void startFirstLoad() {
		showFooterLoading();
	}

	public void finishFirstLoad() {
		stopLoadMore();
	}

	/** Back to the state before the first page. */
	public void reset() {
		stopRefresh();
		setFirstNoMore(false);
	}

	/** Rows left before the end at which the next page is asked: the end itself here. */
	public void setPreLoadCount(int count) {
	}
}
