/*
 * Builds the key-settings panel of the in-game menu and keeps its widgets in step with the gamepad
 * overlay. getKeySettingView inflates the main layout into the caller's container and fills its
 * right-hand scene with the scale layout from setFastKeyView. It must run before any click, since
 * it assigns the widget fields that onClick uses. Checkbox clicks flip overlay fire-button
 * visibility at indices 8, 9 and 12, and the arrows toggle the stored "ANALOG" preference between
 * two types. Every click then ends with save(false) and reset(0) on the overlay.
 */
package com.calrarex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarex.fc.AppConfig;
import com.calrarex.fc.EmuActivity;
import com.calrarex.fc.R;
import com.calrarex.newinput.IGamepad;
import com.calrarex.newinput.TouchMap;

public class GameKeySetting implements View.OnClickListener {

	public static final float SCALE = 1.2f;
	public static final float DEFAULT_SCALE = 1.f;
	private IGamepad gameoverlay;
	private ImageView analogType;
	private Context context;
	private AlertDialog dlg;
	private SharedPreferences sp;
	private ImageView btn_b;
	private ImageView btn_a;
	private ImageView btn_ab;
	private ImageView btn_turbo_a;
	private ImageView btn_turbo_b;
	private TextView tv_setAnalogType_doc;
	private CheckBox cb_turbo_A;
	private CheckBox cb_turbo_B;
	private CheckBox cb_use_A_B;

	public GameKeySetting(Context context, IGamepad gameoverlay) {
		this.gameoverlay = gameoverlay;
		this.context = context;
		// Private preferences file "ANALOG" (mode 0), which setDirectionKey writes under the key
		// of the same name.
		sp = context.getSharedPreferences("ANALOG", 0);
	}

	/**
	 * Returns false for null or empty names and for the three fixed names "INFO", "MASK_COLOR" and
	 * "[<sectionless!>]", and true for anything else.
	 */
	private boolean isFilename(String name) {

		if (name == null || name.length() <= 0 || name.equals("INFO") || name.equals("MASK_COLOR")
				|| name.equals("[<sectionless!>]"))
			return false;

		return true;
	}

	private void setAnalogType() {
		// Chooses the icon and text from the static TouchMap.ANALOG_TYPE, not from the preference
		// file.
		if (TouchMap.ANALOG_TYPE.equals("ANALOG")) {
			analogType.setImageDrawable(context.getResources().getDrawable(R.drawable.emu_analog));
			tv_setAnalogType_doc.setText(R.string.analog);
		} else {
			analogType.setImageDrawable(context.getResources().getDrawable(R.drawable.emu_analogr));
			tv_setAnalogType_doc.setText(R.string.analog_r);
		}
	}

	public void getKeySettingView(ViewGroup parentView) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.menu_layout_key, null);

		ViewGroup parentViewRight = (ViewGroup) view.findViewById(R.id.sv_scene);

		analogType = (ImageView) view.findViewById(R.id.iv_analog_type);
		ImageView iv_setAnalogType_l = (ImageView) view.findViewById(R.id.iv_setAnalogType_l);
		ImageView iv_setAnalogType_r = (ImageView) view.findViewById(R.id.iv_setAnalogType_r);
		cb_turbo_A = (CheckBox) view.findViewById(R.id.cb_turbo_A);
		cb_turbo_B = (CheckBox) view.findViewById(R.id.cb_turbo_B);
		cb_use_A_B = (CheckBox) view.findViewById(R.id.cb_use_A_B);

		// Checkboxes start from the overlay's current state: cb_turbo_B mirrors index 8,
		// cb_turbo_A index 9 and cb_use_A_B index 12.
		cb_turbo_B.setChecked(gameoverlay.getFireButtonVisible(8));
		cb_turbo_A.setChecked(gameoverlay.getFireButtonVisible(9));
		cb_use_A_B.setChecked(gameoverlay.getFireButtonVisible(12));

		cb_turbo_A.setOnClickListener(this);
		cb_turbo_B.setOnClickListener(this);
		cb_use_A_B.setOnClickListener(this);

		tv_setAnalogType_doc = (TextView) view.findViewById(R.id.tv_setAnalogType_doc);
		iv_setAnalogType_l.setOnClickListener(this);iv_setAnalogType_r.setOnClickListener(this);
		// Replaces whatever the container held, so calling this again rebuilds the panel and
		// reassigns every widget field.
		parentView.removeAllViews();
		parentView.addView(view);
		setAnalogType();

		// parentViewRight lives inside the newly inflated view, so this must follow the inflation
		// above.
		parentViewRight.removeAllViews();
		parentViewRight.addView(setFastKeyView());
	}

	public View setFastKeyView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.layout_setkey_scale, null);
		btn_a = (ImageView) view.findViewById(R.id.iv_setScale__a);
		btn_b = (ImageView) view.findViewById(R.id.iv_setScale__b);
		// btn_turbo_b takes the turbo_a image and btn_turbo_a the turbo_b image. The pairing used
		// everywhere else is index 8 with btn_turbo_a and index 9 with btn_turbo_b.
		btn_turbo_b = (ImageView) view.findViewById(R.id.iv_setScale_turbo_a);
		btn_turbo_a = (ImageView) view.findViewById(R.id.iv_setScale_turbo_b);
		btn_ab = (ImageView) view.findViewById(R.id.iv_setScale__ab);

		// Each image is shown only while its fire button is visible, using INVISIBLE so the layout
		// keeps its space.
		btn_turbo_a.setVisibility(gameoverlay.getFireButtonVisible(8) ? ImageView.VISIBLE
				: ImageView.INVISIBLE);
		btn_turbo_b.setVisibility(gameoverlay.getFireButtonVisible(9) ? ImageView.VISIBLE
				: ImageView.INVISIBLE);
		btn_ab.setVisibility(gameoverlay.getFireButtonVisible(12) ? ImageView.VISIBLE
				: ImageView.INVISIBLE);


		return view;
	}

	@Override
	public void onClick(View v) {
		// Both arrows call the same toggle, because with two types either direction lands on the
		// other one.
		if (v.getId() == R.id.iv_setAnalogType_l) {
			setDirectionKey();
		} else if (v.getId() == R.id.iv_setAnalogType_r) {
			setDirectionKey();
		} else if (v.getId() == R.id.cb_turbo_B) {
			// Reads the old state, then writes its inverse to the overlay, checkbox and image.
			// Example: visible true gives setFireButtonVisible(8, false), unchecked, and
			// btn_turbo_a INVISIBLE.
			boolean isAOpen = gameoverlay.getFireButtonVisible(8);
			gameoverlay.setFireButtonVisible(8, !isAOpen);
			cb_turbo_B.setChecked(isAOpen ? false : true);
			btn_turbo_a.setVisibility(isAOpen ? ImageView.INVISIBLE : ImageView.VISIBLE);
		} else if (v.getId() == R.id.cb_turbo_A) {
			boolean isBOpen = gameoverlay.getFireButtonVisible(9);
			gameoverlay.setFireButtonVisible(9, !isBOpen);
			cb_turbo_A.setChecked(isBOpen ? false : true);
			btn_turbo_b.setVisibility(isBOpen ? ImageView.INVISIBLE : ImageView.VISIBLE);

		} else if (v.getId() == R.id.cb_use_A_B) {
			// setFastKey stores keystate 3 at keyMapValue[12] and flips visibility, so the
			// checkbox and image re-read the new value instead of inverting locally.
			setFastKey(12, 3);
			cb_use_A_B.setChecked(gameoverlay.getFireButtonVisible(12));
			btn_ab.setVisibility(gameoverlay.getFireButtonVisible(12) ? ImageView.VISIBLE
					: ImageView.INVISIBLE);
		}
		// Runs after every click, including the analog arrows, so each change is saved and the
		// overlay reset.
		gameoverlay.save(false);
		gameoverlay.reset(0);
	}

	private void saveScale(String keyCode, float val) {
	}

	private void setDirectionKey() {
		String type;
		// Example: when ANALOG_TYPE is "ANALOG" the stored value becomes "ANALOGR", and any other
		// value stores "ANALOG".
		if (TouchMap.ANALOG_TYPE.equals("ANALOG")) {
			type = "ANALOGR";
		} else {
			type = "ANALOG";
		}
		sp.getString("ANALOG", "ANALOG");
		SharedPreferences.Editor edt = sp.edit();
		edt.putString("ANALOG", type);
		// commit writes synchronously on the calling thread before the UI is updated.
		edt.commit();
		if (type.equals("ANALOG")) {
			tv_setAnalogType_doc.setText(R.string.analog);
			analogType.setImageDrawable(context.getResources().getDrawable(R.drawable.emu_analog));
		} else {
			tv_setAnalogType_doc.setText(R.string.analog_r);
			analogType.setImageDrawable(context.getResources().getDrawable(R.drawable.emu_analogr));
		}

		this.gameoverlay.updateVisible();
	}

	public void setKeyScal(int key_id, float scale) {
		this.gameoverlay.setButtonScale(key_id, scale);
	}

	/**
	 * Needs only a Context: it broadcasts the EmuActivity action with game_cmd START_GAME.
	 */
	public static void SetStartRe(Context contex) {
		Intent intent = new Intent();
		intent.setAction("Fc.EmuActivity.action");
		intent.putExtra("game_cmd", EmuActivity.START_GAME);
		contex.sendBroadcast(intent);
	}

	/**
	 * key_id must be a valid index into AppConfig.keyMapValue. Visibility is flipped, not set, so
	 * two calls restore the original state.
	 */
	public void setFastKey(int key_id, int keystate) {
		AppConfig.keyMapValue[key_id] = keystate;
		boolean visible = this.gameoverlay.getFireButtonVisible(key_id);
		this.gameoverlay.setFireButtonVisible(key_id, !visible);
	}

}
