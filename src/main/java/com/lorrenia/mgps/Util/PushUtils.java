package com.lorrenia.mgps.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.activity.SplashActivity;
import com.lorrenia.mgps.activity.SplashActivity_;
import com.lorrenia.mgps.db.tables.JPushRecordTable;

/**
 * Pushed messages as local notifications: shown now, or kept as records until the alarm of
 * their time. A notification opens the splash screen, which leads on to where the message links.
 */
public class PushUtils {

    private static final String CHANNEL = "push";
    private static int nextId = 1;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void showNotification(Context context, IntentDateBean dateBean, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = nextId++;
        Intent open = new Intent(context, SplashActivity_.class);
        open.putExtra(SplashActivity.EXTRA_DATE, dateBean);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pending = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon).setContentTitle(title).setContentText(message)
                .setContentIntent(pending).setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    private static RuntimeExceptionDao<JPushRecordTable, Integer> dao(Context context) {
        return DBManager.getInstance(context).getHelper().getTableDao(JPushRecordTable.class);
    }

    public static void saveRecord(JPushRecordTable record) {
        dao(null).create(record);
    }

    /** Shows the kept messages whose time has come and drops those whose time has passed. */
    public static void onAlarm(Context context) {
        long now = System.currentTimeMillis();
        RuntimeExceptionDao<JPushRecordTable, Integer> dao = dao(context);
        for (JPushRecordTable r : dao.queryForAll()) {
            if (now < r.getPush_time()) {
                continue;
            }
            if (now <= r.getPush_time() + r.getRetention_time()) {
                IntentDateBean bean = new IntentDateBean();
                bean.setLink_type(r.getLink_type());
                bean.setTpl_type(r.getTpl_type());
                bean.setJump_type(r.getJump_type());
                bean.setLink_type_val(r.getLink_type_val());
                bean.setCrc_link_type_val(r.getCrc_link_type_val());
                showNotification(context, bean, r.getTitle(), r.getContent());
            }
            dao.delete(r);
        }
    }
}
