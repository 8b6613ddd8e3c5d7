/*
 * Binds, once the layout has been injected, to a service in this app's own package by action
 * string, and keeps the typed AIDL proxy it receives in mService. Binding is asynchronous, so
 * mService stays null until onServiceConnected runs, and any code that reads it must allow for
 * that.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.aidl.AidlContract;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.aidl_client_demo_activity)
public class AIDLClientDemoActivity extends Activity {
    private AidlContract mService;
    private MServiceConnection mServiceConnection = new MServiceConnection();

    @AfterViews
    void afterViews() {
        // setPackage makes the intent explicit, which bindService requires on Android 5.0 and
        // later.
        Intent i = new Intent("com.ixbevo.mgsim.aidl.service").setPackage(getPackageName());
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(i, mServiceConnection, BIND_AUTO_CREATE);
    }

    @Click
    void send() {

    }

    private final class MServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the generated proxy, or returns the local object
            // when the service runs in the same process.
            mService = AidlContract.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
