/*
 * Loads one content category, chosen by a position index from 0 to 4 in the fragment arguments,
 * and shows it as tabbed pages in a view pager. afterViews shows the loading layout and starts
 * getClassifyJGData on a background thread. That method builds the request for the position, calls
 * the matching RPC method and collects the first title, sub item and collection item. updateUI
 * then runs on the UI thread, turns each sub item's link and template types into a child fragment,
 * and binds the pager and tab strip. No network, missing data or any exception switches to the
 * failed layout, whose reload image repeats the fetch.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.WebVewFragment;
import com.lorrenia.mgps.activity.WebVewFragment_;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabClassifyLayout;
import com.lorrenia.mgps.dto.ClassifyCommonDataBean;
import com.lorrenia.mgps.dto.ClassifyMessageBean;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.RequestPnArgs;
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
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.classify_fragment_layout)
public class ClassifySubFragment extends Fragment {
	
	/**
	 * AndroidAnnotations binds these views to the ids matching each field name, so they can be
	 * used from afterViews onward.
	 */
	@ViewById
	SlidingTabClassifyLayout slidingTabLayout;
	@ViewById
	LinearLayout loding_layout;
	@ViewById 
	LinearLayout linearLayout;
	@ViewById
	LinearLayout loding_faile;
	@ViewById
	MViewpagerV4 mBottomVIewPager;
	@ViewById
	ImageView relodingimag;
	/**
	 * AndroidAnnotations injects this REST client; getClassifyTitleBean maps each category
	 * position to one of its methods.
	 */
	@RestService
	RpcClient rpcClient;
	
	private int pn = 1;// 首次加载第一页
	/**
	 * Holds the pager's child fragments and is filled only in updateUI. A sub item whose types
	 * match no case adds no page, so this list can be shorter than stringList.
	 */
	private ArrayList<Fragment> mBottomPages;
	private NavigationAdapter mPagerAdapter;
	private Context context;
	/**
	 * stringList and subAppDataBeanList are kept index-aligned: sub item k supplies the link data
	 * for tab title k.
	 */
	private List<String> stringList;
	private List<SubAppDataBean> subAppDataBeanList;
	/**
	 * One instance is reused for every sub item and overwritten on each loop pass. setLinkType
	 * reads crc_link_type_val from it, so the fields must be set before that call.
	 */
	private IntentDateBean intentDateBean;
	private ClassifyTitleBean classifyTitleBean;
	/**
	 * Selects the request builder and RPC method; a value outside 0 to 4 gets neither.
	 */
	private int intentPosion;
	
	@AfterViews
	void afterViews() {
		context = getActivity();
		// The fragment must be created with arguments. If the key is missing, getInt returns 0,
		// which selects the first category.
		intentPosion = getArguments().getInt("intentPosion");
		intentDateBean = new IntentDateBean();
		showLoding();
		
		// The adapter is created before the lists are assigned. updateUI gives it the filled lists
		// through setPages before it is set on the pager.
		mPagerAdapter = new NavigationAdapter(getChildFragmentManager(), mBottomPages, stringList);
		mBottomPages = new ArrayList<Fragment>();
		subAppDataBeanList = new ArrayList<SubAppDataBean>();
		stringList = new ArrayList<String>();
		
		getClassifyJGData(intentPosion);
		mBottomVIewPager.setIntercept(false);
		
	}
	
	@Background
	void getClassifyJGData(int intentPosion) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			CollectionDataBean collectionDataBeanFirst = null;
			try {
				CommonRequestBeanInterface<CommonRequestBean<RequestPnArgs>> 
					localCommonRequestBeanInterface = new CommonRequestBeanInterface<CommonRequestBean<RequestPnArgs>>() {};
				// Example: position 7 gives a null request bean, getClassifyTitleBean returns
				// null, and getMessages throws. The catch below then shows the failed layout.
				CommonRequestBean localCommonRequestBean = getRequestBean(intentPosion);
				localCommonRequestBeanInterface.setObject(localCommonRequestBean);
				
				classifyTitleBean = getClassifyTitleBean(localCommonRequestBeanInterface, intentPosion);
				ClassifyMessageBean classifyMessageBean = classifyTitleBean.getMessages();
				if (classifyMessageBean != null && classifyMessageBean.getData() != null
						&& classifyTitleBean.getMessages().getData().size() >0) {
					// Only the first data entry is used. If its first list is empty, get(0) throws
					// and the fetch ends in the failed layout.
					ClassifyCommonDataBean classifyCommonDataBean = classifyMessageBean.getData().get(0);
					collectionDataBeanFirst = classifyCommonDataBean.getFirst().get(0);
					stringList.add(classifyCommonDataBean.getMain().getTitle());
					if (classifyCommonDataBean.getSub() != null && classifyCommonDataBean.getSub().size() > 0) {
						subAppDataBeanList.add(classifyCommonDataBean.getSub().get(0));
					}
				}
				// Content is shown only when a title was added, each title has a sub item and a first
				// collection item exists. Otherwise the failed layout is shown.
				if (subAppDataBeanList != null && stringList.size() > 0
						&& subAppDataBeanList.size() >= stringList.size()) {
					if (collectionDataBeanFirst!= null) {
						updateUI(collectionDataBeanFirst);
					} else {
						showLodingFailed();
					}
				} else {
					showLodingFailed();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				showLodingFailed();
			}
		} else {
			showLodingFailed();
		}
	}
	
	@UiThread
	void showLoding() {
		linearLayout.setVisibility(View.GONE);
		loding_layout.setVisibility(View.VISIBLE);
		loding_faile.setVisibility(View.GONE);
	}
	@UiThread
	void showLodingFailed() {
		linearLayout.setVisibility(View.GONE);
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
	}
	/**
	 * Bound by name to the reload image in the failed layout. In the shown code pn is only ever
	 * set to 1, so each reload requests the first page again.
	 */
	@Click
	void relodingimag() {
		pn = 1;
		showLoding();
		getClassifyJGData(intentPosion);
	}
	
	@UiThread
	void updateUI(CollectionDataBean collectionDataBeanFirst) {
		linearLayout.setVisibility(View.VISIBLE);
		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		
		if (stringList != null && stringList.size()> 0) {
			
			// Each title k reads sub item k; the check in getClassifyJGData ensures there are at
			// least as many sub items as titles.
			for(int k=0; k <stringList.size(); k++){
				intentDateBean.setCrc_link_type_val( 
						subAppDataBeanList.get(k).getCrc_link_type_val() ==  null ? "" :subAppDataBeanList.get(k).getCrc_link_type_val());
				// A null jump or link type defaults to 10, which matches no case below, so that
				// title gets no page. A non-numeric string makes parseInt throw
				// NumberFormatException, which this method does not catch.
				intentDateBean.setJump_type( 
						subAppDataBeanList.get(k).getJump_type() ==  null ? 10 :Integer.parseInt(subAppDataBeanList.get(k).getJump_type()));
				intentDateBean.setLink_type(
						subAppDataBeanList.get(k).getLink_type() ==  null ? 10 :Integer.parseInt(subAppDataBeanList.get(k).getLink_type()));
				intentDateBean.setLink_type_val(subAppDataBeanList.get(k).getLink_type_val());
				intentDateBean.setTpl_type(subAppDataBeanList.get(k).getTpl_type());
				
				switch (intentDateBean.getLink_type()) {
				
				// Link type 1 passes template 0, which setLinkType has no case for, so no page is
				// added.
				case 1:
					setLinkType(0, null);
					 break;
				case 2://专题跳转
					// When the template type is null, no page is added for this title.
					if (intentDateBean.getTpl_type() != null) {
						setLinkType(Integer.parseInt(intentDateBean.getTpl_type()), collectionDataBeanFirst);
					}
					 break;
				case 5://浏览器
					// The generated WebVewFragment_ subclass is used so that its annotations take
					// effect; the page URL reaches it through the webUrl argument.
					WebVewFragment webVewFragment = new WebVewFragment_();
					Bundle bundle = new Bundle();
					bundle.putString("webUrl", intentDateBean.getLink_type_val());
					webVewFragment.setArguments(bundle);
					mBottomPages.add(webVewFragment);
					 break;
				default:
					
				}
				
			}
			// The tab strip is attached only after the adapter holds its pages, so the tabs are
			// built from the final titles.
			mPagerAdapter.setPages(mBottomPages, stringList);
			mPagerAdapter.notifyDataSetChanged();
			mBottomVIewPager.setAdapter(mPagerAdapter);
			mBottomVIewPager.setOffscreenPageLimit(1);
			
			slidingTabLayout.setCustomTabView(R.layout.title_indicator,
					android.R.id.text1, android.R.id.text2);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(mBottomVIewPager);
		}
	}
	
	// 跳转类型
	private void setLinkType(int tpl_type, CollectionDataBean collectionDataBeanFirst) {
		Log.d("ClassifySubFragment", "method setLinkType() called.index="
				+ tpl_type);
		// Every page built here gets the sub item's crc_link_type_val as its collection_id
		// argument.
		Bundle bundle = new Bundle();
		bundle.putString("collection_id", intentDateBean.getCrc_link_type_val());
		switch (tpl_type) {
		case 2:

			// The two-column page receives only the bundle, not the first collection item.
			CollectionModuleTwoFragment collectionModuleTwoFragment = new CollectionModuleTwoFragment_();
			collectionModuleTwoFragment.setArguments(bundle);
			mBottomPages.add(collectionModuleTwoFragment);
			break;
		case 4: // 四行
			// Positions 0 to 4 all build the same four-row fragment with the first collection
			// item; any other position adds no page.
			switch (intentPosion) {
			case 0:
				CollectionModuleFourFragment collectionModuleJGFragment = new CollectionModuleFourFragment_();
				collectionModuleJGFragment
						.setExtraCollectionDataBeanFirst(collectionDataBeanFirst);
				collectionModuleJGFragment.setArguments(bundle);
				mBottomPages.add(collectionModuleJGFragment);
				break;
			case 1: //FC
				CollectionModuleFourFragment collectionModuleFCFragment = new CollectionModuleFourFragment_();
				collectionModuleFCFragment
						.setExtraCollectionDataBeanFirst(collectionDataBeanFirst);
				collectionModuleFCFragment.setArguments(bundle);
				mBottomPages.add(collectionModuleFCFragment);
				break;
			case 2: //GBA
				CollectionModuleFourFragment collectionModuleGBAFragment = new CollectionModuleFourFragment_();
				collectionModuleGBAFragment
						.setExtraCollectionDataBeanFirst(collectionDataBeanFirst);
				collectionModuleGBAFragment.setArguments(bundle);
				mBottomPages.add(collectionModuleGBAFragment);
				break;
			case 3: //SFC
				CollectionModuleFourFragment collectionModuleSFCFragment = new CollectionModuleFourFragment_();
				collectionModuleSFCFragment
						.setExtraCollectionDataBeanFirst(collectionDataBeanFirst);
				collectionModuleSFCFragment.setArguments(bundle);
				mBottomPages.add(collectionModuleSFCFragment);
				break;
			case 4: // PSP
				CollectionModuleFourFragment collectionModulePSPFragment = new CollectionModuleFourFragment_();
				collectionModulePSPFragment
						.setExtraCollectionDataBeanFirst(collectionDataBeanFirst);
				collectionModulePSPFragment.setArguments(bundle);
				mBottomPages.add(collectionModulePSPFragment);
				break;

			default:
				break;
			}
			break;
		default:
		}
	}
	
	public CommonRequestBean getRequestBean(int intentPosion) {
		// Returns null for a position outside 0 to 4. The same pn is passed to every builder.
		CommonRequestBean localCommonRequestBean = null;
		switch (intentPosion) {
		case 0:
			localCommonRequestBean = RequestBeanUtil.getInstance(context).getClassifyJGRequestBean(pn);
			break;
		case 1:
			localCommonRequestBean = RequestBeanUtil.getInstance(context).getClassifyFCRequestBean(pn);
			break;
		case 2:
			localCommonRequestBean = RequestBeanUtil.getInstance(context).getClassifyGBARequestBean(pn);
			break;
		case 3:
			localCommonRequestBean = RequestBeanUtil.getInstance(context).getClassifySFCRequestBean(pn);
			break;
		case 4:
			localCommonRequestBean = RequestBeanUtil.getInstance(context).getClassifyPSPRequestBean(pn);
			break;
		default:
			break;
		}
		
		
		return localCommonRequestBean;
		
	}
	
	public ClassifyTitleBean getClassifyTitleBean(CommonRequestBeanInterface requestBeanInterface,int intentPosion) {
		// Returns null for a position outside 0 to 4, which getClassifyJGData turns into the
		// failed layout through the caught exception.
		ClassifyTitleBean localClassifyTitleBean = null;
		switch (intentPosion) {
		case 0:
			localClassifyTitleBean = rpcClient.getClassifyFBABean(requestBeanInterface);
			break;
		case 1:
			localClassifyTitleBean = rpcClient.getClassifyFCBean(requestBeanInterface);
			break;
		case 2:
			localClassifyTitleBean = rpcClient.getClassifyGBABean(requestBeanInterface);
			break;
		case 3:
			localClassifyTitleBean = rpcClient.getClassifySFCBean(requestBeanInterface);
			break;
		case 4:
			localClassifyTitleBean = rpcClient.getClassifyAndroidBean(requestBeanInterface);
			break;
		default:
			break;
		}
		
	return localClassifyTitleBean;
		
	}
	
	/**
	 * Bound by name to the network-settings view and delegates to UtilsMy with the hosting
	 * activity.
	 */
	@Click
	void setNetwork() {
		UtilsMy.setNetWorlk(getActivity());
	}
}
