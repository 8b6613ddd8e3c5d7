/*
 * Fills a grid of recommendations from RecomDatabean items, using the first sub-entry of each
 * item. Position 0 uses a larger first-item layout showing the main module's picture, subtitle and
 * label. Every other position shows either a game with a download-state button or a plain
 * navigation button, chosen by the link type. Each cell stamps its intent data with the home
 * source and a slot string "8-" plus the 1-based position, and the download statistic reuses both
 * values. The task status code chooses the button image in getView and the action in the click
 * handler, so the two switches have to agree on each code.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.common.utils.APKUtils_;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.dto.AppBean;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ModleBean;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.ixbevo.sim.statistic.ExtFrom;
import com.ixbevo.sim.statistic.StatFactory;
import com.php25.PDownload.DownloadTool;

import java.util.List;

public class MgpapaGridviewAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflate;
	/**
	 * Held by reference; getCount reads its size, and each element supplies the main module and
	 * the sub list for its position.
	 */
	private List<RecomDatabean> guessyoulikes;

	public MgpapaGridviewAdapter(Context context, List<RecomDatabean> guessyoulikes) {
		this.context = context;
		inflate = LayoutInflater.from(this.context);
		this.guessyoulikes = guessyoulikes;
	}

	@Override
	public int getCount() {
		return guessyoulikes.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 gets type 1 and every other position type 2.
		if (position == 0)
			return 1;
		return 2;
	}

	@Override
	public int getViewTypeCount() {
		// View types must lie below this count, so returning 1 and 2 needs a count of at least 3.
		return 3;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final int viewtype = getItemViewType(i);
		ViewHolder viewHolder = null;
		// Views are recycled per view type, so a recycled view's tag holds a holder built for the
		// same layout; both layouts must provide all four ids.
		if (view == null) {
			viewHolder = new ViewHolder();
			if (viewtype == 1) {
				view = inflate.inflate(R.layout.mgpapa_gridview_firstitem_layout,
						null, false);
			} else if (viewtype == 2) {
				view = inflate.inflate(R.layout.mgpapa_gridviewitem_layout, null,
						false);
			}
			viewHolder.appimage = (ImageView) view.findViewById(R.id.appimage);
			viewHolder.appname = (TextView) view.findViewById(R.id.appname);
			viewHolder.appsize = (TextView) view.findViewById(R.id.appsize);
			viewHolder.downloadapp = (ImageView) view
					.findViewById(R.id.downloadapp);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// When sub is null or empty nothing is bound and no listeners are set; the view is
		// returned as inflated or recycled.
		List<AppBeanMain> appBeanMains = guessyoulikes.get(i).getSub();
		if (appBeanMains != null && appBeanMains.size() > 0) {

			AppBeanMain appBeanMain = appBeanMains.get(0);
			final IntentDateBean intentDateBean = appBeanMain.getIntentDataBean();
			// For example, position 2 gives the slot string "8-3".
			ExtBean extBean = new ExtBean(ExtFrom.home.name(), "8-" + (i + 1));
			intentDateBean.setExtBean(extBean);
			if (viewtype == 1) {
				ModleBean modleBean = guessyoulikes.get(i).getMain();
				MyImageLoader.load(context, modleBean.getPic_remote(),
						viewHolder.appimage);
				viewHolder.appname.setText(modleBean.getSub_title());
				viewHolder.appsize.setText(modleBean.getLabel());
				viewHolder.downloadapp.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						IntentUtil.getInstance().intentActivity(context,
								intentDateBean);
					}
				});
			} else if (viewtype == 2) {
				ModleBean modleBean = guessyoulikes.get(i).getMain();
				// Link type 1 is a game with download handling; 4 and 5 show the app_open_butn
				// image; any other type shows app_chakan_butn. All of these open the intent bean
				// on click, except type 1.
				switch (intentDateBean.getLink_type()) {
				case 1:
					final AppBean appBean = appBeanMain.getGame_info();
					if (appBean != null) {
						if (appBean.getScreenshot_pic() != null) {
							MyImageLoader.load(context, appBean.getScreenshot_pic(),
									viewHolder.appimage);
						}
						viewHolder.appname.setText(appBean.getGame_name());
						DownloadTask downloadTask = appBean.getDownloadTask();
						// Without a task, an Android game that is installed shows the update image
						// when its version code is below getVer, for example installed 3 against
						// "5", and shows the open image otherwise. Uninstalled games and other
						// games show the install image.
						if (downloadTask == null) {
							if (UtilsMy.checkIsAndroidGame(appBean.getTag_info())) {// 判断游戏
								boolean isApkInstalled = APKUtils_.getInstance_(context).checkInstall(context,appBean.getPackageName());
								if (isApkInstalled){
									APKUtils.APKInfo apkInfo = APKUtils_.getInstance_(context).getInstallAPKInfo(context,appBean.getPackageName());
									// Integer.parseInt throws NumberFormatException when getVer is
									// not a plain integer.
									if(StringUtils.isNotEmpty(appBean.getVer())&&
											apkInfo.getVersionCode() < Integer.parseInt(appBean.getVer())) {
										viewHolder.downloadapp.setImageResource(R.drawable.app_update_butn); //升级
									}else{
										viewHolder.downloadapp.setImageResource(R.drawable.app_startopen_butn); //打开
									}
								}else{
									viewHolder.downloadapp.setImageResource(R.drawable.app_install_butn);
								}
							} else {
								viewHolder.downloadapp
										.setImageResource(R.drawable.app_install_butn);
							}
						} else {
							// A status without a case here, such as 1, 4 or 8, leaves whatever
							// image the recycled view already had.
							switch (appBean.getDownloadTask().getStatus()) {
							case 0:
							case 7:
								viewHolder.downloadapp
										.setImageResource(R.drawable.app_install_butn);
								break;
							case 2:
								viewHolder.downloadapp
										.setImageResource(R.drawable.app_pause_butn);
								break;
							case 3:
							case 6:
								viewHolder.downloadapp
										.setImageResource(R.drawable.app_continue_butn);
								break;
							case 5:
								viewHolder.downloadapp
										.setImageResource(R.drawable.app_startopen_butn);
								break;
							case 9:
								viewHolder.downloadapp
										.setImageResource(R.drawable.app_update_butn);
								break;
							case 10:
								viewHolder.downloadapp
										.setImageResource(R.drawable.app_wait_butn);
								break;
							case 11:
								viewHolder.downloadapp
										.setImageResource(R.drawable.recom_install_chajian_butn);
								break;
							case 12:
								viewHolder.downloadapp
										.setImageResource(R.drawable.extract);
								break;
							case 13:
								viewHolder.downloadapp
										.setImageResource(R.drawable.reextract);
								break;
							}
						}
						viewHolder.downloadapp
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The task is read again at click time rather than
										// captured at bind time, so a task attached to appBean
										// after the cell was drawn is the one acted on.
										DownloadTask task = appBean.getDownloadTask();
										if (task == null) {
											if (UtilsMy.checkIsAndroidGame(appBean.getTag_info())) {// 判断游戏
												boolean isApkInstalled = APKUtils_.getInstance_(context).checkInstall(context,appBean.getPackageName());
												if (isApkInstalled){
													APKUtils.APKInfo apkInfo = APKUtils_.getInstance_(context).getInstallAPKInfo(context,appBean.getPackageName());
													// An installed game that is up to date is launched
													// and the click ends there; an outdated install
													// falls through to the download path so it can be
													// upgraded.
													if(StringUtils.isNotEmpty(appBean.getVer())&&
														apkInfo.getVersionCode() < Integer.parseInt(appBean.getVer())) {
														 //升级
													}else{
														APKUtils_.getInstance_(context).openThirdApp(context,appBean.getPackageName());
														return;
													}
												}
											}
										    // The switch below calls getStatus on this task, so
										    // the task must not be null here.
										    task = appBean.getDownloadtaskDown();

										}
										switch (task.getStatus()) {
										case 0:
										case 7:
											// The statistic uses the same source and slot string
											// as the ExtBean set at bind time.
											StatFactory.getInstance(context).sendAppPageDownload(
													ExtFrom.home.name(), "8-" + (i + 1),
													AccountUtil_.getInstance_(context)
															.getUid());
											UtilsMy.downloadGame(context, task,
													appBean.getTp_down_url(), appBean.getOther_down_switch(), appBean.getCdn_down_switch());
											break;
										case 11:
											UtilsMy.startInstallApk(task, context);
											break;
										case 2:
										case 10:
											DownloadTool.pause(task);
											break;
										case 5:
											UtilsMy.startGame(context, task);
											break;
										case 9:
											/** 有网络连接才能升级 **/
											if (!NetWorkUtils.isNetworkConnected(context)) {
												ToastUtils.getInstance(context)
														.showToastSystem("无网络连接");
											} else {
												// Download types 0 and 1 need a non-empty
												// getCrc_link_type_val, otherwise nothing happens.
												// The stored task found by that value lends its id,
												// the old download is deleted, and version, version
												// name and URL are taken from appBean before a fresh
												// download starts. Type 2 goes through
												// updatePeizhiwenjian instead.
												switch (appBean.getDownloadType()) {
												case 0:
												case 1:
													if (task.getCrc_link_type_val() == null
															|| task.getCrc_link_type_val()
																	.equals(""))
														break;
													task.setId(DownloadTaskManager.getInstance()
															.getByGameId(
																	task.getCrc_link_type_val())
															.getId());
													DownloadTool.delDownloadTask(task);
													task.setVer(appBean.getVer());
													task.setVer_name(appBean.getVer_name());
													task.setUrl(appBean.getDown_url_remote());
													DownloadTool.download(task, context);
													break;
												case 2:
													UtilsMy.updatePeizhiwenjian(task);
													break;
												}
											}
											break;
										case 3:
										case 6:
											DownloadTool.download(task, context);
											break;
										case 13:
											DownloadTool.unzip(task);
											break;
										}
									}
								});
					}

					break;
				case 4:
				case 5:
					MyImageLoader.load(context, modleBean.getPic_remote(),
							viewHolder.appimage);
					viewHolder.appname.setText(modleBean.getSub_title());
					viewHolder.downloadapp.setImageResource(R.drawable.app_open_butn);
					viewHolder.downloadapp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							IntentUtil.getInstance().intentActivity(context,
									intentDateBean);
						}
					});
					break;
				default:
					MyImageLoader.load(context, modleBean.getPic_remote(),
							viewHolder.appimage);
					viewHolder.appname.setText(modleBean.getSub_title());
					viewHolder.downloadapp.setImageResource(R.drawable.app_chakan_butn);
					viewHolder.downloadapp.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							IntentUtil.getInstance().intentActivity(context,
									intentDateBean);
						}
					});
					break;
				}

			}

			// A tap on the image always opens the intent bean, whatever the cell type or link
			// type.
			viewHolder.appimage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					IntentUtil.getInstance().intentActivity(context, intentDateBean);
				}
			});
		}

		return view;
	}

	class ViewHolder {
		ImageView appimage;
		TextView appname;
		TextView appsize;
		ImageView downloadapp;
	}

}
