/*
 * Shows a paged ranking list of LiveCharmlistItem rows for one user, fetched from a weekly or an
 * all-time endpoint chosen by the "showType" argument. afterviews reads the arguments, attaches
 * the adapter to the shared collectionBeanSubList, installs the pull-to-refresh and load-more
 * listeners, and requests page 1. getListData builds the request from the signed-in account and
 * the page counter pn. Its callbacks pass the result to showMain, showNodata or showLodingFailed,
 * which choose which of the loading, failure, empty and list views is visible. The view fields
 * must be bound before afterviews runs, because it uses them at once.
 */
package com.lorrenia.android.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.live.Util.LiveHttpUtileChild;
import com.lorrenia.android.live.adapter.ContryButionAdapter;
import com.lorrenia.android.live.dto.LiveCharmlistItem;
import com.lorrenia.android.live.dto.LiveResponseMainList;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;
import com.ixbevo.sim.statistic.http.HttpClientManager.GsonResponsePasare;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContryButionFragment extends Fragment {

    private int showType = 0;// 0总 1周
    /**
     * Taken from the "uid" argument and passed to the request helper as its first argument. It is
     * separate from the signed-in account's uid, which goes in the params.
     */
    private int uid = 0;
	XListView listview;
	PtrClassicFrameLayout mPtrFrame;

	ImageView relodingimag;
	LinearLayout loding_layout;
	LinearLayout loding_faile;
	XListView2 rankListView;
	TextView nodata;

	private ContryButionAdapter adapter;

    /**
     * Shared with the adapter by reference: rows are cleared or added in place and then
     * notifyDataSetChanged is called, so this list must not be swapped for a new one.
     */
    private List<LiveCharmlistItem> collectionBeanSubList;
	/**
	 * Next page to request, starting at 1. It is reset to 1 before a fresh load and advanced only
	 * after a page returns at least one item.
	 */
	private int pn;
	/**
	 * True while a request is in flight. The refresh and load-more listeners do nothing while it
	 * is set, so the same page is not fetched twice.
	 */
	public boolean isRequesting = false;

	void afterviews() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            showType = bundle.getInt("showType");
            uid = bundle.getInt("uid");
        }

        collectionBeanSubList = new ArrayList<LiveCharmlistItem>();
        adapter = new ContryButionAdapter(getActivity());
        adapter.setData(collectionBeanSubList);

		rankListView.setAdapter(adapter);

        showLoding();
		rankListView.setPreLoadCount(10);

		// Pull-to-refresh restarts from page 1. showMain drops the old rows once that page
		// arrives.
		rankListView.setPullRefreshEnable(new com.lorrenia.mgps.customview.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isRequesting) {
					pn = 1;
					getListData();
				}
			}
		});
		// Load-more leaves pn as the last successful page set it, so it requests the following
		// page.
		rankListView.setPullLoadEnable(new com.lorrenia.mgps.customview.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!isRequesting) {
					getListData();
				}
			}
		});
		// The first load skips the isRequesting check and starts as soon as the listeners are
		// installed.
		pn = 1;
		getListData();
	}

	void getListData() {
		isRequesting = true;
		// The account's uid and token go with each call, and page and limit ask for 20 rows per
		// page.
		AccountBean accountBean = AccountUtil_.getInstance_(getActivity()).getAccountData();
		Map<String, String> params = new HashMap<>();
		params.put("uid", accountBean.getUid() + "");
		params.put("token", accountBean.getToken());
		params.put("page", pn + "");
		params.put("limit", "20");

        // Only 1 selects the weekly endpoint; any other value, including the default 0, uses the
        // all-time one. Both branches handle results the same way.
        if (showType == 1) {
            LiveHttpUtileChild.getContryButionWeek(uid, params, new GsonResponsePasare<LiveResponseMainList<LiveCharmlistItem>>() {
                @Override
                public void onResponse(LiveResponseMainList<LiveCharmlistItem> response) {
                    isRequesting = false;
                    if (response != null && response.getError() == 0) {
                        List<LiveCharmlistItem> list = response.getData();
                        // A missing or empty page marks the list as exhausted so load-more stops,
                        // whether it is the first page or a later one.
                        if (list == null || list.size() == 0) {
                            noMore();
                        }
                        if ((null != list && list.size() > 0)) {
                            // pn is advanced before showMain runs, so showMain sees pn == 2
                            // exactly when the page it receives was page 1.
                            pn++;
                            showMain(list);
                        } else {
                            // If rows are already shown, showMain(null) only stops the refresh and
                            // load-more indicators and leaves the list unchanged. If there are
                            // none, the empty-state text is shown.
                            if (collectionBeanSubList != null && collectionBeanSubList.size() > 0) {
                                showMain(null);
                            } else {
                                showNodata();
                            }
                        }
                    } else {
                        // A failed request keeps any loaded rows on screen. The failure layout
                        // with its retry control appears only when nothing has been loaded yet.
                        if (collectionBeanSubList != null && collectionBeanSubList.size() > 0) {
                            showMain(null);
                        } else {
                            showLodingFailed();
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    isRequesting = false;
                    if (collectionBeanSubList != null && collectionBeanSubList.size() > 0) {
                        showMain(null);
                    } else {
                        showLodingFailed();
                    }
                }
            });
        } else {
            // Same result handling as the weekly branch, but against the all-time ranking.
            LiveHttpUtileChild.getContryButionAll(uid, params, new GsonResponsePasare<LiveResponseMainList<LiveCharmlistItem>>() {
                @Override
                public void onResponse(LiveResponseMainList<LiveCharmlistItem> response) {
                    isRequesting = false;
                    if (response != null && response.getError() == 0) {
                        List<LiveCharmlistItem> list = response.getData();
                        if (list == null || list.size() == 0) {
                            noMore();
                        }
                        if ((null != list && list.size() > 0)) {
                            pn++;
                            showMain(list);
                        } else {
                            if (collectionBeanSubList != null && collectionBeanSubList.size() > 0) {
                                showMain(null);
                            } else {
                                showNodata();
                            }
                        }
                    } else {
                        if (collectionBeanSubList != null && collectionBeanSubList.size() > 0) {
                            showMain(null);
                        } else {
                            showLodingFailed();
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    isRequesting = false;
                    if (collectionBeanSubList != null && collectionBeanSubList.size() > 0) {
                        showMain(null);
                    } else {
                        showLodingFailed();
                    }
                }
            });
        }
	}

	void noMore() {
		rankListView.setNoMore();
	}

	/**
	 * Retry action for the failure view: it switches back to the loading view and restarts from
	 * page 1.
	 */
	void relodingimag() {
		pn = 1;
		showLoding();
		getListData();
	}

	/**
	 * Restarts from page 1 without switching to the loading view first.
	 */
	void mg_loading() {
		pn = 1;
		getListData();
	}

	void showLoding() {
		loding_layout.setVisibility(View.VISIBLE);
		loding_faile.setVisibility(View.GONE);
		mPtrFrame.setVisibility(View.GONE);
	}

	void showLodingFailed() {
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
		mPtrFrame.setVisibility(View.GONE);
	}

	/**
	 * A null or empty argument only ends the refresh and load-more animations. Through
	 * updateListFooter, that call also shows the empty-state text when no rows are held.
	 */
	void showMain(List<LiveCharmlistItem> response) {
		updateListFooter();
		if (response == null || response.size() == 0)
			return;
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		mPtrFrame.setVisibility(View.VISIBLE);
		nodata.setVisibility(View.GONE);

		// page 1 of a refresh replaces the old entries
		if (pn == 2) {
			// Example: a refresh sets pn to 1, page 1 arrives, pn becomes 2 and the old rows are
			// dropped here. A later load-more requests page 2, pn becomes 3, and those rows are
			// appended.
			collectionBeanSubList.clear();
		}
		collectionBeanSubList.addAll(response);
		if (pn > 2) {
		}

		updateListFooter();
        LogUtil.log("infoo", collectionBeanSubList.size() + "   showMain");
		adapter.notifyDataSetChanged();

		if (collectionBeanSubList == null || collectionBeanSubList.size() == 0) {
			loding_faile.setVisibility(View.GONE);
			loding_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			mPtrFrame.setVisibility(View.GONE);
		}
	}

	void showNodata() {
		nodata.setVisibility(View.VISIBLE);
		mPtrFrame.setVisibility(View.GONE);
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		mPtrFrame.setVisibility(View.GONE);
	}

	/**
	 * Stops both loading animations on the list. When no rows are held it also switches to the
	 * empty-state text, which is how showMain(null) with an empty list ends in the empty state.
	 */
	void updateListFooter() {
		rankListView.stopRefresh();
		rankListView.stopLoadMore();
		if (collectionBeanSubList == null || collectionBeanSubList.size() == 0) {
			loding_faile.setVisibility(View.GONE);
			loding_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			mPtrFrame.setVisibility(View.GONE);
		}
	}
}
