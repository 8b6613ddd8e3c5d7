/*
 * Shows a paged list of entries, each pairing a main record with a list of sub-apps, and opens an
 * entry's target when the entry is tapped. The jump type from the arguments selects both the
 * tab-list request and the list type. getModuleData runs in the background: it finds the tab whose
 * title equals a fixed literal, requests page pn of size pc, and collects that page into two
 * parallel lists. updateUI then appends these on the UI thread to the lists the adapter reads.
 * Load-more asks for the next page only while every page loaded so far was full.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.lorrenia.mgps.adapter.LargeModuleRecAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.lorrenia.mgps.dto.CommonMainDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.LargeModuleBean;
import com.lorrenia.mgps.dto.LargeModuleDataBean;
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

@EFragment(R.layout.largemodule_recommend_fragment)
public class RecommendFragment extends Fragment {
	private Context context;
	
	@RestService
	RpcClient rpcClient;
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;

	@ViewById
	XListView largeModuleListView;
	// 推荐列表适配器
	private LargeModuleRecAdapter largeModuleRecAdapter;

	private int pn = 1;
	/**
	 * Page size; together with pn it decides whether another page may exist, so after two full
	 * pages 18 rows are loaded and a third page is requested.
	 */
	private int pc = 9;

	// 推荐列表数据集合
	private List<CommonMainDataBean> largeModuleMainDataBeans;
	/**
	 * Kept index-aligned with largeModuleMainDataBeans: row i's main record and its sub list are
	 * added together, so index i names the same entry in both lists.
	 */
	private List<List<SubAppDataBean>> largeModuleSubHottestDataBeans;

	private int Jump_type;

	@AfterViews
	void afterViews() {
		context = getActivity();
		
		largeModuleMainDataBeans = new ArrayList<CommonMainDataBean>();
		largeModuleSubHottestDataBeans = new ArrayList<List<SubAppDataBean>>();
		Bundle bundle = getArguments(); // 获取 Arguments
		// A missing key yields 0, and getRequestBean returns null for 0; a missing bundle makes
		// this line throw.
		Jump_type = bundle.getInt("Recommend_jump_type");
		
		getModuleData();
		// 允许上拉加载更多
		largeModuleListView.setPullLoadEnable(true);
		// 禁止下拉刷新
		largeModuleListView.setPullRefreshEnable(false);
		// 下拉刷新、上拉加载监听事件
		largeModuleListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// 分页情况下，判断是否下有下一页数据
				if (largeModuleMainDataBeans.size() == pc * pn) {
					// pn goes up before the fetch, and updateUI reads pn to tell the first page
					// from later ones.
					pn += 1;
					getModuleData();
				} else {
					largeModuleListView.stopLoadMore();
				}
			}
		});

		// 游戏列表项单击事件
		largeModuleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is reduced by one before the data lists are indexed, so
				// list position 1 maps to data row 0.
				position -= 1;
				
				// 实例化
				IntentDateBean intentDateBean;
				intentDateBean = new IntentDateBean();
				intentDateBean.setLink_type(1);
				//如果数据为空就不实现点击事件
				if (largeModuleSubHottestDataBeans
						.get(position)
						.get(0).getCrc_link_type_val() !=null)
				{
                  //获取游戏id
				   intentDateBean.setCrc_link_type_val(largeModuleSubHottestDataBeans
						.get(position)
						.get(0).getCrc_link_type_val());
				
				IntentUtil.getInstance();
				
				IntentUtil.intentActivity(context,intentDateBean);
				
				}
				
			}
		});

	}

	@Background
	void getModuleData() {
		List<CommonListDataBean> largeModuleListDataBeanList = new ArrayList<CommonListDataBean>();
		// The page's rows, added to the adapter's lists on the UI thread by updateUI.
		List<CommonMainDataBean> pageMainDataBeans = new ArrayList<CommonMainDataBean>();
		List<List<SubAppDataBean>> pageSubDataBeans = new ArrayList<List<SubAppDataBean>>();

		// 判断网络是否连通
		if (NetWorkUtils.isNetworkConnected(context)) {
			try {

				/**
				 * 获取find列表数据
				 */
				CommonRequestBean commonRequestBean = getRequestBean();
				LargeModuleBean largeModuleBean = rpcClient
						.getLargeModuleData(commonRequestBean);
				// 查找list有没有推荐的tab
				for (int i = 0; i < largeModuleBean.getMessages().getData()
						.size(); i++) {
					// When more than one tab matches, each match fetches the page again and every
					// result is appended to the page lists.
					if (
					"推荐".equals(largeModuleBean.getMessages().getData().get(i)
							.getMain().getTitle())) {
						/**
						 * 获取推荐列表数据
						 */
						CommonRequestBean commonListRequestBean = getRequestBean(this.pn);
						LargeModuleListBean largeModuleListBean = rpcClient
								.getLargeModuleListData(commonListRequestBean);
						largeModuleListDataBeanList = largeModuleListBean
								.getMessages().getData();
						for (int j = 0; j < largeModuleListDataBeanList.size(); j++) {

							CommonMainDataBean largeModuleMainDataBean;
							// A row without a main record gets an empty CommonMainDataBean, so the
							// main and sub lists keep the same length.
							if (largeModuleListDataBeanList.get(j).getMain() != null) {

								largeModuleMainDataBean = largeModuleListDataBeanList
										.get(j).getMain();
							} else {
								largeModuleMainDataBean = new CommonMainDataBean();
							}
							pageMainDataBeans.add(largeModuleMainDataBean);
							pageSubDataBeans
									.add(largeModuleListDataBeanList.get(j)
											.getSub());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				serverConnectionException();
			} finally {

				// An empty or failed page marks the list as having no more data; either way the
				// load-more footer stops, so the next page can be asked for.
				if (largeModuleListDataBeanList != null
						&& largeModuleListDataBeanList.size() > 0) {
					updateUI(pageMainDataBeans, pageSubDataBeans);
				} else {
					noMore();
				}
				updateListFooter();
			}
		} else {
			// Without a connection only a toast appears; neither the list nor its footer state is
			// changed.
			netWorkException();
		}
	}

	/**
	 * 更新UI
	 */
	@UiThread
	void updateUI(List<CommonMainDataBean> pageMainDataBeans, List<List<SubAppDataBean>> pageSubDataBeans) {
		largeModuleMainDataBeans.addAll(pageMainDataBeans);
		largeModuleSubHottestDataBeans.addAll(pageSubDataBeans);
		// pn is 1 only on the first load, so the adapter is created once over the shared lists,
		// and later pages only notify it.
		if (pn == 1) {
			// 获取推荐列表适配器
			largeModuleRecAdapter = new LargeModuleRecAdapter(context,
					largeModuleMainDataBeans, largeModuleSubHottestDataBeans);
			// 设置推荐列表适配器
			largeModuleListView.setAdapter(largeModuleRecAdapter);

		} else {
			largeModuleRecAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求数据结束时，停止加载更多
	 */
	@UiThread
	void updateListFooter() {
		largeModuleListView.stopLoadMore();
	}

	/**
	 * 没有更多数据
	 */
	@UiThread
	void noMore() {
		largeModuleListView.setNoMore();
	}

	/**
	 * 获取find列表数据请求数据
	 */
	public CommonRequestBean getRequestBean() {

		CommonRequestBean commonRequestBean = null;
		// Jump type 2, which RecommendCrackFragment sends, uses the crack request and 3 the
		// large-module request; any other value leaves the bean null.
		switch (Jump_type) {
		case 2:
			commonRequestBean = RequestBeanUtil.getInstance(context)
					.getCrackRequestBean();
			break;
		case 3:
			commonRequestBean = RequestBeanUtil.getInstance(context)
					.getLargeModuleRequestBean();
			break;
		default:
			break;
		}
		return commonRequestBean;
	}

	/**
	 * 获取模块列表数据请求数据
	 */
	public CommonRequestBean getRequestBean(int pn) {
		// The jump type is also sent as the list type, with page pn and page size pc.
		return RequestBeanUtil.getInstance(context).getModuleListRequestBean(
				Jump_type, pn, pc);
	}

	/**
	 * 服务器连接异常
	 */
	@UiThread
	void serverConnectionException() {
		DialogManager
				.getInstance()
				.makeText(context, netConnectExcption, Toast.LENGTH_LONG);
	}

	/**
	 * 网路异常
	 */
	@UiThread
	void netWorkException() {
		DialogManager.getInstance().makeText(context, netExcption,
				Toast.LENGTH_LONG);
	}

}
