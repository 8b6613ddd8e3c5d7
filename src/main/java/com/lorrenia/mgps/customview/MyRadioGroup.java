/*
 * Makes radio buttons nested in rows act as one set: each button added, directly or inside an
 * added layout, gets a click listener that unchecks every other button in the whole group.
 */
package com.lorrenia.mgps.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** RadioGroup whose buttons may sit in rows (nested layouts): a tap on one unchecks the others. */
public class MyRadioGroup extends RadioGroup {

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only views already inside child when it is added are watched.
		watch(child);
	}

	private void watch(View v) {
		if (v instanceof RadioButton) {
			// This replaces any click listener the button had.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View button) {
					uncheckOthers(MyRadioGroup.this, button);
				}
			});
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				watch(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private void uncheckOthers(View v, View checked) {
		// Walking from the group itself clears buttons in every row; the tapped one keeps its
		// check.
		if (v instanceof RadioButton && v != checked) {
			((RadioButton) v).setChecked(false);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				uncheckOthers(((ViewGroup) v).getChildAt(i), checked);
			}
		}
	}
}
