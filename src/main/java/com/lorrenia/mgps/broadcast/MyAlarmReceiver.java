/*
 * Forwards every alarm broadcast, such as the one MyJPushReceiver schedules for delayed pushes, to
 * PushUtils.onAlarm.
 */
package com.lorrenia.mgps.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrenia.mgps.Util.PushUtils;

public class MyAlarmReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        PushUtils.onAlarm(context);
    }
}
