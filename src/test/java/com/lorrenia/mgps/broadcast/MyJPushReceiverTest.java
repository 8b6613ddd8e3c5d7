/*
 * Drives MyJPushReceiver.onReceive directly with push intents and checks what the receiver leaves
 * behind. It looks at notifications posted to the shadow NotificationManager, rows stored in
 * JPushRecordTable, alarms in the shadow AlarmManager, and activities started from the application
 * or the splash screen. Each intent is built by receive() and handled synchronously, so every
 * assertion can follow the call at once. A message for later goes through three steps: it is
 * stored, MyAlarmReceiver is scheduled, and once that receiver runs after the due time the message
 * is shown and its row deleted.
 */
package com.lorrenia.mgps.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrenia.android.app.common.db.manager.DBManager;
import com.lorrenia.mgps.activity.MGMainActivity_;
import com.lorrenia.mgps.activity.SplashActivity_;
import com.lorrenia.mgps.db.tables.JPushRecordTable;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

    /**
     * Both fields are set again before every test by setUp.
     */
    Application app;
    NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Every intent carries the title and the message "message of " plus the title. The extra is
     * added only when it is non-null, so a null argument tests the receiver on an intent with no
     * EXTRA_EXTRA at all.
     */
    private void receive(String action, String title, String extra) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "message of " + title);
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        new MyJPushReceiver().onReceive(app, intent);
    }

    /**
     * Lists every notification the shadow manager has recorded since the test began.
     */
    private List<Notification> shown() {
        return shadowOf(notifications).getAllNotifications();
    }

    /**
     * Reads every stored push record, which is where messages held for later are kept.
     */
    private List<JPushRecordTable> kept() {
        return DBManager.getInstance(app).getHelper().getTableDao(JPushRecordTable.class).queryForAll();
    }

    @Test
    public void aMessageToSendNowIsNotifiedAndItsNotificationLeadsThroughTheSplash() {
        // is_now_send 1 asks for the message to be shown at once rather than stored.
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "New game", "{\"is_now_send\":1,\"link_type\":1,\"tpl_type\":0,\"crc_link_type_val\":\"1001\"}");
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("New game", shadowOf(n).getContentTitle().toString());
        // The notification's pending intent is unwrapped to the intent it would fire, which must
        // name the splash activity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity_.class.getName(), open.getComponent().getClassName());

        // setup() runs the splash through its lifecycle with that intent, so it forwards the push
        // before the started activities are read.
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, open).setup().get();
        // the detail opens above the main screen (the latest start comes first)
        Intent detail = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.MGCommonDetailActivity_", detail.getComponent().getClassName());
        assertEquals(MGMainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Once the splash has forwarded the push it finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void combinationsOfLinkAndTemplateOutsideTheRulesAreDropped() {
        // The first three messages combine link and template types the receiver rejects, and the
        // fourth has an extra that is not JSON. None of the four may post a notification.
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "a", "{\"is_now_send\":1,\"link_type\":3,\"tpl_type\":5}");
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "b", "{\"is_now_send\":1,\"link_type\":12,\"tpl_type\":1}");
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "c", "{\"is_now_send\":1,\"link_type\":2,\"tpl_type\":1}");
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "d", "not json");
        assertEquals(0, shown().size());
        // link_type 3 with tpl_type 8 is accepted. The message with no extra at all is shown too,
        // which gives two notifications.
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "e", "{\"is_now_send\":1,\"link_type\":3,\"tpl_type\":8}");
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "f", null);
        assertEquals(2, shown().size());
    }

    @Test
    public void aMessageForLaterIsKeptAndTheAlarmShowsItInItsWindow() throws Exception {
        // The receiver reads the real clock: "later" is due a few seconds on, room enough for the
        // steps before the first alarm on a loaded machine.
        long now = System.currentTimeMillis() / 1000;
        // Messages without is_now_send are not shown at once. valid_time is given in seconds since
        // the epoch.
        final long due = now + 6;
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "later", "{\"link_type\":1,\"tpl_type\":1,\"valid_time\":" + due + ",\"m_time\":600}");
        // "past" starts 700 seconds back with an m_time of 600. The test expects it to be neither
        // shown nor stored: only one row is kept below.
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "past", "{\"link_type\":1,\"tpl_type\":1,\"valid_time\":" + (now - 700) + ",\"m_time\":600}");
        assertEquals(0, shown().size());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm fires at the kept message's valid_time converted to milliseconds, for example
        // due 1000 becomes 1000000.
        assertEquals(due * 1000, alarm.triggerAtTime);
        assertEquals(MyAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(1, kept().size());

        // Firing the alarm before the due time shows nothing.
        new MyAlarmReceiver().onReceive(app, new Intent());
        assertEquals(0, shown().size());
        // Sleeps until 100 ms after the due time. Math.max keeps the sleep at zero if that moment
        // has already passed.
        Thread.sleep(Math.max(0, due * 1000 + 100 - System.currentTimeMillis()));
        new MyAlarmReceiver().onReceive(app, new Intent());
        // Once due, the alarm shows the stored message and deletes its row.
        assertEquals(1, shown().size());
        assertEquals("later", shadowOf(shown().get(0)).getContentTitle().toString());
        assertEquals(0, kept().size());
    }

    @Test
    public void anOpenedNotificationOpensTheSplashOnlyWhenOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, opening a notification starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "x", "{}");
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        // With a connected Wi-Fi network, the same intent starts the splash and passes the extra
        // on unchanged.
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "x", "{}");
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertNotNull(splash);
        assertEquals(SplashActivity_.class.getName(), splash.getComponent().getClassName());
        assertEquals("{}", splash.getStringExtra(JPushInterface.EXTRA_EXTRA));
    }

    @Test
    public void aNotificationTheSdkShowedOpensTheScreenItsLinkNames() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        // link_type 3 with jump_type 10 makes the splash open the album screen, started after the
        // main screen.
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "x", "{\"link_type\":3,\"jump_type\":10,\"tpl_type\":1}");
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("com.lorrenia.mgps.activity.AlbumActivity_", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MGMainActivity_.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
