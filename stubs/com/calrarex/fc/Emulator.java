// Stand-in for the FC plug-in's native core (JNI): it emulates no console. It loads the ROM file,
// counts frames in coreLoop, keeps the input bits per player and a 256x240 frame drawn from them,
// and writes and reads a state file; the frame is handed out as the screenshot.
package com.calrarex.fc;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Emulator {
	private static final int WIDTH = 256;
	private static final int HEIGHT = 240;
	private static final String STATE_MAGIC = "FCSTATE1";

	private static final int[] input = new int[AppConfig.MAX_PLAYER];
	private static final int[] frame = new int[WIDTH * HEIGHT];
	private static String romPath;
	private static long frames;
	private static boolean paused;
	private static SurfaceHolder surface;
	private static int gunX = -1, gunY = -1;

	public static synchronized boolean loadRom(String path) {
		if (path == null || !new File(path).isFile()) {
			return false;
		}
		romPath = path;
		frames = 0;
		for (int i = 0; i < input.length; i++) {
			input[i] = 0;
		}
		drawFrame();
		return true;
	}

	public static void setSurface(SurfaceHolder holder) {
		surface = holder;
	}

	public static int getVideoWidth() {
		return WIDTH;
	}

	public static int getVideoHeight() {
		return HEIGHT;
	}

	public static void pause() {
		paused = true;
	}

	public static void resume() {
		paused = false;
	}

	public static synchronized void setPadData(int player, int bits) {
		input[player] = bits;
	}

	public static synchronized int getPadData(int player) {
		return input[player];
	}

	public static synchronized long getFrameCount() {
		return frames;
	}

	public static void fireLightGun(int x, int y) {
		gunX = x;
		gunY = y;
	}

	/** Runs the given number of frames, about 60 a second. */
	public static void coreLoop(int count) {
		for (int i = 0; i < count && !paused; i++) {
			synchronized (Emulator.class) {
				frames++;
				drawFrame();
			}
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// The frame's colour follows player 1's input bits; a bar runs across it with the frame count.
	private static void drawFrame() {
		int bits = input[0];
		int bg = 0xff000000 | ((bits & 0xff) << 16) | (((bits >> 8) & 0xff) << 8) | 0x40;
		int bar = (int) (frames % HEIGHT);
		for (int y = 0; y < HEIGHT; y++) {
			int c = y == bar ? 0xffffffff : bg;
			for (int x = 0; x < WIDTH; x++) {
				frame[y * WIDTH + x] = c;
			}
		}
		if (gunX >= 0 && gunX < WIDTH && gunY >= 0 && gunY < HEIGHT) {
			frame[gunY * WIDTH + gunX] = 0xffff0000;
		}
	}

	public static synchronized Bitmap getScreenshot() {
		return Bitmap.createBitmap(frame, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	}

	public static synchronized boolean saveState(String path) {
		if (romPath == null) {
			return false;
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
			out.writeUTF(STATE_MAGIC);
			out.writeUTF(romPath);
			out.writeLong(frames);
			for (int v : input) {
				out.writeInt(v);
			}
			for (int v : frame) {
				out.writeInt(v);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Fails for a missing file, another format or a state of another ROM. */
	public static synchronized boolean loadState(String path) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
			if (!STATE_MAGIC.equals(in.readUTF()) || !in.readUTF().equals(romPath)) {
				return false;
			}
			long f = in.readLong();
			int[] bits = new int[input.length];
			int[] pixels = new int[frame.length];
			for (int i = 0; i < bits.length; i++) {
				bits[i] = in.readInt();
			}
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = in.readInt();
			}
			frames = f;
			System.arraycopy(bits, 0, input, 0, bits.length);
			System.arraycopy(pixels, 0, frame, 0, pixels.length);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
