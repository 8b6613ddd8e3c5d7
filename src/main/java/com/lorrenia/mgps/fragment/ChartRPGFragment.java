/*
 * Hosts a single child fragment in R.id.mg_common_fragment, selected from the values passed in its
 * arguments. When views are ready, afterViews copies Link_type, Crc_link_type_val and Tpl_type out
 * of the Bundle. It calls getModuleData only if the container holds no fragment yet. getModuleData
 * checks connectivity, turns the values into an index, and calls setTabSelect. setTabSelect
 * commits a transaction adding the matching child, which carries Crc_link_type_val as
 * "collection_id". Parse failures surface as the server-connection toast even though no request is
 * sent.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.rpc.RpcClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.common_fragment)
public class ChartRPGFragment extends Fragment {
    @RestService
    RpcClient rpcClient;
    private Context context;
    /**
     * Starts as "0" but is replaced from the arguments. A missing key yields null, which makes
     * parseInt throw later.
     */
    private String Link_type = "0";
    private String Crc_link_type_val = "0";
    private String Tpl_type = "0";
    private FragmentManager fragmentManager;

    @StringRes(resName = "connect_server_excption")
    String netConnectExcption;
    @StringRes(resName = "net_excption")
    String netExcption;

    @AfterViews
    void afterViews() {
        context = getActivity();
        // The child fragment manager keeps the hosted child with this fragment, so the lookup by
        // container id can find a restored one.
        fragmentManager = this.getChildFragmentManager();
        Bundle bundle = getArguments();
        Link_type = bundle.getString("Link_type");
        Crc_link_type_val = bundle.getString("Crc_link_type_val");
        Tpl_type = bundle.getString("Tpl_type");
        // Skipping the load when a child already exists prevents stacking a second child into the
        // same container.
        if (fragmentManager.findFragmentById(R.id.mg_common_fragment) == null) {
            getModuleData();
        }

    }


    @Background
    void getModuleData() {
        if (NetWorkUtils.isNetworkConnected(context)) {
            try {
                // A value of 1 selects the detail child regardless of Tpl_type. A value of 2
                // passes the parsed Tpl_type straight through, so "2" with "5" shows
                // CollectionModuleFiveFragment_. Other values leave the container empty. A
                // NumberFormatException from null or non-numeric text lands in the catch block.
                switch (Integer.parseInt(Link_type)) {
                    case 1:
                        setTabSelect(0);
                        break;
                    case 2:
                        setTabSelect(Integer.parseInt(Tpl_type));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                serverConnectionException();
            }
        } else {
            netWorkException();
        }
    }

    @UiThread
    void updateUI() {
    }

    public CommonRequestBean getRequestBean() {
        return RequestBeanUtil.getInstance(context).getLargeModuleRequestBean();

    }

    @UiThread
    void serverConnectionException() {
        DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
    }

    @UiThread
    void netWorkException() {
        DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
    }
    /**
     * Index 0 gives the detail view and 1 to 5 give the module children. Any other index adds
     * nothing but still commits.
     */
    private void setTabSelect(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The child reads the collection value under the key "collection_id".
        bundle.putString("collection_id", Crc_link_type_val);

        switch (index) {
            case 0:
                DetailFragment_ detailFragment = new DetailFragment_();
                transaction.add(R.id.mg_common_fragment, detailFragment);
                // setArguments is called before commit, so the Bundle is attached before the child
                // is ever started.
                detailFragment.setArguments(bundle);
                transaction.show(detailFragment);
                break;
            case 1:
                CollectionModuleOneFragment_ collectionModuleOneFragment = new CollectionModuleOneFragment_();
                transaction.add(R.id.mg_common_fragment, collectionModuleOneFragment);
                collectionModuleOneFragment.setArguments(bundle);
                transaction.show(collectionModuleOneFragment);
                break;
            case 2:
                CollectionModuleTwoFragment_ collectionModuleTwoFragment = new CollectionModuleTwoFragment_();
                transaction.add(R.id.mg_common_fragment, collectionModuleTwoFragment);
                collectionModuleTwoFragment.setArguments(bundle);
                transaction.show(collectionModuleTwoFragment);
                break;
            case 3:
                ModuleThreeFragment_ collectionModuleThreeFragment = new ModuleThreeFragment_();
                transaction.add(R.id.mg_common_fragment, collectionModuleThreeFragment);
                collectionModuleThreeFragment.setArguments(bundle);
                transaction.show(collectionModuleThreeFragment);
                break;
            case 4:
                CollectionModuleFourFragment_ collectionModuleFourFragment = new CollectionModuleFourFragment_();
                transaction.add(R.id.mg_common_fragment, collectionModuleFourFragment);
                collectionModuleFourFragment.setArguments(bundle);
                transaction.show(collectionModuleFourFragment);
                break;
            case 5:
                CollectionModuleFiveFragment_ collectionModuleFiveFragment = new CollectionModuleFiveFragment_();
                transaction.add(R.id.mg_common_fragment, collectionModuleFiveFragment);
                collectionModuleFiveFragment.setArguments(bundle);
                transaction.show(collectionModuleFiveFragment);
                break;
        }
        // The add takes effect only when the manager runs the committed transaction, not at this
        // call.
        transaction.commit();
    }
}
