/*
 * Subclass that puts CollectionModuleFiveActivity's annotations into effect. onCreate makes its
 * own OnViewChangedNotifier current while init_ loads string resources, creates the RpcClient_ and
 * registers five download receivers. It then restores the previous notifier and sets the layout,
 * whose setContentView override triggers onViewChanged to bind views and clicks and call
 * afterViews. Every method the parent marks for the UI thread is overridden to post the parent's
 * body to a main-looper Handler, and getData is overridden to run on BackgroundExecutor. onDestroy
 * unregisters the receivers, and IntentBuilder_ starts this subclass from a Context or a support
 * Fragment.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadFile;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets onViewChanged look views up through this activity, and OnViewChangedListener lets
 * the notifier call it.
 */
public final class CollectionModuleFiveActivity_
        extends CollectionModuleFiveActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance. init_ registers this activity as its listener, and setContentView
     * notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posts from BackgroundExecutor threads run on the UI thread. A
     * post always waits for a later turn of the main loop, even when made from the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current. So
        // this one is swapped in first, and the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and afterViews runs only from here, after onCreate's other work.
        setContentView(R.layout.category_collection_five);
    }

    /**
     * Runs before super.onCreate, so the strings, rpcClient and receivers exist before afterViews.
     * The receivers stay registered until onDestroy.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        rpcClient = new RpcClient_(this);
        // Each receiver gets its own filter holding one action, and the filters are fields already
        // built during construction.
        intentFilter1_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadDel");
        registerReceiver(onDownloadDellReceiver_, intentFilter1_);
        intentFilter2_.addAction("com.lorrenia.android.app.mgsim.broadcast.interrupt");
        registerReceiver(onDownloadInterruptReceiver_, intentFilter2_);
        intentFilter3_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadPause");
        registerReceiver(onDownloadPauseReceiver_, intentFilter3_);
        intentFilter4_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadStart");
        registerReceiver(onDownloadStartReceiver_, intentFilter4_);
        intentFilter5_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadComplete");
        registerReceiver(onDownloadCompeteReceiver_, intentFilter5_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each call binds the views again and reruns
        // afterViews.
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
     * Required by HasViews, and it only delegates to the activity's own lookup.
     */
    @Override

    public View findViewById(int id) {

        return super.findViewById(id);

    }


    /**
     * Entry point for starting this screen from a Context.
     */
    public static CollectionModuleFiveActivity_.IntentBuilder_ intent(Context context) {
        return new CollectionModuleFiveActivity_.IntentBuilder_(context);
    }

    /**
     * Same, but starting from a support Fragment.
     */
    public static CollectionModuleFiveActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CollectionModuleFiveActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Below SDK 5, the first press of Back (repeat count 0) is sent to onBackPressed by hand. The
     * event still goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (((SdkVersionHelper.getSdkInt()) < (5))&&(keyCode == (KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == (0))) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the layout just set. The click listeners below are attached
        // only when their view was found.
        top_title = ((TextView) hasViews.findViewById(R.id.top_title));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        gridListView = ((XListView) hasViews.findViewById(R.id.gridListView));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        img_iconback = ((ImageView) hasViews.findViewById(R.id.img_iconback));
        mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        if (img_iconback!= null) {
            img_iconback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CollectionModuleFiveActivity_.this.img_iconback();
                }

            }
            );
        }
        if (relodingimag!= null) {
            relodingimag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CollectionModuleFiveActivity_.this.relodingimag();
                }

            }
            );
        }
        // Called last, after every view field and click listener is in place, since afterViews
        // reads mg_loading and gridListView.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Matches the five registerReceiver calls in init_, and unregistering happens before
        // super.onDestroy.
        unregisterReceiver(onDownloadDellReceiver_);
        unregisterReceiver(onDownloadInterruptReceiver_);
        unregisterReceiver(onDownloadPauseReceiver_);
        unregisterReceiver(onDownloadStartReceiver_);
        unregisterReceiver(onDownloadCompeteReceiver_);
        super.onDestroy();
    }

    /**
     * Field initializers run during construction, so these filters and receivers exist before
     * onCreate calls init_, even though they are declared below it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onDownloadDellReceiver_ = new BroadcastReceiver() {


        // Senders must store the file under this key, while the complete broadcast uses "file"
        // instead.
        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = intent.getExtras();
            // An intent without extras gets an empty bundle, so the handler then receives null for
            // the file.
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            Object downloadFileArg_ = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            // onDownloadDell is overridden to post, so onReceive returns before the rows are
            // restamped.
            CollectionModuleFiveActivity_.this.onDownloadDell(((DownloadFile) downloadFileArg_));
        }

    }
            ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onDownloadInterruptReceiver_ = new BroadcastReceiver() {


        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            Object downloadFileArg_ = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            CollectionModuleFiveActivity_.this.onDownloadInterrupt(((DownloadFile) downloadFileArg_));
        }

    }
            ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onDownloadPauseReceiver_ = new BroadcastReceiver() {


        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            Object downloadFileArg_ = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            CollectionModuleFiveActivity_.this.onDownloadPause(((DownloadFile) downloadFileArg_));
        }

    }
            ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onDownloadStartReceiver_ = new BroadcastReceiver() {


        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            Object downloadFileArg_ = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            CollectionModuleFiveActivity_.this.onDownloadStart(((DownloadFile) downloadFileArg_));
        }

    }
            ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver onDownloadCompeteReceiver_ = new BroadcastReceiver() {


        // Unlike the other four receivers, this one reads its file from the "file" extra.
        public final static String FILE_EXTRA = "file";
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            Object fileArg_ = ((DownloadFile) extras_.getSerializable(FILE_EXTRA));
            CollectionModuleFiveActivity_.this.onDownloadCompete(((DownloadFile) fileArg_));
        }

    }
            ;

    /**
     * getData calls this from its background thread. The page's rows are captured as a final
     * argument and handed to the parent's updateUI on the UI thread.
     */
    @Override
    public void updateUI(final List<List<CollectionBeanSub>> collectionBeanSubs) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.updateUI(collectionBeanSubs);
            }

        }
        );
    }

    @Override
    public void showLoding() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.showLoding();
            }

        }
        );
    }

    /**
     * onReceive already runs on the main thread, yet this still posts, so the restamp and redraw
     * run after the receiver returns.
     */
    @Override
    public void onDownloadPause(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.onDownloadPause(downloadFile);
            }

        }
        );
    }

    @Override
    public void onDownloadDell(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.onDownloadDell(downloadFile);
            }

        }
        );
    }

    /**
     * getData's catch reaches this from a background thread, and the post moves the DialogManager
     * call onto the UI thread.
     */
    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void onDownloadStart(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.onDownloadStart(downloadFile);
            }

        }
        );
    }

    @Override
    public void onDownloadCompete(final DownloadFile file) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.onDownloadCompete(file);
            }

        }
        );
    }

    /**
     * Posts from one getData run keep their order in the main queue. For a response without info
     * lists, noMore runs before updateListFooter.
     */
    @Override
    public void noMore() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.noMore();
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void onDownloadInterrupt(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.onDownloadInterrupt(downloadFile);
            }

        }
        );
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.showLodingFailed();
            }

        }
        );
    }

    /**
     * onLoadMore calls this on the UI thread, yet it is still posted, so the footer resets on a
     * later loop turn.
     */
    @Override
    public void updateListFooter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveActivity_.super.updateListFooter();
            }

        }
        );
    }

    /**
     * The parent's body runs as a BackgroundExecutor task with an empty id, zero delay and an
     * empty serial key, so the network call stays off the UI thread.
     */
    @Override
    public void getData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CollectionModuleFiveActivity_.super.getData();
                } catch (Throwable e) {
                    // Anything the parent lets escape, such as an exception thrown from its
                    // finally block, goes to the thread's default uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds an intent aimed at this subclass. Callers still need to add the collection_id extra
     * that afterViews reads.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<CollectionModuleFiveActivity_.IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollectionModuleFiveActivity_.class);
        }

        /**
         * The fragment's activity is used as the context, so the fragment must be attached when
         * the builder is made.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CollectionModuleFiveActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment builder starts through the fragment, so the result returns to that fragment,
         * and lastOptions are not passed there. Otherwise an Activity context starts for result
         * with lastOptions, and any other context just starts the activity, so requestCode goes
         * unused.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
        }

    }

}
