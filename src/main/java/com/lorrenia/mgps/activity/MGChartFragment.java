/*
 * Shows a three-tab chart screen whose tabs are labelled from server data. After views are bound,
 * it fetches the chart list on a background thread through the RPC client. On the UI thread it
 * then titles the three buttons from the first three entries and opens tab 0. Each tab creates its
 * child fragment once, passing that entry's first sub-item fields, and later switches only hide
 * and show fragments. chartDataBeanList is shared by the background fetch and the UI thread, and
 * it gates all tab switching. A missing network or a failed request only shows a long toast
 * through DialogManager.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.ChartBean;
import com.lorrenia.mgps.dto.ChartDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.fragment.ChartDownloadFragment_;
import com.lorrenia.mgps.fragment.ChartRPGFragment_;
import com.lorrenia.mgps.fragment.ChartSpecialFragment_;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.mg_chart_fragment_layout)
public class MGChartFragment extends Fragment implements View.OnClickListener {

    /*  排行榜*/
    private Context context;
    /**
     * This is the activity's support FragmentManager, not a child manager, so the tab fragments
     * are added to the activity's container R.id.chartFrameLayout.
     */
    private FragmentManager fragmentManager;
    @ViewById
    Button btn_download, btn_rpg, btn_special;
    @ViewById
    LinearLayout lLayout_search;
    @RestService
    RpcClient rpcClient;
    /**
     * Each child fragment stays null until its tab is first selected. After that it has been added
     * once and is only hidden or shown.
     */
    private ChartDownloadFragment_ chartDownloadFragment;
    private ChartRPGFragment_ chartRPGFragment;
    private ChartSpecialFragment_ chartSpecialFragment;
    /**
     * Written by the background fetch and read on the UI thread. A null value means no successful
     * response yet, and setTabSelect uses it as the readiness flag.
     */
    private List<ChartDataBean> chartDataBeanList;
    private ChartBean chartBean;

    @StringRes(resName = "net_excption")
    String netExcption;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;

    @AfterViews
    void afterViews() {
        // Cached so the background fetch can use it for the network check and the request bean.
        context = getActivity();
        fragmentManager = getActivity().getSupportFragmentManager();
        // Runs on a background thread, so it may return before the listeners below are attached. A
        // tab click before data arrives reaches setTabSelect while chartDataBeanList is still
        // null, and then does nothing.
        getChartData();
        btn_download.setOnClickListener(this);
        btn_rpg.setOnClickListener(this);
        btn_special.setOnClickListener(this);
        lLayout_search.setOnClickListener(this);
    }

    @Background
    void getChartData() {
        // With no connection only the toast appears and nothing retries, so the list stays null
        // and the tabs stay inert.
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean commonRequestBean = getRequestBean();
                chartBean = rpcClient.getChartListData(commonRequestBean);
                // A response without messages makes analysis throw, which lands in the catch like
                // any RPC failure.
                chartDataBeanList = analysis(chartBean);
            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                // The finally also runs after an exception, but the list then keeps its earlier
                // value. That value is null unless a previous fetch succeeded, so a failure
                // usually shows only the toast.
                if (chartDataBeanList != null) {
                    updateUI(chartDataBeanList);
                }
            }
        } else {
            netWorkException();
        }
    }

    @UiThread
    void updateUI(List<ChartDataBean> chartDataBeanList) {
        // Requires at least three entries in the order download, RPG, special; entry 1's main
        // title labels btn_rpg, for example.
        btn_download.setText(chartDataBeanList.get(0).getMain().getTitle());
        btn_rpg.setText(chartDataBeanList.get(1).getMain().getTitle());
        btn_special.setText(chartDataBeanList.get(2).getMain().getTitle());
        setTabSelect(0);
    }

    /**
     * Returns messages.data exactly as received, with no filtering or copy.
     */
    private List<ChartDataBean> analysis(ChartBean data) {
        List<ChartDataBean> list = data.getMessages().getData();

        return list;
    }

    /**
     * Index 0, 1 or 2 picks a tab. Any other value only hides every child fragment. Before the
     * chart data has arrived it does nothing.
     */
    private void setTabSelect(int index) {
        if (chartDataBeanList == null) {
            return;
        }
        clearSelection();
        // A fresh bundle is built on every call but is used only when a fragment is first created.
        // Each tab's arguments are therefore fixed by the data present at its first selection.
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing child first leaves at most the chosen tab visible after the
        // commit.
        hideFragments(transaction);

        switch (index) {
            case 0:
                if (chartDownloadFragment == null) {
                    chartDownloadFragment = new ChartDownloadFragment_();
                    // Tab N reads the first element of entry N's sub list; tab 1 uses
                    // chartDataBeanList.get(1).getSub().get(0), for example.
                    bundle.putString("Link_type", chartDataBeanList.get(0).getSub().get(0).getLink_type());
                    bundle.putString("Crc_link_type_val", chartDataBeanList.get(0).getSub().get(0).getCrc_link_type_val());
                    bundle.putString("Tpl_type",chartDataBeanList.get(0).getSub().get(0).getTpl_type());
                    chartDownloadFragment.setArguments(bundle);
                    transaction.add(R.id.chartFrameLayout, chartDownloadFragment);
                } else {
                    transaction.show(chartDownloadFragment);
                }
                break;
            case 1:
                if (chartRPGFragment == null) {
                    chartRPGFragment = new ChartRPGFragment_();
                    bundle.putString("Link_type", chartDataBeanList.get(1).getSub().get(0).getLink_type());
                    bundle.putString("Crc_link_type_val", chartDataBeanList.get(1).getSub().get(0).getCrc_link_type_val());
                    bundle.putString("Tpl_type",chartDataBeanList.get(1).getSub().get(0).getTpl_type());
                    chartRPGFragment.setArguments(bundle);
                    transaction.add(R.id.chartFrameLayout, chartRPGFragment);
                } else {
                    transaction.show(chartRPGFragment);
                }
                break;
            case 2:
                if (chartSpecialFragment == null) {
                    chartSpecialFragment = new ChartSpecialFragment_();
                    bundle.putString("Link_type", chartDataBeanList.get(2).getSub().get(0).getLink_type());
                    bundle.putString("Crc_link_type_val", chartDataBeanList.get(2).getSub().get(0).getCrc_link_type_val());
                    bundle.putString("Tpl_type",chartDataBeanList.get(2).getSub().get(0).getTpl_type());
                    chartSpecialFragment.setArguments(bundle);
                    transaction.add(R.id.chartFrameLayout, chartSpecialFragment);
                } else {
                    transaction.show(chartSpecialFragment);
                }
                break;
        }
        // commitAllowingStateLoss() is asynchronous. The chart response may arrive after the
        // activity has saved its state, where commit() would throw; this one still applies the
        // change (it is not kept in the saved state) and returns quietly for a destroyed manager.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Delegates to the RequestBeanUtil singleton built from the cached context.
     */
    public CommonRequestBean getRequestBean() {
        return RequestBeanUtil.getInstance(context).getChartRequestBean();
    }

    private void clearSelection() {
    }

    /**
     * The null checks are needed because children are created lazily; only fragments already added
     * can be hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (chartDownloadFragment != null) {
            transaction.hide(chartDownloadFragment);
        }
        if (chartRPGFragment != null) {
            transaction.hide(chartRPGFragment);
        }
        if (chartSpecialFragment != null) {
            transaction.hide(chartSpecialFragment);
        }

    }

    @Override
    public void onClick(View v) {
        // The three buttons map to tab indexes 0 to 2. The search area opens SearchHintActivity_
        // whether or not chart data has arrived.
        switch (v.getId()) {

            case R.id.btn_download:
                setTabSelect(0);
                break;
            case R.id.btn_rpg:
                setTabSelect(1);
                break;
            case R.id.btn_special:
                setTabSelect(2);
                break;
            case R.id.lLayout_search:
                Intent intent = new Intent();
                intent.setClass(context, SearchHintActivity_.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Posted to the UI thread because it is called from the background fetch and shows a toast.
     */
    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }

}
