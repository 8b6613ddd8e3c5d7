/*
 * Waits for Wi-Fi to be switched on by asking WifiUtils once per tick. When it is on, it posts a
 * WifiOpenEvent with status 1 over EventBus and cancels the timer. run() only starts the timer,
 * which is created together with the object. The status 0 event is posted only from the timer's
 * onFinish callback.
 */
package com.lorrenia.mgps.task;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.lorrenia.mgps.Util.WifiUtils;
import com.lorrenia.mgps.event.WifiOpenEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述: 检测wifi 是否打开的线程
 */
public class OpenWifiThread implements Runnable{
    private Context mContext;
    private static final String TAG = OpenWifiThread.class.getSimpleName();

    WifiUtils wifiUtil ;
    public OpenWifiThread(Context context) {
        this.mContext = context;
        wifiUtil = WifiUtils.getInstance(mContext);
    }

    @Override
    public void run() {
        mDownTimer.start();

    }



    /**
     * With Long.MAX_VALUE / 2 the countdown practically never ends. It polls every second until Wi-Fi
     * is on, so onFinish is effectively unreachable.
     */
    CountDownTimer mDownTimer = new CountDownTimer(Long.MAX_VALUE / 2, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d(TAG, "onTick: 开始倒计时"+millisUntilFinished/1000);

            // Unlike ConnectApThread, every tick checks, with no guard on the remaining time.
            checkOpenWifi();
        }

        @Override
        public void onFinish() {
            openWifiFailed();
        }
    };


    void checkOpenWifi(){
        Log.d(TAG, "checkOpenWifi: wifi 是否打开");
        if(wifiUtil.isWifiEnable()){
            Log.d(TAG, "checkOpenWifi: wifi 是否打开"+wifiUtil.isWifiEnable());
            WifiOpenEvent event =new WifiOpenEvent();
            event.status=1;
            EventBus.getDefault().post(event);
            // Cancelling ends the polling; without it, each later tick would post another success
            // event while Wi-Fi stays on.
            mDownTimer.cancel();

        }
    }

    void openWifiFailed(){
        WifiOpenEvent event =new WifiOpenEvent();
        event.status=0;
        EventBus.getDefault().post(event);
    }
}
