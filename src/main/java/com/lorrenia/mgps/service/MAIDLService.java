/*
 * Bound service that exposes the AidlContract interface. One AidlBinderImpl, built with this
 * service, is created per service instance and handed to every client in onBind; the other
 * callbacks only log.
 */
package com.lorrenia.mgps.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lorrenia.mgps.aidl.AidlContract;

public class MAIDLService extends Service {

    private static final String TAG = MAIDLService.class.getSimpleName();

    private final AidlContract.Stub mBinder = new AidlBinderImpl(this);

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "service onCreate ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "service on bind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "service on onUnbind");
        // Service's default returns false, so onRebind below is not invoked when clients bind
        // again later.
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "service on onRebind");
        super.onRebind(intent);
    }
}
