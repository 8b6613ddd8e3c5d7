/*
 * Menu panel that cycles the screen mode through 0, 1 and 2, with a preview image for each. It
 * copies AppConfig.screenMode when the panel opens. Each arrow click shows the new preview, writes
 * the mode back to AppConfig, tells the overlay and persists the value under SCALING_MODE in
 * EmuActivity.sharedPrefs.
 */
package com.calrarex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrarex.fc.AppConfig;
import com.calrarex.fc.EmuActivity;
import com.calrarex.fc.R;
import com.calrarex.listener.GameStateListener;
import com.calrarex.newinput.IGamepad;

public class ScreenModelManager {
	private Context context;
	private ImageView screenReveal;
	private int model;
	GameStateListener gsl;
	private IGamepad gameoverlay;

	public ScreenModelManager(Context context, IGamepad gameoverlay) {
		this.gameoverlay = gameoverlay;
		this.context = context;
	}

	private void setText(int screenMode) {
		// Preview mapping is 0 to reveal_2, 1 to reveal_1 and 2 to reveal_3. Any other value
		// leaves the background unchanged.
		switch (screenMode) {
		case 0:
			screenReveal.setBackgroundResource(R.drawable.emu_screen_reveal_2);
			break;
		case 1:
			screenReveal.setBackgroundResource(R.drawable.emu_screen_reveal_1);
			break;
		case 2:
			screenReveal.setBackgroundResource(R.drawable.emu_screen_reveal_3);
			break;

		}
	}

	public void setScreen(ViewGroup parentView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.menu_layout_setscreen, null);
		parentView.removeAllViews();
		parentView.addView(view);
		model = AppConfig.screenMode;
		screenReveal = (ImageView) view.findViewById(R.id.iv_screen_reveal);
		ImageView left = (ImageView) view.findViewById(R.id.iv_screen_left);
		ImageView right = (ImageView) view.findViewById(R.id.iv_screen_right);

		setText(model);

		View.OnClickListener onclick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.iv_screen_left) {
					model++;
				} else if (v.getId() == R.id.iv_screen_right) {
					model--;
				}
				// Wraps around. Example: at 2, left makes 3, which becomes 0; at 0, right makes
				// -1, which becomes 2.
				if (model < 0) {
					model = 2;
				} else if (model >= 3) {
					model = 0;
				}
				setText(model);
				setScreenMode(model);
			}
		};
		left.setOnClickListener(onclick);
		right.setOnClickListener(onclick);
	}

	public void setScreenMode(int mode) {
		// The global is set before updateVisible, so the overlay sees the new mode when that call
		// runs.
		AppConfig.screenMode = mode;
		this.gameoverlay.updateVisible();
		SharedPreferences.Editor ed = EmuActivity.sharedPrefs.edit();
		ed.putInt(AppConfig.SCALING_MODE, mode);
		// commit persists synchronously, so the mode survives a restart.
		ed.commit();

	}

}
