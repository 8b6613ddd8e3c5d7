/*
 * Shows the detail screen for one collection: a top pager of image pages, a header and a bottom
 * tabbed pager inside a sliding-up panel. onCreateView reads the collection_id argument and finds
 * the layout parts. onActivityCreated wires the panel listener and both pager adapters while they
 * are still empty, then starts getDetailData on a background thread. That call fetches the detail
 * over RpcClient and posts the first result to updateUI, which rebuilds the top image pages and
 * the bottom tab pages and fills the header views. While the panel slides, the title fades in near
 * the top, and the image pages switch their animation state when the offset crosses a threshold.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.activity.MGCommentListFragment;
import com.lorrenia.mgps.activity.MGCommentListFragment_;
import com.lorrenia.mgps.activity.MGDetailSimpleInfoFragment;
import com.lorrenia.mgps.activity.MGDetailSimpleInfoFragment_;
import com.lorrenia.mgps.activity.WebVewFragment;
import com.lorrenia.mgps.activity.WebVewFragment_;
import com.lorrenia.mgps.customview.ChangeImage;
import com.lorrenia.mgps.customview.ImageViewpagerAdapter;
import com.lorrenia.mgps.customview.MViewpagerV4;
import com.lorrenia.mgps.customview.NavigationAdapter;
import com.lorrenia.mgps.customview.SlidingTabLayout;
import com.lorrenia.mgps.customview.SlidingUpPanelLayout;
import com.lorrenia.mgps.customview.ViewPagerImageViewFragment;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.DetialShowImageBean;
import com.lorrenia.mgps.dto.DetialTablePageBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment
public class DetailFragment extends Fragment {
	private static final String TAG = "DetailFragment";
	private Context context;
	private IntentDateBean intentDateBean;
	/**
	 * True while the image pages are in the state set by showAnimation(true, ...); onPanelSlide
	 * checks and flips it so each crossing of the threshold triggers the switch once, not on every
	 * slide event.
	 */
	private boolean xuanzhuan = false;
	@RestService
	RpcClient recommendClient;
	/**
	 * Read from the arguments in onCreateView and sent with the detail request; HottestFragment
	 * supplies it under the key collection_id.
	 */
	private String collection_id;// 合集id
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;

	/**
	 * Top image pages keyed by pager position; updateUI refills it with keys 0..n-1, and zoominAll
	 * walks it by index, relying on those keys being dense from 0.
	 */
	SparseArray<ViewPagerImageViewFragment> mPages = new SparseArray<ViewPagerImageViewFragment>();// 顶部fragemntment

	private FrameLayout title;
	private ChangeImage changeImage;
	/**
	 * Last detail response, written by getDetailData on the background thread and read in its
	 * finally block.
	 */
	ResultMainBean<List<DetailResultBean>> detialBeanAll = null;
	private SlidingUpPanelLayout mLayout;
	@ViewById
	ImageView detialIconImage;
	@ViewById
	RatingBar appStarNumber;
	@ViewById
	TextView appName;

	@ViewById
	Button installButn;
	@ViewById
	TextView downCountAndSize;
	@ViewById
	LinearLayout detialDownBottom;
	@ViewById
	LinearLayout detialSendCommendBottom;
	@ViewById
	TextView titlebackview;

	private ViewPager topPager;
	private ImageViewpagerAdapter mPagertopAdapter;
	private MViewpagerV4 mBottomVIewPager;
	private NavigationAdapter mPagerAdapter;

	private SlidingTabLayout slidingTabLayout;
	private ArrayList<Fragment> mBottomPages;
	private ArrayList<String> titles;
	/**
	 * Image entries from the latest result; onPanelSlide reads the first entry's attr to decide
	 * whether to skip the rotation switch.
	 */
	private List<DetialShowImageBean> showImageBeans;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_demotest, container,
				false);
		context = getActivity();
		//接收参数
		collection_id = getArguments().getString("collection_id");
		title = (FrameLayout) view.findViewById(R.id.title);
		topPager = (ViewPager) view.findViewById(R.id.pagertop);

		mLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);

		mBottomVIewPager = (MViewpagerV4) view.findViewById(R.id.pager);// 底部viewpager
		slidingTabLayout = (SlidingTabLayout) view
				.findViewById(R.id.sliding_tabs);// 底部tab

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title bar starts with a fixed blue background at alpha 0, so it stays invisible
		// until onPanelSlide raises the alpha.
		titlebackview.setBackgroundColor(0xff557bcd);
		ViewHelper.setAlpha(titlebackview, 0.0f);
		if (mLayout != null) {
			// An anchor of 1.0 leaves no intermediate stop, so it is replaced by 0.6 to let the
			// panel rest part way.
			if (mLayout.getAnchorPoint() == 1.0f) {
				mLayout.setEnabled(true);
				mLayout.setAnchorPoint(0.6f);
			}
		}
		// The offset below which the image pages switch state, computed once from the anchor: with
		// the 0.6 anchor set above it is 0.6 / 1.5 = 0.4. Later anchor changes do not move it.
		final double guardOfRotate = mLayout.getAnchorPoint() / 1.5;
		mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {				
				Log.i(TAG, "onPanelSlide, offset " + slideOffset+";mLayout.getAnchorPoint()="+mLayout.getAnchorPoint());
				// Makes the title fade in over the last fifth of the slide: an offset of 0.8 gives
				// 0.8*5-4 = 0, 0.9 gives 0.5 and 1.0 gives 1; any offset below 0.8 gives a
				// negative value that is clamped to 0.
				setTitleAlpha(clamp(slideOffset * 5 - 4, 0, 1));
				if (showImageBeans != null && showImageBeans.size() > 0) {
					// When the first image has attr 1, the rotation switch is skipped, but the
					// title alpha above has already been updated.
					if (showImageBeans.get(0).getRemote().getAttr()==1) {
						return;
					}
				}
				// On crossing below the threshold, the current page animates first and zoominAll
				// then applies the same state to the other pages. If the current position has no
				// page yet, nothing happens and the flag stays false, so the next slide event
				// tries again.
				if (slideOffset < guardOfRotate && xuanzhuan == false){					
					if (mPages.get(topPager.getCurrentItem()) != null) {
						xuanzhuan = true;
						mPages.get(topPager.getCurrentItem()).showAnimation(true,true);
						Message message = new Message();
						message.what = 0;
						message.obj = true;
						zoominAll(true, (Boolean) message.obj);
						 Toast.makeText(context, "开始旋转放大", Toast.LENGTH_LONG)
						 .show();
					}
				} else if (slideOffset > guardOfRotate && xuanzhuan == true) {
					// Crossing back above the threshold reverts the state in the same order, the
					// current page first and then the rest.
					xuanzhuan = false;
                    //TODO:这里根据attr类型，如果是图就播放动画，如果是视频就停止播放
					mPages.get(topPager.getCurrentItem()).showAnimation(false,true);
					Message message = new Message();
					message.what = 1;
					message.obj = true;
					zoominAll(false, (Boolean) message.obj);
					 Toast.makeText(context, "开始旋转缩小", Toast.LENGTH_LONG)
					 .show();
				}
			}

			@Override
			public void onPanelExpanded(View panel) {
				Log.i(TAG, "onPanelExpanded");
				// The bottom pager's intercept flag is off only while the panel is fully expanded;
				// the collapsed and anchored states turn it back on.
				mBottomVIewPager.setIntercept(false);
			}

			@Override
			public void onPanelCollapsed(View panel) {
				Log.i(TAG, "onPanelCollapsed");
				mBottomVIewPager.setIntercept(true);
			}

			@Override
			public void onPanelAnchored(View panel) {
				Log.i(TAG, "onPanelAnchored");
				mBottomVIewPager.setIntercept(true);
			}

			@Override
			public void onPanelHidden(View view) {
				Log.i(TAG, "onPanelHidden");
			}
		});

		// The adapter gets the same SparseArray that updateUI later clears and refills before it
		// calls setFragment.
		mPagertopAdapter = new ImageViewpagerAdapter(getChildFragmentManager(),
				mPages);// 上捕

		topPager.setAdapter(mPagertopAdapter);
		// Keeps up to 10 image pages on each side of the current one alive instead of destroying
		// them.
		topPager.setOffscreenPageLimit(10);
		
		topPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		// 底部viewpager的适配器
		mPagerAdapter = new NavigationAdapter(getChildFragmentManager(),
				mBottomPages, titles);
		// The adapter is created before the page and title lists are built; updateUI hands the
		// real lists over through setPages.
		mBottomVIewPager.setAdapter(mPagerAdapter);
		mBottomVIewPager.setOffscreenPageLimit(4);

		slidingTabLayout.setCustomTabView(R.layout.tab_indicator,
				android.R.id.text1);
		slidingTabLayout.setSelectedIndicatorColors(Color.YELLOW, Color.BLACK,
				Color.WHITE);
		slidingTabLayout.setDistributeEvenly(true);// 标题平分空间
		// Bound here while there are no tabs; updateUI binds it again once the titles exist.
		slidingTabLayout.setViewPager(mBottomVIewPager);

		// The @Background call returns at once; results reach the views through updateUI on the UI
		// thread.
		getDetailData();

	}
	
	/**
	 * 显示图片的点击放大缩小事件
	 * @param f  旋转180 =true 不旋转0度，=false
	 * @param isAnima  是否执行动画=true 不是=false
	 */
	public void zoominAll(boolean f,boolean isAnima){
		// Applies the state to every page except the current one, which onPanelSlide has already
		// switched; index i serves as the key because the keys in mPages run 0..n-1.
		for (int i = 0; i < mPages.size(); i++) {
			if (topPager.getCurrentItem() != i) {
				mPages.get(i).showAnimation(f,isAnima);
			}
		}

	}

	/**
	 * Returns value bounded by the two other arguments, the second acting as the lower bound and
	 * the third as the upper bound: clamp(1.5, 0, 1) gives min(1.5, 1) = 1, then max(1, 0) = 1,
	 * and clamp(-0.5, 0, 1) gives 0.
	 */
	public static float clamp(float value, float max, float min) {
		return Math.max(Math.min(value, min), max);
	}

	private void setTitleAlpha(float clamp) {
		ViewHelper.setAlpha(titlebackview, clamp);

	}

	/**
	 * 获取详情数据
	 */
	@Background
	void getDetailData() {
		// Without a connection no request is made, and only the network dialog is shown.
		boolean isNetworkConnected = NetWorkUtils
				.isNetworkConnected(context);
		if (isNetworkConnected) {
			try {
				RecomRequestBean<RequestAppDetialArgs> detialBean =  RequestBeanUtil.getInstance(context).getAppDetialBean(
						collection_id);
				// A blocking call on this background thread; a failure while building or sending
				// the request lands in the catch.
				detialBeanAll = recommendClient.getAppDetialData(detialBean);
			} catch (Exception e) {
				e.printStackTrace();
				serverConnectionException();
			} finally {
				// The finally block also runs after an exception. The UI is filled only when a
				// response exists, its flag is non-zero and its data list is non-empty, and only
				// the first entry is used.
				if (detialBeanAll != null) {
					if (detialBeanAll.getFlag() != 0) {
						List<DetailResultBean> datas = detialBeanAll
								.getMessages().getData();
						if (datas.size() != 0) {
							DetailResultBean detialResultBean = datas.get(0);
							updateUI(detialResultBean);
						}
					}
				}
			}
		} else {
			netWorkException();
		}
	}

	/**
	 * 刷新详情ui显示
	 * 
	 * @param detialResultBean
	 */
	@UiThread
	void updateUI(DetailResultBean detialResultBean) {
		// The answer may come after the screen was left: a detached fragment has nothing to fill.
		if (!isAdded()) {
			return;
		}
		// TODO 启动动态图
		showImageBeans = detialResultBean.getPic_info();
        // Cleared first so that a repeated load keeps no pages left over from an earlier result
        // with more images.
        mPages.clear();
		for (int i = 0; i < showImageBeans.size(); i++) {
			ViewPagerImageViewFragment f = new ViewPagerImageViewFragment();
			Bundle bundle1 = new Bundle();
			// Each page gets only its image path, under the key showImageUrl.
			bundle1.putString("showImageUrl", showImageBeans.get(i)
					.getRemote().getPath());
			f.setArguments(bundle1);
			mPages.put(i, f);
		}
        mPagertopAdapter.setFragment(mPages);

		// 给底部的viewpager设置数据
		titles = new ArrayList<String>();
		// The titles are the two fixed tabs followed by one title per tab-page entry; for example,
		// three entries give five titles.
		titles.add(getString(R.string.detial_jianjie));
		titles.add(getString(R.string.detial_comment));
		List<DetialTablePageBean> tableBean = detialResultBean
				.getTab_page_info();
		for (int i = 0; i < tableBean.size(); i++) {
			titles.add(tableBean.get(i).getTitle());
		}

		mBottomPages = new ArrayList<Fragment>();
		// 第一个fragment
		MGDetailSimpleInfoFragment simpleInfoFragment = new MGDetailSimpleInfoFragment_();
		Bundle bundle1 = new Bundle();
		// Both fixed tabs receive the whole result bean, each under a different key.
		bundle1.putSerializable("simpleInfoData", detialResultBean);
		simpleInfoFragment.setArguments(bundle1);
		mBottomPages.add(simpleInfoFragment);
		// 第二个fragment
		MGCommentListFragment commentListFragment = new MGCommentListFragment_();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("AppInfoData", detialResultBean);
		commentListFragment.setArguments(bundle2);
		mBottomPages.add(commentListFragment);
		// The loop starts at 2 so that the number of web pages equals tableBean.size() and page i
		// lines up with title i. Every web page gets the same literal webUrl.
		for (int i = 2; i < tableBean.size() + 2; i++) {
			WebVewFragment webVewFragment = new WebVewFragment_();
			Bundle bundle = new Bundle();
			bundle.putString("webUrl", "http://www.baidu.com");
			webVewFragment.setArguments(bundle);
			mBottomPages.add(webVewFragment);
		}

		// Pages and titles are swapped in together, and then the tab strip is bound to the pager
		// again for the new titles.
		mPagerAdapter.setPages(mBottomPages, titles);
		mPagerAdapter.notifyDataSetChanged();
		slidingTabLayout.setViewPager(mBottomVIewPager);

		// The icon is loaded asynchronously by Universal Image Loader with the portrait options.
		ImageLoader.getInstance().displayImage(
				detialResultBean.getIco_remote(),
				detialIconImage,
				ImageLoderDefalutBulder.getPortraitImageLoadOption());
		titlebackview.setText(detialResultBean.getGame_name());
		appName.setText(detialResultBean.getGame_name());
		appStarNumber.setRating(Float.valueOf(detialResultBean
				.getScore_count_manual()));
		// The download count and the size are joined by four spaces.
		downCountAndSize.setText(detialResultBean.getDown_count() + "    "
				+ detialResultBean.getSize());

	}

	@Click
	void backbutnClicked() {
		// The back button closes the whole host activity, not only this fragment.
		getActivity().finish();
	}

	@Click
	void installButn() {
		
	}

	/**
	 * This is not a Fragment callback; it runs only when a caller invokes it, and it forwards to
	 * the activity's back handling.
	 */
	public void onBackPressed() {

			getActivity().onBackPressed();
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

}
