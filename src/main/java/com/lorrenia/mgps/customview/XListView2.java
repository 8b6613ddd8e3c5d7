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
		this(context, null);
	}

	public XListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The screens' row offsets count the refresh row only in front of headers of their own.
		removeHeaderView(headerLayout);
	}

	@Override
	public void addHeaderView(View v, Object data, boolean isSelectable) {
		if (v != headerLayout && getHeaderViewsCount() == 0) {
			super.addHeaderView(headerLayout, null, false);
		}
		super.addHeaderView(v, data, isSelectable);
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
