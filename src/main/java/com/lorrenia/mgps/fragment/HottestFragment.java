/*
 * Chooses and shows the screen for the hottest entry of a module list. afterViews reads the jump
 * type and starts getModuleData in the background, which requests the module list, finds each
 * entry whose main title is 最热 and checks the first of its sub items. Link type 1 leads to a
 * DetailFragment. Link type 2 leads to a second request for that collection, whose tpl_type
 * chooses one of the collection fragments. setTabSelect then adds the chosen fragment to the child
 * container on the UI thread and passes the first sub item's collection id as collection_id.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ListView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.HottestAppAdapter;
import com.lorrenia.mgps.dto.CategoryCommonBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.LargeModuleListBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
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

@EFragment(R.layout.largemodule_hottest_fragment)
public class HottestFragment extends Fragment {

    @ViewById
    ListView largeModuleListView;

    /**
     * Sub items of the matched 最热 entry; item 0 supplies the link type and the collection id used
     * by setTabSelect and getRequestBean(int).
     */
    private List<SubAppDataBean> largeModuleSubHottestDataBeanList;
    private HottestAppAdapter hottestAppAdapter;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Taken from the Recommend_jump_type argument; getRequestBean() builds a request only for the
     * values 2 and 3.
     */
    private int Jump_type;
    @RestService
    RpcClient rpcClient;
    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;

    @AfterViews
    void afterViews() {
        context = getActivity();
        // The child manager places the chosen fragment inside this fragment's own container.
        fragmentManager = getChildFragmentManager();
        Jump_type = getArguments().getInt("Recommend_jump_type");
        // Starts as an empty list so that code reading it before a response arrives finds a list,
        // not null.
        largeModuleSubHottestDataBeanList= new ArrayList<SubAppDataBean>();
        getModuleData();
    }

    @Background
    void getModuleData() {
        boolean isNetworkConnected = NetWorkUtils.isNetworkConnected(context);
        if (isNetworkConnected) {
            try {
                CommonRequestBean commonRequestBean = getRequestBean();
                LargeModuleListBean largeModuleListBean = rpcClient.getLargeModuleListData(commonRequestBean);
                // Every entry titled 最热 is handled. With several matches the list is replaced each
                // time, and setTabSelect runs once per match and adds one fragment each time.
                for (int i = 0; i < largeModuleListBean.getMessages().getData().size(); i++) {
                    if ("最热".equals(largeModuleListBean.getMessages().getData().get(i).getMain().getTitle())) {
                        // An empty sub list or a link type that is not a number throws here and
                        // ends in the server-error dialog; link types other than 1 and 2 show
                        // nothing.
                        largeModuleSubHottestDataBeanList = largeModuleListBean.getMessages().getData().get(i).getSub();
                        //TODO 需要考虑其他情况
                        switch (Integer.parseInt(largeModuleSubHottestDataBeanList.get(0).getLink_type())){
                            case 1:
                                setTabSelect(0);
                                break;
                            case 2:
                                // Requests page 1 of this collection to learn its template type.
                                CommonRequestBean commonRequestBeanTpl = getRequestBean(1);
                                CategoryCommonBean categoryCommonBean = rpcClient.getCategoryCommonData(commonRequestBeanTpl);
                                String tpl_type = categoryCommonBean.getMessages().getData().getTpl_type();
                                // tpl_type chooses the case in setTabSelect; a value outside 0 to
                                // 5 matches no case.
                                setTabSelect(Integer.parseInt(tpl_type));
                                break;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including parse or index errors from the response, shows the
                // server-connection dialog.
                serverConnectionException();
            } finally {
                if (largeModuleSubHottestDataBeanList != null) {
                    if (largeModuleSubHottestDataBeanList.size() > 0) {
                    }
                }

            }
        } else {
            netWorkException();

        }
    }

    /**
     * 刷新tab数据
     *
     * @param index
     */
    @UiThread
    void setTabSelect(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // DetailFragment reads this key in onCreateView.
        bundle.putString("collection_id", largeModuleSubHottestDataBeanList.get(0).getCrc_link_type_val());
        // 设置fragment
        switch (index) {
            case 0:
                DetailFragment_ detailFragment = new DetailFragment_();
                // The arguments are set after add() but before the commit runs, while the fragment
                // is not yet active, so they are in place when it is created. Earlier fragments in
                // the container are not removed.
                transaction.add(R.id.mg_collection_fragmentlayout, detailFragment);
                detailFragment.setArguments(bundle);
                transaction.show(detailFragment);
                break;
            case 1:
                CollectionModuleOneFragment_ collectionModuleOneFragment = new CollectionModuleOneFragment_();
                transaction.add(R.id.mg_collection_fragmentlayout, collectionModuleOneFragment);
                collectionModuleOneFragment.setArguments(bundle);
                transaction.show(collectionModuleOneFragment);
                break;
            case 2:
                CollectionModuleTwoFragment_ collectionModuleTwoFragment = new CollectionModuleTwoFragment_();
                transaction.add(R.id.mg_collection_fragmentlayout, collectionModuleTwoFragment);
                collectionModuleTwoFragment.setArguments(bundle);
                transaction.show(collectionModuleTwoFragment);
                break;
            case 3:
                ModuleThreeFragment_ collectionModuleThreeFragment = new ModuleThreeFragment_();
                transaction.add(R.id.mg_collection_fragmentlayout, collectionModuleThreeFragment);
                collectionModuleThreeFragment.setArguments(bundle);
                transaction.show(collectionModuleThreeFragment);
                break;
            case 4:
                CollectionModuleFourFragment_ collectionModuleFourFragment = new CollectionModuleFourFragment_();
                transaction.add(R.id.mg_collection_fragmentlayout, collectionModuleFourFragment);
                collectionModuleFourFragment.setArguments(bundle);
                transaction.show(collectionModuleFourFragment);
                break;
            case 5:
                CollectionModuleFiveFragment_ collectionModuleFiveFragment = new CollectionModuleFiveFragment_();
                transaction.add(R.id.mg_collection_fragmentlayout, collectionModuleFiveFragment);
                collectionModuleFiveFragment.setArguments(bundle);
                transaction.show(collectionModuleFiveFragment);
                break;
        }
        // Committed even when the index matched no case, leaving the container empty. The data
        // may arrive after the screen saved its state or went away, so the state check is skipped.
        transaction.commitAllowingStateLoss();
    }

    @UiThread
    void updateUI() {
        // Binds the list view to the current sub list.
        hottestAppAdapter = new HottestAppAdapter(context, largeModuleSubHottestDataBeanList);
        largeModuleListView.setAdapter(hottestAppAdapter);
    }

    /**
     * 根据不同的跳转返回相应的请求bean
     *
     * @return
     */
    public CommonRequestBean getRequestBean() {
        CommonRequestBean commonRequestBean = null;
        // Any jump type other than 2 or 3 returns null.
        switch (Jump_type) {
            case 2://破解
                commonRequestBean = RequestBeanUtil
                        .getInstance(context).getCrackRequestBean();
                break;
            case 3://专辑
                commonRequestBean = RequestBeanUtil
                        .getInstance(context).getLargeModuleRequestBean();
                break;
        }
        return commonRequestBean;
    }

    /**
     * 按第一个子项的合集id请求指定页的数据
     *
     * @param Page 页码
     * @return 合集请求bean
     */
    public CommonRequestBean getRequestBean(int Page) {
        // Can run only after the 最热 entry has been matched, because it reads the first sub item;
        // Page is the requested page number.
        CommonRequestBean commonRequestBean = RequestBeanUtil.getInstance(context).getCollectionRequestBean(largeModuleSubHottestDataBeanList.get(0).getCrc_link_type_val(), Page,1);
        return commonRequestBean;

    }
    @UiThread
    void serverConnectionException() {
        // Marked @UiThread so that getModuleData can call it from its background thread.
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        // Shown instead of any request when no network connection is found.
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }

}
