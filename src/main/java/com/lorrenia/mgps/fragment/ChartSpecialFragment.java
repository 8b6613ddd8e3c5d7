/*
 * Shows one child content page inside the R.id.mg_common_fragment container, chosen from the link
 * type and template type passed in the fragment's arguments. afterViews reads the three argument
 * strings and calls getModuleData only when the container is still empty. getModuleData runs on a
 * background thread: it checks connectivity, parses Link_type and hands a position to
 * setTabSelect, which builds the matching child fragment with a "collection_id" bundle and commits
 * it. Any failure shows a long toast through DialogManager on the UI thread.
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

//合集专题碎片
@EFragment(R.layout.common_fragment)
public class ChartSpecialFragment extends Fragment {

	private Context context;

	@RestService
	RpcClient rpcClient;
	private FragmentManager fragmentManager;

	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;
	/**
	 * The "0" defaults are overwritten in afterViews; if an argument key is absent, getString
	 * gives null, parseInt then throws and the catch shows the server-error toast.
	 */
	private String Link_type = "0";
	private String Crc_link_type_val = "0";
	private String Tpl_type = "0";
	@AfterViews
	void afterViews() {
		context = getActivity();
		fragmentManager = this.getChildFragmentManager();
		Bundle b = getArguments();
		Link_type = b.getString("Link_type");			//二级类型
		Crc_link_type_val = b.getString("Crc_link_type_val");
		Tpl_type = b.getString("Tpl_type");
		// A recreated fragment gets its children back from the child manager, so this check keeps
		// a second copy from being added over the restored one.
		if (fragmentManager.findFragmentById(R.id.mg_common_fragment) == null) {
			getModuleData();
		}
	}

	@Background
	void getModuleData() {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netWorkException();
			return;
		}
		try {
			// Link_type 1 always shows the detail page (position 0); Link_type 2 uses Tpl_type as
			// the position, e.g. "3" gives ModuleThreeFragment; any other number adds nothing.
			switch (Integer.parseInt(Link_type)){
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
	}

	@UiThread
	void updateUI() {
	}

	/**
	 * Positions 0 to 5 each map to one page class and all get the same "collection_id" bundle; any
	 * other position commits an empty transaction. The arguments are set after add but before
	 * commit, so the child sees them when it attaches.
	 */
	private void setTabSelect(int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Bundle b = new Bundle();
		b.putString("collection_id", Crc_link_type_val);
		switch (position) {
		case 0:
			DetailFragment productdetailfragment = new DetailFragment_();
			ft.add(R.id.mg_common_fragment, productdetailfragment);
			productdetailfragment.setArguments(b);
			ft.show(productdetailfragment);
			break;
		case 1:
			CollectionModuleOneFragment collectionModuleOneFragment = new CollectionModuleOneFragment_();
			ft.add(R.id.mg_common_fragment, collectionModuleOneFragment);
			collectionModuleOneFragment.setArguments(b);
			ft.show(collectionModuleOneFragment);
			break;
		case 2:
			CollectionModuleTwoFragment conactOfficialWebsiteFragment = new CollectionModuleTwoFragment_();
			ft.add(R.id.mg_common_fragment, conactOfficialWebsiteFragment);
			conactOfficialWebsiteFragment.setArguments(b);
			ft.show(conactOfficialWebsiteFragment);
			break;
		case 3:
			ModuleThreeFragment collecetionModulethree = new ModuleThreeFragment_();
			ft.add(R.id.mg_common_fragment, collecetionModulethree);
			collecetionModulethree.setArguments(b);
			ft.show(collecetionModulethree);
			break;
		case 4:
			CollectionModuleFourFragment collecetionModulfour = new CollectionModuleFourFragment_();
			ft.add(R.id.mg_common_fragment, collecetionModulfour);
			collecetionModulfour.setArguments(b);
			ft.show(collecetionModulfour);
			break;
		case 5:
			CollectionModuleFiveFragment collecetionModulefi = new CollectionModuleFiveFragment_();
			ft.add(R.id.mg_common_fragment, collecetionModulefi);
			collecetionModulefi.setArguments(b);
			ft.show(collecetionModulefi);
			break;
		}
		ft.commit();
	}

	/**
	 * Delegates to the shared RequestBeanUtil for the large-module request.
	 */
	public CommonRequestBean getRequestBean() {
		return RequestBeanUtil.getInstance(context).getLargeModuleRequestBean();
	}

	/**
	 * Runs on the UI thread so it can be called from the background loader.
	 */
	@UiThread
	void serverConnectionException() {
		DialogManager.getInstance().makeText(context, netConnectExcption,
				Toast.LENGTH_LONG);
	}

	@UiThread
	void netWorkException() {
		DialogManager.getInstance().makeText(context, netExcption,
				Toast.LENGTH_LONG);
	}
}
