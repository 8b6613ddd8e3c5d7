/*
 * Shows one game collection as a paged pull-to-refresh list under a three-page header carousel,
 * and keeps each row's download button in step with download broadcasts. afterViews wires the
 * list, header and listeners and starts the first load. getBreakData runs off the UI thread,
 * fetches page pn of size pc through rpcClient, and passes the results to updateUI,
 * updateListFooter, noMore or the failure view on the UI thread. The page number pn, the flag
 * field and the adapter's live item list are shared by these paths: refresh resets pn to 1,
 * load-more increments it, and updateUI clears the list only for page 1. Download broadcasts go
 * through DownloadFilesListManager into updateDowState, which rewrites the button type of matching
 * rows.
 */
package com.lorrenia.mgps.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.MApplication_;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.DownloadFilesListManager;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentToDetialBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.adapter.CollectionAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.BreakBeanMain;
import com.lorrenia.mgps.dto.CollectionBean;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.php25.PDownload.DownloadFile;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.collection_break)
public class CollectionModuleSixFragment extends Fragment {

	/**
	 * Number of header carousel pages; it is also the offscreen limit, so every page stays
	 * created.
	 */
	private static int TOTAL_COUNT = 3;
	@ViewById
	XListView breakListView;
	@RestService
	RpcClient rpcClient;
	private CollectionAdapter collectionAdapter;
	private BreakBeanMain breakBeanMain;
	private List<CollectionBeanSub> collectionBeanSubs;
	/**
	 * 1-based page number sent with each request, changed by refresh, load-more, reload and the
	 * no-network rollback.
	 */
	private int pn = 1;

	private Context context;

	private CollectionBean collectionBean;

	private String collection_id;
	private String collection_title;
	private String tagId;
	private String tpl_pic;
	private String info;
	private String game_count;

	private boolean isFight;
	@ViewById
	LinearLayout loding_layout, loding_faile;
	@ViewById
	ImageView mg_loading;
	private AnimationDrawable animationDrawable;
	@ViewById
	ImageView relodingimag;

	private RelativeLayout relateTop;

	private ViewPager viewPager;
	private RelativeLayout viewPagerContainer;

	/**
	 * Page size sent with each request; onLoadMore also uses it to guess whether another page
	 * exists.
	 */
	private int pc = 10;

	private float height = 0;
	// 控制是否更新UI
	private Boolean flag = true;

	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;

	@AfterViews
	void afterViews() {
		// The arguments bundle must be present and carry "collection_id", or this method fails
		// here.
		context = getActivity();
		Bundle bundle = getArguments();
		collection_id = bundle.getString("collection_id");
		// This flag is copied onto every fetched row and later picks detail type 1 or 0 when a row
		// is clicked.
		isFight = bundle.getBoolean("DetialType", false);
		// mg_loading's drawable must be an AnimationDrawable, or this cast fails.
		animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
		showLoding();

		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.collection_six_header, null);
		viewPager = (ViewPager) headView.findViewById(R.id.view_pager);
		viewPagerContainer = (RelativeLayout) headView
				.findViewById(R.id.pager_layout);

		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOffscreenPageLimit(TOTAL_COUNT);
		viewPager.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.recom_fast_text_magin_b));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Touches on the surrounding container are forwarded to the pager, so swipes there also
		// move the carousel.
		viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return viewPager.dispatchTouchEvent(arg1);
			}
		});
		breakListView.addHeaderView(headView);

		collectionAdapter = new CollectionAdapter(context);
		// collectionBeanSubs aliases the adapter's live list, so the size check in onLoadMore and
		// the click lookups see the rows that updateUI adds.
		collectionBeanSubs = collectionAdapter.getItems();
		breakListView.setAdapter(collectionAdapter);
		// The first load starts with pn 1 and flag true, so updateUI runs its first-page setup for
		// this load.
		getBreakData();// 获取破解数据

		breakListView.setPullLoadEnable(true);
		breakListView.setPullRefreshEnable(true);

		breakListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads page 1, and setting flag to false makes updateUI skip the
				// first-page setup and only notify the adapter.
				pn = 1;
				flag = false;
				getBreakData();
			}

			@Override
			public void onLoadMore() {
				if (collectionBeanSubs.size() == pc * pn) {// 当获取得到的item数目
															// == （页数*每页item数）时说明还可能有更多数据，反之则没有更多了
					pn++;
					flag = false;
					getBreakData();// 获取破解数据
				} else {
					updateListFooter();
				}
			}
		});

		breakListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Two leading rows come before the data, so list row 2 opens item 0 and taps on
				// those leading rows give a negative position that is ignored.
				int position = arg2 - 2;
				if (position >= 0) {
					IntentDateBean intentDateBean = new IntentDateBean();
					intentDateBean.setLink_type(1);
					// Rows without a game id open nothing.
					if (collectionBeanSubs.get(position).getGame_id() != null) {
						intentDateBean.setCrc_link_type_val(collectionBeanSubs
								.get(position).getGame_id());
						IntentToDetialBean intentToDetialBean = new IntentToDetialBean();
						intentToDetialBean.setAppId(collectionBeanSubs.get(
								position).getGame_id());
						intentToDetialBean.setAppName(collectionBeanSubs.get(
								position).getGame_name());
						// The score string is parsed as a float for the star rating on the detail
						// screen.
						intentToDetialBean
								.setStarNUmber(Float
										.parseFloat(collectionBeanSubs.get(
												position).getScore_count()));
						intentToDetialBean.setIconUrl(collectionBeanSubs.get(
								position).getIco_remote());
						if (collectionBeanSubs.get(position).isFight()) {
							intentToDetialBean
									.setDetialType(1);
						} else {
							intentToDetialBean
									.setDetialType(0);
						}
						intentDateBean.setObject(intentToDetialBean);
						IntentUtil.getInstance().intentActivity(context,
								intentDateBean);
					}
				}
			}
		});

		// Image loading is paused while the list scrolls and while it flings.
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true);
		breakListView.setOnScrollListener(listener);

	}

	@Background
	void getBreakData() {
		CommonRequestBean commonRequestBean = null;
		// Stays an empty list when the response has no info entry, so updateUI then adds nothing.
		List<CollectionBeanSub> beans = new ArrayList<CollectionBeanSub>();
		if (NetWorkUtils.isNetworkConnected(context)) {
			try {
				// The request carries collection_id, the current pn and the page size pc.
				commonRequestBean = getRequestBean(collection_id, pn);
				collectionBean = rpcClient.getCollectionData(commonRequestBean);

			} catch (Exception e) {
				// Any request failure clears the response and shows a server error toast on the UI
				// thread.
				e.printStackTrace();
				collectionBean = null;
				serverConnectionException();
			} finally {

				// This block sits in finally, so it also runs after a failed request;
				// collectionBean is cleared then, so no earlier response is processed again.
				if (collectionBean != null
						&& collectionBean.getMessages().getData() != null
						&& collectionBean.getMessages().getData().size() > 0) {
					CollectionDataBean collectionDataBean = collectionBean
							.getMessages().getData().get(0);
					// game_count is stored but is not read anywhere in this class.
					game_count = collectionDataBean.getGame_count();
					// An empty info list marks the list as having no more pages, and an empty row
					// list still goes to updateUI, which clears the adapter when pn is 1.
					if (collectionDataBean.getInfo().size() > 0) {
						breakBeanMain = collectionDataBean.getInfo().get(0)
								.getMain();

						beans = collectionDataBean.getInfo().get(0).getSub();
						// The title, picture and info text are taken only from the first page.
						if (pn == 1) {
							collection_title = breakBeanMain
									.getCollection_title();
							tpl_pic = breakBeanMain.getTpl_pic();
							info = breakBeanMain.getInfo();
						}
						for (CollectionBeanSub s : beans) {
							s.setFight(isFight);
						}
					} else {
						noMore();
					}

					// Rows get their button states from the app's known downloads before they
					// reach the UI.
					updateUI(updateDowStateList(beans));
				}
				// Stops the refresh and load-more indicators after every request outcome,
				// including failure.
				updateListFooter();
			}
		} else {
			// Without a network no request is made; the refresh or load-more indicator is stopped
			// and a load-more page number is rolled back.
			if (pn > 1) {
				pn--;
			}
			updateListFooter();
			// Shows the failure view, whose reload image retries through relodingimag.
			showLodingFailed();
		}
	}

	/**
	 * Shows the loading animation and hides the failure view.
	 */
	@UiThread
	void showLoding() {
		loding_layout.setVisibility(View.VISIBLE);
		animationDrawable.start();
		loding_faile.setVisibility(View.GONE);
	}

	@UiThread
	void showLodingFailed() {
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
	}

	@UiThread
	void updateUI(List<CollectionBeanSub> beans) {

		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		breakListView.setVisibility(View.VISIBLE);
		if (pn == 1) {// //当是第一页的时候，清空adapter的item
			collectionAdapter.getItems().clear();
		}
		collectionAdapter.getItems().addAll(beans);// 向collectionAdapter数据源添加数据
		// flag is true only until the first refresh or load-more sets it to false, and no shown
		// code sets it back, so this first-page setup runs only before any refresh or load-more.
		if (flag) {
			if (pn == 1) {// 第一次加载时，控制是否刷新UI
				if (!beans.isEmpty()) {
					tagId = beans.get(0).getGame_id();// 默认第一个item的game_id为tagid
				}
				if (info != null) {
				}

				if (tpl_pic != null) {
				}

				// An empty first page also marks the list as having no more pages.
				if (beans.size()==0) {
					noMore();
				}

				collectionAdapter.notifyDataSetChanged();

				// A first page with fewer than 10 items, for example 7, tells the list view there
				// is no second page.
				if (collectionAdapter.getItems().size() < 10) {
					breakListView.setFirstNoMore(true);
				} else {
					breakListView.setFirstNoMore(false);
				}

			}

		}
		// After a refresh or load-more, the adapter is only notified of the new rows.
		if (!flag) {
			collectionAdapter.notifyDataSetChanged();
		}

	}

	@UiThread
	void updateListFooter() {
		// Both indicators are stopped whichever one started, so one method serves every path.
		breakListView.stopLoadMore();
		breakListView.stopRefresh();
	}

	@UiThread
	void noMore() {
		breakListView.setNoMore();

	}

	/**
	 * Retries from the failure view at page 1 with the spinner showing, and leaves flag unchanged.
	 */
	@Click
	void relodingimag() {
		pn = 1;
		showLoding();
		getBreakData();
	}

	/**
	 * Delegates to RequestBeanUtil with the fixed page size pc.
	 */
	public CommonRequestBean getRequestBean(String collection_id, int p) {
		return RequestBeanUtil.getInstance(context).getCollectionRequestBean(
				collection_id, p, pc);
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

	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete")
	@UiThread
	void onDownloadCompete(@Receiver.Extra
	DownloadFile downloadFile) {

		// The entry returned by the manager, not the broadcast extra, decides the state of the
		// row.
		DownloadFile downloadFile1 = DownloadFilesListManager.getInstance()
				.onDownloadCompete(downloadFile);

		updateDowState(collectionAdapter.getItems(), downloadFile1);
	}

	// 当下载开始是，refreshItem，并判断是否来自当前url
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadStart")
	@UiThread
	void onDownloadStart(@Receiver.Extra
	DownloadFile downloadFile) {

		DownloadFile downloadFile1 = DownloadFilesListManager.getInstance()
				.onDownloadStart(downloadFile);

		updateDowState(collectionAdapter.getItems(), downloadFile1);
	}

	// 当下载出错时，refreshItem，并判断是否来自当前url
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.interrupt")
	@UiThread
	void onDownloadInterrupt(@Receiver.Extra
	DownloadFile downloadFile) {
		DownloadFile downloadFile1 = DownloadFilesListManager.getInstance()
				.onDownloadInterrupt(downloadFile);

		updateDowState(collectionAdapter.getItems(), downloadFile1);
	}

	// 当下载暂停时，refreshItem
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadPause")
	@UiThread
	void onDownloadPause(@Receiver.Extra
	DownloadFile downloadFile) {
		DownloadFile downloadFile1 = DownloadFilesListManager.getInstance()
				.onDownloadPause(downloadFile);
		updateDowState(collectionAdapter.getItems(), downloadFile1);
	}

	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadDel")
	@UiThread
	void onDownloadDell(@Receiver.Extra
	DownloadFile downloadFile) {
		DownloadFile downloadFile1 = DownloadFilesListManager.getInstance()
				.onDownloadDell(downloadFile);

		updateDowState(collectionAdapter.getItems(), downloadFile1);
	}

	/**
	 * Sets the button type of each row whose download URL equals the file's URL: 1 if finished, 2
	 * if isDownloadingNow, 3 if isDownloading, otherwise 0. The checks run in that order, so a
	 * finished file wins; the whole list is then refreshed.
	 */
	private void updateDowState(List<CollectionBeanSub> data,
			DownloadFile downloadFile) {
		for (CollectionBeanSub breakSubBean : data) {
			if (downloadFile.getUrl().equals(breakSubBean.getDown_url_remote())) {
				if (downloadFile.getFinished()) {
					breakSubBean.setButnShowType(1);
				} else if (downloadFile.isDownloadingNow()) {
					breakSubBean.setButnShowType(2);
				} else if (downloadFile.isDownloading()) {
					breakSubBean.setButnShowType(3);
				} else {
					breakSubBean.setButnShowType(0);
				}
			}
		}

		collectionAdapter.notifyDataSetChanged();
	}

	/**
	 * Matches fresh rows by URL against each entry in MApplication_.downloadFiles. Type 4 is set
	 * when UtilsMy.cheekNeedUpdate reports an update from the two versions; otherwise the same
	 * codes as updateDowState apply. Rows without a match keep their type, and the same list is
	 * returned, changed in place.
	 */
	private List<CollectionBeanSub> updateDowStateList(
			List<CollectionBeanSub> data) {
		for (CollectionBeanSub breakSubBean : data) {
			for (DownloadFile downloadFile : MApplication_.downloadFiles) {
				if (downloadFile.getUrl().equals(
						breakSubBean.getDown_url_remote())) {
					boolean needUpdate = UtilsMy.cheekNeedUpdate(
							breakSubBean.getVer(),
							breakSubBean.getVer_name(), downloadFile.getVer(),
							downloadFile.getVer_name());

					if (needUpdate) {
						breakSubBean.setButnShowType(4);
					} else if (downloadFile.getFinished()) {
						breakSubBean.setButnShowType(1);
					} else if (downloadFile.isDownloadingNow()) {
						breakSubBean.setButnShowType(2);
					} else if (downloadFile.isDownloading()) {
						breakSubBean.setButnShowType(3);
					} else {
						breakSubBean.setButnShowType(0);
					}
				}
			}
		}

		return data;
	}

	/**
	 * Home is consumed without any action; any other item returns false so another handler can
	 * take it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case android.R.id.home: {
			break;
		}
		default:
			returnValue = false;
		}
		return returnValue;
	}


	/**
	 * Supplies TOTAL_COUNT blank ImageViews, each added at its position and used as its own key,
	 * so isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return TOTAL_COUNT;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ImageView mImage = new ImageView(getActivity());
			((ViewPager) container).addView(mImage, position);
			return mImage;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * Runs on every scroll step, so the container redraws while the pages move.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			if (viewPagerContainer != null) {
				// 重新更新布局
				viewPagerContainer.invalidate();
			}

		}

		@Override
		public void onPageSelected(int arg0) {
		}

	}

}
