/*
 * Backs a ListView that shows in-progress downloads and completed downloads as two sections, each
 * under its own header row. Per-row buttons pause, resume, delete, install, update or launch items
 * through DownloadTool. Both lists live in the DownloadCenterBean, and getCount, getItemViewType
 * and getView all map a list position onto one of them; del and setDownloadCenterBean change the
 * lists and then call notifyDataSetChanged. Progress messages posted to mHandler carry a download
 * URL and repaint only that row through updateView, which needs setListView to have been called
 * first. Rows are recycled, so click listeners are set during binding rather than once at
 * inflation.
 */
package com.lorrenia.mgps.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.APKUtils_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.db.manager.EMUUpdateTableManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.db.tables.EMUUpdateTable;
import com.lorrenia.mgps.dto.DownloadCenterBean;
import com.lorrenia.mgps.enums.Dtype;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixbevo.sim.statistic.StatFactory;
import com.php25.PDownload.DownloadTool;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载中心Adapter
 */

public class DownloadCenterEmulatorAdapter extends BaseAdapter {
	String TAG = getClass().getSimpleName();
	/**
	 * Used to inflate rows, show toasts, start navigation intents and send removal statistics.
	 */
	Activity context;
	/**
	 * Holds the downloading and completed lists that every position calculation reads;
	 * setDownloadCenterBean replaces it wholesale.
	 */
	DownloadCenterBean downloadCenterBean = new DownloadCenterBean();

	/**
	 * Read by updateView to find an on-screen row; it stays null until setListView, and a progress
	 * message before that fails in updateView.
	 */
	ListView listView;

	public DownloadCenterEmulatorAdapter(Activity _context) {
		context = _context;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
	 * the adapter must be built on the UI thread for these messages to be allowed to touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only messages with what == 1 are acted on, and the row is then redrawn from the
			// matching task's own state.
			if (msg.what == 1) {
				String url = (String) msg.obj;// 下载的url
				int status = msg.arg1;// 下载的状态
				// Scans only the downloading list, and the first URL match returns, so with
				// duplicate URLs only the first row refreshes; URLs not in this list are ignored.
				for (int i = 0; i < downloadCenterBean.getDownloadFiles()
						.size(); i++) {
					DownloadTask downloadTask = downloadCenterBean
							.getDownloadFiles().get(i);
					if (downloadTask.getUrl().equals(url)) {
						// 更新某行的状态
						updateView(i);
						return;
					}
				}
			}

		}

	};

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * 更新下载中列表的某一行
	 * @param itemIndex 下载中任务的序号
	 */
	private void updateView(int itemIndex) {
		int visiblePosition = listView.getFirstVisiblePosition();
		// Downloading item k sits at list position k + 1 because the header occupies position 0,
		// and getChildAt counts from the first visible child. Example: k = 4 with first visible
		// position 3 gives child 2, which is position 5.
		View view = listView.getChildAt(itemIndex - visiblePosition + 1);

		// A null child means the row is off screen; getView rebinds it when it scrolls back.
		if (view != null) {
			DownloadTask downloadTask = downloadCenterBean.getDownloadFiles()
					.get(itemIndex);
			String url = downloadTask.getUrl();
			Log.d(TAG,"method updateView() called."+downloadTask.getShowName()+";"+downloadTask.getStatus());
			// Any exception thrown while refreshing the row is caught and dropped, so the row
			// keeps its previous look.
			try {
				ViewHolderLoding viewHolderLoding = (ViewHolderLoding) view.getTag();
				// Builds the same holder getView builds for type 1 when the child view carries no
				// tag yet.
				if (viewHolderLoding == null) {
					viewHolderLoding = new ViewHolderLoding();
					viewHolderLoding.img = (ImageView) view.findViewById(R.id.img);
					viewHolderLoding.name = (TextView) view.findViewById(R.id.name);
					viewHolderLoding.btnOp = (ImageView) view.findViewById(R.id.btnOp);
					viewHolderLoding.loding_info = (TextView) view.findViewById(R.id.loding_info);
					viewHolderLoding.appsize = (TextView) view.findViewById(R.id.appSize);
					viewHolderLoding.appInfo = (TextView) view.findViewById(R.id.appInfo);
					viewHolderLoding.dellGame= (LinearLayout) view.findViewById(R.id.dellGame);
					viewHolderLoding.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
					viewHolderLoding.more_layout = (LinearLayout) view.findViewById(R.id.more_layout);
					viewHolderLoding.addtoDesk = (LinearLayout) view.findViewById(R.id.addtoDesk);
					view.setTag(viewHolderLoding);
				}
				// Shares the binding code with getView so a partial refresh and a full bind show
				// the same state.
				downloadingUI(downloadTask, viewHolderLoding);
				view.setTag(viewHolderLoding);
			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Swaps in both lists at once and redraws every row.
	 */
	public void  setDownloadCenterBean(DownloadCenterBean downloadCenterBean){
		this.downloadCenterBean=downloadCenterBean;
		this.downloadCenterBean = downloadCenterBean;
		notifyDataSetChanged();
	
	}
	public DownloadCenterBean getDownloadCenterBean() {
		return downloadCenterBean;
	}

	@Override
	public int getItemViewType(int position) {
		// Layout for N downloading and M completed items: position 0 is type 0 (downloading
		// header), 1..N type 1, N+1 type 2 (history header), and N+2 onward type 3. Example: N = 3
		// gives 0→0, 1..3→1, 4→2, 5 and later→3.
		return position == 0 ? 0 : (position <= downloadCenterBean
				.getDownloadFiles().size()) ? 1 : (position == (downloadCenterBean
				.getDownloadFiles().size()+1)) ? 2 : 3;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the four values returned above; ListView only recycles a view into a row of
		// the same type, which lets getView cast the tag by type.
		return 4;
	}

	@Override
	public int getCount() {
		int sizeDownloading = downloadCenterBean.getDownloadFiles().size();
		int sizeDownloadComplete = downloadCenterBean.getDownloadCompleteFiles()
				.size();
		// Both lists plus the two header rows. Example: 3 downloading and 2 completed give 7 rows,
		// and with both lists empty the count is still 2.
		return sizeDownloading + sizeDownloadComplete + 1 + 1;
	}


	@Override
	public Object getItem(int i) {
		// Rows are bound straight from the bean by position, so neither an item object nor a
		// stable id is supplied.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		Log.d(TAG,i+";total="+getCount());
		final int viewType = getItemViewType(i);
		ViewHolder viewHolder =null;
		ViewHolderLoding   viewHolderLoding=null;
		ViewHolders viewHolders = null;
		// With no recycled view, the layout and holder are built by type; otherwise the tag is
		// cast according to the same type.
		if (view == null) {
			if (viewType == 0) {
				view = LayoutInflater.from(context).inflate(
						R.layout.listview_download_center_header, null);
				viewHolders = new ViewHolders();
				viewHolders.num = (TextView) view.findViewById(R.id.num);
				viewHolders.layout_main=(LinearLayout)view.findViewById(R.id.layout_main);
				view.setTag(viewHolders);
			}  else if(viewType==2) {
				view = LayoutInflater.from(context).inflate(
						R.layout.listview_download_center_history_header, null);
				viewHolders = new ViewHolders();
				viewHolders.layout_main=(LinearLayout)view.findViewById(R.id.layout_main);
				viewHolders.num = (TextView) view.findViewById(R.id.num);
				view.setTag(viewHolders);
			}else if(viewType==3){
				viewHolder=new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.emulator_listview_download_center_history, null);
				viewHolder.img = (ImageView) view.findViewById(R.id.img);
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				viewHolder.status = (LinearLayout) view.findViewById(R.id.status);
				viewHolder.dellGame= (LinearLayout) view.findViewById(R.id.dellGame);
				viewHolder.appsize= (TextView) view.findViewById(R.id.appsize);
				viewHolder.btnOp = (ImageView) view.findViewById(R.id.btnOp);
				viewHolder.more_layout = (LinearLayout) view.findViewById(R.id.more_layout);
				viewHolder.addtoDesk = (LinearLayout) view.findViewById(R.id.addtoDesk);
				viewHolder.ratingBar=(RatingBar) view.findViewById(R.id.ratingBar);
				viewHolder.appInfo = (TextView) view.findViewById(R.id.appInfo);
				viewHolder.notOpen=(ImageView)view.findViewById(R.id.notOpen);
				view.setTag(viewHolder);
			}else if(viewType==1){
				viewHolderLoding = new ViewHolderLoding();
				view = LayoutInflater.from(context).inflate(
						R.layout.emulator_listview_downloading_center_history, null);
				viewHolderLoding.img = (ImageView) view.findViewById(R.id.img);
				viewHolderLoding.name = (TextView) view.findViewById(R.id.name);
				viewHolderLoding.btnOp = (ImageView) view.findViewById(R.id.btnOp);
				viewHolderLoding.loding_info = (TextView) view.findViewById(R.id.loding_info);
				viewHolderLoding.appsize = (TextView) view.findViewById(R.id.appSize);
				viewHolderLoding.appInfo = (TextView) view.findViewById(R.id.appInfo);
				viewHolderLoding.dellGame= (LinearLayout) view.findViewById(R.id.dellGame);
				viewHolderLoding.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
				viewHolderLoding.more_layout = (LinearLayout) view.findViewById(R.id.more_layout);
				viewHolderLoding.addtoDesk = (LinearLayout) view.findViewById(R.id.addtoDesk);
				view.setTag(viewHolderLoding);
			}
		} else {
			if (viewType == 3) {
				viewHolder = (ViewHolder) view.getTag();
			}else if (viewType == 1) {
				viewHolderLoding=(ViewHolderLoding) view.getTag();
				
			} else {

				// Types 0 and 2 both use ViewHolders, so this branch covers both headers.
				viewHolders = (ViewHolders) view.getTag();
			}

		}

		// The header shows the count in parentheses and hides its content when its section is
		// empty.
		if(viewType==0){
			viewHolders.num.setText("("+downloadCenterBean.getDownloadFiles().size()+")");
			if(downloadCenterBean.getDownloadFiles().size()==0){
				viewHolders.layout_main.setVisibility(View.GONE);
			}else{
				viewHolders.layout_main.setVisibility(View.VISIBLE);
			}
			
		}
	
		if(viewType==2){
			viewHolders.num.setText("("+downloadCenterBean.getDownloadCompleteFiles().size()+")");
			if(downloadCenterBean.getDownloadCompleteFiles().size()==0){
				viewHolders.layout_main.setVisibility(View.GONE);
			}else{
				viewHolders.layout_main.setVisibility(View.VISIBLE);
			}
			
		}
			
		// The completed index skips both headers and the downloading rows. Example: with 3
		// downloading, position 5 maps to completed index 5 - 2 - 3 = 0.
		if (viewType == 3) {
			final DownloadTask downloadTask = downloadCenterBean
					.getDownloadCompleteFiles().get(
							i - (1+1)
									- downloadCenterBean.getDownloadFiles()
											.size());

			viewHolder.appInfo.setText(downloadTask.getDescribe());
			/**
			 * 插件跟游戏的图标不一样
			 */
			if (downloadTask.getRomType()!=null&&downloadTask.getRomType().equals(Dtype.chajian.name())) {
				// The icon is chosen by rom type here, and the plugin branch below may set it
				// again by file type.
				viewHolder.img
						.setImageResource(R.drawable.papa_chajian_icon);
			}else {
				final ImageAware imageAware = new ImageViewAware(viewHolder.img, false);
				ImageLoader.getInstance().displayImage(downloadTask.getPortraitURL(), imageAware, ImageLoderDefalutBulder.getDefaultImageLodeOption());
			}
			viewHolder.appsize.setText(UtilsMy.FormatFileSize(downloadTask.getSize()));
			viewHolder.name.setText(downloadTask.getShowName());
			UtilsMy.addTipsInView(downloadTask.getTipBeans(), viewHolder.status, context);

			/**
			 * 添加到桌面
			 */
			viewHolder.addtoDesk.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// Builds an intent bean with link type 1 and this task's crc value and passes
					// it to IntentUtil for navigation.
					IntentDateBean intentDateBean = new IntentDateBean();
						intentDateBean.setLink_type(1);
						intentDateBean.setCrc_link_type_val(downloadTask.getCrc_link_type_val());
						IntentUtil.getInstance().intentActivity(context,intentDateBean);
				}
			});

			if (downloadTask.isOpen()){  //下载后未打开时显示标记
				viewHolder.notOpen.setVisibility(View.GONE);
			}else {
				viewHolder.notOpen.setVisibility(View.VISIBLE);
			}
			/**
			 * 模拟器插件的布局修改
			 */

			if (downloadTask.getFileType() != null
					&& downloadTask.getFileType().equals(Dtype.chajian.name())) {
				// Plugin rows hide the size and tip views and always show the plugin icon.
				viewHolder.appsize.setVisibility(View.GONE);
				viewHolder.status.setVisibility(View.GONE);
				viewHolder.img
						.setImageResource(R.drawable.papa_chajian_icon);
				// Status 5 shows the install image and 9 the update image; any other status leaves
				// btnOp showing whatever image it already had.
				switch (downloadTask.getStatus()) {
					case 5:
						viewHolder.btnOp.setImageResource(R.drawable.recom_install_chajian_butn);
						break;
					case 9:
						viewHolder.btnOp.setImageResource(R.drawable.recom_update_butn);
						break;
					default:
						break;
					}
				viewHolder.btnOp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The status is read at click time, so the action follows the task's
						// current state rather than the state at bind time.
						switch (downloadTask.getStatus()) {
							case 5:    //1.判断该插件有没有删除
								try {
									// If the file at gameZipPath still exists it is installed;
									// otherwise the stale entry is deleted and the same task
									// restarts as a fresh download.
									File file= new File(downloadTask.getGameZipPath());
									if (file.exists()) {
										/**
										 * 2.安装插件。
										 */
										APKUtils_.getInstance_(context).installAPK(context,file);
									}else {
										DownloadTool.del(downloadTask);
										/**
										 * 重新下载插件
										 */
										downloadTask.setStatus(2);
										DownloadTool.download(downloadTask);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							case 9: //删除旧插件并下载新的插件
								{
									// Looks up plugin records whose tag_id equals this task's crc
									// value; only the first match is used, and with no match the
									// old entry is kept and nothing starts.
									Map<String, Object> map = new HashMap<>();
									map.put("tag_id", downloadTask.getCrc_link_type_val());
									List<EMUApkTable> lists = EMUApkTableManager.getInstance().findForParams(map);
									if (lists.size() > 0) {
										del(downloadTask, false);
										UtilsMy.downloadPlug(lists.get(0), context);
									}
									break;
								}
							default:
								break;
						}
					}
				});
			} else {
				// The start image is the default and is replaced below when the status is 9.
				viewHolder.btnOp.setImageResource(R.drawable.recom_startopen_butn);
				if (downloadTask.getStatus() == 9) {
					viewHolder.btnOp.setImageResource(R.drawable.recom_update_butn);
					viewHolder.btnOp.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Download type 0 or 1 re-downloads from the update table, type 2 is
							// handed to updatePeizhiwenjian, and any other type does nothing.
							switch (downloadTask.getDownloadType()) {
								case 0:
								case 1:
									{
										ImageView v = (ImageView) view;
										// The completed entry is removed only once an update row
										// is found, just before the new download starts.
										EMUUpdateTable emuUpdateTable = null;
										Map<String, Object> params = new HashMap<>(1);
										params.put("crc_sign_id", downloadTask.getCrc_link_type_val());
										List<EMUUpdateTable> downloadFileTableList = EMUUpdateTableManager.getInstance()
												.findForParams(params);
										// Only the first update row found for this crc value is
										// used.
										if (downloadFileTableList != null && downloadFileTableList.size() > 0) {
											emuUpdateTable = downloadFileTableList.get(0);
										}
										// 用更新表里的版本和地址重新下载
										if (emuUpdateTable != null) {
											// The old entry is removed and the list redrawn first;
											// then the same task object is given the new version
											// and URL, queued again, and the button switches to
											// pause at once.
											del(downloadTask, false);
											downloadTask.setVer(emuUpdateTable.getVer());
											downloadTask.setVer_name(emuUpdateTable.getVer_name());
											downloadTask.setUrl(emuUpdateTable.getDown_url_remote());
											DownloadTool.download(downloadTask);
											v.setImageResource(R.drawable.recom_pause_butn);
										}
										break;
									}
								case 2:
									UtilsMy.updatePeizhiwenjian(downloadTask);
									break;
								default:
									break;
							}
						}
					});
				} else {
					viewHolder.btnOp.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Launches the game when its file exists; otherwise the entry leaves
							// the completed list and the same task is downloaded again.
							if (downloadTask != null && downloadTask.getGameZipPath() != null) {
								File f = new File(downloadTask.getGameZipPath());
								if (f.exists()) {
									UtilsMy.startGame(context, downloadTask,
											downloadTask.getCrc_link_type_val(), downloadTask.getGameZipPath(),
											downloadTask.getTipBeans());
									Log.v(TAG, "开始游戏。。。。");
								} else {
									// 文件已不存在，重新下载
									downloadCenterBean.getDownloadCompleteFiles().remove(downloadTask);
									// Redraws the list before the download starts, so the
									// completed section already reflects the removal.
									notifyDataSetChanged();
									DownloadTool.download(downloadTask);
								}
							}
						}
					});
				}
				// Non-plugin completed rows hide the size view and show the tip container.
				viewHolder.appsize.setVisibility(View.GONE);
				viewHolder.status.setVisibility(View.VISIBLE);
			}
			viewHolder.dellGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passing false removes the item from the completed list and sends a removal
					// statistic.
					del(downloadTask,false);
				}
			});
		} else if (viewType == 1) {
			// Downloading rows start at position 1, so position i maps to index i - 1.
			final DownloadTask downloadTask = downloadCenterBean
					.getDownloadFiles().get(i - 1);
			downloadingUI(downloadTask, viewHolderLoding);
		}
		return view;
	}

	/**
	 * 下载中列表项
	 * @param downloadTask
	 * @param viewHolderLoding
	 */
	private void downloadingUI(DownloadTask downloadTask,
			ViewHolderLoding viewHolderLoding) {
		// Called from both getView and updateView, so it resets the row's image, text and button
		// state from the task each time.
		final ImageAware imageAware = new ImageViewAware(viewHolderLoding.img, false);
		ImageLoader.getInstance().displayImage(downloadTask.getPortraitURL().trim(), imageAware, ImageLoderDefalutBulder.getDefaultImageLodeOption());
		viewHolderLoding.name.setText(downloadTask.getShowName());

		/**
		 * 如果是模拟器插件，特殊处理
		 */
		if ((downloadTask.getRomType()!=null)&&downloadTask.getFileType().equals(Dtype.chajian.name())) {

			// Replaces the image requested above with the plugin icon when the file type is the
			// plugin type.
			viewHolderLoding.img
					.setImageResource(R.drawable.papa_chajian_icon);
		}
		// A zero size is refilled from the stored task with the same URL and kept on this task, so
		// the lookup repeats only while the stored size is also 0.
		if (downloadTask.getSize() == 0) {   // 没有文件大小时，从下载任务表重新获取
			DownloadTask downloadTask2 = DownloadTaskManager.getInstance().getByUrl(downloadTask.getUrl());
			downloadTask.setSize(downloadTask2.getSize());
		}
		// DownloadTool derives the progress from the file at path and the total size, and the
		// result is truncated to an int.
		viewHolderLoding.progressBar.setProgress((int) (DownloadTool.progress(
				downloadTask.getPath(), downloadTask.getSize())));
		Log.d(TAG,"progressBar="+viewHolderLoding.progressBar.getProgress()+";name="+downloadTask.getShowName()+downloadTask.getPath()+";"+downloadTask.getSize());
		// Passing true removes the task from the downloading list without sending a statistic,
		// then shows a toast with its name.
		viewHolderLoding.dellGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				del(downloadTask, true);
				Toast.makeText(context, "删除应用程序   " + downloadTask.getShowName(),
						Toast.LENGTH_LONG).show();
			}
		});

		viewHolderLoding.addtoDesk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentDateBean intentDateBean = new IntentDateBean();
				intentDateBean.setLink_type(1);
				intentDateBean.setCrc_link_type_val(downloadTask.getCrc_link_type_val());
				IntentUtil.getInstance().intentActivity(context,intentDateBean);
			}
		});

		// f.length() is the number of bytes on disk so far and is 0 when the file does not exist;
		// if the total is still unknown, showSize is shown with an "M" suffix instead.
		File f=new File(downloadTask.getPath());
		if (downloadTask.getSize()==0) {
			viewHolderLoding.appsize.setText(UtilsMy.FormatFileSize(f.length())
					+ "/" + downloadTask.getShowSize() + "M");
		}else {
			viewHolderLoding.appsize.setText(UtilsMy.FormatFileSize(f.length())
					+ "/" + UtilsMy.FormatFileSize(downloadTask.getSize()));
		}
		// Status 2 means actively downloading: the row shows a pause button and a live speed.
		if (downloadTask.getStatus() == 2) {
				viewHolderLoding.btnOp
						.setImageResource(R.drawable.recom_pause_butn);

				// 根据上次记录的大小和时间计算下载速度
				if (f.exists()) {
					// Speed is measured from the size and time recorded at this row's previous
					// bind. Example: 512000 new bytes over 2500 ms gives 2 whole seconds and a
					// speed of 256000 bytes per second.
					long bytes = f.length() - downloadTask.getLastCompleteSize();
					long elapsed = System.currentTimeMillis() - downloadTask.getLastTime();
					if (bytes==0) {
						bytes=0;
					}
					if (elapsed==0) {
						elapsed=1;
					}
					long speed=  0;
					// Integer division turns milliseconds into whole seconds, and any interval
					// under 1000 ms is floored to 1 so the division below never divides by zero.
					elapsed=elapsed/1000;
					if (elapsed==0) {
						elapsed=1;
					}
					// Stores the new baseline so the next bind measures only bytes added since
					// this one.
					downloadTask.setLastTime(System.currentTimeMillis());
					downloadTask.setLastCompleteSize(f.length());
					speed= (int) (bytes/(elapsed));
					viewHolderLoding.loding_info.setText(UtilsMy.FormatFileSizeForSpeed((int)speed) + "/S");
				}
				viewHolderLoding.btnOp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DownloadTool.pause(downloadTask);
					}
				});

		} else if (downloadTask.getStatus() != 5) {
			// Status 5 changes neither the text nor the listener; 10 and 0 show waiting with a
			// pause button, and every other status shows paused with a continue button.
			if (downloadTask.getStatus() != 10 && downloadTask.getStatus() != 0) {
				viewHolderLoding.loding_info.setText("暂停中");
				viewHolderLoding.btnOp
						.setImageResource(R.drawable.recom_continue_butn);
				viewHolderLoding.btnOp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resuming goes through the same download call that starts a new task.
						DownloadTool.download(downloadTask);
					}
				});
			} else {
				viewHolderLoding.loding_info.setText("等待中");
				viewHolderLoding.btnOp
						.setImageResource(R.drawable.recom_wait_butn);
				viewHolderLoding.btnOp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking a waiting task pauses it.
						DownloadTool.pause(downloadTask);
					}
				});
			}
		}
	}

	/**
	 * Deletes the task through DownloadTool and then removes it from the list chosen by the
	 * downloading flag; a task that is not in that list is simply left out, and the list is
	 * redrawn either way.
	 */
	public void del(final DownloadTask downloadTask,boolean downloading) {
		DownloadTool.del(downloadTask);
		if(downloading){
			downloadCenterBean.getDownloadFiles().remove(downloadTask);
		}else{
			downloadCenterBean.getDownloadCompleteFiles().remove(downloadTask);
			// Only completed items report a removal, keyed by their crc value.
			StatFactory.getInstance(context).sendGameRemove(downloadTask.getCrc_link_type_val(),"");
		}
		notifyDataSetChanged();
	}


	/**
	 * Holder for both header rows (types 0 and 2).
	 */
	class ViewHolders {
		public LinearLayout layout_main;
		public TextView num;
	}
	/**
	 * Holder for completed rows (type 3).
	 */
	class ViewHolder {
		
		public ImageView img;
		public TextView name;
		public TextView appsize;
		public ImageView btnOp;
		public RatingBar ratingBar;
		public TextView appInfo;
		public LinearLayout status;
		public LinearLayout addtoDesk;
		public LinearLayout dellGame;
		public ImageView notOpen;
		public LinearLayout more_layout;
	}
	/**
	 * Holder for downloading rows (type 1), built by both getView and updateView.
	 */
	class ViewHolderLoding {
		public ImageView img;
		public TextView name;
		public TextView loding_info;
		public TextView appsize;
		public ProgressBar  progressBar;
		public ImageView btnOp;
		public TextView appInfo;
		public LinearLayout dellGame;
		public LinearLayout addtoDesk;
		public LinearLayout more_layout;
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Must be set before any progress message reaches mHandler, because updateView reads this list
	 * without a null check.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

}
