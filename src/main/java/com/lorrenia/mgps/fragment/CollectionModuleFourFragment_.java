/*
 * Runs a CollectionModuleFourFragment with its views, string resources, RPC client and download
 * listeners bound at fixed points of the fragment lifecycle. onCreate fills the fields and intent
 * filters, then registers five receivers whose intents carry a DownloadFile and hand it to the
 * base class's download handlers; onDestroy unregisters them. onCreateView keeps the root view so
 * findViewById can serve it, and onViewCreated triggers onViewChanged, which looks up the list and
 * loading views, wires the retry image and calls afterViews. UI-updating overrides re-post the
 * base method onto the main looper and getBreakData runs the base load on a background executor,
 * so callers may invoke them from any thread.
 */
package com.lorrenia.mgps.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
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

/**
 * Subclass of CollectionModuleFourFragment that wires views, string resources, the RPC client and
 * five download broadcast receivers, and moves selected calls onto the main thread or a background
 * executor. Instances should come from builder() so this subclass, not the base class, is created.
 */
public final class CollectionModuleFourFragment_
        extends CollectionModuleFourFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this fragment's onViewChanged listener; onCreate makes it the current notifier while
     * init_ runs, so the registration in init_ lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before it and after onDestroyView, and findViewById reads
     * only this.
     */
    private View contentView_;
    /**
     * Empty until init_ adds the delete action; each of the five filters gets exactly one action
     * there and pairs with the receiver declared right after it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onDownloadDellReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no extras gets an empty Bundle, so the lookup yields null instead
            // of throwing and onDownloadDell receives null; the other receivers behave the same
            // way.
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable("downloadFile"));
            onDownloadDell(downloadFile);
        }
    };
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onDownloadPauseReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable("downloadFile"));
            onDownloadPause(downloadFile);
        }
    };
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onDownloadStartReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable("downloadFile"));
            onDownloadStart(downloadFile);
        }
    };
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onDownloadCompeteReceiver_ = new BroadcastReceiver() {

        public static final String FILE_EXTRA = "file";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            // The completion broadcast carries its file under the key "file", while the other four
            // receivers read "downloadFile".
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable("file"));
            onDownloadCompete(downloadFile);
        }
    };
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver onDownloadInterruptReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_ = ((intent.getExtras()!= null)?intent.getExtras(): new Bundle());
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable("downloadFile"));
            onDownloadInterrupt(downloadFile);
        }
    };
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whatever thread
     * posted it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registerOnViewChangedListener call inside init_
        // attaches to it; the previous notifier is put back at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings, rpcClient and filter actions are already set
        // when the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The filters receive their actions only in init_, so the receivers are registered after
        // it.
        registerLocalReceiver(onDownloadDellReceiver_, intentFilter1_);
        registerLocalReceiver(onDownloadPauseReceiver_, intentFilter2_);
        registerLocalReceiver(onDownloadStartReceiver_, intentFilter3_);
        registerLocalReceiver(onDownloadCompeteReceiver_, intentFilter4_);
        registerLocalReceiver(onDownloadInterruptReceiver_, intentFilter5_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 the receiver is registered as not exported, so broadcasts sent by other apps
        // don't reach it; earlier versions take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so lookups return null and
        // onViewChanged leaves the view fields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the base class's view when it makes one and inflates collection_break only when
        // that returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.collection_break, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so lookups during and after teardown find no stale view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        rpcClient = new RpcClient_(getActivity());
        // These action strings must match the ones the download side broadcasts, or the matching
        // receiver never fires.
        intentFilter1_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadDel");
        intentFilter2_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadPause");
        intentFilter3_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadStart");
        intentFilter4_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadComplete");
        intentFilter5_.addAction("com.lorrenia.android.app.mgsim.broadcast.interrupt");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super runs first; then the notifier calls onViewChanged with this fragment, whose
        // findViewById now reads the new root.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Use this instead of constructing the base class, so the lifecycle hooks here run; arguments
     * given to the builder reach getRequestBean's GameType and BelongToTag lookup.
     */
    public static CollectionModuleFourFragment_.FragmentBuilder_ builder() {
        return new CollectionModuleFourFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mg_loading = (ImageView) hasViews.findViewById(R.id.mg_loading);
        loding_layout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        breakListView = ((XListView) hasViews.findViewById(R.id.breakListView));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        // Null when the layout lacks the retry image; a click runs relodingimag(), the same reload
        // that setExtraCollectionDataBeanFromTag triggers.
        if (relodingimag!= null) {
            relodingimag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CollectionModuleFourFragment_.this.relodingimag();
                }
            });
        }
        // Called last so afterViews sees every view field already bound.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Each receiver registered in onCreate is removed here, before super.onDestroy, so none
        // outlives the fragment.
        getActivity().unregisterReceiver(onDownloadDellReceiver_);
        getActivity().unregisterReceiver(onDownloadPauseReceiver_);
        getActivity().unregisterReceiver(onDownloadStartReceiver_);
        getActivity().unregisterReceiver(onDownloadCompeteReceiver_);
        getActivity().unregisterReceiver(onDownloadInterruptReceiver_);
        super.onDestroy();
    }

    @Override
    public void showLodingFailed() {
        // Posts even when already on the main thread, so the base method runs later, after this
        // call returns; every handler_ override below works the same way.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.showLodingFailed();
            }
        });
    }

    @Override
    public void onDownloadPause(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.onDownloadPause(downloadFile);
            }
        });
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.serverConnectionException();
            }
        });
    }

    @Override
    public void noMore() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.noMore();
            }
        });
    }

    @Override
    public void showLoding() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.showLoding();
            }
        });
    }

    @Override
    public void onDownloadDell(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.onDownloadDell(downloadFile);
            }
        });
    }

    @Override
    public void onDownloadStart(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.onDownloadStart(downloadFile);
            }
        });
    }

    @Override
    public void updateListFooter() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.updateListFooter();
            }
        });
    }

    @Override
    public void netWorkException() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.netWorkException();
            }
        });
    }

    /**
     * The list reference is captured as is and handed to the base updateUI when the Runnable runs
     * on the main thread.
     */
    @Override
    public void updateUI(final List<CollectionBeanSub> collectionBeanSubList) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.updateUI(collectionBeanSubList);
            }
        });
    }

    @Override
    public void onDownloadCompete(final DownloadFile file) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.onDownloadCompete(file);
            }
        });
    }

    @Override
    public void onDownloadInterrupt(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                CollectionModuleFourFragment_.super.onDownloadInterrupt(downloadFile);
            }
        });
    }

    @Override
    public void getBreakData() {
        // Runs the base load off the main thread, with empty id and serial and a delay of 0, and
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    CollectionModuleFourFragment_.super.getBreakData();
                } catch (Throwable e) {
                    // Any throwable is passed to the default uncaught-exception handler, so it is
                    // reported like an uncaught exception instead of being dropped inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects fragment arguments through the FragmentBuilder base; build is typed to return the
     * base class but hands back this subclass.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<CollectionModuleFourFragment_.FragmentBuilder_, CollectionModuleFourFragment> {


        @Override
        public CollectionModuleFourFragment build() {
            // Creates the subclass so its hooks run and attaches the builder's args Bundle as the
            // fragment's arguments.
            CollectionModuleFourFragment_ fragment_ = new CollectionModuleFourFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
