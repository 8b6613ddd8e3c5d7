/*
 * Extends DownloadCoreService by registering four receivers in onCreate and removing them in
 * onDestroy. The delete, start and pause receivers read a DownloadFile from the "downloadFile"
 * extra and call delete, downLoad or pause directly. The connectivity receiver passes the whole
 * intent to an override that posts the superclass handler to the main looper.
 */
package com.lorrenia.android.app.common.servcie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.php25.PDownload.DownloadFile;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class DownloadCoreService_
    extends DownloadCoreService
{

    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Listens for the system connectivity-change broadcast and forwards the raw intent, because
     * that broadcast carries no DownloadFile.
     */
    private final BroadcastReceiver onConnectivityChangedReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadCoreService_.this.onConnectivityChanged(intent);
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver deleteReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                // An empty Bundle stands in for missing extras, so delete receives null rather
                // than the read throwing.
                extras = new Bundle();
            }
            // The key is "downloadFile", which differs from the "file" key the activity's
            // receivers read.
            DownloadFile downloadFile = ((DownloadFile) extras.getSerializable("downloadFile"));
            // Unlike connectivity changes, this call is not posted to the handler and runs inside
            // onReceive.
            DownloadCoreService_.this.delete(downloadFile);
        }

    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver downLoadReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            DownloadFile downloadFile = ((DownloadFile) extras.getSerializable("downloadFile"));
            DownloadCoreService_.this.downLoad(downloadFile);
        }

    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver pauseReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            DownloadFile downloadFile = ((DownloadFile) extras.getSerializable("downloadFile"));
            DownloadCoreService_.this.pause(downloadFile);
        }

    };
    /**
     * A main-looper handler, used only by onConnectivityChanged.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static DownloadCoreService_.IntentBuilder_ intent(Context context) {
        return new DownloadCoreService_.IntentBuilder_(context);
    }

    private void init_() {
        intentFilter1_.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered with plain registerReceiver, unlike the three app commands below.
        registerReceiver(onConnectivityChangedReceiver_, intentFilter1_);
        intentFilter2_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadDel");
        registerAppReceiver(deleteReceiver_, intentFilter2_);
        intentFilter3_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadStart");
        registerAppReceiver(downLoadReceiver_, intentFilter3_);
        intentFilter4_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadPause");
        registerAppReceiver(pauseReceiver_, intentFilter4_);
    }

    /**
     * The delete, start and pause commands come from this app alone: not exported from API 33 on,
     * and below it only senders holding the app's own signature permission reach them.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onCreate() {
        // Receivers are registered before super.onCreate, and onDestroy removes all four.
        init_();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(onConnectivityChangedReceiver_);
        unregisterReceiver(deleteReceiver_);
        unregisterReceiver(downLoadReceiver_);
        unregisterReceiver(pauseReceiver_);
        super.onDestroy();
    }

    @Override
    public void onConnectivityChanged(final Intent intent) {
        // Defers the superclass connectivity handling to a later main-loop message.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DownloadCoreService_.super.onConnectivityChanged(intent);
            }

        }
        );
    }

    /**
     * Builds the start intent; for example, intent(context).start() starts this service.
     */
    public static class IntentBuilder_
        extends ServiceIntentBuilder<DownloadCoreService_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, DownloadCoreService_.class);
        }

    }

}
