package com.lorrenia.mgps.activity;

import android.view.View;

import com.BaseActivity;

/**
 * Shown when the device has no Bluetooth: gamepads can't be set up.
 */
public class HandShankOverActivity extends BaseActivity {

    public void handShank(View view) {
        finish();
    }
}
