package com.calrarex.newinput;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import com.calrarex.fc.AppConfig;

/**
 * The touch pad's model: one Image per button slot (the AppConfig.INDEX_* numbers) and the stick,
 * placed from the pad ini (AppConfig.CONFIGS[0] in AppConfig.CONFIG_PATH), with which buttons show
 * and their scales. Each line of the ini is "btn.ID=x,y,image" (centre as fractions of the pad's
 * width and height, image in the skin folder of the assets) or "stick=x,y,image,knobImage";
 * "visible.ID" and "scale.ID" keep the user's choices.
 */
public class TouchMap {
	/** "ANALOG" draws the stick in its eight directions, "ANALOGR" where the finger is. */
	public static String ANALOG_TYPE = "ANALOG";
	/** Direction bits (EmuConfig.UP ... RIGHT) of the stick as last touched. */
	public static int analog_state = 0;
	public static final int BUTTON_NUMBER = 18;

	protected final Context context;
	protected final PropertiesConfig layout;
	protected final Image[] buttons = new Image[BUTTON_NUMBER];
	protected final float[] btnX = new float[BUTTON_NUMBER];
	protected final float[] btnY = new float[BUTTON_NUMBER];
	protected final float[] btnScale = new float[BUTTON_NUMBER];
	protected Image stick;
	protected Image stickKnob;
	protected float stickX, stickY;
	protected float stickScale = 1.0f;
	protected boolean stickVisible = true;
	protected final boolean[] autoHold = new boolean[BUTTON_NUMBER];
	protected int width, height;
	public boolean mEnabled = true;

	public TouchMap(Context context, String skin) {
		this.context = context;
		layout = new PropertiesConfig(context, AppConfig.CONFIG_PATH + AppConfig.CONFIGS[0]);
		for (int i = 0; i < BUTTON_NUMBER; i++) {
			btnScale[i] = 1.0f;
			String def = layout.getProperty("btn." + i);
			if (def == null) {
				continue;
			}
			String[] v = def.split(",");
			btnX[i] = Float.parseFloat(v[0]);
			btnY[i] = Float.parseFloat(v[1]);
			buttons[i] = new Image(context.getResources(), skin + "/" + v[2], true);
			buttons[i].btnIndex = i;
			buttons[i].visible = Boolean.parseBoolean(layout.getProperty("visible." + i));
			String scale = layout.getProperty("scale." + i);
			if (scale != null) {
				btnScale[i] = Float.parseFloat(scale);
			}
		}
		String def = layout.getProperty("stick");
		if (def != null) {
			String[] v = def.split(",");
			stickX = Float.parseFloat(v[0]);
			stickY = Float.parseFloat(v[1]);
			stick = new Image(context.getResources(), skin + "/" + v[2], true);
			stickKnob = new Image(context.getResources(), skin + "/" + v[3], true);
			stick.visible = stickKnob.visible = true;
		}
		loadAnalogType();
	}

	private void loadAnalogType() {
		SharedPreferences sp = context.getSharedPreferences("ANALOG", 0);
		ANALOG_TYPE = sp.getString("ANALOG", "ANALOG");
	}

	public void resize(int w, int h) {
		width = w;
		height = h;
		reLayout();
	}

	/** Places every button and the stick again for the pad's size, with the stored analog type. */
	public void reLayout() {
		loadAnalogType();
		for (int i = 0; i < BUTTON_NUMBER; i++) {
			if (buttons[i] != null) {
				buttons[i].scale = btnScale[i];
				buttons[i].fitCenter((int) (btnX[i] * width), (int) (btnY[i] * height), width, height);
			}
		}
		if (stick != null) {
			stick.scale = stickKnob.scale = stickScale;
			stick.fitCenter((int) (stickX * width), (int) (stickY * height), width, height);
			updateAnalog(0f, 0f);
		}
	}

	/** The visible button under the point, or -1. */
	public int getButtonAt(int x, int y) {
		for (int i = 0; i < BUTTON_NUMBER; i++) {
			if (buttons[i] != null && buttons[i].visible && buttons[i].drawRect.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/** The stick's area, or null without a stick. */
	public Rect getStickRect() {
		return stick != null && stickVisible ? stick.drawRect : null;
	}

	/** Moves the knob to the centre plus the fractions of the stick's half size (-1..1). */
	public void updateAnalog(float xFraction, float yFraction) {
		if (stick != null) {
			stickKnob.fitCenter((int) (stick.cx + xFraction * stick.hWidth * stick.scale),
					(int) (stick.cy + yFraction * stick.hHeight * stick.scale));
		}
	}

	/** Moves the knob to the edge in the direction of the EmuConfig direction bits. */
	public void updateAnalog(int directions) {
		float x = (directions & EmuConfig.LEFT) != 0 ? -1f : (directions & EmuConfig.RIGHT) != 0 ? 1f : 0f;
		float y = (directions & EmuConfig.UP) != 0 ? -1f : (directions & EmuConfig.DOWN) != 0 ? 1f : 0f;
		updateAnalog(x, y);
	}

	/** Returns whether the hold state changed. */
	public boolean updateAutoHold(boolean hold, int key) {
		if (key < 0 || key >= BUTTON_NUMBER || autoHold[key] == hold) {
			return false;
		}
		autoHold[key] = hold;
		return true;
	}

	public boolean getAutoHold(int key) {
		return autoHold[key];
	}

	public void setEnable(boolean enable) {
		mEnabled = enable;
	}

	public void setButtonVisible(int id, boolean vis) {
		if (buttons[id] != null) {
			buttons[id].visible = vis;
		}
	}

	public boolean getButtonVisible(int id) {
		return buttons[id] != null && buttons[id].visible;
	}

	/** Scales every button. */
	public void setButtonScale(int global, float scale) {
		for (int i = 0; i < BUTTON_NUMBER; i++) {
			btnScale[i] = scale;
		}
		reLayout();
	}

	public void setOneButtonScale(int id, float scale) {
		btnScale[id] = scale;
		reLayout();
	}

	public float getOneButtonscale(int id) {
		return btnScale[id];
	}

	public void setStickScale(float scale) {
		stickScale = scale;
		reLayout();
	}

	public void setStickVisible(boolean vis) {
		stickVisible = vis;
		if (stick != null) {
			stick.visible = stickKnob.visible = vis;
		}
	}

	/** Moves a button's centre to the point (edit mode). */
	public void moveButton(int id, int x, int y) {
		if (width > 0 && height > 0) {
			btnX[id] = (float) x / width;
			btnY[id] = (float) y / height;
			reLayout();
		}
	}

	/** Writes which buttons show, their scales and places into the pad ini. */
	public void save(boolean isDefault) {
		for (int i = 0; i < BUTTON_NUMBER; i++) {
			if (buttons[i] != null) {
				String[] v = layout.getProperty("btn." + i).split(",");
				layout.setProperty("btn." + i, btnX[i] + "," + btnY[i] + "," + v[2]);
				layout.setProperty("visible." + i, String.valueOf(buttons[i].visible));
				layout.setProperty("scale." + i, String.valueOf(btnScale[i]));
			}
		}
	}
}
