/*
 * Shows a paged list of album rows in an XListView, loaded through RpcClient. afterViews creates
 * the backing list, requests page 1, and wires pull-to-refresh, load-more and item clicks.
 * getModuleData runs off the UI thread, asks for page pn of pc rows, then hands the result to
 * updateUI, noMore and updateListFooter, which run on the UI thread. The listener callbacks, the
 * background fetch and updateUI all share pn and largeModuleListDataBeans. Connection and server
 * errors appear as long toasts through DialogManager.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.category_common_fragment)
public class AlbumFragment extends Fragment {
    @ViewById
    XListView commonListView;
    @RestService
    RpcClient rpcClient;
    private Context context;
    /**
     * Rows the adapter shows. Pages are appended to it, and it is emptied only when page 1
     * arrives.
     */
    private List<CommonListDataBean> largeModuleListDataBeans;
    private AlbumAdapter albumAdapter;
    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore raises it by one.
     */
    private int pn = 1;
    /**
     * Page size sent with each request. onLoadMore also uses it to decide whether another page can
     * exist.
     */
    private int pc = 10;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;

    @AfterViews
    void afterViews() {
        context = getActivity();
        largeModuleListDataBeans = new ArrayList<CommonListDataBean>();
        getModuleData();
        commonListView.setPullLoadEnable(true);
        commonListView.setPullRefreshEnable(true);
        commonListView.setXListViewListener(new XListView.IXListViewListener() {

            // Resetting pn to 1 before the fetch makes updateUI empty the list and build a fresh
            // adapter when the page arrives.
            @Override
            public void onRefresh() {
                pn = 1;
                getModuleData();
            }

            @Override
            public void onLoadMore() {// 上拉加载，下拉刷新
                // Another page is requested only if the list holds exactly pn full pages. For
                // example, with pn=2 and pc=10, 20 rows fetch page 3. With 17 rows the last page
                // was short, so only the footer and header spinners are stopped.
                if (largeModuleListDataBeans.size() == pc * pn) {
                    pn++;
                    getModuleData();
                } else {
                    updateListFooter();
                }
            }
        });

        commonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Position is shifted down by one before it indexes the data, so list position 1
                // reads data row 0.
                position=position-1;


                IntentDateBean intentDateBean = new IntentDateBean();
                // Only the first sub-entry's link type is read, parsed as an integer. Types 1 and
                // 2 both navigate through IntentUtil, and only when a link value is present. Any
                // other type does nothing.
                switch (Integer.parseInt(largeModuleListDataBeans.get(position).getSub().get(0).getLink_type())) {
                    case 1://app
                        intentDateBean.setLink_type(1);
                        if (largeModuleListDataBeans.get(position).getSub().get(0).getCrc_link_type_val() != null) {
                            intentDateBean.setCrc_link_type_val(largeModuleListDataBeans.get(position).getSub().get(0).getCrc_link_type_val());
                            IntentUtil.getInstance().intentActivity(context, intentDateBean);
                        }
                        break;
                    case 2://专辑
                        intentDateBean.setLink_type(2);
                        if (largeModuleListDataBeans.get(position).getSub().get(0).getCrc_link_type_val() != null) {
                            intentDateBean.setCrc_link_type_val(largeModuleListDataBeans.get(position).getSub().get(0).getCrc_link_type_val());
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
        // Starts as an empty list, so if the request throws before assignment, the finally block
        // sees an empty page and calls noMore instead of updateUI.
        List<CommonListDataBean> largeModuleListDataBeanList = new ArrayList<CommonListDataBean>();
        // With no connection, no request is made and only the network toast is shown.
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean commonListRequestBean = getRequestBean(pn);
                LargeModuleListBean largeModuleListBean = rpcClient.getLargeModuleListData(commonListRequestBean);
                largeModuleListDataBeanList = largeModuleListBean.getMessages().getData();

            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                // The finally block runs after both success and failure. A non-empty page goes to
                // updateUI, and a null or empty one marks the list as having no more items. The
                // spinners are stopped either way.
                if (largeModuleListDataBeanList != null && largeModuleListDataBeanList.size() > 0) {
                    updateUI(largeModuleListDataBeanList);
                } else {
                    noMore();
                }
                updateListFooter();
            }
        } else {
            netWorkException();
        }
    }


    @UiThread
    void updateUI(List<CommonListDataBean> page) {
        // The page joins the list here, on the UI thread. Page 1 replaces the rows and binds a new
        // adapter. Later pages are appended to the same list, so notifying is enough.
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

    /**
     * The parameter pn shadows the field. The fixed first argument 10 is passed together with the
     * page number and the page size pc.
     */
    public CommonRequestBean getRequestBean(int pn) {
        return RequestBeanUtil.getInstance(context).getModuleListRequestBean(10, pn, pc);

    }

    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }
}
