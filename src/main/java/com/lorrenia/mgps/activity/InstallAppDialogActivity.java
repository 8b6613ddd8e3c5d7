/*
 * Shows a dialog listing downloaded games that are not yet installed, taken from
 * DownloadTaskManager's uninstalled tasks. setupViews runs once the views are bound and fills the
 * shared tasks and context fields; TaskAdapter and ok() both read those fields afterwards.
 * nextTime() saves the current time in preferences and closes the dialog. ok() installs or
 * launches a game when exactly one is waiting, or opens a manager screen otherwise, then closes
 * the dialog.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.common.utils.APKUtils_;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.pref.PrefDef_;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.install_notinstall_app_dialog_activity)
public class InstallAppDialogActivity extends Activity {

	@ViewById
	ListView appList;
	@ViewById
	TextView describ;

	@ViewById
	TextView ok;

	@ViewById
	TextView nextTime;
	@Pref
	PrefDef_ prefs;

	Context context;
	/**
	 * Set in setupViews and read by the adapter and by ok(), so it is only valid after views are
	 * bound.
	 */
	List<DownloadTask> tasks;

	@AfterViews
	void setupViews() {
		context = this;
		tasks = DownloadTaskManager.getInstance().findUninstalledTasks();
		appList.setAdapter(new TaskAdapter());
		describ.setText("有" + tasks.size() + "个游戏待安装");

		// Cap the list height when more than three games are waiting
		if (tasks != null && tasks.size() > 3) {
			// Converts 210 dp to pixels using screen density; for example, a density of 2.0 gives
			// 420 px as the fixed list height.
			int appItemHeight = (int) (Float.valueOf(210) * context.getResources().getDisplayMetrics().density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, appItemHeight);
			appList.setLayoutParams(params);
			appList.invalidate();
		}
	}

	@Click
	void nextTime() {
		// Records when the user postponed the prompt as epoch milliseconds.
		prefs.installApplastNoticeTime().put(System.currentTimeMillis());
		finish();
	}

	@Click
	void ok() {
		// A single waiting game is handled directly here; any other count opens a game manager
		// screen instead.
		if (tasks != null && tasks.size() == 1) {
			DownloadTask task = tasks.get(0);
			try {
				File file = new File(task.getGameZipPath());
				// A game already present on the device is launched rather than installed again.
				boolean hasInstall = APKUtils_.getInstance_(context).checkInstall(context, task.getPackageName());
				if (hasInstall) {
					UtilsMy.launchGame(task, 5);
				} else {
					// MOD files, and tasks that APKUtils flags for custom handling, go through
					// customInstall; all others install the file at getGameZipPath as a plain APK.
					if (Dtype.MOD.name().equals(task.getFileType())
							|| APKUtils.needsCustomInstall(task)) {
						APKUtils_.getInstance_(context);
						APKUtils.customInstall(context, task);
					} else {
						APKUtils_.getInstance_(context).installAPK(
								InstallAppDialogActivity.this, file);
					}
				}
			} catch (Exception e) {
				// Any failure in the install or launch path shows a short "install failed" toast;
				// the dialog still closes at the end.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "安装失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			boolean isMdasGame = false;
			if (tasks != null) {

				// Plugin games are those whose link type value has at most three characters
				int count = 0;
				for (DownloadTask downloadTask : tasks) {
					String type = downloadTask.getCrc_link_type_val();
					if (type.length() <= 3) {
						count++;
					}
				}
				// Requiring count != 0 keeps an empty list from matching, since 0 == 0 would
				// otherwise pass.
				if (count != 0 && count == tasks.size()) {
					isMdasGame = true;
				} else {
					isMdasGame = false;
				}
			}

			if (isMdasGame) {
				MyGamePlugManagerActivity_.intent(this).start();
			} else {
				IntentUtil.getInstance().goMyGameManagerActivity(this);
			}

		}
		// Reached on every path, including after a caught install failure.
		finish();
	}

	class TaskAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return tasks.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list supplies one, and inflates a new row only when
			// none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.install_app_list, null);
			}
			SimpleDraweeView appIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.appIcon);
			TextView appName = (TextView) convertView
					.findViewById(R.id.appName);
			LinearLayout tipsLayout = (LinearLayout) convertView
					.findViewById(R.id.tipsLayout);

			DownloadTask task = tasks.get(position);
			MyImageLoader.load(appIcon, task.getPortraitURL());
			appName.setText(task.getShowName());
			// Score, download count, size and tag info are drawn into the row's tips container.
			UtilsMy.showTipsInfo(task.getScore(), task.getDown_count(),
					task.getShowSize(), task.getSp_tag_info(), tipsLayout,
					InstallAppDialogActivity.this.context);
			return convertView;
		}
	}

}
