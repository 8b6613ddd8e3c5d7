/*
 * Checks once a second, for up to 15 seconds, whether the Wi-Fi network with the given id is
 * enabled. It reports the result over EventBus as a ConnectApEvent with status 1 on success or
 * status 0 on timeout. run() only starts the CountDownTimer, and the tick and finish callbacks do
 * the work. The timer is built together with the object, so its callbacks arrive on the looper of
 * the thread that constructed it.
 */
package com.lorrenia.mgps.task;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.lorrenia.mgps.Util.ApWifiUtil;
import com.lorrenia.mgps.event.ConnectApEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述: 链接wifi 线程
 */
public class ConnectApThread implements Runnable{
    private Context mContext;
    private static final String TAG = ConnectApThread.class.getSimpleName();
    /**
     * 15 000 ms in total; with the 1 000 ms interval this gives about 15 checks.
     */
    private static final int AP_WIFI_CONNECTED_TIME_OUT = 15 * 1000;
    int networkId;
    ApWifiUtil mApWifiUtil;

    public ConnectApThread(Context context,int id) {
        this.mContext = context;
        this.networkId = id;
        mApWifiUtil = ApWifiUtil.getInstance(mContext);
        Log.d(TAG, "ConnectApThread: ");
    }

    @Override
    public void run() {
        mDownTimer.start();

    }



    CountDownTimer mDownTimer = new CountDownTimer(AP_WIFI_CONNECTED_TIME_OUT, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "onTick: 开始倒计时"+millisUntilFinished/1000);
            // Skips the check once less than one whole second remains; for example, 800 ms left
            // gives 800/1000 = 0.
            if((millisUntilFinished/1000)>0)
            checkConnetedAp();
        }

        @Override
        public void onFinish() {
            ConnectedApFailed();
        }
    };


    void checkConnetedAp(){
        Log.d(TAG, "checkConnetedAp:"+networkId);
        if(mApWifiUtil.isNetworkEnable(networkId)){
            Log.d(TAG, "checkConnetedAp: 连接wifi 成功");
            ConnectApEvent event =new ConnectApEvent();
            event.status=1;
            EventBus.getDefault().post(event);
            // Cancelling stops later ticks and keeps onFinish from running, so a success is not
            // followed by a failure event.
            mDownTimer.cancel();

        }
    }

    void ConnectedApFailed(){
        ConnectApEvent event =new ConnectApEvent();
        event.status=0;
        EventBus.getDefault().post(event);
    }
}
