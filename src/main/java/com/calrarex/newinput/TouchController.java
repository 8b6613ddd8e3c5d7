package com.calrarex.newinput;

import android.graphics.Rect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.calrarex.fc.AppConfig;
import com.calrarex.input.GameKeyListener;

/**
 * Reads the touches on the pad's view: each finger on a button adds that slot's bits
 * (AppConfig.keyMapValue), a finger on the stick adds the direction bits, and the key listener gets
 * the new mask whenever it changes. With auto fire on, touching a fire button (slots 6 to 15)
 * toggles its hold instead; held buttons stay in the mask. In edit mode a finger drags a button.
 * A touch that starts off the buttons and the stick is left to the views below.
 */
public class TouchController implements View.OnTouchListener {

	public interface OnStateChangedListener {
		boolean onAnalogChanged(float xFraction, float yFraction);

		void onAutoHold(boolean hold, int key);

		void needRefresh(boolean refresh);
	}

	/** Share of the stick's half size the finger must leave the centre by for a direction. */
	private static final float DEAD_ZONE = 0.3f;

	private final TouchMap map;
	private final OnStateChangedListener listener;
	private final Vibrator vibrator;
	private final int vibrateMs;
	public boolean prettyAnalog;
	private GameKeyListener keyListener;
	private boolean autoFire = false;
	private boolean editMode = false;
	private int editButton = -1;
	private int lastMask = 0;

	public TouchController(TouchMap map, View view, OnStateChangedListener listener, Vibrator vibrator,
			int vibrateMs, boolean prettyAnalog, GameKeyListener keyListener) {
		this.map = map;
		this.listener = listener;
		this.vibrator = vibrator;
		this.vibrateMs = vibrateMs;
		this.prettyAnalog = prettyAnalog;
		this.keyListener = keyListener;
		view.setOnTouchListener(this);
	}

	public void setGameKeyListener(GameKeyListener gkl) {
		keyListener = gkl;
	}

	public void enableAutoFire(boolean enable) {
		autoFire = enable;
	}

	public void setEditMode(boolean edit) {
		editMode = edit;
		editButton = -1;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!map.mEnabled) {
			return false;
		}
		int action = event.getActionMasked();
		if (editMode) {
			int x = (int) event.getX(), y = (int) event.getY();
			if (action == MotionEvent.ACTION_DOWN) {
				editButton = map.getButtonAt(x, y);
			} else if (action == MotionEvent.ACTION_MOVE && editButton >= 0) {
				map.moveButton(editButton, x, y);
				listener.needRefresh(true);
			} else if (action == MotionEvent.ACTION_UP) {
				editButton = -1;
			}
			return true;
		}
		if (autoFire && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)) {
			int i = event.getActionIndex();
			int id = map.getButtonAt((int) event.getX(i), (int) event.getY(i));
			if (id >= 6 && id <= 15) {
				listener.onAutoHold(!map.getAutoHold(id), id);
			}
		}
		if (action == MotionEvent.ACTION_DOWN && map.getButtonAt((int) event.getX(), (int) event.getY()) < 0
				&& (map.getStickRect() == null || !map.getStickRect().contains((int) event.getX(), (int) event.getY()))) {
			return false; // off the pad: the game view below takes it
		}
		int mask = 0;
		int directions = 0;
		float ax = 0f, ay = 0f;
		for (int i = 0; i < event.getPointerCount(); i++) {
			boolean lifted = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)
					&& i == event.getActionIndex();
			if (lifted || action == MotionEvent.ACTION_CANCEL) {
				continue;
			}
			int x = (int) event.getX(i), y = (int) event.getY(i);
			int id = map.getButtonAt(x, y);
			if (id >= 0 && !(autoFire && id >= 6 && id <= 15)) {
				mask |= AppConfig.keyMapValue[id];
			}
			Rect stick = map.getStickRect();
			if (id < 0 && stick != null && stick.contains(x, y)) {
				ax = Math.max(-1f, Math.min(1f, (x - stick.exactCenterX()) * 2f / stick.width()));
				ay = Math.max(-1f, Math.min(1f, (y - stick.exactCenterY()) * 2f / stick.height()));
				directions = (ax < -DEAD_ZONE ? EmuConfig.LEFT : ax > DEAD_ZONE ? EmuConfig.RIGHT : 0)
						| (ay < -DEAD_ZONE ? EmuConfig.UP : ay > DEAD_ZONE ? EmuConfig.DOWN : 0);
			}
		}
		for (int i = 0; i < TouchMap.BUTTON_NUMBER; i++) {
			if (map.getAutoHold(i) && map.getButtonVisible(i)) {
				mask |= AppConfig.keyMapValue[i];
			}
		}
		mask |= directions;
		int previous = TouchMap.analog_state;
		TouchMap.analog_state = directions;
		if (listener.onAnalogChanged(ax, ay) || directions != previous) {
			listener.needRefresh(true);
		}
		if (mask != lastMask) {
			if (vibrator != null && vibrateMs > 0 && (mask & ~lastMask) != 0) {
				vibrator.vibrate(vibrateMs);
			}
			lastMask = mask;
			if (keyListener != null) {
				keyListener.onGameKeyChanged(mask);
			}
		}
		return true;
	}
}
