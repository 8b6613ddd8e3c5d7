/*
 * Shows a paged album list that supports pull-to-refresh and load-more. afterViews wires the views
 * and fetches page 1. getModuleData runs on a background thread, asks rpcClient for page pn, and
 * passes results to UI-thread methods that merge them into largeModuleListDataBeans, the same list
 * the adapter shows. pn is read on both threads. Tapping a row opens a target through IntentUtil
 * when the first sub-item's link type is 1 or 2.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.AlbumAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.LargeModuleListBean;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.category_common_activity)
public class AlbumActivity extends FragmentActivity {
    private Context context;
    @ViewById
    XListView commonListView;
    @ViewById
    ImageView img_iconback;
    @RestService
    RpcClient rpcClient;
    @ViewById
    TextView top_title;
    /**
     * pn is the 1-based number of the page being fetched and pc is the number of rows per page.
     */
    private int pn = 1;
    private int pc=10;
    private AlbumAdapter albumAdapter;
    private List<CommonListDataBean> largeModuleListDataBeans;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;

    @AfterViews
    void afterViews() {
        context = AlbumActivity.this;
        largeModuleListDataBeans = new ArrayList<CommonListDataBean>();
        top_title.setText("专辑推荐");
        img_iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first fetch is started before the list listeners are registered; its results arrive
        // later on the UI thread.
        getModuleData();
        commonListView.setPullLoadEnable(true);
        commonListView.setPullRefreshEnable(true);
        commonListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting pn to 1 makes updateUI clear the rows and build a new adapter.
                pn = 1;
                getModuleData();
            }

            @Override
            public void onLoadMore() {

                // More pages are requested only when every page so far came back full. Example:
                // with pn=2 and pc=10, 20 rows requests page 3; 17 rows only stops the footer.
                if (largeModuleListDataBeans.size() == (pc * pn)) {
                    pn++;
                    getModuleData();
                } else {
                    updateListFooter();
                }

            }
        });
        commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the position back by one, so list position 1 maps to row 0 of
                // largeModuleListDataBeans.
                int pos = position - 1;
                IntentDateBean intentDateBean = new IntentDateBean();
                // Only the first sub-item decides the target; parseInt throws if link_type is not
                // a number. A null crc value makes the tap do nothing.
                switch (Integer.parseInt(largeModuleListDataBeans.get(pos).getSub().get(0).getLink_type())) {
                    case 1:
                        intentDateBean.setLink_type(1);
                        if (largeModuleListDataBeans.get(pos).getSub().get(0).getCrc_link_type_val() != null) {
                            intentDateBean.setCrc_link_type_val(largeModuleListDataBeans.get(pos).getSub().get(0).getCrc_link_type_val());
                            IntentUtil.getInstance().intentActivity(context, intentDateBean);
                        }
                        break;
                    case 2:
                        intentDateBean.setLink_type(2);
                        if (largeModuleListDataBeans.get(pos).getSub().get(0).getCrc_link_type_val() != null) {
                            intentDateBean.setCrc_link_type_val(largeModuleListDataBeans.get(pos).getSub().get(0).getCrc_link_type_val());
                            IntentUtil.getInstance().intentActivity(context, intentDateBean);
                        }
                        break;
                    default:
                        break;
                }

            }
        });

    }

    @Background
    void getModuleData() {
        // Starts as an empty list, so a failed request still reaches noMore in the finally block.
        List<CommonListDataBean> largeModuleListDataBeanList = new ArrayList<CommonListDataBean>();
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean commonListRequestBean = getRequestBean(pn);
                LargeModuleListBean largeModuleListBean = rpcClient.getLargeModuleListData(commonListRequestBean);

                largeModuleListDataBeanList = largeModuleListBean.getMessages().getData();
            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                // Runs after a failed request too, so the error toast and noMore both show; the
                // footer and refresh indicators are always stopped.
                if (largeModuleListDataBeanList != null && largeModuleListDataBeanList.size() > 0) {
                    updateUI(largeModuleListDataBeanList);
                } else {
                    noMore();
                }
                updateListFooter();
            }
        } else {
            // When offline only the toast appears; the list's loading indicators are not stopped
            // on this path.
            netWorkException();
        }
    }

    @UiThread
    void updateUI(List<CommonListDataBean> page) {
        // The page joins the list here, on the UI thread; page 1 (a refresh too) replaces the rows.
        // The adapter is created only for page 1; later pages rely on it already existing and just
        // notify.
        if (pn == 1) {
            largeModuleListDataBeans.clear();
        }
        largeModuleListDataBeans.addAll(page);
        if (pn == 1) {
            albumAdapter = new AlbumAdapter(context, largeModuleListDataBeans);
            commonListView.setAdapter(albumAdapter);
        } else {
            albumAdapter.notifyDataSetChanged();
        }

    }

    @UiThread
    void updateListFooter() {
        commonListView.stopLoadMore();
        commonListView.stopRefresh();
    }

    @UiThread
    void noMore() {
        commonListView.setNoMore();
    }

    public CommonRequestBean getRequestBean(int page) {
        // The first argument is a fixed 10, separate from the page size pc; page passes through
        // unchanged.
        CommonRequestBean commonRequestBean = RequestBeanUtil.getInstance(context).getModuleListRequestBean(10, page,pc);
        return commonRequestBean;
    }


    /**
     * Marked UiThread so the background fetch can call it to show a long toast.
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
