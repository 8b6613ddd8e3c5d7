package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

/**
 * List with a refresh header and a load-more footer: reaching the footer (by scrolling or by a tap
 * on it) asks the load-more listener for the next page, until stopLoadMore; a pull (or
 * showHeaderLoading) asks the refresh listener for the first page, until stopRefresh.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Both callbacks in one. */
	public interface IXListViewListener extends IXListViewRefreshListener, IXListViewLoadMore {
	}

	private IXListViewRefreshListener refreshListener;
	private IXListViewLoadMore loadMoreListener;
	private OnScrollListener userScrollListener;
	private boolean refreshEnable = true, loadEnable = true, refreshing, loading, noMore, pullRequesting;
	private int preLoadCount;
	/** The row count at which the end was last reached by scrolling or a layout. */
	private int endReachedAt = -1;
	private final TextView headerView;
	/** The refresh header's row, the list's first header. */
	protected final LinearLayout headerLayout;
	protected final TextView footerView;
	private final LinearLayout footerLayout;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setId(R.id.xlistview_header);
		headerView.setText(R.string.xlistview_header_hint_loading);
		headerView.setVisibility(View.GONE);
		headerLayout = new LinearLayout(context);
		headerLayout.addView(headerView);
		addHeaderView(headerLayout, null, false);
		footerView = new TextView(context);
		footerView.setId(R.id.xlistview_footer);
		footerView.setText(R.string.xlistview_footer_hint_normal);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerLayout = new LinearLayout(context);
		footerLayout.addView(footerView);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		if (getFooterViewsCount() == 0) {
			addFooterView(footerLayout, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		refreshListener = l;
		loadMoreListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setPullRefreshEnable(IXListViewRefreshListener l) {
		refreshEnable = true;
		refreshListener = l;
	}

	public void disablePullRefreash() {
		setPullRefreshEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(IXListViewLoadMore l) {
		setPullLoadEnable(true);
		loadMoreListener = l;
	}

	/** No more pages: the footer says so and stops asking. */
	public void setNoMore() {
		noMore = true;
		loading = false;
		footerView.setText(R.string.xlistview_footer_hint_nomore);
	}

	/** Whether the first page already was the last one. */
	public void setFirstNoMore(boolean firstNoMore) {
		if (firstNoMore) {
			setNoMore();
		} else {
			noMore = false;
			footerView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void showHeaderLoading() {
		if (!refreshEnable || refreshing) {
			return;
		}
		refreshing = true;
		pullRequesting = true;
		headerView.setVisibility(View.VISIBLE);
		noMore = false;
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void showFooterLoading() {
		footerView.setText(R.string.xlistview_header_hint_loading);
	}

	protected void startLoadMore() {
		if (!loadEnable || loading || noMore || refreshing || loadMoreListener == null) {
			return;
		}
		loading = true;
		showFooterLoading();
		loadMoreListener.onLoadMore();
	}

	public void stopRefresh() {
		refreshing = false;
		pullRequesting = false;
		headerView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		if (!noMore) {
			footerView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public boolean ismPullRequesting() {
		return pullRequesting;
	}

	public void setmPullRequesting(boolean pullRequesting) {
		this.pullRequesting = pullRequesting;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, first, visible, total);
		}
		// Asks once per row count: a short page keeps the end in view, and each layout after
		// stopLoadMore would ask again.
		if (visible > 0 && first + visible + preLoadCount >= total && total > getHeaderViewsCount() + getFooterViewsCount()
				&& total != endReachedAt && !loading && !refreshing) {
			endReachedAt = total;
			startLoadMore();
		}
	}

	/** Loads the next page this many rows before the end is reached. */
	public void setPreLoadCount(int preLoadCount) {
		this.preLoadCount = preLoadCount;
	}
}
