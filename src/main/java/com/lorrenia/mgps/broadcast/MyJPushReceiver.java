/*
 * Receives JPush broadcasts and acts on them by action: custom messages are checked and turned
 * into local notifications now or later, opened notifications launch the splash screen and are
 * reported back to JPush, and the rest are only logged. handleCustomMessage builds an
 * IntentDateBean from the JSON extra and drops combinations of link_type and tpl_type it does not
 * accept. It then either shows the notification through PushUtils or, before its start time, sets
 * an alarm for MyAlarmReceiver and saves a JPushRecordTable row for later.
 */
package com.lorrenia.mgps.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.PushUtils;
import com.lorrenia.mgps.activity.SplashActivity_;
import com.lorrenia.mgps.db.tables.JPushRecordTable;

import java.util.Random;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MyJPushReceiver";

    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is read as an int and the connection flag as a boolean; every
            // other key is read as a String, so non-string values are logged as null.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
            	sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private  void logNotification(Context context,Bundle bundle) {
        Log.d(TAG, " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        Log.d(TAG, "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
        Log.d(TAG, "extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));
    }

    private void openNotification(Context context, Bundle bundle){
        // Without a network connection the tap opens nothing. NEW_TASK is needed to start an
        // activity from a receiver context, and the whole push bundle is passed on as extras.
        if(		NetWorkUtils.isNetworkConnected(context)){

			Intent detailIntent = new Intent(context,SplashActivity_.class);
			detailIntent.putExtras(bundle);
			detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(detailIntent);
		  
		}
      }

    private void handleCustomMessage(Context context, Bundle bundle){
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        IntentDateBean dateBean = new IntentDateBean();
        // With no extra, the message is shown at once with the default link_type 3 and tpl_type
        // "1".
        if(PushUtils.isEmpty(extra)){
            dateBean.setLink_type(3);
            dateBean.setTpl_type("1");

            PushUtils.showNotification(context,dateBean,title,message);

            return;
        }
        try {
            JSONObject obj = new JSONObject(extra);
            long valid_time = 0;
            long m_time = 0;
            int is_now_send =0;
            // Missing fields read as 0 or an empty string. valid_time and m_time are in seconds,
            // as the later multiplications by 1000 show.
            valid_time = obj.optLong("valid_time");
            m_time = obj.optLong("m_time");
            is_now_send = obj.optInt("is_now_send");
            // 附加字段的处理
            int tpl_type = obj.optInt("tpl_type",0);
            int link_type =obj.optInt("link_type",0);
            int jump_type =obj.optInt("jump_type",0);
            String crc_link_type_val =obj.optString("crc_link_type_val","");
            String link_type_val = obj.optString("link_type_val","");
            dateBean.setTpl_type(tpl_type+"");
            dateBean.setLink_type_val(link_type_val);
            dateBean.setLink_type(link_type);
            dateBean.setCrc_link_type_val(crc_link_type_val);
            dateBean.setJump_type(jump_type);
            // Accepted combinations are link_type 1 to 11, where link_type 1 needs tpl_type 0 or
            // 1, link_type 2 needs 2 to 4, and link_type 3 needs 1 to 4 or 6 to 8. Other link_type
            // values take any tpl_type. Example: link_type 3 with tpl_type 5 returns without
            // showing anything.
            if(link_type<=0||link_type>=12){
                return;
            }
            if(link_type == 1 && (tpl_type>1||tpl_type<0)) return;
            if(link_type== 2 && (tpl_type>4||tpl_type<2)) return;

            if(link_type == 3 ){
                if(tpl_type==1||tpl_type==2||tpl_type==3||tpl_type==4||tpl_type==6||tpl_type==7||tpl_type==8){
                }else{
                    return;
                }
            }

            // An is_now_send of 1 skips all the time checks.
            if(is_now_send==1){
                PushUtils.showNotification(context,dateBean,title,message);
            }else{
                // Goes on only while the window ending at (valid_time + m_time) seconds has not
                // passed. Example: valid_time 1000 and m_time 600 give a window of 1000000 to
                // 1600000 ms; at 1200000 the notification shows now, at 900000 an alarm is set,
                // and at 1700000 nothing happens. With both fields missing the window ends at 0,
                // so the message is dropped.
                if(PushUtils.isEmpty(valid_time+"")||(System.currentTimeMillis()-(valid_time + m_time)*1000) <= 0){
                    if( !PushUtils.isEmpty(valid_time+"") && System.currentTimeMillis() >= valid_time*1000 && System.currentTimeMillis() <=  (valid_time + m_time)*1000 ){
                        PushUtils.showNotification(context,dateBean,title,message);
                    }
                    else{
                        // 未到推送时间：定时提醒并保存记录
                        Intent intent = new Intent(context,MyAlarmReceiver.class);
                        // A random request code keeps each PendingIntent distinct, so a new alarm
                        // does not replace one already pending; RTC_WAKEUP fires at the wall-clock
                        // start time even if the device is asleep.
                        PendingIntent sender= PendingIntent.getBroadcast(context, new Random().nextInt(), intent, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager am;
                        am=(AlarmManager)context.getSystemService(context.ALARM_SERVICE);
                        am.set(AlarmManager.RTC_WAKEUP, valid_time*1000, sender);

                        JPushRecordTable recordTable = new JPushRecordTable();
                        recordTable.setTitle(title);
                        recordTable.setContent(message);
                        recordTable.setPush_time(valid_time*1000);
                        // Retention is the window length plus one extra minute, in milliseconds.
                        recordTable.setRetention_time(m_time*1000+1000*60);
                        recordTable.setCreate_time(System.currentTimeMillis());
                        recordTable.setLink_type(link_type);
                        recordTable.setCrc_link_type_val(crc_link_type_val);
                        recordTable.setJump_type(jump_type);
                        recordTable.setLink_type_val(link_type_val);
                        recordTable.setTpl_type(tpl_type+"");
                        PushUtils.saveRecord(recordTable);

                    }
                }
            }
        } catch (Exception e){
            // Any failure, including an extra that does not parse, drops the message after logging
            // it.
            Log.w(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }



    }


	int retryCount = 0;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every action is logged with its full extras before dispatch.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);


        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            logNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            openNotification(context,bundle);
            // The open is reported with the message id after the launch attempt, even when there
            // was no network and nothing was launched.
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag comes from the intent and defaults to false when absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }


}
