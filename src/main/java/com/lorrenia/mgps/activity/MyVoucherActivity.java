/*
 * Shows the user's coupons in a paged XListView2, and falls back to recommended games when there
 * are none. setupViews builds the adapter over the shared items list, adds a header, registers for
 * events and calls loadData. loadData sends uid, token, page and a limit of 10 to voucherService.
 * Page 1 replaces items and later pages extend it, then updateViews sets visibility and refreshes
 * the adapter. onRefresh resets page to 1 before loading. Every path through loadData ends in
 * finishLoading, which stops both pull indicators.
 */
package com.lorrenia.mgps.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.adapter.VoucherAdapter;
import com.lorrenia.mgps.baseactivity.BaseLoadingActivity;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.AccountVoucher;
import com.lorrenia.mgps.dto.AccountVoucherAd;
import com.lorrenia.mgps.dto.AccountVoucherGameBean;
import com.lorrenia.mgps.dto.PapayVoucherResultMain;
import com.lorrenia.mgps.dto.ResultMyVoucherBean;
import com.lorrenia.mgps.event.EventManager;
import com.lorrenia.mgps.service.VoucherService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;

public class MyVoucherActivity
        extends BaseLoadingActivity
        implements EventManager.Listener {
    /**
     * Wraps items itself, so changes to items appear once notifyDataSetChanged is called.
     */
    private VoucherAdapter adapter;
    LinearLayout recommendLayout;
    private LinearLayout searchHeaderLayout;
    private LinearLayout messageLayout;
    private TextView numberView;
    private TextView messageHeader;
    private View headerView;

    VoucherService voucherService;
    /**
     * 1-based page number; page 1 replaces items, higher pages append to it. onRefresh sets it
     * back to 1.
     */
    int page = 1;
    /**
     * True while items hold recommended games instead of coupons; together with page 1 it shows
     * the header.
     */
    private boolean showRecommend;
    /**
     * Holds AccountVoucher or AccountVoucherGameBean objects. The adapter shares this instance, so
     * it is cleared and refilled, never reassigned after setupViews.
     */
    private List<Object> items;
    /**
     * Taken from the last successful response; updateViews shows or hides recommendLayout from it.
     */
    private boolean showRecommendBar;
    /**
     * Taken from the last successful response; openVoucherLink does nothing while it is null.
     */
    private AccountVoucherAd ad;
    XListView2 listView;
    TextView titleView;
    TextView voucherButton;

    // No own coupons: the list shows recommended games instead.
    void showRecommendList(PapayVoucherResultMain<ResultMyVoucherBean> result) {
        List<AccountVoucherGameBean> recommend = result.getData().getRecommend();
        showRecommend = true;
        // Items are cleared even when there are no recommendations, leaving the list empty with
        // the header message hidden.
        items.clear();
        if (recommend != null && recommend.size() > 0) {
            items.addAll(recommend);
            messageLayout.setVisibility(View.VISIBLE);
            searchHeaderLayout.setBackgroundResource(R.drawable.white_drawable);

        } else {
            messageLayout.setVisibility(View.GONE);
            searchHeaderLayout.setBackgroundResource(R.color.activity_default_background);
        }
        // The order matters: updateViews enables load-more when items is non-empty, so
        // disableLoadMore must come after it to keep this single list from paging.
        updateViews();
        showNoMore();
        listView.disableLoadMore();
        // The footer is hidden only when nothing was shown.
        if (recommend == null || recommend.size() <= 0) {
            listView.hideFooter();
        }
    }

    void setupViews() {

        titleView.setText(R.string.papa_my_voucher);
        voucherButton.setText(R.string.voucher_use);
        items = new ArrayList<>();
        adapter = new VoucherAdapter(items, this);
        listView.setAdapter(adapter);
        listView.setPreLoadCount(10);
        listView.setPullLoadEnable(new VoucherLoadMoreListener(this));
        listView.setPullRefreshEnable(new VoucherRefreshListener(this));
        // The header holds the no-coupon message and count text; updateViews decides whether
        // searchHeaderLayout is visible.
        headerView = LayoutInflater.from(this).inflate(R.layout.search_failed_header, null);
        searchHeaderLayout = (LinearLayout) headerView.findViewById(R.id.searchHeaderLayout);
        messageLayout = (LinearLayout) headerView.findViewById(R.id.messageLayout);
        messageHeader = (TextView) headerView.findViewById(R.id.messageHeader);
        numberView = (TextView) headerView.findViewById(R.id.textView2);
        numberView.setText(getString(R.string.voucher_my_number));
        messageHeader.setText(getString(R.string.voucher_my_no));
        listView.addHeaderView(headerView);
        // Paired with unregister in onDestroy.
        EventManager.getInstance().register(this);
        // The first load starts only after the adapter, listeners and header exist.
        loadData();
    }

    @Override
    public int getLoadingLayoutId() {
        return R.id.layout_my_voucher;
    }

    @Override
    public void loadData() {
        if (NetWorkUtils.isNetworkConnected(getApplicationContext())) {
            try {
                LinkedMultiValueMap<String, String> params = new LinkedMultiValueMap<>();
                params.add("uid", AccountUtil_.getInstance_(getApplicationContext()).getAccountData().getUid() + "");
                params.add("token", AccountUtil_.getInstance_(getApplicationContext()).getAccountData().getToken());
                // Page is sent as text, with a fixed page size of 10.
                params.add("page", page + "");
                params.add("limit", "10");
                PapayVoucherResultMain<ResultMyVoucherBean> result = voucherService.getMyVouchers(params);
                // A null result goes to showEmpty, which shows the failure view only when nothing
                // is loaded, so a failed reload keeps the old list.
                if (result != null) {
                    // Only error code 0 counts as success. Any other code shows the empty state on
                    // page 1, or just marks the list as ended on later pages.
                    if (result.getError() == 0) {
                        List<AccountVoucher> coupons = result.getData().getCoupons();
                        ad = result.getData().getAd();
                        showRecommendBar = result.getData().is_show_recommend_bar();
                        if (coupons != null) {
                            if (coupons.size() > 0) {
                                // Example: page 1 returns 10 coupons, so items holds 10; page 2
                                // returns 4, so items holds 14, and since 4 < 10 the list is
                                // marked as ended.
                                if (page == 1) {
                                    items.clear();
                                    items.addAll(coupons);
                                    showRecommend = false;
                                } else {
                                    items.addAll(coupons);
                                }
                                updateViews();
                                // A page shorter than the requested limit is the last one.
                                if (coupons.size() < 10) {
                                    showNoMore();
                                }
                            } else {
                                // An empty coupon list is handled like a missing one: on page 1
                                // items is replaced by recommendations, later pages just end.
                                if (page == 1) {
                                    showRecommendList(result);
                                } else {
                                    showNoMore();
                                }
                            }
                        } else {
                            if (page == 1) {
                                showRecommendList(result);
                            } else {
                                showNoMore();
                            }
                        }
                    } else {
                        if (page == 1) {
                            showEmpty();
                        } else {
                            showNoMore();
                        }
                    }

                } else {
                    showEmpty();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showEmpty();
            }
        } else {

            // Offline: show the empty state only if nothing is loaded, plus a toast.
            showEmpty();
            showNetError();
        }
        // Runs on every path, so the refresh and load-more indicators always stop.
        finishLoading();
    }

    void showNetError() {
        Toast.makeText(this, getString(R.string.net_connect_failed), Toast.LENGTH_SHORT).show();
    }

    void openHotVouchers() {
        HotVoucherActivity_.intent(this).start();
    }

    void updateViews() {
        // The header appears only for the recommendation list on the first page.
        if (showRecommend && page == 1) {
            searchHeaderLayout.setVisibility(View.VISIBLE);
        } else {
            searchHeaderLayout.setVisibility(View.GONE);
        }
        // With no items there is nothing to page, so load-more is turned off.
        if (items.size() == 0) {
            listView.disableLoadMore();
        } else {
            listView.enableLoadMore();
        }
        if (showRecommendBar) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        showMain();

        adapter.notifyDataSetChanged();
    }

    void finishLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    void showEmpty() {
        // The failure layout replaces the list only when nothing is on screen; a later error
        // leaves loaded data visible.
        if (items == null || items.size() == 0) {
            showLoadFailed();
        }

    }

    void showNoMore() {
        listView.setNoMore();
    }

    void closeActivity() {
        finish();
    }

    void openVoucherLink() {

        // ad is set only after a successful load, so a tap before then does nothing.
        if (ad != null) {
            IntentDateBean date = new IntentDateBean();
            date.setLink_type(4);
            date.setLink_type_val(ad.getLink().getLink_type_val());
            date.setObject(ad.getTitle());
            IntentUtil.getInstance().intentActivity(this, date);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in setupViews.
        EventManager.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Load-more is re-enabled because an earlier recommendation or empty result turned it off.
        listView.enableLoadMore();
        loadData();
    }
}
