/*
 * Extends DownloadServiceActivity with view binding, click wiring and three download broadcast
 * receivers. onCreate makes this class's notifier current, runs init_ (which registers this
 * activity as a view listener, fetches APKUtils and registers the receivers), calls
 * super.onCreate, then restores the previous notifier and sets the layout. Setting the layout
 * fires onViewChanged, which looks up the views, attaches click handlers and finally calls
 * afterViews. Each receiver reads a DownloadFile from the "file" extra and calls an overridden
 * callback, which posts the superclass callback to the main-thread handler. onDestroy unregisters
 * all three receivers.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.APKUtils_;
import com.lorrenia.android.app.mgsim.R;
import com.php25.PDownload.DownloadFile;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadServiceActivity_
    extends DownloadServiceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_; only this activity registers, and its
     * setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Handles the interrupt action registered in init_, unpacking the file before delegating.
     */
    private final BroadcastReceiver onDownloadInterruptReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                // With no extras, an empty Bundle makes getSerializable return null, so the
                // callback gets a null file instead of the read throwing.
                extras = new Bundle();
            }
            // The cast throws ClassCastException if "file" holds some other Serializable type.
            DownloadFile file = ((DownloadFile) extras.getSerializable("file"));
            DownloadServiceActivity_.this.onDownloadInterrupt(file);
        }

    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onDownloadUpdateProgressReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            DownloadFile file = ((DownloadFile) extras.getSerializable("file"));
            DownloadServiceActivity_.this.onDownloadUpdateProgress(file);
        }

    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onDownloadCompeteReceiver_ = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            DownloadFile file = ((DownloadFile) extras.getSerializable("file"));
            DownloadServiceActivity_.this.onDownloadCompete(file);
        }

    };
    /**
     * Bound to the main looper, so every posted callback runs on the UI thread whatever thread
     * calls the override.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this notifier is current so that registerOnViewChangedListener
        // attaches to it; restoring the old notifier afterwards keeps any outer notifier intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so onViewChanged and afterViews see a fully created
        // superclass.
        setContentView(R.layout.download_service_activity_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apkUtils = APKUtils_.getInstance_(this);
        intentFilter1_.addAction("com.lorrenia.android.app.mgsim.broadcast.interrupt");
        // All three receivers are registered here, before super.onCreate, and paired with the
        // unregister calls in onDestroy.
        registerReceiver(onDownloadInterruptReceiver_, intentFilter1_);
        intentFilter2_.addAction("com.lorrenia.android.app.mgsim.broadcast.download_update_progress");
        registerReceiver(onDownloadUpdateProgressReceiver_, intentFilter2_);
        intentFilter3_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadComplete");
        registerReceiver(onDownloadCompeteReceiver_, intentFilter3_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-runs onViewChanged, so calling setContentView again rebinds the
        // fields, replaces the click listeners and calls afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching this activity: for example, intent(context).start() or
     * startForResult(requestCode).
     */
    public static DownloadServiceActivity_.IntentBuilder_ intent(Context context) {
        return new DownloadServiceActivity_.IntentBuilder_(context);
    }

    public static DownloadServiceActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DownloadServiceActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is missing from the layout; the null checks
        // below then skip attaching that button's listener.
        listView = ((ListView) hasViews.findViewById(R.id.listView));
        btnWeixin = ((Button) hasViews.findViewById(R.id.btnWeixin));
        txtIndicator = ((TextView) hasViews.findViewById(R.id.txtIndicator));
        txtWeixinIndicator = ((TextView) hasViews.findViewById(R.id.txtWeixinIndicator));
        installedList = ((Button) hasViews.findViewById(R.id.installedList));
        btnStartService = ((Button) hasViews.findViewById(R.id.btnStartService));
        downloadCenter = ((Button) hasViews.findViewById(R.id.downloadCenter));
        doInstall = ((Button) hasViews.findViewById(R.id.doInstall));
        deleteDownload = ((Button) hasViews.findViewById(R.id.deleteDownload));
        if (btnWeixin!= null) {
            btnWeixin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadServiceActivity_.this.btnWeixinClicked();
                }

            });
        }
        if (deleteDownload!= null) {
            deleteDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadServiceActivity_.this.deleteDownloadClicked();
                }

            });
        }
        if (installedList!= null) {
            installedList.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadServiceActivity_.this.installedListClicked();
                }

            });
        }
        if (downloadCenter!= null) {
            downloadCenter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadServiceActivity_.this.downloadCenterClicked();
                }

            });
        }
        if (btnStartService!= null) {
            btnStartService.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadServiceActivity_.this.btnStartServiceClicked();
                }

            });
        }
        if (doInstall!= null) {
            doInstall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    DownloadServiceActivity_.this.doInstallClicked();
                }

            });
        }
        // Called last, once every field is assigned and every listener attached.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops any further broadcasts from reaching
        // callbacks on a destroyed activity.
        unregisterReceiver(onDownloadInterruptReceiver_);
        unregisterReceiver(onDownloadUpdateProgressReceiver_);
        unregisterReceiver(onDownloadCompeteReceiver_);
        super.onDestroy();
    }

    @Override
    public void onDownloadUpdateProgress(final DownloadFile file) {
        // Posting defers the superclass update to a later main-loop message instead of running it
        // inside onReceive.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call invokes the parent implementation; calling the override
                // here would post again without end.
                DownloadServiceActivity_.super.onDownloadUpdateProgress(file);
            }

        }
        );
    }

    @Override
    public void onDownloadInterrupt(final DownloadFile file) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DownloadServiceActivity_.super.onDownloadInterrupt(file);
            }

        }
        );
    }

    @Override
    public void onDownloadCompete(final DownloadFile file) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DownloadServiceActivity_.super.onDownloadCompete(file);
            }

        }
        );
    }

    /**
     * Builds the launch intent and starts it from a context or a support fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DownloadServiceActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DownloadServiceActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The intent's context is the fragment's host activity, and the fragment is kept so
            // that a result returns to the fragment rather than to that activity.
            super(fragment.getActivity(), DownloadServiceActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Order of choice: fragment first, then an Activity context via ActivityCompat with
         * lastOptions, else a plain start without a result, since only activities can receive one.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
