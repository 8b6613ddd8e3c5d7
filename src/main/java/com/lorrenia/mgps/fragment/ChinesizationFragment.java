/*
 * Loads the large-module list, finds every entry whose main title is "汉化", and shows a child page
 * for that entry's first sub item inside R.id.mg_collection_fragmentlayout. afterViews reads
 * "Recommend_jump_type" and starts getModuleData on a background thread. That method picks the
 * request by jump type, fetches the list through rpcClient and, for link type 2, makes a second
 * call to learn the collection's template type before calling setTabSelect. setTabSelect and
 * getRequestBean(int) both read the first sub item's Crc_link_type_val from the shared list, so
 * they only work after the list has been replaced by the server's data.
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
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

//汉化碎片
@EFragment(R.layout.largemodule_hottest_fragment)
public class ChinesizationFragment extends Fragment {

	private Context context;

	@RestService
	RpcClient rpcClient;
	private FragmentManager fragmentManager;
	private List<SubAppDataBean> largeModuleSubHottestDataBeanList;

	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;
	/**
	 * Selects the first request: 2 gives the crack request, 3 the large-module request, any other
	 * value a null request.
	 */
	private int Jump_type;

	@AfterViews
	void afterViews() {
		context = getActivity();
		fragmentManager = this.getChildFragmentManager();
		Bundle b = getArguments();
		Jump_type = b.getInt("Recommend_jump_type");
		// Empty placeholder; the server's sub list replaces it once the matching entry is found.
		largeModuleSubHottestDataBeanList = new ArrayList<SubAppDataBean>();
		getModuleData();
	}

	@Background
	void getModuleData() {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			netWorkException();
			return;
		}
		try {
			CommonRequestBean mRequestBean = getRequestBean();
			LargeModuleListBean largeModuleBean = rpcClient.getLargeModuleListData(mRequestBean);
			// The loop does not stop at a match, so every entry titled "汉化" adds its own child
			// page.
			for (int i = 0; i < largeModuleBean.getMessages().getData().size(); i++) {
				if("汉化".equals(largeModuleBean.getMessages().getData().get(i).getMain().getTitle())){
					largeModuleSubHottestDataBeanList = largeModuleBean.getMessages().getData().get(i).getSub();
					// Only sub item 0 is used; an empty sub list throws IndexOutOfBoundsException,
					// which is caught below and shows the server-error toast.
					switch (Integer.parseInt(largeModuleSubHottestDataBeanList.get(0).getLink_type())) {
						case 1:
							setTabSelect(0);
							break;
						case 2:
							// Page 1 of the same collection is fetched only to read its template
							// type; e.g. a Tpl_type of "4" leads to CollectionModuleFourFragment.
							CommonRequestBean teRequestBean = getRequestBean(1);
							CategoryCommonBean categoryCommonBean = rpcClient.getCategoryCommonData(teRequestBean);
							String Tpl_type = categoryCommonBean.getMessages().getData().getTpl_type();
							setTabSelect(Integer.parseInt(Tpl_type));
							break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			serverConnectionException();
		}
	}

	
	/**
	 * Same mapping as the other collection hosts: positions 0 to 5 choose the page class, any
	 * other position commits an empty transaction. The collection id comes from the first sub item
	 * of the matched entry.
	 */
	private void setTabSelect(int position) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Bundle b = new Bundle();
		b.putString("collection_id",
				largeModuleSubHottestDataBeanList.get(0).getCrc_link_type_val());
		switch (position) {
		case 0:
			DetailFragment_ productdetailfragment = new DetailFragment_();
			ft.add(R.id.mg_collection_fragmentlayout, productdetailfragment);
			productdetailfragment.setArguments(b);
			ft.show(productdetailfragment);
			break;
		case 1:
			CollectionModuleOneFragment_ collectionModuleOneFragment = new CollectionModuleOneFragment_();
			ft.add(R.id.mg_collection_fragmentlayout, collectionModuleOneFragment);
			collectionModuleOneFragment.setArguments(b);
			ft.show(collectionModuleOneFragment);
			break;
		case 2:
			CollectionModuleTwoFragment_ conactOfficialWebsiteFragment = new CollectionModuleTwoFragment_();
			ft.add(R.id.mg_collection_fragmentlayout, conactOfficialWebsiteFragment);
			conactOfficialWebsiteFragment.setArguments(b);
			ft.show(conactOfficialWebsiteFragment);
			break;
		case 3:
			ModuleThreeFragment_ collecetionModulethree = new ModuleThreeFragment_();
			ft.add(R.id.mg_collection_fragmentlayout, collecetionModulethree);
			collecetionModulethree.setArguments(b);
			ft.show(collecetionModulethree);
			break;
		case 4:
			CollectionModuleFourFragment_ collecetionModulfour = new CollectionModuleFourFragment_();
			ft.add(R.id.mg_collection_fragmentlayout, collecetionModulfour);
			collecetionModulfour.setArguments(b);
			ft.show(collecetionModulfour);
			break;
		case 5:
			CollectionModuleFiveFragment_ collecetionModulefi = new CollectionModuleFiveFragment_();
			ft.add(R.id.mg_collection_fragmentlayout, collecetionModulefi);
			collecetionModulefi.setArguments(b);
			ft.show(collecetionModulefi);

			break;
		}
		ft.commit();
	}

	@UiThread
	void updateUI() {
	}

	/**
	 * Stays null for any jump type other than 2 or 3.
	 */
	public CommonRequestBean getRequestBean() {
		CommonRequestBean mRequestBean = null;
		switch (Jump_type) {
			case 2:
				mRequestBean = RequestBeanUtil.getInstance(context).getCrackRequestBean();
				break;
			case 3:
				mRequestBean = RequestBeanUtil.getInstance(context).getLargeModuleRequestBean();
				break;
		}
		return mRequestBean;
	}

	/**
	 * Builds a collection request for the given page, keyed by the first sub item's collection id.
	 */
	public CommonRequestBean getRequestBean(int Page) {
		return RequestBeanUtil.getInstance(context).getCollectionRequestBean(
				largeModuleSubHottestDataBeanList.get(0).getCrc_link_type_val(), Page, 1);
	}

	/**
	 * Posted to the UI thread because it is called from the background loader.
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
