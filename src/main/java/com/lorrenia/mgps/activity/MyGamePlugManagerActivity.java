/*
 * Reads the downloaded plug-ins from the database once the views are bound and lists their show
 * names. The name list is built from plugs in the same order, so a tapped row's position indexes
 * plugs directly, and that plug-in goes to APKUtils.customInstall. Back finishes the activity.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.view.View;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.mgsim.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The plug-in manager of my games: the downloaded plug-ins, one a row; a tap installs the row's
 * plug-in.
 */
@EActivity(R.layout.activity_my_game_plug_manager)
public class MyGamePlugManagerActivity extends Activity {

	@ViewById
	ListView plugList;

	/**
	 * Kept after setup so that taps can look up the plug-in behind a row.
	 */
	List<DownloadTask> plugs;

	@AfterViews
	void setupViews() {
		// Queried once in setupViews; nothing here reloads it after an install.
		plugs = DownloadTaskManager.getInstance().queryAllChajian(false);
		List<String> names = new ArrayList<String>();
		for (DownloadTask plug : plugs) {
			names.add(plug.getShowName());
		}
		plugList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		plugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is valid for plugs because names was filled from it one for one.
				APKUtils.customInstall(MyGamePlugManagerActivity.this, plugs.get(position));
			}
		});
	}

	@Click
	void back() {
		finish();
	}
}
