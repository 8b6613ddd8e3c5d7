/*
 * Builds a tabbed pager for one classify category. afterViews reads "intentPosion", starts the
 * loading animation and calls getClassifyJGData on a background thread. That method picks a
 * request by position, fetches the title data, and keeps only the first data entry's main title,
 * its first sub item and the first bean of its "first" list. Its finally block then shows either
 * the pager through updateUI or the failure layout. updateUI turns each sub item into a page
 * fragment by link type (detail or collection template, jump-type page, or web page) and wires the
 * adapter, ViewPager and sliding tabs together. Tapping relodingimag resets the page number and
 * repeats the load.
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
import com.lorrenia.mgps.activity.WebVewFragment;
import com.lorrenia.mgps.activity.WebVewFragment_;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabClassifyLayout;
import com.lorrenia.mgps.dto.ClassifyTitleBean;
import com.lorrenia.mgps.dto.CollectionDataBean;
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

@EFragment(R.layout.classify_fragment_layout)
public class ClassifyFCFragment extends Fragment {

	private Context context;

	@RestService
	RpcClient rpcClient;
	private List<String> stringList;

	@ViewById
	SlidingTabClassifyLayout slidingTabLayout;
	private List<SubAppDataBean> subAppDataBeanList;
	private ClassifyTitleBean classifyTitleBean;
	private IntentDateBean intentDateBean;

	@ViewById
	MViewpagerV4 mBottomVIewPager;
	private ArrayList<Fragment> mBottomPages;
	private NavigationAdapter mPagerAdapter;
	private FragmentManager fragmentManager;
	private int intentPosion;
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;
	/**
	 * Page number passed to every request builder; the code shown only ever sets it to 1.
	 */
	private int pn = 1;
	@ViewById
	ImageView mg_loading;
	@ViewById
	LinearLayout loding_faile;
	@ViewById
	LinearLayout loding_layout;
	/**
	 * Taken from mg_loading's drawable; the cast requires that drawable to be an
	 * AnimationDrawable.
	 */
	private AnimationDrawable animationDrawable;
	@ViewById
	LinearLayout linearLayout;
	@ViewById
	ImageView relodingimag;

	
	@AfterViews
	void afterViews() {
		context = getActivity();
		intentPosion = getArguments().getInt("intentPosion");
		fragmentManager = this.getChildFragmentManager();
		intentDateBean = new IntentDateBean();
		animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
		showLoding();

		// The page and title lists are handed to the adapter later, through setPages in updateUI.
		mPagerAdapter = new NavigationAdapter(getChildFragmentManager(),
				mBottomPages, stringList);
		mBottomPages = new ArrayList<Fragment>();
		getClassifyJGData(intentPosion);
        mBottomVIewPager.setIntercept(false);

	}

	@Background
	void getClassifyJGData(int intentPosion) {
		if (!NetWorkUtils.isNetworkConnected(context)) {
			showLodingFailed();
			return;
		}
		// Passed to updateUI for template 4 pages; it stays null if the request fails or returns
		// no data.
		CollectionDataBean collectionDataBeanFirst = null;
		try {
			CommonRequestBean commonRequestBeanClassify = getRequestBean(intentPosion);
			classifyTitleBean = rpcClient
					.getClassifyTitleBean(commonRequestBeanClassify);
			// Null or empty data leaves both lists null, so the finally block shows the failure
			// layout.
			if (classifyTitleBean.getMessages().getData() != null
					&& classifyTitleBean.getMessages().getData().size() > 0) {
				stringList = new ArrayList<String>();
				subAppDataBeanList = new ArrayList<SubAppDataBean>();
				// The lists are created before this line, so if the "first" list is empty the
				// exception leaves them empty and the failure layout is still shown.
				collectionDataBeanFirst = classifyTitleBean.getMessages()
						.getData().get(0).getFirst().get(0);
				stringList.add(classifyTitleBean.getMessages().getData()
						.get(0).getMain().getTitle());

				if (classifyTitleBean.getMessages().getData().get(0).getSub() != null
						&& classifyTitleBean.getMessages().getData().get(0)
								.getSub().size() > 0) {
					subAppDataBeanList.add(classifyTitleBean.getMessages()
							.getData().get(0).getSub().get(0));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			serverConnectionException();
		} finally {
			// Runs after success and after exceptions alike, so each load that passed the
			// connectivity check ends in either updateUI or showLodingFailed; on an exception the
			// toast and the failure layout both appear.
			if (subAppDataBeanList != null && subAppDataBeanList.size() > 0
					&& stringList.size() > 0) {
				updateUI(collectionDataBeanFirst);
			} else {
				showLodingFailed();
			}
		}

	}

	/**
	 * Hides the content and failure views and starts the spinner; a reload goes through here
	 * first.
	 */
	@UiThread
	void showLoding() {
		linearLayout.setVisibility(View.GONE);

		loding_layout.setVisibility(View.VISIBLE);
		animationDrawable.start();
		loding_faile.setVisibility(View.GONE);
	}

	@UiThread
	void showLodingFailed() {
		linearLayout.setVisibility(View.GONE);

		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
	}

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
		if (stringList != null && stringList.size() > 0) {
			for (int i = 0; i < stringList.size(); i++) {
				// Missing fields get fallbacks: a null collection id becomes "", and a null jump
				// or link type becomes 10. A link type of 10 matches no case in the switch below,
				// so that title gets no page.
				intentDateBean
						.setCrc_link_type_val((subAppDataBeanList.get(i)
								.getCrc_link_type_val() == null) ? ""
								: subAppDataBeanList.get(i)
										.getCrc_link_type_val());
				intentDateBean
						.setJump_type((subAppDataBeanList.get(i).getJump_type() == null) ? 10
								: Integer.parseInt(subAppDataBeanList.get(i)
										.getJump_type()));
				intentDateBean
						.setLink_type((subAppDataBeanList.get(i).getLink_type() == null) ? 10
								: Integer.parseInt(subAppDataBeanList.get(i)
										.getLink_type()));
				intentDateBean.setLink_type_val(subAppDataBeanList.get(i)
						.getLink_type_val());
				intentDateBean.setTpl_type(subAppDataBeanList.get(i)
						.getTpl_type());
				// Link type 1 adds the detail page, 2 adds the page for Tpl_type (skipped when
				// Tpl_type is null), 3 goes through the jump type, and 5 adds a web page with
				// Link_type_val as "webUrl".
				switch (intentDateBean.getLink_type()) {
				case 1:
					setLinkType(0, null);
					break;
				case 2:
					if (intentDateBean.getTpl_type() != null) {
						setLinkType(Integer.parseInt(intentDateBean.getTpl_type()),
								collectionDataBeanFirst);
					}
					break;
				case 3:
					setJumpType(intentDateBean.getJump_type());
					break;
				case 5:
					WebVewFragment webVewFragment = new WebVewFragment_();
					Bundle webBd = new Bundle();
					webBd.putString("webUrl", intentDateBean.getLink_type_val());
					webVewFragment.setArguments(webBd);
					mBottomPages.add(webVewFragment);
					break;
				}
			}
			// The page and title lists are given to the adapter only after the loop, before the
			// adapter is attached to the pager and the tabs.
			mPagerAdapter.setPages(mBottomPages, stringList);
			mPagerAdapter.notifyDataSetChanged();
			mBottomVIewPager.setAdapter(mPagerAdapter);
			// Keeps up to three pages on each side of the current one alive instead of recreating
			// them on swipe.
			mBottomVIewPager.setOffscreenPageLimit(3);
			slidingTabLayout.setCustomTabView(R.layout.title_indicator,
					android.R.id.text1, android.R.id.text2);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(mBottomVIewPager);

		}
	}

	/**
	 * Jump type 6 adds the crack recommendation page, 8 the large-module page and 10 the album
	 * page; a null jump type becomes 10 in updateUI and so yields the album page. Other values add
	 * nothing.
	 */
	private void setJumpType(int position) {
		switch (position) {
		case 6:
			RecommendCrackFragment recommendCrackFragment = new RecommendCrackFragment_();
			mBottomPages.add(recommendCrackFragment);
			break;
		case 8:
			// 推荐大模块
			RecommendLargeModuleFragment recommendLargeModuleFragment = new RecommendLargeModuleFragment_();
			mBottomPages.add(recommendLargeModuleFragment);
			break;
		case 10:
			// 合集
			AlbumFragment collecetionPDFFragment = new AlbumFragment_();
			mBottomPages.add(collecetionPDFFragment);
			break;
		}

	}

	/**
	 * Each template page gets the same "collection_id" bundle. Only position 4 also receives
	 * collectionDataBeanFirst, which is null when the call comes from link type 1.
	 */
	private void setLinkType(int position,
			CollectionDataBean collectionDataBeanFirst) {
		Bundle b = new Bundle();
		b.putString("collection_id", intentDateBean.getCrc_link_type_val());
		switch (position) {
		case 0:
			DetailFragment productdetailfragment = new DetailFragment_();
			productdetailfragment.setArguments(b);
			mBottomPages.add(productdetailfragment);
			break;
		case 1:
			CollectionModuleOneFragment collectionModuleOneFragment = new CollectionModuleOneFragment_();
			collectionModuleOneFragment.setArguments(b);
			mBottomPages.add(collectionModuleOneFragment);
			break;
		case 2:
			CollectionModuleTwoFragment conactOfficialWebsiteFragment = new CollectionModuleTwoFragment_();
			conactOfficialWebsiteFragment.setArguments(b);
			mBottomPages.add(conactOfficialWebsiteFragment);
			break;
		case 3:
			ModuleThreeFragment collecetionModulethree = new ModuleThreeFragment_();
			collecetionModulethree.setArguments(b);
			mBottomPages.add(collecetionModulethree);
			break;
		case 4:
			CollectionModuleFourFragment collecetionModulfour = new CollectionModuleFourFragment_();
			collecetionModulfour.setExtraCollectionDataBeanFirst(collectionDataBeanFirst);
			collecetionModulfour.setArguments(b);
			mBottomPages.add(collecetionModulfour);
			break;
		case 5:
			CollectionModuleFiveFragment collecetionModulefi = new CollectionModuleFiveFragment_();
			collecetionModulefi.setArguments(b);
			mBottomPages.add(collecetionModulefi);
			break;

		}

	}

	/**
	 * Positions 0 to 3 choose one of four classify request builders, each using pn; any other
	 * position falls back to the same builder as 0.
	 */
	public CommonRequestBean getRequestBean(int position) {
		CommonRequestBean commonRequestBeanClassify = null;
		switch (position) {
		case 0:
			commonRequestBeanClassify = RequestBeanUtil.getInstance(context)
					.getClassifyJGRequestBean(pn);
			break;
		case 1:
			commonRequestBeanClassify = RequestBeanUtil.getInstance(context)
					.getClassifyFCRequestBean(pn);
			break;
		case 2:
			commonRequestBeanClassify = RequestBeanUtil.getInstance(context)
					.getClassifyGBARequestBean(pn);
			break;
		case 3:
			commonRequestBeanClassify = RequestBeanUtil.getInstance(context)
					.getClassifySFCRequestBean(pn);
			break;
		default:
			commonRequestBeanClassify = RequestBeanUtil.getInstance(context)
					.getClassifyJGRequestBean(pn);
			break;
		}
		return commonRequestBeanClassify;
	}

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

	@Click
	void setNetwork() {
		UtilsMy.setNetWorlk(getActivity());

	}
}
