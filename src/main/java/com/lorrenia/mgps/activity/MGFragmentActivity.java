/*
 * FragmentActivity subclass whose only override passes state saving straight through.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MGFragmentActivity extends FragmentActivity{
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Adds nothing to the platform's state saving.
		super.onSaveInstanceState(outState);
	}

}
