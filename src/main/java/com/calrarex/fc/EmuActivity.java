package com.calrarex.fc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calrarex.adapter.GameKeySetting;
import com.calrarex.adapter.MyDialog;
import com.calrarex.adapter.ScreenModelManager;
import com.calrarex.adapter.StateManager;
import com.calrarex.input.GameKeyListener;
import com.calrarex.listener.GameStateListener;
import com.calrarex.newinput.GameConfig;
import com.calrarex.newinput.GameOverlay;
import com.lorrenia.mgps.joystick.map.KeyMapEvent;

/**
 * The game screen the app starts with the ROM path (extra AppConfig.KEY_ROM_PATH): the emulator
 * view runs the core's frame loop, the touch pad and the pad keys (KeyMapController) give the
 * input bits, and back opens the in-game menu (states, keys, screen, exit). The menu pages and the
 * overlay call back through the static members (romPath, sharedPrefs, getScreenshot,
 * gamePadAlaph) and the broadcast "Fc.EmuActivity.action" (game_cmd START_GAME, or SAVE_STATE with
 * a path).
 */
public class EmuActivity extends Activity implements GameStateListener, GameKeyListener,
		KeyMapController.OnKeyMapListener {

	public static final String ACTION = "Fc.EmuActivity.action";
	public static final int START_GAME = 101;
	public static final int SAVE_STATE = 102;

	public static String romPath;
	public static SharedPreferences sharedPrefs;
	public static int gamePadAlaph = 255;

	public boolean flipScreen = false;
	private EmulatorView emulatorView;
	private GameOverlay gameOverlay;
	private MyDialog menuDlg;
	private volatile int touchKeys = 0;

	private final BroadcastReceiver cmdReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("game_cmd", 0);
			if (cmd == START_GAME) {
				startGame();
			} else if (cmd == SAVE_STATE) {
				Emulator.saveState(intent.getStringExtra("path"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		romPath = getIntent().getStringExtra(AppConfig.KEY_ROM_PATH);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppConfig.initialise(this);
		AppConfig.updateConfig(this);
		// the screen page stores its mode as an int under SCALING_MODE
		AppConfig.screenMode = sharedPrefs.getInt(AppConfig.SCALING_MODE, AppConfig.screenMode);
		AppConfig.mInputData = new int[AppConfig.MAX_PLAYER];
		AppConfig.setKeyResFile(this, AppConfig.CONFIG_PATH, new String[]{AppConfig.CONFIGS[0]}, false);
		GameConfig.loadGameConfig(this, AppConfig.getNameNoExt(String.valueOf(romPath)));

		setContentView(R.layout.emu_activity);
		emulatorView = (EmulatorView) findViewById(R.id.emulatorView);
		gameOverlay = (GameOverlay) findViewById(R.id.gameOverlay);
		emulatorView.setOnTouchListener(emulatorView); // taps off the pad: the light gun
		gameOverlay.Initialise(getWindowManager().getDefaultDisplay(), gameOverlay, GameConfig.fireBtnCount);
		gameOverlay.setGameKeyListener(this);

		KeyMapController.getInstance().setOnKeyMapListener(this);
		KeyMapController.getInstance().establishBluetoothManage(this);

		IntentFilter filter = new IntentFilter(ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(cmdReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// not exported: only senders holding the app's own signature permission reach it
			registerReceiver(cmdReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}

		if (!Emulator.loadRom(romPath)) {
			Toast.makeText(this, R.string.load_rom_faile, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		emulatorView.emuLoadRom(romPath);
		emulatorView.emuSetStatus(IEmuControl.CMD_RESUME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (menuDlg == null || !menuDlg.isShowing()) {
			startGame();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(cmdReceiver);
		emulatorView.emuSetStatus(IEmuControl.CMD_EXIT);
		KeyMapController.getInstance().close();
		super.onDestroy();
	}

	/** Called by the view's loop before each frame: hands the input bits to the core; 1 runs it. */
	public int onFrameUpdate() {
		Emulator.setPadData(0, AppConfig.mInputData[0] | touchKeys);
		for (int i = 1; i < AppConfig.MAX_PLAYER; i++) {
			Emulator.setPadData(i, AppConfig.mInputData[i]);
		}
		return 1;
	}

	public static Bitmap getScreenshot() {
		return Emulator.getScreenshot();
	}

	/** Called by the view's loop when it has ended on the exit command. */
	public void exit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onGameKeyChanged(int mask) {
		touchKeys = mask;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				showMenu();
			}
			return true;
		}
		return KeyMapController.getInstance().onKeyDispatcher(event);
	}

	@Override
	public void onKeyMap(int curKeyState, KeyMapEvent keyEvent, KeyEvent event) {
	}

	/** enable: a pad is connected and set to stand in for the touch pad, which then hides. */
	@Override
	public void onVirtualKeyboard(boolean enable) {
		AppConfig.isHideGamepad = enable;
		gameOverlay.postInvalidate();
	}

	@Override
	public void startGame() {
		emulatorView.onSizeChanged(emulatorView.getWidth(), emulatorView.getHeight(),
				emulatorView.getWidth(), emulatorView.getHeight());
		emulatorView.emuSetStatus(IEmuControl.CMD_RESUME);
	}

	@Override
	public void pauseGame() {
		emulatorView.emuSetStatus(IEmuControl.CMD_PAUSE);
	}

	@Override
	public void dismisDlg() {
		if (menuDlg != null) {
			menuDlg.dismiss();
		}
	}

	/** The in-game menu: a page per button, shown in the content area; it pauses the game. */
	public void showMenu() {
		View menu = LayoutInflater.from(this).inflate(R.layout.emu_menu, null);
		final ViewGroup content = (ViewGroup) menu.findViewById(R.id.menu_content);
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.menu_state) {
					new StateManager(EmuActivity.this, romPath, EmuActivity.this).showSaveStateDlg(content);
				} else if (v.getId() == R.id.menu_key) {
					new GameKeySetting(EmuActivity.this, gameOverlay).getKeySettingView(content);
				} else if (v.getId() == R.id.menu_screen) {
					new ScreenModelManager(EmuActivity.this, gameOverlay).setScreen(content);
				} else if (v.getId() == R.id.menu_back) {
					dismisDlg();
				} else if (v.getId() == R.id.menu_exit) {
					menuDlg.dismiss();
					emulatorView.emuSetStatus(IEmuControl.CMD_EXIT);
				}
			}
		};
		int[] ids = {R.id.menu_state, R.id.menu_key, R.id.menu_screen, R.id.menu_back, R.id.menu_exit};
		for (int id : ids) {
			menu.findViewById(id).setOnClickListener(onClick);
		}
		menuDlg = new MyDialog(this, menu, this);
		menuDlg.show();
		new StateManager(this, romPath, this).showSaveStateDlg(content);
	}
}
