/*
 * Shows one collection's contents in a vertical pager and keeps each entry's download button state
 * in step with download broadcasts. Once the views are bound, afterViews starts the loading
 * animation, reads the collection id from the launching intent and calls getDetailData.
 * getDetailData fetches page pn through rpcClient off the main thread, then switches the screen to
 * the content or to the failure panel. updateUI builds the adapter from the first group of the
 * response and seeds button states from the app-wide download list. The five receiver methods
 * later rewrite those states and refresh the adapter, each running on the thread its annotation
 * names through the overriding subclass.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.MApplication;
import com.lorrenia.android.app.common.manager.DialogManager;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.DownloadFilesListManager;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.VerticalPagerAdapter;
import com.lorrenia.mgps.customview.VerticalViewPager;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.dto.CollectionModuleBean;
import com.lorrenia.mgps.dto.CollectionModuleDataBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.rpc.RpcClient;
import com.php25.PDownload.DownloadFile;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.rest.RestService;

/**
 * 单独专辑模板
 */
@EActivity(R.layout.category_collection_one)
public class CollectionModuleOneActivity extends FragmentActivity {

	/**
	 * Entries shown in the pager. This stays null until the first successful updateUI, and every
	 * download receiver returns early while it is null.
	 */
	private List<CollectionDataBeanInfo> collectionDataBeanInfoList;
	private CollectionModuleBean collectionModuleBean;

	/**
	 * Response data as a list of groups; only group 0 is ever handed to the pager.
	 */
	private List<List<CollectionDataBeanInfo>> collectionBeanInfo;

	@ViewById
	VerticalViewPager viewpager;

	@ViewById
	ImageView img_iconback;
	@ViewById
	ImageView mg_loading;
	@ViewById
	LinearLayout loding_layout;
	@ViewById
	ImageView imgBackground;
	@ViewById
	RelativeLayout relateLayout;
	@RestService
	RpcClient rpcClient;
	@ViewById
	ImageView relodingimag;
	@ViewById
	LinearLayout loding_faile;
	@ViewById
	GridView gridViewAlbum;

	private String tpl_pic;
	/**
	 * Page number sent with each request. updateUI builds the pager only while this is 1, and a
	 * reload resets it to 1.
	 */
	private int pn = 1;
	/**
	 * Page size passed with every request built by getRequestBean.
	 */
	private int pc = 16;
	private String collection_id;
	private String game_count;
	private String collection_title;
	private AnimationDrawable animationDrawable;

	private Context context;
	private VerticalPagerAdapter vieAdapter;
	@StringRes(resName = "connect_server_excption")
	String netConnectExcption;
	@StringRes(resName = "net_excption")
	String netExcption;
	/**
	 * Runs once the view fields are bound. The launching intent must carry extras with a
	 * collection_id string, otherwise getExtras() returns null and this throws. The loading
	 * image's drawable must be an AnimationDrawable for the cast to hold.
	 */
	@AfterViews
	void afterViews() {
		context = this;
		animationDrawable = (AnimationDrawable) mg_loading.getDrawable();
		showLoding();
		collection_id = getIntent().getExtras().getString("collection_id");
		getDetailData(collection_id);
	}

	/**
	 * Fetches page pn of the collection and picks the next screen. The finally block decides the
	 * screen whether or not the call threw. It shows content only when messages, data and the
	 * first item's info list are all non-empty, and the failure panel in every other case. With no
	 * network connection it shows the failure panel and sends no request.
	 */
	@Background
	void getDetailData(String collection_id) {
		// 有网络时
		if (NetWorkUtils.isNetworkConnected(context)) {
				try {
					CommonRequestBean mCommonRequestBean = getRequestBean(
							collection_id, pn);
					collectionModuleBean = rpcClient
							.getCollectionModuleData(mCommonRequestBean);
					// Dereferences the messages object so that a null one throws here and lands in
					// the catch, which shows the server-error message.
					collectionModuleBean.getMessages().getModeltype();
				} catch (Exception e) {
					e.printStackTrace();
					serverConnectionException();
				} finally {
					if (collectionModuleBean != null
							&& collectionModuleBean.getMessages() != null
							&& collectionModuleBean.getMessages().getData() != null
							&& collectionModuleBean.getMessages().getData()
									.size() > 0) {
						// Only the first data item is read. game_count is stored, but the pager is
						// fed only from its info groups.
						CollectionModuleDataBean data = collectionModuleBean
								.getMessages().getData().get(0);
						game_count = data.getGame_count();
						collectionBeanInfo = data.getInfo();
						if(collectionBeanInfo!= null && !collectionBeanInfo.isEmpty()){
							updateUI(collectionBeanInfo);
						} else {
							showLodingFailed();
						}
					} else {
						showLodingFailed();
					}
				}
		} else {
			// 无网络时
			showLodingFailed();
		}
	}

	/**
	 * Shows the spinner panel and hides both the failure panel and the content; called before the
	 * first fetch and on each retry.
	 */
	@UiThread
	void showLoding() {
		loding_layout.setVisibility(View.VISIBLE);
		animationDrawable.start();
		loding_faile.setVisibility(View.GONE);
		relateLayout.setVisibility(View.GONE);
	}

	@UiThread
	void showLodingFailed() {
		loding_faile.setVisibility(View.VISIBLE);
		loding_layout.setVisibility(View.GONE);
		relateLayout.setVisibility(View.GONE);
	}

	/**
	 * Always reveals the content panel. On page 1 it stops the spinner and binds a new adapter
	 * over group 0. It then marks each entry's sub-items from MApplication.downloadFiles, so
	 * buttons reflect downloads that began before this screen opened. On any other page it only
	 * toggles visibility.
	 */
	@UiThread
	void updateUI(List<List<CollectionDataBeanInfo>> collectionBeanInfo) {

		loding_faile.setVisibility(View.GONE);
		loding_layout.setVisibility(View.GONE);
		relateLayout.setVisibility(View.VISIBLE);
		if(pn == 1){
			mg_loading.clearAnimation();
			mg_loading.setVisibility(View.GONE);
			collectionDataBeanInfoList = collectionBeanInfo.get(0);
			vieAdapter = new VerticalPagerAdapter(context,collectionDataBeanInfoList);
			viewpager.setAdapter(vieAdapter);
			for (CollectionDataBeanInfo beanInfo : collectionDataBeanInfoList) {
				updateDowStateList(beanInfo.getSub());
			}

		}
	}

	/**
	 * Retry button: resets to page 1 so updateUI rebuilds the pager, then shows the spinner and
	 * fetches again.
	 */
	@Click
	void relodingimag() {
		pn = 1;
		showLoding();
		getDetailData(collection_id);
	}

	@Click
	void img_iconback() {
		finish();
	}

	/**
	 * Builds the request for the given page with the fixed page size pc; for example, page 1 asks
	 * for 16 items.
	 */
	public CommonRequestBean getRequestBean(String collection_id, int Page) {
		return RequestBeanUtil.getInstance(context).getCollectionRequestBean(
				collection_id, Page, pc);
	}

	/**
	 * Shown when the request throws; DialogManager receives the last argument unchanged.
	 */
	@UiThread
	void serverConnectionException() {
		DialogManager.getInstance().makeText(context,
				netConnectExcption, 1);
	}

	@UiThread
	void netWorkException() {
		DialogManager.getInstance().makeText(context,
				netExcption, 1);
	}
	
	/**
	 * Umeng analytics session tracking; the onResume and onPause calls must stay paired for each
	 * screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 下载完成广播
	 */
	@UiThread
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
	void onDownloadCompete(@Receiver.Extra DownloadFile file) {
		// Asks DownloadFilesListManager for the file state to apply and updates every entry whose
		// sub-items share its URL, then refreshes the pager. The early return covers broadcasts
		// that arrive before the first page is shown.
		if (collectionDataBeanInfoList == null)
			return;

		for (CollectionDataBeanInfo collectionDataBeanInfos : collectionDataBeanInfoList
				) {
			updateDowState(collectionDataBeanInfos.getSub(), DownloadFilesListManager.getInstance().onDownloadCompete(file));
		}

		vieAdapter.notifyDataSetChanged();
	}

	/**
	 * 正在下载广播
	 */
	@UiThread
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadStart", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
	void onDownloadStart(
			@Receiver.Extra DownloadFile downloadFile) {
		// Same flow as the completion handler, using the state returned by onDownloadStart.
		if (collectionDataBeanInfoList == null)
			return;
		for (CollectionDataBeanInfo collectionDataBeanInfos : collectionDataBeanInfoList
				) {
			updateDowState(collectionDataBeanInfos.getSub(), DownloadFilesListManager.getInstance().onDownloadStart(downloadFile));
		}

		vieAdapter.notifyDataSetChanged();
	}

	/**
	 * 下载中断广播
	 */
	@UiThread
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.interrupt", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
	void onDownloadInterrupt(
			@Receiver.Extra DownloadFile downloadFile) {
		// Same flow, using the state returned by onDownloadInterrupt.
		if (collectionDataBeanInfoList == null)
			return;

		for (CollectionDataBeanInfo collectionDataBeanInfos : collectionDataBeanInfoList
				) {
			updateDowState(collectionDataBeanInfos.getSub(), DownloadFilesListManager.getInstance().onDownloadInterrupt(downloadFile));
		}

		vieAdapter.notifyDataSetChanged();
	}

	/**
	 * 下载暂停广播
	 */
	@UiThread
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadPause", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
	void onDownloadPause(
			@Receiver.Extra DownloadFile downloadFile) {
		// Same flow, using the state returned by onDownloadPause.
		if (collectionDataBeanInfoList == null)
			return;

		for (CollectionDataBeanInfo collectionDataBeanInfos : collectionDataBeanInfoList
				) {
			updateDowState(collectionDataBeanInfos.getSub(), DownloadFilesListManager.getInstance().onDownloadPause(downloadFile));
		}

		vieAdapter.notifyDataSetChanged();
	}

	@UiThread
	@Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadDel", registerAt = Receiver.RegisterAt.OnCreateOnDestroy)
	void onDownloadDell(
			@Receiver.Extra DownloadFile downloadFile) {
		// Same flow for the delete action, using the state returned by onDownloadDell.
		if (collectionDataBeanInfoList == null)
			return;

		for (CollectionDataBeanInfo collectionDataBeanInfos : collectionDataBeanInfoList
				) {
			updateDowState(collectionDataBeanInfos.getSub(), DownloadFilesListManager.getInstance().onDownloadDell(downloadFile));
		}

		vieAdapter.notifyDataSetChanged();

	}

	/**
	 * Sets the button type of every sub-item whose remote download URL equals the file's URL and
	 * leaves the others untouched. Flags are checked in the order finished, downloading now,
	 * downloading. A file flagged both finished and downloading therefore gets 1, and a file with
	 * none of the flags gets 0.
	 */
	private void updateDowState(List<CollectionBeanSub> collectionBeanSubList, DownloadFile file){

		for (CollectionBeanSub coll: collectionBeanSubList ) {
			if (file.getUrl().equals(coll.getDown_url_remote())){
				if (file.getFinished()) {
					coll.setButnShowType(1);
				}else if(file.isDownloadingNow()){
					coll.setButnShowType(2);
				}else if(file.isDownloading()){
					coll.setButnShowType(3);
				}else{
					coll.setButnShowType(0);
				}
			}
		}
	}

	/**
	 * Seeds button types from the app-wide MApplication.downloadFiles list, using the same flag
	 * order as updateDowState. Each sub-item is compared with every file, so if two files share a
	 * URL the later one in the list decides. Sub-items with no matching file keep their current
	 * type.
	 */
	private void updateDowStateList(List<CollectionBeanSub> collectionBeanSubList){
		List<DownloadFile> files = MApplication.downloadFiles;

		for (CollectionBeanSub collectionBeanSub : collectionBeanSubList ) {

			for (DownloadFile downloadFile : files ) {
				if (downloadFile.getUrl().equals(
						collectionBeanSub.getDown_url_remote())){
					if (downloadFile.getFinished()) {
						collectionBeanSub.setButnShowType(1);
					}else if(downloadFile.isDownloadingNow()){
						collectionBeanSub.setButnShowType(2);
					}else if(downloadFile.isDownloading()){
						collectionBeanSub.setButnShowType(3);
					}else{
						collectionBeanSub.setButnShowType(0);
					}
				}
			}
		}


	}


}
