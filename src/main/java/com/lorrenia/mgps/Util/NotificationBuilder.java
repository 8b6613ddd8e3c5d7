package com.lorrenia.mgps.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Posts one notification (under the given id) with a custom view that opens an intent when tapped.
 */
public class NotificationBuilder {

    private static final String CHANNEL = "mgps";

    private final Context context;
    private final int id;

    public NotificationBuilder(Context context, int id) {
        this.context = context;
        this.id = id;
    }

    public void show(RemoteViews content, Intent intent, int icon, String ticker) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "mgps", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(icon).setTicker(ticker).setContent(content).setContentIntent(pending).setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
