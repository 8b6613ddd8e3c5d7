package com.calrarex.newinput;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * Display helpers for the touch pad.
 */
public class Utility {

	public static DisplayMetrics getDisplayMetrics(View v) {
		return v.getResources().getDisplayMetrics();
	}
}
