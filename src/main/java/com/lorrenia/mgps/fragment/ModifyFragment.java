/*
 * Shows a grid of list items fetched from RpcClient for the tab whose title equals a fixed
 * literal. After the views are injected, afterViews starts getModuleData on a background thread.
 * That method requests the tab list, then requests page pn of size pc for each matching tab. A
 * non-empty result is appended to largeModuleListDataBeans, and updateUI, run on the UI thread,
 * puts that same list behind the GridView's adapter. Network and server failures are reported as
 * long toasts through DialogManager.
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
import com.lorrenia.mgps.dto.LargeModuleDataBean;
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

@EFragment(R.layout.largemodule_hottest_fragment)
public class ModifyFragment extends Fragment {
	
	private Context context;
	
	@RestService
	RpcClient rpcClient;
	
	@ViewById
	GridView gridViewBrand;

	// 修改列表适配器
	private LargeModuleBrandAdapter largeModuleBrandAdapter;

	/**
	 * Page number and page size for the list request; nothing in this class changes pn, so each
	 * request asks for the first page of eight items.
	 */
	private int pn = 1;
	private int pc = 8;

	/**
	 * Backing list shared with the adapter; afterViews creates it before starting getModuleData,
	 * which appends to it.
	 */
	private List<CommonListDataBean> largeModuleListDataBeans;
	
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;
	
	@AfterViews
	void afterViews() {
		
		context = getActivity();
		largeModuleListDataBeans = new ArrayList<CommonListDataBean>();
		// 获取数据
		getModuleData();
		
	}

	@Background
	void getModuleData() {
		// Starts as an empty list, so the finally block sees an empty result rather than null when
		// the request throws or no tab matches.
		List<CommonListDataBean> largeModuleListDataBeanList = new ArrayList<CommonListDataBean>();

		// 判断网络是否连通
		if (NetWorkUtils.isNetworkConnected(context)) {
			try {

				
				/**
				 * 获取模块数据
				 */
				CommonRequestBean commonRequestBean = getRequestBean();
				LargeModuleBean largeModuleBean = rpcClient
						.getLargeModuleData(commonRequestBean);
				// 查找list有没有修改的tab
					for (int i = 0; i < largeModuleBean.getMessages().getData()
							.size(); i++) {
						// When several tabs match, each one fetches the same page and the last
						// response replaces the earlier ones, because the list is reassigned
						// rather than appended to.
						if (
						"修改"
								.equals(largeModuleBean.getMessages()
										.getData().get(i).getMain()
										.getTitle())) {
							/**
							 * 获取修改列表数据
							 */
							CommonRequestBean commonListRequestBean = getRequestBean(this.pn);
							LargeModuleListBean largeModuleListBean = rpcClient
									.getLargeModuleListData(commonListRequestBean);
							largeModuleListDataBeanList = largeModuleListBean
									.getMessages().getData();
							
						} 
					}
			} catch (Exception e) {
				e.printStackTrace();
				serverConnectionException();
			} finally {

				// Runs after an exception too; a null or empty result leaves the grid as it was.
				if (largeModuleListDataBeanList != null
						&& largeModuleListDataBeanList.size() > 0) {
					largeModuleListDataBeans.addAll(largeModuleListDataBeanList);
					updateUI();
				} 
			}
		} else {
			netWorkException();
		}
	}

	/**
	 * 更新UI
	 */
	@UiThread
	void updateUI() {
		// While pn stays 1, each call builds a new adapter over the shared list; the else branch
		// only refreshes an adapter that already exists.
		if (pn == 1) {
		// 获取列表适配器
		largeModuleBrandAdapter = new LargeModuleBrandAdapter(context, largeModuleListDataBeans);
		// 设置列表适配器
		gridViewBrand.setAdapter(largeModuleBrandAdapter);
		
		}else {
			largeModuleBrandAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 获取find列表数据请求数据
	 */
	public CommonRequestBean getRequestBean() {
		return RequestBeanUtil.getInstance(context)
				.getLargeModuleRequestBean();
	}
	
	/**
	 * 获取模块列表数据请求数据
	 */
	public CommonRequestBean getRequestBean(int pn) {
		// The constant 2 goes in the slot where RecommendFragment passes its jump type.
		return RequestBeanUtil.getInstance(context)
				.getModuleListRequestBean(2, pn, pc);
	}

	/**
	 * 服务器连接异常
	 */
	@UiThread
	void serverConnectionException() {
		DialogManager.getInstance().makeText(context, netConnectExcption, Toast.LENGTH_LONG);
	}

	/**
	 * 网路异常
	 */
	@UiThread
	void netWorkException() {
		DialogManager.getInstance().makeText(context, netExcption, Toast.LENGTH_LONG);
	}
	
}
