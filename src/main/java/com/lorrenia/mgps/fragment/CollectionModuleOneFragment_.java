/*
 * Extends CollectionModuleOneFragment to wire up its views, string resources, an RPC client and
 * five download-status broadcast receivers, and to move chosen base-class methods onto the right
 * thread. In onCreate, init_ loads the strings, creates the RPC client and gives each intent
 * filter its action. Only then are the receivers registered on the host activity, and onDestroy
 * unregisters all five. onCreateView keeps the root view in contentView_, which findViewById
 * searches. onViewCreated then fires onViewChanged, which binds the view fields, attaches the
 * reload click listener and calls afterViews.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.VerticalViewPager;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadFile;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionModuleOneFragment_
    extends CollectionModuleOneFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the root view from onCreateView until onDestroyView clears it; findViewById returns
     * null while this is null.
     */
    private View contentView_;
    /**
     * Collects the listeners registered during init_ (this fragment) and fires them from
     * onViewCreated each time a view is created.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts empty; init_ adds its single action, and this must happen before onCreate registers
     * the matching receiver.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onDownloadStartReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        public void onReceive(Context context, Intent intent) {
            // With no extras, an empty Bundle is used so getSerializable returns null instead of
            // failing; that null DownloadFile is passed on unchanged.
            DownloadFile downloadFile = (DownloadFile) (intent.getExtras() != null ? intent.getExtras() : new Bundle())
                    .getSerializable("downloadFile");
            // Goes through the override below, which posts the base handler to the main looper.
            CollectionModuleOneFragment_.this.onDownloadStart(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver onDownloadDellReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        public void onReceive(Context context, Intent intent) {
            DownloadFile downloadFile = (DownloadFile) (intent.getExtras() != null ? intent.getExtras() : new Bundle())
                    .getSerializable("downloadFile");
            CollectionModuleOneFragment_.this.onDownloadDell(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    private final BroadcastReceiver onDownloadCompeteReceiver_ = new BroadcastReceiver() {

        public static final String FILE_EXTRA = "file";

        public void onReceive(Context context, Intent intent) {
            // Unlike the other four receivers, this one reads its DownloadFile under the key
            // "file".
            DownloadFile file = (DownloadFile) (intent.getExtras() != null ? intent.getExtras() : new Bundle())
                    .getSerializable("file");
            CollectionModuleOneFragment_.this.onDownloadCompete(file);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    private final BroadcastReceiver onDownloadPauseReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        public void onReceive(Context context, Intent intent) {
            DownloadFile downloadFile = (DownloadFile) (intent.getExtras() != null ? intent.getExtras() : new Bundle())
                    .getSerializable("downloadFile");
            CollectionModuleOneFragment_.this.onDownloadPause(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    private final BroadcastReceiver onDownloadInterruptReceiver_ = new BroadcastReceiver() {

        public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

        public void onReceive(Context context, Intent intent) {
            DownloadFile downloadFile = (DownloadFile) (intent.getExtras() != null ? intent.getExtras() : new Bundle())
                    .getSerializable("downloadFile");
            CollectionModuleOneFragment_.this.onDownloadInterrupt(downloadFile);
        }

    }
    ;
    /**
     * Bound to the main looper, so every override that posts here runs its base method on the main
     * thread, including calls made from background threads.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registerOnViewChangedListener in init_ lands
        // in onViewChangedNotifier_; the previous notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the strings and rpcClient are already set when the base
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registration waits until init_ has filled the filters; the receivers are registered on
        // the activity and stay active until onDestroy, independent of the view's lifetime.
        registerAppReceiver_(onDownloadStartReceiver_, intentFilter1_);
        registerAppReceiver_(onDownloadDellReceiver_, intentFilter2_);
        registerAppReceiver_(onDownloadCompeteReceiver_, intentFilter3_);
        registerAppReceiver_(onDownloadPauseReceiver_, intentFilter4_);
        registerAppReceiver_(onDownloadInterruptReceiver_, intentFilter5_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerAppReceiver_(BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 (TIRAMISU), a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    /**
     * Searches the stored root instead of getView(), and returns null before onCreateView or after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The base class may supply its own view; collection_album_layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, bundle);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.collection_album_layout, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before super so that findViewById stops returning views from the destroyed
        // layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses getActivity(), so init_ needs the fragment to be attached, which it is during
        // onCreate.
        Resources resources_ = getActivity().getResources();
        netConnectExcption = resources_.getString(R.string.connect_server_excption);
        netExcption = resources_.getString(R.string.net_excption);
        rpcClient = new RpcClient_(getActivity());
        // Each filter gets exactly one action, one per receiver in the order start, delete,
        // complete, pause, interrupt.
        intentFilter1_.addAction(("com.lorrenia.android.app.mgsim.broadcast.downloadStart"));
        intentFilter2_.addAction(("com.lorrenia.android.app.mgsim.broadcast.downloadDel"));
        intentFilter3_.addAction(("com.lorrenia.android.app.mgsim.broadcast.downloadComplete"));
        intentFilter4_.addAction(("com.lorrenia.android.app.mgsim.broadcast.downloadPause"));
        intentFilter5_.addAction(("com.lorrenia.android.app.mgsim.broadcast.interrupt"));
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on this fragment, because init_ registered it with this notifier.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onDestroy() {
        // Mirrors the five registrations in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two methods must stay paired.
        getActivity().unregisterReceiver(onDownloadStartReceiver_);
        getActivity().unregisterReceiver(onDownloadDellReceiver_);
        getActivity().unregisterReceiver(onDownloadCompeteReceiver_);
        getActivity().unregisterReceiver(onDownloadPauseReceiver_);
        getActivity().unregisterReceiver(onDownloadInterruptReceiver_);
        super.onDestroy();
    }

    public void onViewChanged(HasViews hasViews) {
        // Each field takes whatever findViewById returns: a missing id leaves it null, and a view
        // of another type raises ClassCastException here.
        imgBackground = ((ImageView)hasViews.findViewById(R.id.imgBackground));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        viewpager = ((VerticalViewPager) hasViews.findViewById(R.id.viewpager));
        gridViewAlbum = ((GridView) hasViews.findViewById(R.id.gridViewAlbum));
        // The click listener is attached only if the layout contains this view; a click calls
        // relodingimag.
        View view = hasViews.findViewById(R.id.relodingimag);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    CollectionModuleOneFragment_.this.relodingimag();
                }

            }
            );
        }
        // Called last so that afterViews can rely on every field above being bound.
        afterViews();
    }

    public void showLoding() {
        // Posting instead of calling directly means the base method runs on a later main-loop turn
        // even when called from the main thread, so it has not yet run when this returns.
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.showLoding();
            }

        }
        );
    }

    public void showLodingFailed() {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.showLodingFailed();
            }

        }
        );
    }

    public void netWorkException() {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.netWorkException();
            }

        }
        );
    }

    public void serverConnectionException() {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.serverConnectionException();
            }

        }
        );
    }

    public void getDetailData(final String collection_id) {
        // Task with an empty id, zero delay and an empty serial: it starts at once and is not
        // ordered behind other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    CollectionModuleOneFragment_.super.getDetailData(collection_id);
                } catch (Throwable exception) {
                    // Any failure is handed to the default uncaught exception handler instead of
                    // ending silently inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }

        }
        );
    }

    /**
     * downloadFile may be null when the broadcast carried no extras; it reaches the base method
     * unchanged on the main thread.
     */
    public void onDownloadStart(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.onDownloadStart(downloadFile);
            }

        }
        );
    }

    public void onDownloadDell(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.onDownloadDell(downloadFile);
            }

        }
        );
    }

    public void onDownloadCompete(final DownloadFile file) {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.onDownloadCompete(file);
            }

        }
        );
    }

    public void onDownloadPause(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.onDownloadPause(downloadFile);
            }

        }
        );
    }

    public void onDownloadInterrupt(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.onDownloadInterrupt(downloadFile);
            }

        }
        );
    }

    /**
     * Only the list reference is captured; the base method sees the list's contents as they are
     * when the posted runnable runs, not as they were at this call.
     */
    public void updateUI(final List<List<CollectionDataBeanInfo>> collectionBeanInfo) {
        handler_.post(new Runnable() {


            public void run() {
                CollectionModuleOneFragment_.super.updateUI(collectionBeanInfo);
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CollectionModuleOneFragment_.FragmentBuilder_, com.lorrenia.mgps.fragment.CollectionModuleOneFragment>
    {


        public com.lorrenia.mgps.fragment.CollectionModuleOneFragment build() {
            CollectionModuleOneFragment_ fragmentCollectionModuleOneFragment_ = new CollectionModuleOneFragment_();
            // args is the Bundle built up through FragmentBuilder; it is set before returning so
            // the fragment can read it with getArguments().
            fragmentCollectionModuleOneFragment_.setArguments(args);
            return fragmentCollectionModuleOneFragment_;
        }

    }

}
