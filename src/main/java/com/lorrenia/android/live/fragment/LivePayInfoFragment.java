/*
 * Shows the signed-in user's live-stream income as two summary totals above a paged list of income
 * records fetched from the server. afterViews wires pull-to-refresh and load-more on the list to
 * getListData. getListData sends uid, token, page number and a fixed limit of 20, then merges the
 * response into liveIncomListItems and switches between the loading, failed, empty and list views.
 * The page counter pn and the isRequesting flag are shared by every entry point: refresh and the
 * two retry handlers reset pn to 1, while load-more keeps it. MyAdapter renders liveIncomListItems
 * directly.
 */
package com.lorrenia.android.live.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.live.Util.LiveHttpUtileChild;
import com.lorrenia.android.live.dto.LiveIncomData;
import com.lorrenia.android.live.dto.LiveIncomListItem;
import com.lorrenia.android.live.dto.LiveResponseMain;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.android.app.common.utils.DateUtils;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.customview.OnLoadMoreListener;
import com.lorrenia.mgps.customview.OnRefreshListener;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;
import com.ixbevo.sim.statistic.http.HttpClientManager.GsonResponsePasare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播我的数据
 *
 */
public class LivePayInfoFragment extends Fragment {

    ImageView relodingimag;

    TextView allCharm;

    LinearLayout loding_faile;
    TextView noData;
    PtrClassicFrameLayout mPtrFrame;
    LinearLayout loding_layout;
    XListView2 rankListView;
    TextView hasUsedMoney;
    /**
     * Rows shown by MyAdapter. They build up across pages and are replaced only when page 1
     * returns at least one row.
     */
    List<LiveIncomListItem> liveIncomListItems;
    MyAdapter adapter;
    private Context context;

    /**
     * Next page to request, counting from 1. It advances only after a page returns rows, so an
     * empty or failed page is asked for again next time.
     */
    private int pn = 1;
    /**
     * Set when a request starts and cleared in both callbacks. The refresh and load-more listeners
     * do nothing while it is true, so they never start a second page fetch over a running one.
     */
    private boolean isRequesting = false;

    /**
     * Must run after the view fields are bound, since it uses rankListView at once. The loading
     * view stays up until the first response arrives.
     */
    void afterViews() {
        liveIncomListItems = new ArrayList<>();
        context = getActivity();

        this.showLoding();
        rankListView.setPreLoadCount(10);
        // 设置滑动监听
        rankListView.setPullRefreshEnable(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!isRequesting) {
                    // Resetting to page 1 makes the response replace the current rows instead of
                    // appending to them.
                    pn = 1;
                    getListData();
                }
            }
        });
        rankListView.setPullLoadEnable(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isRequesting) {
                    // pn is left as is, so the request asks for the page after the last non-empty
                    // one.
                    getListData();
                }
            }
        });

        getListData();

        adapter = new MyAdapter();
        rankListView.setAdapter(adapter);
    }

    /**
     * Retry from the failure view: shows the loading view again and restarts from page 1.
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

    private void getListData() {
        isRequesting = true;
        // The account is read on every call, so each page request carries the current uid and
        // token.
        AccountBean accountBean = AccountUtil_.getInstance_(getActivity()).getAccountData();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", accountBean.getUid() + "");
        params.put("token", accountBean.getToken());
        params.put("page", pn + "");
        params.put("limit", "20");

        LiveHttpUtileChild.getIncomList(accountBean.getUid(), params, new GsonResponsePasare<LiveResponseMain<LiveIncomData>>() {
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                isRequesting = false;
                // With no rows loaded, the failure view replaces the list.
                if (liveIncomListItems.size() == 0) {
                    //加载失败
                    showLodingFailed();
                } else {//第一次加载完成后
                    // the rows stay; the refresh or load-more indicator stops
                    showMain();
                }

            }

            @Override
            public void onResponse(LiveResponseMain<LiveIncomData> information) {
                isRequesting = false;
                if (information != null) {
                    int error = information.getError();
                    if (error == 0) {
                        LiveIncomData liveIncomData = information.getData();
                        if (liveIncomData != null) {
                            int add_up_charm = liveIncomData.getAdd_up_charm();
                            int has_been_cash = liveIncomData.getHas_been_cash();

                            // A broadcast goes out on each successful response that has the
                            // withdraw flag set; this screen changes nothing else for it.
                            if(liveIncomData.getisAllowWithdraw()){
                                //发广播给其他界面
                                Intent intent=new Intent("com.lorrenia.android.app.mgsim.broadcast.isAllowWithdraw");
                                context.sendBroadcast(intent);
                            }

                            // Only the number sits inside the font tag, so it alone is colored;
                            // for example, add_up_charm 350 shows the label followed by a colored
                            // 350.
                            allCharm.setText(Html.fromHtml("累计魅力值：<font color = '#f47500'>" + add_up_charm + "</font>"), TextView.BufferType.SPANNABLE);

                            hasUsedMoney.setText(Html.fromHtml("已提现金额：¥ <font color = '#f47500'>" + has_been_cash + "</font>"), TextView.BufferType.SPANNABLE);

                            List<LiveIncomListItem> resultList = liveIncomData.getList();
                            // The rows are cleared only for page 1 with a non-empty result, so a
                            // refresh that returns nothing leaves the old rows on screen.
                            if (pn == 1 && resultList.size() > 0) {
                                liveIncomListItems.clear();
                            }

                            // Example: page 1 returns 20 rows, so pn becomes 2. A load-more then
                            // asks for page 2, and if that returns 0 rows pn stays at 2, which is
                            // above 1, so noMore marks the end. An empty first page leaves pn at 1
                            // and never reaches noMore.
                            if (resultList.size() > 0) {
                                pn++;
                            }
                            if (pn > 1) {

                                if (resultList.size() == 0) {
                                    noMore();
                                }
                            }
                            liveIncomListItems.addAll(resultList);
                            adapter.notifyDataSetChanged();

                            if (liveIncomListItems.size() == 0) {
                                showMain();
                            } else {
                                showMain();
                            }

                        }else {
                            showMain();
                        }

                    }else {

                        showMain();

                    }
                } else {
                    showMain();
                }
            }
        });

    }

    /**
     * Acts only when no rows are held, so a failed later page never hides data already loaded.
     */
    void showLodingFailed() {
        if (liveIncomListItems == null || liveIncomListItems.size() == 0) {
            loding_faile.setVisibility(View.VISIBLE);
            loding_layout.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.GONE);
        }
    }

    void showLoding() {
        loding_layout.setVisibility(View.VISIBLE);
        loding_faile.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.GONE);
    }

    void noMore() {
        rankListView.setNoMore();
    }

    /**
     * Hides the loading and failure views and stops both list indicators. An empty list swaps the
     * list frame for the noData text.
     */
    void showMain() {
        loding_faile.setVisibility(View.GONE);
        loding_layout.setVisibility(View.GONE);
        mPtrFrame.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        updateListFooter();

        if (liveIncomListItems.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);
        }
    }

    void updateListFooter() {
        rankListView.stopRefresh();
        rankListView.stopLoadMore();

    }

    /**
     * Holds a row's three TextViews in the row view's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolderIncom {
        private TextView content, time, result;
    }

    /**
     * Counts and indexes liveIncomListItems directly, so list positions map one to one onto its
     * entries.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return liveIncomListItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolderIncom holder;
            // A row layout is inflated only when no recycled view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.live_incom_list_item, null);
                holder = new ViewHolderIncom();
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.result = (TextView) convertView.findViewById(R.id.result);
                holder.time = (TextView) convertView.findViewById(com.xpleemoon.library.R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderIncom) convertView.getTag();
            }

            LiveIncomListItem liveIncomListItem = liveIncomListItems.get(position);
            // isStatus picks one of two fixed ARGB colors for the result text.
            if (liveIncomListItem.isStatus()) {
                holder.result.setTextColor(0xff606060);
            } else {

                holder.result.setTextColor(0xffee1b1b);
            }

            // The item time is in seconds and DateUtils.FormatForDownloadTime takes milliseconds. For example, 90 becomes
            // 90000.
            long time = liveIncomListItem.getTime() * 1000L;
            String timeStr = DateUtils.FormatForDownloadTime(time);

            holder.time.setText(timeStr);
            holder.result.setText(liveIncomListItem.getResult());
            // The item's content is HTML markup from the response, shown as styled text.
            Spanned contextSpanned = Html.fromHtml(liveIncomListItem.getContent());

            holder.content.setText(contextSpanned, TextView.BufferType.SPANNABLE);

            return convertView;
        }

    }
}
