/*
 * One shared instance whose back-press handling stops ScreenRecordService through the application
 * object, so it works from any screen.
 */
package com.lorrenia.android.live.Util;

import android.content.Intent;

import com.MApplication;
import com.lorrenia.android.live.activity.ScreenRecordService;

/**
 * The screen-record live: leaving it stops its foreground service.
 */
public class ScreenRecordMgr {

    private static final ScreenRecordMgr INSTANCE = new ScreenRecordMgr();

    public static ScreenRecordMgr getInstance() {
        return INSTANCE;
    }

    public void onBackPressed() {
        MApplication.instance.stopService(new Intent(MApplication.instance, ScreenRecordService.class));
    }
}
