/*
 * SurfaceView that shows the emulator's picture and drives emulation on its own thread.
 * surfaceCreated hands the holder to Emulator, sizes the buffer from the video dimensions and
 * starts a thread running run(). surfaceDestroyed clears isLive and joins that thread before
 * detaching the surface. Other threads send commands through emuSetStatus into actStatus, which
 * nexFrame consumes once per loop; an exit command can never be replaced. updateSurfaceSize picks
 * a fixed buffer size and a game rectangle from AppConfig.screenMode and passes them to EmuMedia,
 * and onTouch maps touches into that rectangle for the light gun.
 */
package com.calrarex.fc;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

// 游戏画面显示视图，模拟器主循环在后台线程中运行
public class EmulatorView extends SurfaceView
		implements SurfaceHolder.Callback, View.OnTouchListener, Runnable {

	private EmuActivity emuAct = null;

	private int gameW;
	private int gameH;
	private float aspectRatio;
	private int surfaceWidth;
	private int surfaceHeight;

	private Rect surfaceRegion = new Rect();

	private Thread gameThread;
	/**
	 * Starts paused, so no frame runs until a resume command arrives after emuLoadRom.
	 */
	private boolean emuPause = true;
	private boolean romLoaded = false;
	/**
	 * Volatile because the UI thread clears it in surfaceDestroyed while the game thread reads it.
	 */
	private volatile boolean isLive = true;
	public boolean m_bExit = false;

	// current action status passed from activity handler
	private volatile int actStatus = 0;

	public EmulatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an EmuActivity, otherwise this cast throws.
		emuAct = (EmuActivity) context;

		SurfaceHolder holder = getHolder();
		holder.setFormat(PixelFormat.RGB_565);
		holder.setKeepScreenOn(true);

		holder.addCallback(this);

		setFocusableInTouchMode(true);
	}

	public void setActualSize(int w, int h) {
		AppConfig.logE(String.format("setActualSize  w=%d h=%d", w, h));

		// Only a real size change updates the EmuMedia source region and recomputes the buffer.
		if (gameW != w || gameH != h) {
			gameW = w;
			gameH = h;
			EmuMedia.setSrcRegion(0, 0, w, h);
			updateSurfaceSize();
		}
	}

	public void setAspectRatio(float ratio) {
		AppConfig.logD(String.format("setAspectRatio=%f", ratio));
		if (aspectRatio != ratio) {
			aspectRatio = ratio;
			updateSurfaceSize();
		}
	}

	/**
	 * The buffer size is computed in game pixels; the view then scales that buffer to the screen.
	 */
	private void updateSurfaceSize() {
		float scale43 = 1.3333334f;

		int screenW = this.getWidth();
		int screenH = this.getHeight();

		// Skips until both the view is laid out and the game size is known; onSizeChanged and
		// setActualSize call it again later.
		if (screenW == 0 || screenH == 0 || gameW == 0 || gameH == 0)
			return;

		switch (AppConfig.screenMode) {
			case 0:

				// Mode 0 keeps the game unstretched and centered. Game 256x240 on a 1920x1080
				// view: 61440*... gives 276480 < 460800, so fill height; the width is 460800/1080
				// = 426 and left is (426-256)/2 = 85.
				if (gameW * screenH > gameH * screenW) {
					// fill width
					surfaceWidth = gameW;
					surfaceHeight = (gameW * screenH) / screenW;

				} else {
					// fill height
					surfaceWidth = (gameH * screenW) / screenH;
					surfaceHeight = gameH;
				}
				surfaceRegion.left = (surfaceWidth - gameW) / 2;
				surfaceRegion.top = (surfaceHeight - gameH) / 2;
				surfaceRegion.right = surfaceRegion.left + gameW;
				surfaceRegion.bottom = surfaceRegion.top + gameH;

				break;

			case 1:

				if (gameW * screenH > gameH * screenW) {
					// fill width
					surfaceWidth = gameW;
					surfaceHeight = (gameW * screenH) / screenW;

				} else {
					// fill height
					surfaceWidth = (gameH * screenW) / screenH;
					surfaceHeight = gameH;
				}
				// Mode 1 uses the same buffer size, but the game rectangle covers the whole
				// buffer, so the picture is stretched to fill it.
				surfaceRegion.left = 0;
				surfaceRegion.top = 0;
				surfaceRegion.right = surfaceWidth;
				surfaceRegion.bottom = surfaceHeight;

				break;

			case 2:

				// Mode 2 makes the buffer 4/3 of the game height: 240 gives 320 rows and, on
				// 1920x1080, 568 columns. The game rectangle sits at the top, centered
				// horizontally at left 156.
				surfaceWidth = (int) (gameH * screenW * scale43 / screenH);
				surfaceHeight = (int) (gameH * scale43);
				surfaceRegion.left = (surfaceWidth - gameW) / 2;
				surfaceRegion.top = 0;
				surfaceRegion.right = surfaceRegion.left + gameW;
				surfaceRegion.bottom = surfaceRegion.top + gameH;

				break;

			default:

				// Any other mode uses a buffer exactly the game size, so the region offsets are 0.
				surfaceWidth = gameW;
				surfaceHeight = gameH;
				surfaceRegion.left = (surfaceWidth - gameW) / 2;
				surfaceRegion.top = (surfaceHeight - gameH) / 2;
				surfaceRegion.right = surfaceRegion.left + gameW;
				surfaceRegion.bottom = surfaceRegion.top + gameH;

				break;
		}

		EmuMedia.setSurfaceRegion(surfaceRegion);

		getHolder().setFixedSize(surfaceWidth, surfaceHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		AppConfig.logE(String.format("onSizeChanged oldw=%d oldh=%d w=%d h=%d",
				oldw, oldh, w, h));

		updateSurfaceSize();
	}

	// 游戏线程主循环，结束后如需退出则关闭Activity
	@Override
	public void run() {
		// Runs until surfaceDestroyed or an exit command clears isLive.
		while (isLive) {
			nexFrame();
		}

		// m_bExit is set only by the exit command in nexFrame, so destroying the surface alone
		// does not close the activity.
		if (m_bExit) {
			emuAct.exit();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		isLive = true;
		Emulator.setSurface(holder);
		setActualSize(Emulator.getVideoWidth(), Emulator.getVideoHeight());

		// A new thread starts on each surfaceCreated; the previous one was joined in
		// surfaceDestroyed.
		gameThread = new Thread(this);
		gameThread.start();

		AppConfig.logD("surfaceCreated()...");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isLive = false;
		if (gameThread != null) {
			try {
				// Blocks the UI thread until the current frame finishes, so the emulator stops
				// using the surface before it is set to null.
				gameThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Emulator.setSurface(null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// event.getX() is truncated to int before scaling from view pixels to buffer pixels: x
			// 960 in a 1920-wide view with surfaceWidth 426 gives 213.
			int x = (int) event.getX() * surfaceWidth / getWidth();
			int y = (int) event.getY() * surfaceHeight / getHeight();

			// Accounting for screen rotation
			if (emuAct.flipScreen) {
				// When the screen is flipped, both axes are mirrored within the buffer.
				x = surfaceWidth - x;
				y = surfaceHeight - y;
			}

			// Touches outside the game rectangle return false so other handlers can take them;
			// touches inside are made relative to the game's top-left corner.
			if (surfaceRegion.contains(x, y)) {
				x -= surfaceRegion.left;
				y -= surfaceRegion.top;

				Emulator.fireLightGun(x, y);
				return true;
			}
		}
		return false;
	}

	// 处理退出/暂停/恢复命令，并运行一帧模拟器；没有运行时休眠20毫秒
	void nexFrame() {
		// Exit stops the loop, flags the activity to close and pauses the core.
		if (actStatus == IEmuControl.CMD_EXIT) {
			isLive = false;
			m_bExit = true;

			emuSetPause(true);
		} else {
			// 判断游戏是否加载成功
			if (romLoaded) {
				if (actStatus == IEmuControl.CMD_PAUSE) {
					emuSetPause(true);
				} else if (actStatus == IEmuControl.CMD_RESUME) {
					emuSetPause(false);
				}

				// Synchronized with emuSetStatus so that an exit command arriving at this moment
				// is not reset to 0.
				synchronized (this) {
					if (actStatus != IEmuControl.CMD_EXIT)
						actStatus = 0;
				}

				// A frame runs only while unpaused and when onFrameUpdate returns 1; otherwise the
				// thread sleeps 20 ms.
				if (!emuPause && emuAct.onFrameUpdate() == 1)
					Emulator.coreLoop(1);
				else
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void emuSetPause(boolean pause) {
		// Ignored until emuLoadRom has been called.
		if (romLoaded) {
			emuPause = pause;

			if (emuPause)
				Emulator.pause();
			else
				Emulator.resume();

			AppConfig.logD("emuSetPause:" + pause);
		}
	}

	public synchronized void emuSetStatus(int status) {
		// Once exit is set, later commands are dropped.
		if (actStatus != IEmuControl.CMD_EXIT)
			actStatus = status;
	}

	public int emuLoadRom(String rompath) {
		// Only sets romLoaded, which unblocks nexFrame and emuSetPause; rompath is not read here.
		romLoaded = true;

		return 0;
	}

}
