/*
 * Runs screen-record streaming as a foreground service by filling in two hooks of the inherited
 * screen-record service. setPendingIntent posts a notification whose tap broadcasts an exit
 * action, and exitApp hands shutdown to the ScreenRecordMgr singleton.
 */
package com.lorrenia.android.live.activity;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.live.Util.ScreenRecordMgr;
import com.tencent.qcloud.xiaozhibo.logic.TCScreenRecordService;

@TargetApi(21)
public class ScreenRecordService extends TCScreenRecordService {
    @Override
    public void setPendingIntent() {
        showNotification();
    }

    private void showNotification() {
        Intent intent = new Intent("EXIT_APP");
        // Tapping the notification broadcasts the "EXIT_APP" action; request code 0 and the
        // immutable flag that targets from S on require, so repeated calls reuse one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.icon);
        builder.setTicker("录屏直播已开启");
        builder.setContentTitle("正在进行录制");
        builder.setContentText("点击关闭");
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Uses notification ID 1, so each call replaces the same notification instead of adding
        // another one.
        startForeground(1, notification);
    }

    @Override
    public void exitApp() {
        // Delegates to the shared manager's back-press handling instead of stopping the service
        // here.
        ScreenRecordMgr.getInstance().onBackPressed();
    }

}
