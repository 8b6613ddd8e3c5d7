/*
 * Shows a paged list of entries for one collection, mixes in matching local download tasks, and
 * keeps each row's download state in step with messages from the download service. afterViews
 * loads the stored tasks into a list and into a map keyed by link value, seeds the rows from an
 * optional preloaded bean, and wires refresh, load-more, footer retry and scroll-near-end to
 * getListData. getListData fetches page pageNumber in the background and hands rows to changeData
 * on the UI thread, which replaces rows on page 1 and otherwise appends deduplicated rows, then
 * re-merges local tasks and sorts. When collection_id is null, the pull handlers do not fetch;
 * they tell the parent fragment's callback whether any rows exist. The handler registered in
 * onResume turns download messages into updateUI codes until onDestroy removes it.
 */
package com.lorrenia.mgps.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.MGFightFragment;
import com.lorrenia.mgps.adapter.CollectionFightAdapter;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CollectionBean;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionDataBean;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.dto.CollectionMessageBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.helper.MGFightUtils;
import com.lorrenia.mgps.listener.DefaultScrollListener;
import com.lorrenia.mgps.pref.FightFragmentCallBack;
import com.lorrenia.mgps.rpc.RpcClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.collection_fight)
public class CollectionFightFragment extends Fragment implements
		DefaultScrollListener.ScrollListener {

	/**
	 * Taken from the mg_loading image in afterViews and started by showLoding.
	 */
	private AnimationDrawable animationDrawable;
	private CollectionFightAdapter collectionFightAdapter;
	/**
	 * Stored tasks read in afterViews; receiveStart and receiveDelete change it, and wrapLocalData
	 * and updateOpenData iterate it, so those loops rely on afterViews having set it.
	 */
	private List<DownloadTask> downloadTasks;
	/**
	 * Read from the "collection_id" argument; when null, refresh and load-more go to
	 * fragmentCallBack instead of fetching.
	 */
	private String collection_id;

	@ViewById
	ImageView mg_loading;

	@ViewById
	LinearLayout loding_layout;

	@ViewById
	XListView rankListView;


	private View footerView;
	private LinearLayout loding_faile;

	@StringRes(resName = "net_excption")
	String netExcption;
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;

	@RestService
	RpcClient rpcClient;

	@ViewById
	ImageView relodingimag;

	private Context context;

	/**
	 * Next page to request. wrapFirstListData sets it to 2 once page 1 is shown, changeData raises
	 * it after each appended page, and refresh or a click on mg_loading resets it to 1 so the next
	 * result replaces the rows.
	 */
	private int pageNumber = 1;
	/**
	 * Index of the last visible row, recorded by onScroll and read by onScrollStateChanged.
	 */
	private int lastVisibleIndex = 0;

	/**
	 * Rows of the first info entry of the preloaded bean, shown as page 1 without a request.
	 */
	private List<CollectionBeanSub> collectionBeanSubFirst = null;

	/**
	 * Set in onAttach from the parent fragment; used only when collection_id is null.
	 */
	FightFragmentCallBack fragmentCallBack = null;


	/**
	 * Holds the same task objects as downloadTasks, so a status set through the map is also seen
	 * through the list and the rows that share the task.
	 */
	private Map<String, DownloadTask> downloadTasksMap = new ConcurrentHashMap<String, DownloadTask>();
	private CollectionDataBean extraCollectionDataBean;
	/**
	 * firstSize and GameIdTag describe the page-1 rows on screen (row count and last game id);
	 * lastPageSize is the row count of the latest response and drives the no-more check in
	 * updateListFooter.
	 */
	private int firstSize;
	private String GameIdTag;
	private int lastPageSize;
	/**
	 * Has an effect only if called before afterViews runs.
	 */
	public void setExtraCollectionDataBean(CollectionDataBean extraCollectionDataBean) {
		this.extraCollectionDataBean = extraCollectionDataBean;
	}

	@AfterViews
	void afterViews() {
		this.context = getActivity();
		animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
		// Each stored task is indexed by its link value; a later task with the same value replaces
		// the earlier one in the map only.
		downloadTasks = DownloadTaskManager.getInstance().findAll();
		if (downloadTasks != null&& downloadTasks.size()>0) {
			for (DownloadTask downloadTask : downloadTasks) {
				downloadTasksMap.put(downloadTask.getCrc_link_type_val(),
						downloadTask);
			}
		}

		// The fragment must be created with arguments, otherwise this call fails.
		collection_id = getArguments().getString("collection_id");

		if (extraCollectionDataBean != null) {
			// Example: a preloaded sub list of 10 rows gives lastPageSize 10, firstSize 10 and
			// GameIdTag equal to the game id of row 9.
			if (extraCollectionDataBean.getInfo() != null && extraCollectionDataBean.getInfo().size() > 0) {
				collectionBeanSubFirst = extraCollectionDataBean.getInfo().get(0).getSub();
				lastPageSize = collectionBeanSubFirst.size();
				if (lastPageSize > 0) {
					GameIdTag = collectionBeanSubFirst.get(lastPageSize -1 ).getGame_id();
				}
				firstSize = collectionBeanSubFirst.size();
			}
		}

		collectionFightAdapter = new CollectionFightAdapter(context);
		// The fragment edits the adapter's own list, so changes to collectionItems show after
		// notifyDataSetChanged.
		collectionItems = collectionFightAdapter.getItems();
		addFooterView();
		rankListView.setAdapter(collectionFightAdapter);
		// With no preloaded rows this still merges local tasks and shows the retry footer.
		wrapFirstListData(collectionBeanSubFirst);
		rankListView.setPullLoadEnable(true);
		rankListView.setPullRefreshEnable(true);
		rankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first row is the list header
				position = position - 1;

				if (position < collectionItems.size() && position < 0) {

				}

			}
		});
		rankListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Offline, the retry footer and a toast are shown and nothing is requested.
				if (NetWorkUtils.isNetworkConnected(context)) {
					if (!rankListView.ismPullRequesting()) {
						if (collection_id == null) {
							Bundle bundle = new Bundle();
							if (collectionItems.size() > 0) {
								bundle.putBoolean("isNull", false);

							} else {
								updateListFooter(false);
								bundle.putBoolean("isNull", true);
							}
							fragmentCallBack.callbackWar(bundle);
						} else {
							// Page 1 makes changeData clear the rows before adding, unless
							// getListData finds the response unchanged.
							pageNumber = 1;
							getListData();
						}
					}
				} else {
					updateListFooter(true);
					ToastUtils.getInstance(context).showToastSystem("网络异常");
				}

			}

			@Override
			public void onLoadMore() {
				if (NetWorkUtils.isNetworkConnected(context)) {
					if (!rankListView.ismPullRequesting()) {
						if (collection_id == null) {

							Bundle bundle = new Bundle();
							if (collectionItems.size() > 0) {
								bundle.putBoolean("isNull", false);

							} else {
								bundle.putBoolean("isNull", true);

							}
							fragmentCallBack.callbackWar(bundle);
						} else {
							rankListView.setmPullRequesting(true);
							getListData();
						}
					}
				} else {
					updateListFooter(true);
					ToastUtils.getInstance(context).showToastSystem("网络异常");
				}

			}
		});
		// The listener is given the image loader, and this fragment receives its scroll callbacks
		// to trigger loading more rows.
		DefaultScrollListener scrollListener = new DefaultScrollListener(
				ImageLoader.getInstance(), true, true);
		scrollListener.setScrollListener(this);
		rankListView.setOnScrollListener(scrollListener);
	}

	@Background
	void getListData() {

		rankListView.setmPullRequesting(true);
		CollectionMessageBean collectionMessageBean = null;
		if (NetWorkUtils.isNetworkConnected(context)) {
			try {

				CollectionBean collectionBean = rpcClient
						.getCollectionData(getRequestBean(collection_id,
								pageNumber));
				collectionMessageBean = collectionBean.getMessages();

			} catch (Exception e) {

				e.printStackTrace();
				serverConnectionException();

				// The return still passes through the finally block, where collectionMessageBean
				// is still null, so showLodingFailed runs.
				return;
			} finally {

				if (collectionMessageBean != null
						&& collectionMessageBean.getData() != null) {

					if (collectionMessageBean.getData().size() > 0) {
						// Only the first data entry and its first info entry are read.
						List<CollectionDataBeanInfo> collectionDataBeanInfos = collectionMessageBean
								.getData().get(0).getInfo();
						if (collectionDataBeanInfos.size() > 0) {
							List<CollectionBeanSub> collectionBeanSubs = collectionDataBeanInfos
									.get(0).getSub();

							if (collectionBeanSubs != null) {
								// Recorded before the empty check, so an empty page sets
								// lastPageSize to 0.
								lastPageSize = collectionBeanSubs.size();
								if (collectionBeanSubs.size() == 0) {
									noMore();
								} else {
									// With nothing on screen yet, the page-1 response becomes the
									// reference for the unchanged check below.
									if(pageNumber == 1 && collectionItems.size()==0){
										GameIdTag = collectionBeanSubs.get(lastPageSize -1 ).getGame_id();
										firstSize = collectionBeanSubs.size();
									}
									// A page-1 response whose last game id equals GameIdTag, while
									// the list still holds firstSize rows, is treated as
									// unchanged: rows stay and only pageNumber advances. Example:
									// 10 rows ending in id "X" are shown and a refresh returns 10
									// rows ending in "X", so pageNumber becomes 2; if
									// wrapLocalData had added an 11th row, the sizes differ and
									// changeData replaces the rows.
									if(pageNumber == 1 && GameIdTag != null && GameIdTag.equals(collectionBeanSubs.get(lastPageSize-1).getGame_id()) && firstSize == collectionItems.size()){
										GameIdTag = collectionBeanSubs.get(lastPageSize -1 ).getGame_id();
										firstSize = collectionBeanSubs.size();
										pageNumber++;
									}else{
										changeData(collectionBeanSubs);
									}
								}

							}else{
								noMore();
							}
						}
					} else {
						noMore();
					}
					// Every non-null response hides the retry block and stops the refresh and
					// load-more indicators.
					updateListFooter(false);
				} else {
					showLodingFailed();
				}
			}
		} else {
			showLodingFailed();
		}
	}

	@UiThread
	void wrapFirstListData(List<CollectionBeanSub> collectionBeanSubs) {
		// The rows passed in count as page 1, so the next request is page 2.
		if (collectionBeanSubs != null) {
			pageNumber = 2;
			// MGFightUtils.updateStatus is given the stored tasks before the rows join the list.
			MGFightUtils.updateStatus(collectionBeanSubs, downloadTasks);
			collectionItems.addAll(collectionBeanSubs);
			wrapLocalData();
			// Local tasks are merged first so the sort orders them together with the fetched rows.
			Collections.sort(collectionItems);
			updateListFooter(false);
		} else {
			wrapLocalData();
			Collections.sort(collectionItems);
			// With no rows the retry footer is shown instead of the no-more check.
			updateListFooter(true);
		}
		notifyDataSetChanged();
		showMain();
	}

	@UiThread
	void serverConnectionException() {

	}

	@UiThread
	void netWorkException() {

	}

	@UiThread
	void changeData(List<CollectionBeanSub> collectionBeanSubs) {
		// Later pages are filtered against the rows already shown before they are added.

		if (pageNumber == 1) {
			collectionItems.clear();

			// wrapFirstListData sets pageNumber to 2, so the next load asks for page 2.
			wrapFirstListData(collectionBeanSubs);
		} else {
			// Drops incoming rows already listed before the page counter moves on.
			MGFightUtils.distinctItems(collectionBeanSubs, collectionItems);
			pageNumber++;
			MGFightUtils.updateStatus(collectionBeanSubs, downloadTasks);
			collectionItems.addAll(collectionBeanSubs);
			wrapLocalData();
			Collections.sort(collectionItems);
			notifyDataSetChanged();
			showMain();
		}
	}


	@UiThread
	void updateUI(DownloadTask downloadTask, int from) {
		if (downloadTask != null) {
			switch (from) {
				case 1:
				case 2:
				case 7:
					receiveStart(downloadTask);
					break;
				case 3:
					receiveDelete(downloadTask);
					break;
				case 5:
					receiveSuccess(downloadTask);
					break;
				case 6:
					receiveError(downloadTask);
					break;

				default:
					break;
			}
		}

	}

	private void receiveStart(DownloadTask downloadTask) {
		// A tracked task only gets its status copied; an untracked one is adopted only if its tips
		// contain "41", and it is then attached to the first row with the same game id.
		if (downloadTasksMap != null
				&& downloadTask.getCrc_link_type_val() != null) {
			if (downloadTasksMap.containsKey(downloadTask
					.getCrc_link_type_val())) {
				downloadTasksMap.get(downloadTask.getCrc_link_type_val())
						.setStatus(downloadTask.getStatus());

			} else {
				if (downloadTask.getTips() != null && downloadTask.getTips().contains("41")) {
					downloadTasks.add(downloadTask);
					for (CollectionBeanSub c : collectionItems) {

						if (c.getGame_id() != null
								&& c.getGame_id().equals(
										downloadTask.getCrc_link_type_val())) {
							c.setDownloadTask(downloadTask);
							break;
						}
					}
					downloadTasksMap.put(downloadTask.getCrc_link_type_val(),
							downloadTask);
				}
			}
		}
		notifyDataSetChanged();
	}

	private void receiveDelete(DownloadTask downloadTask) {
		// Only the first stored task with the same link value is removed from the list and the
		// map, and only the first matching row is detached from it.
		Iterator<DownloadTask> iterator = downloadTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask downloadTask_tmp = iterator.next();
			if (downloadTask_tmp.getCrc_link_type_val().equals(
					downloadTask.getCrc_link_type_val())) {

				downloadTasksMap.remove(downloadTask_tmp
						.getCrc_link_type_val());
				iterator.remove();
				for (CollectionBeanSub c : collectionItems) {
					if (c.getGame_id().equals(
							downloadTask.getCrc_link_type_val())) {
						c.setDownloadTask(null);
						break;
					}
				}

				break;
			}
		}

		notifyDataSetChanged();
	}

	private void receiveSuccess(DownloadTask downloadTask) {
		// Status messages for tasks that are not in the map are ignored.
		if (downloadTasksMap != null && downloadTask != null) {
			DownloadTask downloadTask_tmp = downloadTasksMap.get(downloadTask
					.getCrc_link_type_val());
			if (downloadTask_tmp != null) {
				downloadTask_tmp.setStatus(downloadTask.getStatus());
				notifyDataSetChanged();
			}
		}

	}

	private void receiveError(DownloadTask downloadTask) {
		if (downloadTasksMap != null && downloadTask != null) {
			try {
				// An untracked task makes the map lookup return null; the exception is caught and
				// printed, and the list is still redrawn.
				downloadTasksMap.get(downloadTask.getCrc_link_type_val())
						.setStatus(downloadTask.getStatus());
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyDataSetChanged();
		}

	}

	@UiThread
	void showLoding() {

		// The failure block belongs to the footer and may not exist yet.
		if (loding_faile != null) {
			loding_faile.setVisibility(View.GONE);
		}
		loding_layout.setVisibility(View.VISIBLE);
		rankListView.setVisibility(View.GONE);
		animationDrawable.start();

	}

	@UiThread
	void showMain() {
		loding_layout.setVisibility(View.GONE);
		rankListView.setVisibility(View.VISIBLE);

	}

	@UiThread
	void showLodingFailed() {
		loding_layout.setVisibility(View.GONE);
		rankListView.setVisibility(View.VISIBLE);
		// On failure the list stays visible, and setFirstNoMore is called on it.
		rankListView.setFirstNoMore(true);

		List<CollectionBeanSub> collectionBeanSubsTemp = MGFightUtils
				.getLoaclData();
		collectionNetWithOutFinishedLocalDbList
				.removeAll(collectionBeanSubsTemp);



		updateListFooter(true);
		notifyDataSetChanged();
	}

	/**
	 * Messages carry the task in obj and are mapped to updateUI codes: 2 to 1, 3 to 2, 10 to 7, 7
	 * to 3, 5 to 5 and 6 to 6; 8 only redraws and 1 does nothing. All messages are skipped until
	 * downloadTasks is loaded.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			DownloadTask downloadTask = (DownloadTask) msg.obj;
			if (downloadTasks != null) {
				switch (msg.what) {

					case 1:

						break;
					case 2:
						updateUI(downloadTask, 1);
						break;
					case 3:
						updateUI(downloadTask, 2);
						break;
					case 5:
						updateUI(downloadTask, 5);
						break;
					case 6:
						updateUI(downloadTask, 6);
						break;
					case 7:
						updateUI(downloadTask, 3);
						break;
					case 8:
						notifyDataSetChanged();
						break;
					case 10:
						updateUI(downloadTask, 7);
						break;


					default:
						break;
				}
			}

		}
	};

	@UiThread
	void addFooterView() {
		// The footer holds the retry block, a reload image and a settings link.
		footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fight_footer, null);
		loding_faile = (LinearLayout) footerView
				.findViewById(R.id.loding_faile);
		loding_faile.setVisibility(View.GONE);
		ImageView reloadimage = (ImageView) footerView
				.findViewById(R.id.relodingimag);
		reloadimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same path as refresh except pageNumber is kept, so the retry asks again for the
				// page that was pending.
				if (NetWorkUtils.isNetworkConnected(context)) {
					if (!rankListView.ismPullRequesting()) {
						if (collection_id == null) {
							Bundle bundle = new Bundle();
							if (collectionItems.size() > 0) {
								bundle.putBoolean("isNull", false);

							} else {
								updateListFooter(false);
								bundle.putBoolean("isNull", true);
							}
							fragmentCallBack.callbackWar(bundle);
						} else {
							getListData();
						}
					}
				} else {
					ToastUtils.getInstance(context).showToastSystem("网络异常");
				}

			}
		});
		TextView setting = (TextView) footerView.findViewById(R.id.setting);
		setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the network settings through UtilsMy.
				UtilsMy.setNetWorlk(getActivity());

			}
		});

		rankListView.addFooterView(footerView);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The parent fragment must be an MGFightFragment, or this cast throws.
		fragmentCallBack = (MGFightFragment) getParentFragment();
	}

	@Click
	void mg_loading() {
		// Clicking the loading image reloads from page 1.
		pageNumber = 1;
		getListData();
	}

	String TAG = getClass().getSimpleName();

	private List<CollectionBeanSub> collectionItems;

	private List<CollectionBeanSub> collectionLocalDbFinishedList = new ArrayList<CollectionBeanSub>();
	private List<CollectionBeanSub> collectionNetList = new ArrayList<CollectionBeanSub>();
	private List<CollectionBeanSub> collectionNetWithOutFinishedLocalDbList = new ArrayList<CollectionBeanSub>();

	@UiThread
	void updateListFooter(Boolean addOrRemoveFooterView) {

		// true shows the retry block; false hides it and marks the end of the list when the last
		// response had fewer than 10 rows, the page size in getRequestBean. Example: 7 rows end
		// paging, 10 rows leave load-more on.
		if (addOrRemoveFooterView) {

			loding_faile.setVisibility(View.VISIBLE);
			rankListView.setFirstNoMore(true);
			;
		} else {

			loding_faile.setVisibility(View.GONE);
			if(lastPageSize <10){
				rankListView.setNoMore();
			}

		}
		rankListView.stopLoadMore();
		rankListView.stopRefresh();
	}

	@UiThread
	void noMore() {
		rankListView.setNoMore();
	}

	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.action_unread_notify")
	void unreadNotify(@Receiver.Extra String gameId) {

		// updateOpenData runs on the UI thread and sorts once the open flags are set.
		updateOpenData(gameId);
	}

	@UiThread
	void updateOpenData(String gameId) {
		// Every stored task whose link value equals gameId is marked open.
		for (DownloadTask downloadTask : downloadTasks) {
			if (downloadTask.getCrc_link_type_val().equals(gameId)) {
				downloadTask.setOpen(true);
			}
		}
		Collections.sort(collectionItems);
		notifyDataSetChanged();

	}

	void notifyDataSetChanged() {

		// Before afterViews has created the adapter, this only creates one and redraws nothing.
		if (collectionFightAdapter == null) {
			collectionFightAdapter = new CollectionFightAdapter(context);
		} else {
			rankListView.requestLayout();
			collectionFightAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onResume() {

		super.onStart();
		try {
			// Registration failures are printed and ignored; the handler stays registered until
			// onDestroy, not only while the fragment is resumed.
			DownloadService.listeners.add(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadService.listeners.remove(handler);
	}

	@Override
	public void onStop() {

		super.onStop();

	}


	public CommonRequestBean getRequestBean(String collection_id, int Page) {

		// Requests pages of 10 rows, matching the size check in updateListFooter.
		return RequestBeanUtil.getInstance(context).getCollectionRequestBean(collection_id, Page, 10);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible row 20 with 8 rows visible gives index 27.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more once scrolling stops with fewer than 4 rows past the last visible one.
		// Example: a count of 30 and last index 27 leave 3, so a request starts unless one is
		// already running.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getCount() - lastVisibleIndex < 4) {

			if (!rankListView.ismPullRequesting()) {
				rankListView.showFooterLoading();

				rankListView.setmPullRequesting(true);
				getListData();
			}
		}
	}

	public void wrapLocalData() {
		// Each stored task with no row of the same game id, status 5 and "41" in its tips becomes
		// a new row at the top; later sorting moves it to its place. The check compares every task
		// against every row.
		for (DownloadTask data : downloadTasks) {
			boolean isSame = false;
			for (CollectionBeanSub local_data : collectionItems) {
				if (data.getCrc_link_type_val().equals(local_data.getGame_id())) {
					isSame = true;
					break;
				}
			}
			if (!isSame) {
				if (data.getStatus() == 5) {
					if ((data.getTips().contains("41"))) {

						CollectionBeanSub item = MGFightUtils
								.collectionToTask(data);
						item.setDownloadTask(data);
						collectionItems.add(0, item);
					}
				}
			}
		}
	}

}
