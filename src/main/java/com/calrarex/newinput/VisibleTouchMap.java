/*
 * Extends the touch map with drawing. The constructor gives every button image and both stick
 * images one alpha. The draw methods paint the buttons, then the stick with its knob, and a yellow
 * dot on each held button that shows.
 */
package com.calrarex.newinput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;

/**
 * The touch map as drawn: buttons, stick and a mark on each auto-fire button, at one alpha.
 */
public class VisibleTouchMap extends TouchMap {
	private final Paint holdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public VisibleTouchMap(Context context, String skin, int alpha, int fireButtonCount) {
		super(context, skin);
		holdPaint.setColor(0xffffeb3b);
		setButtonAlpha(alpha);
	}

	/**
	 * The pad is laid out at the view size times scaling, e.g. 1280 by 720 at 0.5 places buttons
	 * within 640 by 360.
	 */
	public void resize(int w, int h, DisplayMetrics metrics, float scaling) {
		resize((int) (w * scaling), (int) (h * scaling));
	}

	public void setButtonAlpha(int alpha) {
		for (Image img : buttons) {
			if (img != null) {
				img.setAlpha(alpha);
			}
		}
		if (stick != null) {
			stick.setAlpha(alpha);
			stickKnob.setAlpha(alpha);
		}
	}

	public void drawButtons(Canvas canvas) {
		for (Image img : buttons) {
			if (img != null) {
				img.draw(canvas);
			}
		}
	}

	public void drawAnalog(Canvas canvas) {
		if (stick != null) {
			stick.draw(canvas);
			stickKnob.draw(canvas);
		}
	}

	public void drawAutoHold(Canvas canvas) {
		for (int i = 0; i < BUTTON_NUMBER; i++) {
			if (autoHold[i] && getButtonVisible(i)) {
				// The dot sits on the button's top-right corner, and getButtonVisible has already
				// ruled out an empty slot.
				canvas.drawCircle(buttons[i].drawRect.right, buttons[i].drawRect.top, 6 * Image.SCALE_DENSITY + 4, holdPaint);
			}
		}
	}
}
