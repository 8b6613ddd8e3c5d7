/*
 * Listens for hotspot broadcasts and, when the hotspot turns off or its client list changes, hands
 * the string "dis" to the default EventBus through its c method, so subscribers receive the same
 * value in both cases.
 */
package com.lorrenia.mgps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class ApWifiConnectedReceiver extends BroadcastReceiver {

    private static final String logTag = ApWifiConnectedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            Log.d(logTag, "onReceive: 连接断开");
            // A missing extra reads as 0, which never matches the check below, so only an explicit
            // state value can trigger the event.
            int state = intent.getIntExtra("wifi_state", 0);
            // 11: the hotspot has been switched off
            if (state == 11){
                EventBus.getDefault().post("dis");
            }
        }else if ("android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED".equals(action)){
            Log.d(logTag, "onReceive: 数量");
            EventBus.getDefault().post("dis");
        }
    }

}
