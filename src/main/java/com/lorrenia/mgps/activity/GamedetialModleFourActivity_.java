/*
 * Wraps the game detail screen so that its view binding, click wiring, intent extras and thread
 * switching are handled before the parent class's logic runs. During onCreate, init_ registers
 * this object with the view-change notifier, reads the gameId, extBean and autodown extras, and
 * registers a receiver that calls onBespeakSuccess. Setting the content view fires onViewChanged,
 * which binds the layout's views to fields, attaches click handlers and then calls afterViews.
 * Most overridden methods forward to the superclass through a main-thread Handler post, some with
 * a delay. The rest forward through a BackgroundExecutor task. IntentBuilder writes the same extra
 * keys that loadExtras reads.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.android.app.component.video.StandardVideoView;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GameFromPopoWinBean;
import com.lorrenia.mgps.dto.GamedetialModleFourBean;
import com.lorrenia.mgps.dto.ResultMainBean;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GamedetialModleFourActivity_
    extends GamedetialModleFourActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, even when the
     * caller is a background task. The UI-facing wrappers below depend on this.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Holds the listeners registered while this notifier is installed as the current one in
     * onCreate. Only this instance's setContentView overrides fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final IntentFilter bespeakFilter = new IntentFilter();
    /**
     * Registered in init_ and unregistered in onDestroy. These two calls must stay paired for each
     * created instance.
     */
    private final BroadcastReceiver bespeakReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a Handler has onReceive dispatched on the main thread,
            // so onBespeakSuccess runs there as well.
            onBespeakSuccess();
        }

    }
    ;

    /**
     * Each key is read only when it is present. A missing key, or a null extras Bundle, leaves the
     * field holding its previous value instead of resetting it. The key strings must match the
     * ones IntentBuilder writes.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gameId")) {
                gameId = extras_.getString("gameId");
            }
            if (extras_.containsKey("extBean")) {
                // The stored value is cast to ExtBean. A Serializable of any other type under this
                // key throws ClassCastException here.
                extBean = ((ExtBean) extras_.getSerializable("extBean"));
            }
            if (extras_.containsKey("autodown")) {
                // getBoolean returns false if the key maps to a value that is not a boolean.
                autoDown = extras_.getBoolean("autodown");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the current one. The
        // registerOnViewChangedListener call inside init_ therefore adds this activity to
        // onViewChangedNotifier_ and not to another screen's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras fields and the receiver are already in place
        // when the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier so that later registrations by other objects do not land
        // in this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The override below still fires
        // onViewChangedNotifier_ directly, which binds the views and ends in afterViews.
        setContentView(com.lorrenia.android.app.mgsim.R.layout.gamedetial_modle_four_activity);
    }

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. This
        // relies on init_ having registered it exactly once during onCreate.
        unregisterReceiver(bespeakReceiver);
        super.onDestroy();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads the three extras. Keys missing from the new intent keep
        // the values from the earlier intent.
        loadExtras();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
        // Only broadcasts whose action equals this exact string reach bespeakReceiver. A sender
        // using any other spelling is not delivered here.
        bespeakFilter.addAction("com.broadcast.bespeak.sussess");
        registerReceiver(bespeakReceiver, bespeakFilter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super.setContentView, so the findViewById lookups in onViewChanged
        // see the newly inflated hierarchy. Each setContentView call binds the views again and
        // calls afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for building the launch Intent with typed setters for the extras that loadExtras
     * reads.
     */
    public static GamedetialModleFourActivity_.IntentBuilder intent(Context context) {
        return new GamedetialModleFourActivity_.IntentBuilder(context);
    }

    @Override
    void refreshDetail() {
        // The parent's refreshDetail runs on a BackgroundExecutor thread, not on the caller's
        // thread. Any view updates it needs should go through the main-thread wrappers such as
        // showDetail.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.refreshDetail();
                } catch (Throwable e) {
                    // Any Throwable from the parent method is handed to the default
                    // uncaught-exception handler, so it is not swallowed inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void hideLoading() {
        // Posting with a 0 ms delay queues the call behind messages already on the main queue,
        // even when the caller is on the main thread. The parent code therefore never runs
        // synchronously inside the caller. For example, calling hideLoading and then showLoading
        // from the main thread runs the two in that same order, but only after the current message
        // finishes.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.hideLoading();
            }

        }
        , 0L);
    }

    @Override
    void resumeVideo() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.resumeVideo();
            }

        }
        , 0L);
    }

    @Override
    void stopVideo() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.stopVideo();
            }

        }
        , 0L);
    }

    @Override
    void releaseVideo() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.releaseVideo();
            }

        }
        , 0L);
    }

    @Override
    void updateTitle() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.updateTitle();
            }

        }
        , 0L);
    }

    @Override
    void selectTab(final int index) {
        // index is captured as a final local, so the value passed in at call time is the one the
        // deferred call uses.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.selectTab(index);
            }

        }
        , 0L);
    }

    @Override
    void showPopoWin(final GameFromPopoWinBean bean) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showPopoWin(bean);
            }

        }
        , 0L);
    }

    @Override
    void showDetail(final GamedetialModleFourBean detail) {
        // The detail object is captured by reference. Changes made to it before the post runs are
        // visible to the parent's showDetail.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showDetail(detail);
            }

        }
        , 0L);
    }

    @Override
    void playVideo() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.playVideo();
            }

        }
        , 0L);
    }

    @Override
    void showResult(final ResultMainBean mainInfo, final int id) {
        // Both arguments are captured when the call is made and passed unchanged to the parent
        // once the main thread runs the post.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showResult(mainInfo, id);
            }

        }
        , 0L);
    }

    @Override
    void updateFollowState(final boolean followed) {
        // Unlike the other UI wrappers, this one waits 1000 ms. A call made at time 0 reaches the
        // parent's updateFollowState on the main thread at about 1000 ms. Several calls within
        // that window each still run, in the order they were posted.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.updateFollowState(followed);
            }

        }
        , 1000L);
    }

    @Override
    void setDownloadState(final int status) {
        // Runs the parent's download-state handling off the main thread. Any view update inside it
        // has to reach the UI through a posted wrapper.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.setDownloadState(status);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void refreshButtons() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.refreshButtons();
            }

        }
        , 0L);
    }

    @Override
    void showNotice(final String noticeText) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showNotice(noticeText);
            }

        }
        , 0L);
    }

    @Override
    void updateProgress(final int progress) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.updateProgress(progress);
            }

        }
        , 0L);
    }

    @Override
    void loadComments() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.loadComments();
            }

        }
        , 0L);
    }

    @Override
    void showShare() {
        // showShare runs in a background task, not on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.showShare();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    void loadGameInfo() {
        // Network or disk work in the parent's loadGameInfo runs on the background executor.
        // Failures go to the default uncaught-exception handler, as in the other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.loadGameInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onFinishLoad() {
        // onFinishLoad also runs in a background task, so it can run concurrently with main-thread
        // posts such as showLoading or hideLoading.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.onFinishLoad();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showLoading() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showLoading();
            }

        }
        , 0L);
    }

    @Override
    void startDownload(final String httpurl, final String id, final ResultCallback callback) {
        // The URL, id and callback are captured as finals and passed to the parent on a background
        // thread. The callback is therefore invoked from whatever thread the parent uses.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GamedetialModleFourActivity_.super.startDownload(httpurl, id, callback);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onDownloadComplete() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.onDownloadComplete();
            }

        }
        , 0L);
    }

    @Override
    void scheduleRefresh() {
        // Waits 4000 ms on the main thread before calling the parent's scheduleRefresh. For
        // example, a call at time 0 runs at about 4000 ms. Nothing in this class removes pending
        // posts, so a refresh queued here can still run after the screen is finished.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.scheduleRefresh();
            }

        }
        , 4000L);
    }

    @Override
    void showMessage(final String message) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showMessage(message);
            }

        }
        , 0L);
    }

    @Override
    void initViews() {
        // initViews is posted instead of called directly, so it runs after the current main-thread
        // message, which may be after afterViews returns.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.initViews();
            }

        }
        , 0L);
    }

    @Override
    void showToast(final String message) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.showToast(message);
            }

        }
        , 0L);
    }

    @Override
    void initAdapter() {
        // initAdapter is deferred to a later main-thread message in the same way.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.initAdapter();
            }

        }
        , 0L);
    }

    @Override
    void pauseVideo() {
        // pauseVideo is queued like the other video wrappers (resumeVideo, stopVideo,
        // releaseVideo, playVideo), so these video calls reach the parent in the order they were
        // posted.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GamedetialModleFourActivity_.super.pauseVideo();
            }

        }
        , 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each field by id from the current layout. findViewById returns null for an id the
        // layout lacks, and a view of an unexpected type makes its cast throw ClassCastException.
        videoLayout = ((RelativeLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.videolayout));
        nullView = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.nullView);
        videoPlayer = ((StandardVideoView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.videoPlayer));
        bookBg = ((SimpleDraweeView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.iv_book_bg));
        slidingTabs = ((SlidingTabLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.tabs));
        viewPager = ((ViewPager) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.viewPager));
        tabLayout = ((CirclePageIndicator) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.tabLayout1));
        bottomLine = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.bottomLine);
        viewPager1 = ((ViewPager) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.viewPager1));
        statusView = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.stauView);
        appBarLayout = ((AppBarLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.appBarLayout));
        collapsingToolbarLayout = ((CollapsingToolbarLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.collapsingToolbarLayout));
        titleBarLayout = ((RelativeLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.title_bar_layout));
        downloadLayout2 = ((RelativeLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.downloadRLayout2));
        titleTransfer = ((RelativeLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.titleTransfer));
        installButton = ((TextView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.instalButtomButn));
        progressbarLayout = ((RelativeLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.progressbarLayout));
        installLayout = ((RelativeLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.instalbutnLayout));
        showDownloadButton = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.butn_showdownload));
        // This id comes from a different R class than the others, so the lookup succeeds only if
        // that id exists in the inflated layout.
        percentText = ((TextView) hasViews.findViewById(org.ppsspp.ppsspp.R.id.percent));
        progressBar = ((ProgressBar) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.butnProgressBar));
        downloadLayout = ((LinearLayout) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.downloadLayout));
        searchBack = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.search_detial_back));
        downloadBg = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.download_bg));
        titleDownloadView = ((CustomerDownloadView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.title_normal_download_cdv));
        followImage = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.followImage));
        followButton = ((TextView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.followButton));
        titleText = ((TextView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.title_textview));
        toolbar = ((Toolbar) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.toolbar));
        mainContent = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.main_content);
        loadingLayout = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.loding_layout);
        loadingFailed = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.loding_faile);
        backX = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.iv_backx);
        setNetworkView = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.setNetwork);
        bgText = ((TextView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.biground));
        downloadLine = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.downloadLine));
        searchDetialImage = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.search_detial_image));
        titleNormalSearchImg = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.title_normal_search_img));
        imageLoading = ((ImageView) hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.imageLoading));
        {
            // Views looked up only for a click handler are not kept in fields. The null check
            // skips wiring when the layout does not contain the id.
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        reload();
                    }

                }
                );
            }
        }
        // Reuses the field bound above instead of a second lookup. The handler is attached only if
        // that lookup found a view.
        if (setNetworkView!= null) {
            setNetworkView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openNetworkSettings();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.iv_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        closePage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.back_image);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        goBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.progress_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickProgress();
                    }

                }
                );
            }
        }
        // backX, installButton, downloadLayout and titleDownloadView are bound fields, so their
        // listeners are attached only when the lookups above returned non-null.
        if (backX!= null) {
            backX.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBack();
                }

            }
            );
        }
        if (installButton!= null) {
            installButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickInstall();
                }

            }
            );
        }
        if (downloadLayout!= null) {
            downloadLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickDownloadLayout();
                }

            }
            );
        }
        if (titleDownloadView!= null) {
            titleDownloadView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickDownload();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.downImage);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickDownImage();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickShare();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.shareTwo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickShareTwo();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(com.lorrenia.android.app.mgsim.R.id.followLayout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickFollow();
                    }

                }
                );
            }
        }
        // Runs last, after every field is bound and every listener is attached, so afterViews can
        // rely on those fields that the lookups found.
        afterViews();
    }

    /**
     * Collects extras into the Intent and launches the activity. The key strings in the setters
     * below are the same ones loadExtras reads.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<GamedetialModleFourActivity_.IntentBuilder>
    {

        /**
         * Read only in startForResult. When it is null, the launch goes through the context
         * instead.
         */
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, GamedetialModleFourActivity_.class);
        }

        /**
         * Stores the bean with extra(), which loadExtras later reads back with getSerializable.
         */
        public GamedetialModleFourActivity_.IntentBuilder withExtBean(ExtBean extBean) {
            return super.extra("extBean", extBean);
        }

        public GamedetialModleFourActivity_.IntentBuilder withGameId(String gameId) {
            return super.extra("gameId", gameId);
        }

        public GamedetialModleFourActivity_.IntentBuilder withAutoDown(boolean autoDown) {
            // Stored under the lowercase key "autodown", which is the key loadExtras checks for.
            return super.extra("autodown", autoDown);
        }

        @Override
        public void startForResult(int requestCode) {
            // A non-null fragment launches through the fragment, so the result goes back to that
            // fragment.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context launches for a result and passes lastOptions along with
                    // the intent.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the intent is started
                    // plainly and requestCode is not used.
                    context.startActivity(intent);
                }
            }
        }

    }

}
