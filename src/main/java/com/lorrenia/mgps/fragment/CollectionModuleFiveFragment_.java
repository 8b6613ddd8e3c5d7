/*
 * Extends CollectionModuleFiveFragment with its Android lifecycle wiring, view binding and thread
 * routing. onCreate fills the inherited string fields and rpcClient through init_, then registers
 * five broadcast receivers for download events; onDestroy unregisters them. onCreateView keeps the
 * root view, and onViewCreated triggers onViewChanged, which binds view fields, attaches the
 * reload click and then calls afterViews. Each UI-facing override posts the superclass method to a
 * main-looper Handler, so it may be called from any thread. getData instead runs the superclass
 * method on BackgroundExecutor. Receivers read a DownloadFile extra and pass it to the matching
 * onDownload* override, which posts it to the main thread in turn.
 */
package com.lorrenia.mgps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadFile;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionModuleFiveFragment_
    extends CollectionModuleFiveFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and notifies them from onViewCreated.
     * onCreate makes it the current notifier only while init_ and the receiver registration run.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view kept from onCreateView. findViewById resolves ids against it, and it is null
     * before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Has no action until init_ adds the download-start action. init_ does this before onCreate
     * registers the receiver with this filter.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Handles the download-start broadcast by passing its DownloadFile extra to onDownloadStart.
     */
    private final BroadcastReceiver onDownloadStartReceiver_ = new BroadcastReceiver() {

        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent with no extras gets an empty Bundle. The lookup below then yields null,
            // and onDownloadStart receives null instead of this line throwing.
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            // onDownloadStart is overridden below to post to the main thread, so the superclass
            // handler runs after onReceive returns, not inside it.
            CollectionModuleFiveFragment_.this.onDownloadStart(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Works like the start receiver, but reads the extra under the key "file" instead of
     * "downloadFile".
     */
    private final BroadcastReceiver onDownloadCompeteReceiver_ = new BroadcastReceiver() {

        public final static String FILE_EXTRA = "file";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            DownloadFile file = ((DownloadFile) extras_.getSerializable(FILE_EXTRA));
            CollectionModuleFiveFragment_.this.onDownloadCompete(file);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Forwards the download-delete broadcast to onDownloadDell.
     */
    private final BroadcastReceiver onDownloadDellReceiver_ = new BroadcastReceiver() {

        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            CollectionModuleFiveFragment_.this.onDownloadDell(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    /**
     * Forwards the interrupt broadcast to onDownloadInterrupt.
     */
    private final BroadcastReceiver onDownloadInterruptReceiver_ = new BroadcastReceiver() {

        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            CollectionModuleFiveFragment_.this.onDownloadInterrupt(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    /**
     * Forwards the download-pause broadcast to onDownloadPause.
     */
    private final BroadcastReceiver onDownloadPauseReceiver_ = new BroadcastReceiver() {

        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras():new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            CollectionModuleFiveFragment_.this.onDownloadPause(downloadFile);
        }

    }
    ;
    /**
     * Bound to the main looper, so every Runnable posted by the overrides below runs on the UI
     * thread. Runnables run in the order they were posted, and only after the posting method has
     * returned.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Entry point for creating the fragment with arguments; see FragmentBuilder_.
     */
    public static CollectionModuleFiveFragment_.FragmentBuilder_ builder() {
        return new CollectionModuleFiveFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current, so the registration inside init_ lands on it.
        // The previous notifier is restored only after the receivers are registered.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the string fields, rpcClient and intent filters are
        // already set when the superclass code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Each receiver is paired with its own filter, which init_ has already filled. A receiver
        // registered with an empty filter would never match.
        getActivity().registerReceiver(onDownloadStartReceiver_, intentFilter1_);
        getActivity().registerReceiver(onDownloadCompeteReceiver_, intentFilter2_);
        getActivity().registerReceiver(onDownloadDellReceiver_, intentFilter3_);
        getActivity().registerReceiver(onDownloadInterruptReceiver_, intentFilter4_);
        getActivity().registerReceiver(onDownloadPauseReceiver_, intentFilter5_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView. View lookups made at those
        // times get null.
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is used as is. Only a null result falls back to inflating
        // collection_five, without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.collection_five, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so findViewById stops returning views from the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which holds during onCreate, where init_ is called.
        Resources resources_ = getActivity().getResources();
        this.netConnectExcption = resources_.getString(R.string.connect_server_excption);
        this.netExcption = resources_.getString(R.string.net_excption);
        // Stores a new RPC client built from the activity context in the inherited rpcClient
        // field.
        rpcClient = new RpcClient_(getActivity());
        // Each action string must match the sender's action exactly, or the paired receiver never
        // fires.
        intentFilter1_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadStart");
        intentFilter2_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadComplete");
        intentFilter3_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadDel");
        intentFilter4_.addAction("com.lorrenia.android.app.mgsim.broadcast.interrupt");
        intentFilter5_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadPause");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the view exists, so the view fields are bound right after
        // onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the layout lacks that id. Only relodingimag is null-checked
        // before use.
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        gridListView = ((XListView) hasViews.findViewById(R.id.gridListView));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        if (relodingimag != null) {
            // A click calls the inherited relodingimag method on the main thread.
            relodingimag.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CollectionModuleFiveFragment_.this.relodingimag();
                }

            }
            );
        }
        // Called last, after every view field and the click listener are set.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same five receivers that onCreate registered. Context.unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, so this depends
        // on onCreate having completed.
        getActivity().unregisterReceiver(onDownloadStartReceiver_);
        getActivity().unregisterReceiver(onDownloadCompeteReceiver_);
        getActivity().unregisterReceiver(onDownloadDellReceiver_);
        getActivity().unregisterReceiver(onDownloadInterruptReceiver_);
        getActivity().unregisterReceiver(onDownloadPauseReceiver_);
        super.onDestroy();
    }

    @Override
    public void showLodingFailed() {
        // Posts instead of calling directly, so callers on background threads are allowed. The
        // superclass method runs later even when the caller is already on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.showLodingFailed();
            }

        }
        );
    }

    @Override
    public void noMore() {
        // Same posting as showLodingFailed. The overrides below up to getData follow this same
        // pattern.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.noMore();
            }

        }
        );
    }

    @Override
    public void onDownloadPause(final DownloadFile downloadFile) {
        // The parameter is final so the Runnable can capture it. Broadcasts reach this method from
        // onDownloadPauseReceiver_.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.onDownloadPause(downloadFile);
            }

        }
        );
    }

    @Override
    public void updateListFooter() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.updateListFooter();
            }

        }
        );
    }

    @Override
    public void onDownloadCompete(final DownloadFile file) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.onDownloadCompete(file);
            }

        }
        );
    }

    @Override
    public void onDownloadDell(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.onDownloadDell(downloadFile);
            }

        }
        );
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.serverConnectionException();
            }

        }
        );
    }

    @Override
    public void showLoding() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.showLoding();
            }

        }
        );
    }

    @Override
    public void onDownloadStart(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.onDownloadStart(downloadFile);
            }

        }
        );
    }

    /**
     * The Runnable captures the list reference, not a copy. Changes made to the list before the
     * Runnable runs are visible to the superclass updateUI.
     */
    @Override
    public void updateUI(final List<List<CollectionBeanSub>> collectionBeanSubs) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.updateUI(collectionBeanSubs);
            }

        }
        );
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.netWorkException();
            }

        }
        );
    }

    @Override
    public void onDownloadInterrupt(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CollectionModuleFiveFragment_.super.onDownloadInterrupt(downloadFile);
            }

        }
        );
    }

    @Override
    public void getData() {
        // Hands the superclass getData to BackgroundExecutor, so this method returns at once and
        // the work runs off the calling thread.
        BackgroundExecutor.execute(
            new BackgroundExecutor.Task("", 0, "") {


                @Override
                public void execute() {
                    try {
                        CollectionModuleFiveFragment_.super.getData();
                    } catch (Throwable e) {
                        // Any Throwable is passed to the default uncaught exception handler
                        // together with the worker thread. A failure therefore surfaces as an
                        // uncaught exception and does not end silently inside the executor.
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                }

            }
            );
    }

    /**
     * Builder returned by builder(). Arguments collected through the FragmentBuilder base become
     * the fragment's arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<CollectionModuleFiveFragment_.FragmentBuilder_, CollectionModuleFiveFragment>
    {


        @Override
        public CollectionModuleFiveFragment build() {
            // Instantiates this subclass rather than the declared return type. The receivers,
            // thread posting and view binding above therefore apply to the built fragment.
            CollectionModuleFiveFragment_ fragment_ = new CollectionModuleFiveFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
