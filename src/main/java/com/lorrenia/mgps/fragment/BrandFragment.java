/*
 * Fills a GridView of brand entries once, when the views are ready. getModuleData runs off the UI
 * thread. It first requests the large-module list, then scans its entries for one whose main title
 * equals the literal title string. For each match it requests page pn of pc rows from the module
 * list. Non-empty results are appended to largeModuleListDataBeans, and updateUI then binds a new
 * adapter or refreshes the existing one. Connection and server errors appear as long toasts.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.LargeModuleBrandAdapter;
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.LargeModuleBean;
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

@EFragment(R.layout.largemodule_brand_fragment)
public class BrandFragment extends Fragment {
    @ViewById
    GridView gridViewBrand;
    private LargeModuleBrandAdapter largeModuleBrandAdapter;
    private List<CommonListDataBean> largeModuleListDataBeans;
    private Context context;
    /**
     * Nothing in this class changes it, so every fetch asks for page 1 and updateUI always takes
     * the new-adapter branch.
     */
    private int pn = 1;
    /**
     * Page size of 8 rows, sent as the last argument of the module-list request.
     */
    private int pc = 8;
    @RestService
    RpcClient rpcClient;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;

    @AfterViews
    void afterViews() {
        context = getActivity();
        largeModuleListDataBeans = new ArrayList<CommonListDataBean>();
        getModuleData();

    }


    @Background
    void getModuleData() {
        // Starts empty, so if a call throws early, the finally block finds nothing to add and
        // leaves the grid untouched.
        List<CommonListDataBean> largeModuleListDataBeanList = new ArrayList<CommonListDataBean>();
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                CommonRequestBean commonRequestBean = getRequestBean();
                LargeModuleBean largeModuleBean = rpcClient.getLargeModuleData(commonRequestBean);
                // Every matching entry triggers its own list request, and each result overwrites
                // the previous one. If several titles match, only the last match's rows are kept.
                for (int i = 0; i < largeModuleBean.getMessages().getData().size(); i++) {
                    if ("品牌".equals(largeModuleBean.getMessages().getData().get(i).getMain().getTitle())) {
                        CommonRequestBean commonListRequestBean = getRequestBean(pn);
                        LargeModuleListBean largeModuleListBean = rpcClient.getLargeModuleListData(commonListRequestBean);
                        largeModuleListDataBeanList = largeModuleListBean.getMessages().getData();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            } finally {
                // Runs after success or failure. Only a non-null, non-empty result changes the
                // grid, so a failed fetch keeps whatever was already shown.
                if (largeModuleListDataBeanList != null && largeModuleListDataBeanList.size() > 0) {
                    largeModuleListDataBeans.addAll(largeModuleListDataBeanList);
                    updateUI();
                }
            }
        } else {
            netWorkException();
        }
    }

    @UiThread
    void updateUI() {
        // On page 1 a fresh adapter wraps the shared list. Later pages would only need a notify,
        // because rows were already appended to that same list.
        if (pn == 1) {
            largeModuleBrandAdapter = new LargeModuleBrandAdapter(context, largeModuleListDataBeans);
            gridViewBrand.setAdapter(largeModuleBrandAdapter);
        } else {
            largeModuleBrandAdapter.notifyDataSetChanged();
        }
    }

    public CommonRequestBean getRequestBean() {
        return RequestBeanUtil.getInstance(context).getLargeModuleRequestBean();
    }

    public CommonRequestBean getRequestBean(int pn) {
        // Requests the module list with the fixed first argument 14, the given page number and the
        // page size pc.
        return RequestBeanUtil.getInstance(context).getModuleListRequestBean(14, pn, pc);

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
