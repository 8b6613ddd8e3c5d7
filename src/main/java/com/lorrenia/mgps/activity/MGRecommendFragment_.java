/*
 * Extends MGRecommendFragment to attach the AndroidAnnotations wiring: it loads resources, creates
 * an RPC client, binds views and click handlers, and listens for five download broadcasts. In
 * onCreate, init_ fills fields and intent filters, then the five receivers are registered on the
 * host activity; onDestroy unregisters them. onCreateView keeps the root view so findViewById can
 * search it, and onViewCreated fires onViewChanged, which binds the view fields and then calls
 * afterViews. UI-facing overrides are posted to the main thread through handler_, while the
 * loading and saving overrides run on BackgroundExecutor worker threads and report failures to the
 * default uncaught-exception handler.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.dto.AppListShowBean;
import com.lorrenia.mgps.dto.BannerBean;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadFile;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Each override calls the matching super method, adding thread dispatch or view lookup, so the
 * parent's behaviour stays in MGRecommendFragment.
 */
public final class MGRecommendFragment_ extends MGRecommendFragment
        implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView that findViewById searches; it is null before onCreateView and
     * after onDestroyView, so lookups then return null.
     */
    private View contentView_;
    /**
     * Collects listeners registered in init_ (only this fragment) and notifies them from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Starts with no action; init_ adds one before onCreate registers the receiver, so
     * registration must stay after init_.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Reads the DownloadFile under "downloadFile". A missing extras bundle is replaced by an empty
     * one, so getSerializable yields null instead of throwing, and onDownloadPause then receives
     * null.
     */
    private final BroadcastReceiver onDownloadPauseReceiver_ = new BroadcastReceiver() {

        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";

        public void onReceive(android.content.Context context, android.content.Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            MGRecommendFragment_.this.onDownloadPause(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Unlike the pause, delete and start receivers, this one reads its DownloadFile under the key
     * "file"; a sender using the other key delivers null here.
     */
    private final BroadcastReceiver onDownloadCompeteReceiver_ = new BroadcastReceiver() {

        public final static String FILE_EXTRA = "file";

        public void onReceive(android.content.Context context, android.content.Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            com.php25.PDownload.DownloadFile file = ((com.php25.PDownload.DownloadFile) extras_.getSerializable(FILE_EXTRA));
            MGRecommendFragment_.this.onDownloadCompete(file);
        }

    }
    ;
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Same pattern as the pause receiver, keyed "downloadFile", forwarding to onDownloadDell.
     */
    private final BroadcastReceiver onDownloadDellReceiver_ = new BroadcastReceiver() {

        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";

        public void onReceive(android.content.Context context, android.content.Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            MGRecommendFragment_.this.onDownloadDell(downloadFile);
        }

    }
    ;
    private final IntentFilter intentFilter4_ = new IntentFilter();
    /**
     * Reads the key "file", like the complete receiver, and forwards to onDownloadInterrupt.
     */
    private final BroadcastReceiver onDownloadInterruptReceiver_ = new BroadcastReceiver() {

        public final static String FILE_EXTRA = "file";

        public void onReceive(android.content.Context context, android.content.Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            com.php25.PDownload.DownloadFile file = ((com.php25.PDownload.DownloadFile) extras_.getSerializable(FILE_EXTRA));
            MGRecommendFragment_.this.onDownloadInterrupt(file);
        }

    }
    ;
    private final IntentFilter intentFilter5_ = new IntentFilter();
    /**
     * Keyed "downloadFile"; forwards to onDownloadStart, which then posts the real work to the
     * main thread.
     */
    private final BroadcastReceiver onDownloadStartReceiver_ = new BroadcastReceiver() {

        public final static String DOWNLOAD_FILE_EXTRA = "downloadFile";

        public void onReceive(android.content.Context context, android.content.Intent intent) {
            Bundle extras_ = intent.getExtras();
            if (extras_ == null) {
                extras_ = new Bundle();
            }
            DownloadFile downloadFile = ((DownloadFile) extras_.getSerializable(DOWNLOAD_FILE_EXTRA));
            MGRecommendFragment_.this.onDownloadStart(downloadFile);
        }

    }
    ;
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread in the
     * order they were posted.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so resource fields and recommendClient are already set if
        // the base class uses them there, and the filters have their actions before registration
        // below.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity, not the view, so the receivers stay active across view
        // destruction and recreation; their handlers can run while contentView_ is null.
        getActivity().registerReceiver(onDownloadPauseReceiver_, intentFilter1_);
        getActivity().registerReceiver(onDownloadCompeteReceiver_, intentFilter2_);
        getActivity().registerReceiver(onDownloadDellReceiver_, intentFilter3_);
        getActivity().registerReceiver(onDownloadInterruptReceiver_, intentFilter4_);
        getActivity().registerReceiver(onDownloadStartReceiver_, intentFilter5_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Without a content view, for example after onDestroyView, there is nothing to search, so
        // null is returned rather than an activity-wide lookup.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view; only when it returns null is the default layout
        // inflated, with attachToRoot false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.mg_recommend_fragment_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference makes later findViewById calls return null instead of views from
        // a destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity, which holds from onCreate, the only caller.
        Resources resources_ = getActivity().getResources();
        netExcption = resources_.getString(R.string.net_excption);
        netConnectException = resources_.getString(R.string.connect_server_excption);
        // getDimensionPixelOffset truncates the scaled value to whole pixels, so fractional dp
        // results round down.
        mgRecomTitlHight = resources_.getDimensionPixelOffset(R.dimen.mgRecomTitlHight);
        mgRecomTopViewpagerHight = resources_.getDimensionPixelOffset(R.dimen.mgRecomTopViewpagerHight);
        mgRecomSerchMaginMovedLR = resources_.getDimensionPixelOffset(R.dimen.mgRecomSerchMaginMovedLR);
        mgRecomSerchMaginLR = resources_.getDimensionPixelOffset(R.dimen.mgRecomSerchMaginLR);
        // Each fragment instance gets its own client built on the activity context.
        recommendClient = new RpcClient_(getActivity());
        // Action strings must match the broadcasting side exactly; a mismatch means the receiver
        // never fires.
        intentFilter1_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadPause");
        intentFilter2_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadComplete");
        intentFilter3_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadDel");
        intentFilter4_.addAction("com.lorrenia.android.app.mgsim.broadcast.interrupt");
        intentFilter5_.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged(this); its lookups go through the findViewById override and so
        // depend on contentView_ being set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields a null field, and a view of another class throws ClassCastException
        // here.
        title_download_butn = ((ImageView) hasViews.findViewById(R.id.title_download_butn));
        main_layout = ((FrameLayout) hasViews.findViewById(R.id.main_layout));
        loding_layout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        serchlayout = ((LinearLayout) hasViews.findViewById(R.id.serchlayout));
        loding_faile = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        recomListview = ((XListView) hasViews.findViewById(R.id.recomListview));
        search_textview = ((TextView) hasViews.findViewById(R.id.search_textview));
        mg_loading = ((ImageView) hasViews.findViewById(R.id.mg_loading));
        title_backview = ((TextView) hasViews.findViewById(R.id.title_backview));
        viewpagertop = ((ViewPager) hasViews.findViewById(R.id.viewpagertop));
        title_mybutn = ((ImageView) hasViews.findViewById(R.id.title_mybutn));
        top = ((FrameLayout) hasViews.findViewById(R.id.top));
        relodingimag = ((ImageView) hasViews.findViewById(R.id.relodingimag));
        // The null check skips the listener when the layout lacks the view, so a missing button
        // fails quietly instead of throwing.
        if (title_mybutn != null) {
            title_mybutn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MGRecommendFragment_.this.title_mybutnClicked();
                }

            }
            );
        }
        {
            // The share button is not kept in a field; it is only looked up to attach its click
            // listener.
            View view = hasViews.findViewById(R.id.shareButn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        MGRecommendFragment_.this.shareButn();
                    }

                }
                );
            }
        }
        if (relodingimag != null) {
            relodingimag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MGRecommendFragment_.this.relodingimag();
                }

            }
            );
        }
        // Called last so every view field and click listener is in place before afterViews runs.
        afterViews();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registrations in onCreate; done before super.onDestroy while getActivity()
        // still returns the host.
        getActivity().unregisterReceiver(onDownloadPauseReceiver_);
        getActivity().unregisterReceiver(onDownloadCompeteReceiver_);
        getActivity().unregisterReceiver(onDownloadDellReceiver_);
        getActivity().unregisterReceiver(onDownloadInterruptReceiver_);
        getActivity().unregisterReceiver(onDownloadStartReceiver_);
        super.onDestroy();
    }

    @Override
    public void netWorkException() {
        // Returns at once; the base handling runs later on the UI thread, so callers on worker
        // threads can report errors.
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.netWorkException();
            }

        });
    }

    @Override
    public void updateListInDB(final List<AppListShowBean> listApps) {
        // The list reference is captured, not copied, so changes made to it before the runnable
        // runs are what super.updateListInDB sees.
        handler_.post(new Runnable() {
            public void run() {
                MGRecommendFragment_.super.updateListInDB(listApps);
            }

        });
    }

    @Override
    public void updateTables(final List<BannerBean> tablesBeanListB, final Boolean isfromNet) {
        // Both arguments are captured as final and passed through unchanged when the post runs on
        // the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGRecommendFragment_.super.updateTables(tablesBeanListB, isfromNet);
            }

        });
    }

    @Override
    public void onDownloadCompete(final DownloadFile file) {
        // Also reached from onDownloadCompeteReceiver_, which already runs on the main thread;
        // posting still defers the base handling to a later message.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                MGRecommendFragment_.super.onDownloadCompete(file);
            }

        });
    }

    @Override
    public void showLoding() {
        // Loading-state switches are posted, so a showLoding followed by showMain from one thread
        // run in that order on the UI thread.
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.showLoding();
            }

        });
    }

    @Override
    public void showLodingFailed() {
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.showLodingFailed();
            }

        });
    }

    @Override
    public void updateList(final List<AppListShowBean> listAppsAdd) {
        // Appends happen on the UI thread, in order with other posted list updates such as
        // updateListInDB.
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.updateList(listAppsAdd);
            }

        });
    }

    @Override
    public void onDownloadInterrupt(final DownloadFile file) {
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.onDownloadInterrupt(file);
            }

        });
    }

    @Override
    public void serverConnectionException() {
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.serverConnectionException();
            }

        });
    }

    @Override
    public void onDownloadDell(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.onDownloadDell(downloadFile);
            }

        });
    }

    @Override
    public void showMain() {
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.showMain();
            }

        });
    }

    @Override
    public void updateListFooter() {
        // Posted like the other list updates, so it takes effect after any earlier posted
        // updateList.
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.updateListFooter();
            }

        });
    }

    @Override
    public void onDownloadPause(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.onDownloadPause(downloadFile);
            }

        });
    }

    @Override
    public void nomore() {
        // Posted to the UI thread like the other list-state updates.
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.nomore();
            }

        });
    }

    @Override
    public void updateBanner(final List<BannerBean> bannerBeanListB) {
        // The captured list is handed to the base method on the UI thread unchanged.
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.updateBanner(bannerBeanListB);
            }

        });
    }

    @Override
    public void onDownloadStart(final DownloadFile downloadFile) {
        handler_.post(new Runnable() {


            public void run() {
                MGRecommendFragment_.super.onDownloadStart(downloadFile);
            }

        });
    }

    @Override
    public void getBannerAndTAblesFromDB() {
        // The task has zero delay, so it is queued at once. Any Throwable goes to the process
        // default uncaught-exception handler with the worker thread, so failures surface like an
        // uncaught crash instead of vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGRecommendFragment_.super.getBannerAndTAblesFromDB();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void lodeMoreListItem(final int page) {
        // page is captured as final and passed unchanged to the base method on the worker thread;
        // results must reach the UI through the posted methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGRecommendFragment_.super.lodeMoreListItem(page);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void lodeBannerDate() {
        // Runs off the UI thread so network or disk work in the base method does not block it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGRecommendFragment_.super.lodeBannerDate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void lodingFromDB() {
        // Database reads run on a worker thread; only the posted update methods should touch views
        // afterward.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGRecommendFragment_.super.lodingFromDB();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveBannerToDB(final List<BannerBean> bannerBeanListB, final boolean isbanner) {
        // Both the list and the isbanner flag are captured as final and passed through unchanged
        // on the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGRecommendFragment_.super.saveBannerToDB(bannerBeanListB, isbanner);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Arguments collected through the FragmentBuilder base are attached to a new
     * MGRecommendFragment_, so callers get the wired subclass while seeing the parent type.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, MGRecommendFragment>
    {


        @Override
        public MGRecommendFragment build() {
            MGRecommendFragment_ fragment_ = new MGRecommendFragment_();
            // Arguments are set before the fragment is returned, because a fragment's arguments
            // can only be changed before it is attached.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
