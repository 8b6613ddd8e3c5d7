// Stand-in for the live SDK's screen-record service (com.tencent.qcloud.xiaozhibo.logic): records
// nothing; while it runs it asks the subclass for its notification and hands the "EXIT_APP"
// broadcast (the notification's tap) to exitApp.
package com.tencent.qcloud.xiaozhibo.logic;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public abstract class TCScreenRecordService extends Service {

    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            exitApp();
        }
    };

    public abstract void setPendingIntent();

    public abstract void exitApp();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(exitReceiver, new IntentFilter("EXIT_APP"), Context.RECEIVER_NOT_EXPORTED);
        setPendingIntent();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(exitReceiver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
