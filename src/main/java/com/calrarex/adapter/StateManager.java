/*
 * Keeps the save-state slots for the current ROM and shows them as a list inside a parent view.
 * showSaveStateDlg inflates the layout and fills listItem through findStates. It then reverses the
 * list and hands it to StateAdapter, so the adapter and this class share the same list of maps.
 * Each map holds the keys StateName, StatePath, StateImage and StateInfo. Adding a slot, or
 * confirming an overwrite, goes through saveState: it writes a zip holding screenshot.png plus a
 * separate .png copy, asks Emulator to save to the same path, and returns a fresh map that
 * replaces or extends list entries.
 */
package com.calrarex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarex.fc.AppConfig;
import com.calrarex.fc.EmuActivity;
import com.calrarex.fc.Emulator;
import com.calrarex.fc.IEmuControl;
import com.calrarex.fc.R;
import com.calrarex.listener.GameStateListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 *   功能描述： 游戏存档管理。<p>
 *   存档文件实际上是压缩包(*.zip)，里面存放了游戏截屏图片screenshot.png，作为存档的预览图；<p>
 *   另外在存档路径后加.png再单独保存一份截图。<p>
 */
public class StateManager {
	//游戏声明周期管理
	IEmuControl iStateOp = null;
	//上下文
	Context context;
	//游戏名（不含扩展名）
	String romName;
	//生命全局接口
	GameStateListener gsl;
	//列表
	private ListView lvSave;
	/**
	 * Created in showSaveStateDlg; the click handlers call notifyDataSetChanged on it, so they
	 * work only after the dialog has been shown.
	 */
	private StateAdapter adapter;
	//游戏存档
	ArrayList<HashMap<String, Object>> listItem;
	//自定义游戏文件名
	private String stateName;
	//自定义游戏空数据
	private String stateNullName;
	//自定义路径
	private String pathPrefix;
	//添加存档
	private Button ivAddStae;
	//存档标题
	private TextView tv_setstate_title;

	public StateManager(Context c, String romPath, GameStateListener gsl) {
		context = c;
		// The ROM name without its extension is derived by AppConfig from the full path and is
		// only logged here.
		romName = AppConfig.getNameNoExtWithPath(romPath);
		this.gsl = gsl;
		AppConfig.logD("romName:" + romName);
	}

	public void setHandler(IEmuControl handler) {
		// Used only by loadState; while it is null, loadState does nothing.
		iStateOp = handler;
	}

	// 把PNG图片文件读取成Bitmap
	public Bitmap readPngFile(String path) {
		Bitmap bitmap = null;
		// 用来读取文件的InputStream流
		FileInputStream fs = null;
		try {
			// 创建一个途径文件InputStream流
			fs = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// An unopenable path yields null; BitmapFactory.decodeStream also returns null for data it
		// cannot decode, so callers must handle a null bitmap.
		if (fs == null) {
			return null;
		}
		BufferedInputStream bs = new BufferedInputStream(fs);
		bitmap = BitmapFactory.decodeStream(bs);
		try {
			bs.close();
		} catch (Exception ignored) {
		}
		return bitmap;
	}

	/**
	 * Scans the zip entries until screenshot.png, which leaves the ZipInputStream positioned on
	 * that entry, so decodeStream reads only its bytes. Any exception returns null, and so does a
	 * zip without that entry.
	 */
	private static Bitmap getScreenshot(File file) {
		Bitmap bitmap = null;
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(file)));
			ZipEntry entry = null;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.getName().equals("screenshot.png")) {
					break;
				}
			}
			// The loop ends with entry null only when no entry matched.
			if (entry == null) {
				return null;
			}
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
		}
		return bitmap;
	}
	//获取文件列表
	public List<File> getStateFileList() {
		// Splits romPath at the last slash. For "/sdcard/roms/game.nes", filePath is
		// "/sdcard/roms/" and statName is "game.nesss".
		String filePath = EmuActivity.romPath.substring(0, EmuActivity.romPath.lastIndexOf("/") + 1);
		String statName = EmuActivity.romPath.substring(EmuActivity.romPath.lastIndexOf("/") + 1, EmuActivity.romPath.length()) + "ss";
		ArrayList<File> files = null;
		try {
			File f = new File(filePath);
			File[] files1 = f.listFiles();
			files = new ArrayList<File>();
			for (int i = 0; i < files1.length; i++) {
				// Matching is by substring, so any file in the folder whose name contains statName
				// is taken; each match is appended to listItem and named stateName plus its
				// position.
				if (files1[i].getName().contains(statName)) {
					java.util.Date d = new java.util.Date(files1[i].lastModified());
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String dateString = formatter.format(d);
					HashMap<String, Object> tempStateInfo = new HashMap<String, Object>();
					tempStateInfo.put("StateName", stateName + (listItem.size() + 1));
					tempStateInfo.put("StatePath", files1[i].getPath());
					// The zip's screenshot is scaled to 320x180 without filtering. Any exception
					// in the loop abandons the scan and returns null, and entries already added
					// stay in listItem.
					tempStateInfo.put("StateImage", Bitmap.createScaledBitmap(StateManager.getScreenshot(files1[i]), 320, 180, false));
					tempStateInfo.put("StateInfo", dateString);
					listItem.add(tempStateInfo);
				}
			}

		} catch (Exception e) {
			return null;
		}
		return files;
	}
	//查找存档，最多循环查找10次
	private void findStates() {
		// listItem and stateName must be set before getStateFileList, which reads both.
		listItem = new ArrayList<HashMap<String, Object>>();
		stateName = (String) context.getResources().getText(R.string.state_name);
		stateNullName = (String) context.getResources().getText(R.string.state_null_name);
		pathPrefix = EmuActivity.romPath + ".";
		getStateFileList();
		// Numbered slots are probed after the entries the scan found: with oldNum 2, the loop
		// checks pathPrefix + "3" through pathPrefix + "12", for example
		// "/sdcard/roms/game.nes.3".
		int oldNum = listItem.size();
		for (int cnt = 1; cnt <= 10; cnt++) {
			int name = cnt + oldNum;
			String path = pathPrefix + (name);
			String pngPath = pathPrefix + (name) + ".png";
			HashMap<String, Object> map = new HashMap<String, Object>();
			File f = new File(path);
			if (f.exists()) {
				java.util.Date d = new java.util.Date(f.lastModified());
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String dateString = formatter.format(d);
				// The preview comes from the sibling .png file; when that is missing, StateImage
				// is stored as null.
				Bitmap bmp = readPngFile(pngPath);
				if (bmp != null) {
					bmp = Bitmap.createScaledBitmap(bmp, 320, 180, false);
				}
				map.put("StateName", stateName + (name));
				map.put("StatePath", path);
				map.put("StateImage", bmp);
				map.put("StateInfo", dateString);
				listItem.add(map);
			}
			// Logged for every probed path, whether or not the file exists.
			AppConfig.logD("statepath:" + path);
		}
	}
	//如果游戏已经存在就同步数据
	public void isSave(int item) {
		// Overwrites the slot at index item. If saveState returns null, the list is left untouched
		// and no toast appears.
		String StatePath = (String) listItem.get(item).get("StatePath");
		HashMap<String, Object> buff = saveState(StatePath);
		if (buff == null) {
			return;
		}
		Toast.makeText(context, context.getString(R.string.already_cover_state), Toast.LENGTH_SHORT).show();
		// Only path, image and date are replaced; the slot keeps its existing StateName.
		listItem.get(item).put("StatePath", buff.get("StatePath"));
		listItem.get(item).put("StateImage", buff.get("StateImage"));
		listItem.get(item).put("StateInfo", buff.get("StateInfo"));
	}
	//添加新存档
	public void addNewStae(View v) {

		HashMap<String, Object> map = new HashMap<String, Object>();

		// The new slot number is the list size plus one, so with 3 entries the path is pathPrefix
		// + "4". The entry goes to index 0 because the displayed list is in reverse order.
		int cnt = listItem.size() + 1;
		String path = pathPrefix + (cnt);
		String s = pathPrefix + (cnt) + ".png";
		map.put("StatePath", path);
		map.put("StateInfo", "");
		HashMap<String, Object> state = saveState(path);
		if (state != null) {
			// A failed save adds nothing to the list.
			listItem.add(0, state);
		}

	}
	//存档图标状态控制
	private void setViewVisible() {
		// The list is made to fill its parent only once it has entries; nothing here shrinks it
		// again.
		if (listItem.size() != 0) {
			lvSave.setVisibility(View.VISIBLE);
			// 如果存档不为0，宽高为-1，与父视图一样
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lvSave.setLayoutParams(layout);
		}
		// At ten or more entries the add button is hidden and the title is shown in its place.
		if (listItem.size() > 9) {
			ivAddStae.setVisibility(View.GONE);
			tv_setstate_title.setVisibility(View.VISIBLE);
		} else {
			ivAddStae.setVisibility(View.VISIBLE);
			tv_setstate_title.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces every child of parentView with the save-state view and rebuilds the slot list from
	 * disk on each call.
	 */
	public void showSaveStateDlg(ViewGroup parentView) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		View dlgSaveStateView = mLayoutInflater.inflate(
				R.layout.menu_layout_state, null);
		dlgSaveStateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		lvSave = (ListView) dlgSaveStateView.findViewById(R.id.lv_save_game);
		// 解决listview与button的冲突
		lvSave.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		ivAddStae = (Button) dlgSaveStateView.findViewById(R.id.iv_addStae);
		tv_setstate_title = (TextView) dlgSaveStateView.findViewById(R.id.tv_setstate_title);
		//查找存档
		findStates();
		ivAddStae.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// New slots are added only below ten entries, but the adapter is refreshed on
				// every click.
				if (listItem.size() < 10) {
					addNewStae(v);
					setViewVisible();
				}
				adapter.notifyDataSetChanged();
			}
		});
		setViewVisible();
		// 倒序排列存档
		ArrayList<HashMap<String, Object>> listItem2 = new ArrayList<HashMap<String, Object>>();
		// Index i from 1 reads listItem.size() - i, so [a, b, c] becomes [c, b, a]. listItem then
		// refers to this reversed list, so later inserts and overwrites change exactly the list
		// the adapter shows.
		for (int i = 1; i <= listItem.size(); i++) {
			listItem2.add(listItem.get(listItem.size() - i));
		}
		listItem = listItem2;
		adapter = new StateAdapter(listItem, context, this, gsl);
		lvSave.setAdapter(adapter);
		lvSave.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The adapter's item id is used as the index into listItem.
				isCover((int) id);
				adapter.notifyDataSetChanged();
				setViewVisible();
			}
		});

		// 清除父视图中所有子视图
		parentView.removeAllViews();
		parentView.addView(dlgSaveStateView);
	}

	private void isCover(final int position) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		// 用退出对话框的布局显示覆盖存档确认
		View exit_view = mLayoutInflater.inflate(R.layout.dlg_exit, null);
		// Reuses the exit dialog's layout, relabelled with yes/no texts and the overwrite
		// question.
		final Dialog dl = new MyDialog(context, exit_view, null, R.style.dialog_error);// 创建Dialog并设置样式主题
		Button bt_exit = (Button) exit_view.findViewById(R.id.bt_exitdlg);
		TextView exittext = (TextView) exit_view
				.findViewById(R.id.tv_doc_exit_dlg);
		exittext.setText(R.string.isCover);
		Button back = (Button) exit_view.findViewById(R.id.bt_back_exitdlg);
		bt_exit.setText(context.getResources().getString(R.string.DlgYes));
		back.setText(context.getResources().getString(R.string.DlgNo));

		View.OnClickListener onclick_dlg = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Yes overwrites the slot and refreshes the view before dismissing; No only
				// dismisses.
				if (v.getId() == R.id.bt_exitdlg) {
					isSave(position);
					adapter.notifyDataSetChanged();
					setViewVisible();
					dl.dismiss();
				} else if (v.getId() == R.id.bt_back_exitdlg) {
					dl.dismiss();
				}
			}
		};
		bt_exit.setOnClickListener(onclick_dlg);
		back.setOnClickListener(onclick_dlg);
		dl.show();
	}

	/**
	 * Writes the screenshot twice, once into the zip at path and once as path + ".png", then asks
	 * the emulator to save its state to the same path. If the screenshot is missing or the files
	 * cannot be written, null is returned and no state is saved.
	 */
	public HashMap<String, Object> saveState(String path) {
		File file = new File(path + ".png");
		FileOutputStream fout = null;
		ZipOutputStream out = null;
		Bitmap bitmap = null;
		boolean written = false;
		try {
			// The standalone .png is opened first, then the zip at path; both streams are closed
			// in finally.
			fout = new FileOutputStream(file);
			out = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(path)));
			out.putNextEntry(new ZipEntry("screenshot.png"));
			// If no screenshot is available, compress throws on null; the exception is swallowed,
			// written stays false and null is returned.
			bitmap = (EmuActivity.getScreenshot());
			boolean zipWritten = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Both compress calls always run, and both must succeed for written to be true.
			written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout) && zipWritten;
		} catch (Exception ignored) {
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (fout != null) {
					fout.close();
				}
			} catch (Exception ignored) {
				// A failure while closing also counts as not written.
				written = false;
			}
		}
		if (!written || bitmap == null) {
			return null;
		}

		// The emulator state is saved only after both screenshot files were written.
		Emulator.saveState(path);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Scales the preview to 320x180 with filtering: a 256x240 frame gives scalew 1.25 and
		// scaleh 0.75.
		float scalew = ((float) 320) / w;
		float scaleh = ((float) 180) / h;

		Matrix matrix = new Matrix();
		matrix.postScale(scalew, scaleh);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String date = sDateFormat.format(new java.util.Date());
		HashMap<String, Object> state = new HashMap<String, Object>();
		// Named from the list size before insertion, so a list of 3 gives suffix 4; isSave
		// discards this name.
		state.put("StateName", context.getResources().getString(R.string.popu_save_state) + (listItem.size() + 1));
		state.put("StatePath", path);
		state.put("StateImage", bitmap);
		state.put("StateInfo", date);
		return state;
	}

	public void loadState(String path) {
		if (iStateOp != null) {
			// The toast is shown whatever GameLoadState returns.
			iStateOp.GameLoadState(path);
			Toast.makeText(context,
					context.getResources().getString(R.string.load_state_success), Toast.LENGTH_SHORT).show();
		}
	}

}
