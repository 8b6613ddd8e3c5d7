/*
 * Loads one collection by id and, when the collection reports a positive game count, builds one
 * tab page per game in a ViewPager under a sliding tab strip. afterViews reads the collection id
 * and a boolean flag from the arguments, shows the loading panel and starts getDetailData on a
 * background thread. That method stores the response in collectionModuleBean and the count in
 * game_count, then has the UI thread run either updateUI or the failure panel. Each of the three
 * panels, linearLayout, loding_layout and loding_faile, is shown only with the other two hidden.
 * Tapping relodingimag resets pn and loads again.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabClassifyLayout;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.dto.CollectionModuleBean;
import com.lorrenia.mgps.dto.CollectionModuleDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.lorrenia.mgps.rpc.RpcClient;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.collection_three_fragment_layout)
public class ModuleThreeFragment extends Fragment {
	
	private Context context;
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;
	
	@ViewById
	MViewpagerV4 mBottomVIewPager;
	
	@ViewById
	SlidingTabClassifyLayout slidingTabLayout;
	@ViewById
	LinearLayout linearLayout;
	@ViewById
	LinearLayout loding_layout;
	@ViewById
	LinearLayout loding_faile;
	@ViewById
	ImageView mg_loading;
	@ViewById
	ImageView relodingimag;
	@ViewById
	ImageView img_iconback;
	
	/**
	 * Frame animation taken from mg_loading's drawable; showLoding starts it while the loading
	 * panel is visible.
	 */
	private AnimationDrawable animationDrawable;

	@RestService
	RpcClient rpcClient;
	
	private FragmentManager fragmentManager;
	/**
	 * Page index sent with the collection request; only relodingimag changes it here, setting it
	 * back to 1.
	 */
	private int pn = 1;
	/**
	 * Count read as a string from the first data entry; getDetailData checks it, and updateUI
	 * parses it again to decide how many pages to build.
	 */
	private String game_count;
	private String collection_id;
	private boolean isFight;
	
	private ClassifyTitleBean classifyTitleBean;
	private CollectionModuleBean collectionModuleBean;
	private List<CollectionDataBeanInfo> collectionDataBeanInfoList;
	private List<SubAppDataBean> subAppDataBeanList;

	private NavigationAdapter mPagerAdapter;

	/**
	 * Page fragments and tab titles handed to mPagerAdapter; afterViews creates both empty, and
	 * updateUI fills them in step, one title per page.
	 */
	private ArrayList<Fragment> mBottomPages;
	private List<String> stringList;
	
	private IntentDateBean intentDateBean;

	@AfterViews
	void afterViews() {
		
		context = getActivity();
		fragmentManager = getChildFragmentManager();
		intentDateBean = new IntentDateBean();
		
		showLoding();
		
		stringList = new ArrayList<String>();
		
		animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
		
		mBottomPages = new ArrayList<Fragment>();
		mPagerAdapter = new NavigationAdapter(getChildFragmentManager(),
				mBottomPages, stringList);
		
		Bundle bundle = getArguments();
		
		// getArguments must return a bundle; the id is kept here for reloads and also passed
		// directly to the first load.
		collection_id = bundle.getString("collection_id");
		String cId = bundle.getString("collection_id");

		isFight = bundle.getBoolean("DetialType", false);
		
	    
		getDetailData(cId);
		
		mBottomVIewPager.setIntercept(false);
	}

	@Background
	void getDetailData(String collectionId) {

		// 判断网络是否连通
		if (NetWorkUtils.isNetworkConnected(context)) {
			try {
				CommonRequestBean commonRequestBean = getRequestBean(collectionId, pn);
				collectionModuleBean = rpcClient.getCollectionModuleData(commonRequestBean);
			
			} catch (Exception e) {
				e.printStackTrace();
				serverConnectionException();
			} finally {

				// The failure panel appears in three cases: no response, an empty data list, or a
				// count that is null or not above zero. A count that is not a number makes
				// Integer.parseInt throw NumberFormatException at this point.
				if (collectionModuleBean != null) {
				    if (collectionModuleBean.getMessages().getData().size() > 0){
					game_count = collectionModuleBean.getMessages().getData().get(0).getGame_count();
				    if (game_count != null && Integer.parseInt(game_count) > 0) {
					  updateUI();
				    } else {
					  showLodingFailed();
				    }
				    }else{
				    	showLodingFailed();
				    }
				} else {
				  showLodingFailed();
				}
			}
		} else {
			// Without a connection the failure panel is shown and no toast appears.
			showLodingFailed();
		}

	}

	/**
	 * 显示正在加载中的页面
	 */
	@UiThread
	void showLoding() {
		linearLayout.setVisibility(View.GONE);
		loding_layout.setVisibility(View.VISIBLE);
		animationDrawable.start();
		loding_faile.setVisibility(View.GONE);
	}

	/**
	 * 显示加载失败的页面
	 */
	@UiThread
	void showLodingFailed() {
		linearLayout.setVisibility(View.GONE);
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
	}

	/**
	 * 重新加载
	 */
	@Click
	void relodingimag() {
		pn = 1;
		showLoding();
		// Loads again with the id saved in afterViews; collectionModuleBean is reassigned only if
		// the request returns.
		getDetailData(collection_id);
	}
	
	/**
	 * 更新UI
	 */
	@UiThread
	void updateUI() {
		linearLayout.setVisibility(View.VISIBLE);
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		
		// For example, a game_count of "3" adds three pages whose arguments hold pn 1, 2 and 3,
		// game_count 3 and the collection id, and each is titled with the collection title of the
		// first info entry.
		if (Integer.parseInt(game_count) > 0) 
		{
			for (int i = 0; i < Integer.parseInt(game_count); i++) {
				CollectionDataBeanInfo collectionDataBeanInfo = collectionModuleBean.getMessages().getData().get(0).getInfo().get(0).get(0);
				int jump_mode = i + 1;
				stringList.add(collectionDataBeanInfo.getMain().getCollection_title());
				// The AndroidAnnotations-generated subclass is created, rather than the base
				// class, so that its views and annotated methods are wired up.
				CollectionThreeSubFragment collectionThreeSubFragment = new CollectionThreeSubFragment_();
				Bundle bundle = new Bundle();
				bundle.putInt("pn", jump_mode);
				bundle.putInt("game_count", Integer.parseInt(game_count));
				bundle.putString("collection_id", collection_id);
				collectionThreeSubFragment.setArguments(bundle);
				mBottomPages.add(collectionThreeSubFragment);
				
			}
			// The adapter gets the filled lists and is told of the change before it is attached to
			// the pager.
			mPagerAdapter.setPages(mBottomPages, stringList);
			mPagerAdapter.notifyDataSetChanged();
			
			mBottomVIewPager.setAdapter(mPagerAdapter);
			// Keeps up to two pages on each side of the current one alive instead of recreating
			// them on every swipe.
			mBottomVIewPager.setOffscreenPageLimit(2);
			
			slidingTabLayout.setCustomTabView(R.layout.title_indicator, android.R.id.text1,
					android.R.id.text2);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(mBottomVIewPager);
		}
				
	}

	/**
	 * 获取游戏列表数据请求数据
	 */
	public CommonRequestBean getRequestBean(String collection_id, int Page) {
		return RequestBeanUtil.getInstance(context)
				.getCollectionRequestBean(collection_id, Page, 1);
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
	
	@Click
	void setNetwork(){
		// Bound by @Click to the view whose id is setNetwork.
		UtilsMy.setNetWorlk(getActivity());
	}
}
