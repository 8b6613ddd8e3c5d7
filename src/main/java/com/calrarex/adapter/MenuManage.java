/*
 * Finds save-state files stored next to a ROM and sends commands to the emulator activity by
 * broadcast. getStateFileList fills filePath and statName, which addNewState later joins with a
 * count to name a new state file.
 */
package com.calrarex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MenuManage {

	private Context context;
	private List<File> files;
	private String filePath;
	private String statName;
	private AlertDialog dlg;

	public MenuManage(Context context) {
		this.context = context;
	}

	public void onCheat() {
	}

	/**
	 * @return 可用存档数组
	 */
	public List<File> getStateFileList(String romPath) {
		// Splits at the last '/'. Example: "/sdcard/roms/mario.nes" gives filePath "/sdcard/roms/"
		// and statName "mario.nesss".
		filePath = romPath.substring(0, romPath.lastIndexOf("/") + 1);
		statName = romPath.substring(romPath.lastIndexOf("/") + 1, romPath.length()) + "ss";

		try {
			File f = new File(filePath);
			File[] tmpfiles = f.listFiles();
			List<File> tmpLst = new ArrayList<File>();
			for (int i = 0; i < tmpfiles.length; i++) {
				// Uses contains, so numbered variants such as "mario.nesss0" also match.
				if (tmpfiles[i].getName().contains(statName)) {
					tmpLst.add(tmpfiles[i]);
				}
			}
			return tmpLst;
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unused")
	private void addNewState() {
		String saveStatePath = filePath + statName + files.size();
		sendBroadcast(context, 102, saveStatePath);
		Toast.makeText(context, "保存档成功" + saveStatePath, Toast.LENGTH_SHORT).show();
		dlg.dismiss();
	}

	/**
	 * The receiver gets the command code in "game_cmd" and the file path in "path".
	 */
	public  void sendBroadcast(Context context,int action,String path){
		Intent intent = new Intent("Fc.EmuActivity.action");
		intent.setAction("Fc.EmuActivity.action");
		intent.putExtra("game_cmd", action);
		intent.putExtra("path", path);
		context.sendBroadcast(intent);
	}

}
