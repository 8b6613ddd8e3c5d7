/*
 * Wraps the GameDetialModleTwo activity so that its layout fields, click handlers, intent extras
 * and thread choices are wired in one place. During onCreate it registers itself with its own
 * view-change notifier and reads the launching Intent's extras. The later setContentView call
 * fires that notifier, which binds every view field, attaches click listeners and finally calls
 * afterViews(). Most superclass callbacks are overridden to defer the real work: twenty-four queue
 * the parent method on the main looper, two of them after a fixed delay, and eight hand it to a
 * background executor. In every case the caller returns at once without waiting for the parent
 * method to run.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.customview.CustomerDownloadView;
import com.lorrenia.mgps.customview.ScrollTextViewLayout;
import com.lorrenia.mgps.dto.DetailResultBeanV3;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.GameVoucherBean;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;
import com.lorrenia.mgps.dto.GiftPackageDataOperationBean;
import com.lorrenia.mgps.dto.InformationCommentBean;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.pref.PrefDef_;

import java.util.List;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameDetialModleTwo_
    extends GameDetialModleTwo
    implements org.androidannotations.api.view.HasViews, OnViewChangedListener
{

    /**
     * Notifier private to this activity. onCreate makes it the current one while this activity
     * registers as a listener, and each setContentView overload calls notifyViewChanged on it,
     * which is what triggers onViewChanged.
     */
    private final OnViewChangedNotifier viewChangedHelper = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so a Runnable posted from any thread runs on the UI thread.
     * Runnables posted without delay run in queue order, and even a call made on the UI thread is
     * deferred until the current message finishes rather than run inline.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copies up to three extras from the current Intent into fromSource, intentDate and extBean. A
     * key that is absent leaves its field unchanged, so a value from an earlier Intent survives a
     * later one that lacks the key. A serializable extra of another class makes its cast throw
     * ClassCastException.
     */
    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras bundle at all, every field keeps its current value.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("from")) {
            fromSource = extras_.getString("from");
        }
        if (extras_.containsKey("intentdate")) {
            intentDate = ((IntentDateBean) extras_.getSerializable("intentdate"));
        }
        if (extras_.containsKey("extBean")) {
            extBean = ((ExtBean) extras_.getSerializable("extBean"));
        }
    }

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees detailPresenter and the
     * intent-derived fields set.
     */
    private void initFromBundle(Bundle savedInstanceState) {
        detailPresenter = new PrefDef_(this);
        // The static call adds this activity to whichever notifier is current. onCreate has just
        // swapped in viewChangedHelper, and that is what lets a later notifyViewChanged reach
        // onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        loadIntentExtras();
    }

    /**
     * Defers the parent refresh to the main thread; the caller returns before it runs.
     */
    @Override
    public void onDataRefresh() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onDataRefresh();
            }

        }
);
    }

    /**
     * Runs the parent's delayed refresh on the main thread about 500 ms after the call. Each call
     * schedules its own run, so three calls in quick succession produce three refreshes, none
     * coalesced.
     */
    @Override
    public void onDelayedRefresh() {
        mainHandler.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onDelayedRefresh();
            }

        }
, 500L);
    }

    /**
     * Runs the parent's updateStatus on a background thread rather than the caller's, passing
     * downloadStatus captured as a final copy.
     */
    @Override
    public void updateStatus(final int downloadStatus) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                // Any Throwable from the parent method, errors included, is caught here. It is
                // handed with the worker thread to the process-wide default uncaught-exception
                // handler, so a failure takes the same path as an uncaught crash instead of
                // staying inside the executor.
                try {
                    GameDetialModleTwo_ .super.updateStatus(downloadStatus);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

    /**
     * Queues the parent's rendering of the detail result onto the UI thread. Only the bean
     * reference is captured, so any change made to the bean before the Runnable runs is what the
     * parent sees.
     */
    @Override
    public void showGameDetail(final DetailResultBeanV3 detailResultBean) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showGameDetail(detailResultBean);
            }

        }
);
    }

    /**
     * Unlike the UI-thread wrappers around it, this one executes the parent's voucher handling on
     * the background executor, so the parent method runs on a worker thread.
     */
    @Override
    public void showVoucher(final GameVoucherBean voucher) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameDetialModleTwo_ .super.showVoucher(voucher);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

    /**
     * Same background dispatch for gift-package info, with the exception path described under
     * updateStatus.
     */
    @Override
    public void showGiftPackage(final GiftPackageDataInfoBean giftPackageDataInfoBean) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameDetialModleTwo_ .super.showGiftPackage(giftPackageDataInfoBean);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

    /**
     * Gift operation results, in contrast to showGiftPackage, go through the main-thread handler.
     */
    @Override
    public void showGiftOperation(final GiftPackageDataOperationBean giftPackageDataOperationBean) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showGiftOperation(giftPackageDataOperationBean);
            }

        }
);
    }

    /**
     * A single comment bean goes to the background executor, while the list form, showComments, is
     * posted to the UI thread.
     */
    @Override
    public void showComment(final InformationCommentBean detailBean) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameDetialModleTwo_ .super.showComment(detailBean);
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

    /**
     * Both the result bean and the action code are captured and passed unchanged to the parent on
     * the main thread.
     */
    @Override
    public void showResult(final ResultMainBean resultMainBean, final int action) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showResult(resultMainBean, action);
            }

        }
);
    }

    /**
     * The message string is passed through as is, null included, on the UI thread.
     */
    @Override
    public void showMessage(final String message) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showMessage(message);
            }

        }
);
    }

    /**
     * The list reference, not a copy, is handed to the parent. A caller that modifies the list
     * after this call but before the post runs changes what the parent receives.
     */
    @Override
    public void showComments(final List<InformationCommentBean> detailBeanList) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showComments(detailBeanList);
            }

        }
);
    }

    /**
     * Each call posts one Runnable, and these undelayed posts run in the order received, so
     * successive percent values reach the parent in sequence. The value is forwarded without any
     * range check.
     */
    @Override
    public void updateProgress(final int percent) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.updateProgress(percent);
            }

        }
);
    }

    /**
     * Waits about 300 ms before the parent updates the detail. A showGameDetail posted within that
     * window runs first, so this update lands on top of it.
     */
    @Override
    public void updateGameDetail(final DetailResultBeanV3 detailResultBean) {
        mainHandler.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.updateGameDetail(detailResultBean);
            }

        }
, 300L);
    }

    /**
     * Gift-package updates go to the UI thread, whereas showGiftPackage goes to the background
     * executor.
     */
    @Override
    public void updateGiftPackage(final GiftPackageDataInfoBean giftPackageDataInfoBean) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.updateGiftPackage(giftPackageDataInfoBean);
            }

        }
);
    }

    /**
     * Hiding the loading state is dispatched to the background executor, not the main handler.
     */
    @Override
    public void hideLoading() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameDetialModleTwo_ .super.hideLoading();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

    /**
     * The download state integer is forwarded unchanged to the parent on the main thread.
     */
    @Override
    public void setDownloadState(final int status) {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.setDownloadState(status);
            }

        }
);
    }

    /**
     * Showing the loading view is queued on the main looper.
     */
    @Override
    public void showLoadingView() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showLoadingView();
            }

        }
);
    }

    /**
     * Network-error handling is dispatched to a worker thread and caught the same way as
     * updateStatus.
     */
    @Override
    public void showNetworkError() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameDetialModleTwo_ .super.showNetworkError();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

    /**
     * This and the four download and install callbacks after it share one pattern: each posts the
     * parent method to the main looper, so they may be invoked from any thread.
     */
    @Override
    public void onDownloadStart() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onDownloadStart();
            }

        }
);
    }

    @Override
    public void onDownloadFinished() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onDownloadFinished();
            }

        }
);
    }

    @Override
    public void onDownloadPaused() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onDownloadPaused();
            }

        }
);
    }

    @Override
    public void onDownloadResumed() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onDownloadResumed();
            }

        }
);
    }

    @Override
    public void onGameInstalled() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onGameInstalled();
            }

        }
);
    }

    /**
     * Data errors go to the background executor, with the same catch-and-forward handling as the
     * other worker-thread wrappers.
     */
    @Override
    public void onDataError() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameDetialModleTwo_ .super.onDataError();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

    /**
     * The order of these steps is what makes view binding work.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewChangedHelper the current notifier and keeps the one it replaced, so the
        // registration in initFromBundle targets this activity's helper.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedHelper);
        initFromBundle(savedInstanceState);
        // The parent's onCreate runs after the extras are loaded and while this helper is still
        // current.
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so anything registering after this point goes to that
        // notifier rather than to this activity's helper.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Installing the layout goes through the setContentView override. That override notifies
        // viewChangedHelper and so calls onViewChanged, which binds the views.
        setContentView(R.layout.mg_game_detail_layout);
    }

    /**
     * Binds each view field from the current content view, then wires click handlers. findViewById
     * returns null for an id absent from the layout, so a field may end up null, and listeners are
     * attached only to non-null views.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        installButtonLayout = ((RelativeLayout) hasViews.findViewById(R.id.instalbutnLayout));
        loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
        loadingFailedLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
        titleTextView = ((TextView) hasViews.findViewById(R.id.title_textview));
        scrollText = ((TextView) hasViews.findViewById(R.id.scroll_text));
        gameDescribeText = ((TextView) hasViews.findViewById(R.id.gameDescribeInit));
        searchImage = ((ImageView) hasViews.findViewById(R.id.search_detial_image));
        newFinishedGameImage = ((ImageView) hasViews.findViewById(R.id.hasNewFinishedGameImage));
        installButton = ((Button) hasViews.findViewById(R.id.instalButtomButn));
        containerLayout = ((RelativeLayout) hasViews.findViewById(R.id.container));
        loadingImage = ((ImageView) hasViews.findViewById(R.id.imageLoading));
        showDownloadButton = ((ImageView) hasViews.findViewById(R.id.butn_showdownload));
        downloadLayoutSecondary = ((RelativeLayout) hasViews.findViewById(R.id.downloadRLayout2));
        scrollTextLayout = ((ScrollTextViewLayout) hasViews.findViewById(R.id.scroll_text_layout));
        percentText = ((TextView) hasViews.findViewById(R.id.percent));
        detailDownBottomLayout = ((RelativeLayout) hasViews.findViewById(R.id.detialDownBottom));
        backImage = ((ImageView) hasViews.findViewById(R.id.back_image));
        downloadLine = ((ImageView) hasViews.findViewById(R.id.downloadLine));
        progressBarLayout = ((RelativeLayout) hasViews.findViewById(R.id.progressbarLayout));
        gameListView = ((ListView) hasViews.findViewById(R.id.gameListView));
        backButton = ((ImageView) hasViews.findViewById(R.id.backBtn));
        installLine = ((View) hasViews.findViewById(R.id.linebutn));
        titleBarLayout = ((RelativeLayout) hasViews.findViewById(R.id.title_bar_layout));
        buttonProgressBar = ((ProgressBar) hasViews.findViewById(R.id.butnProgressBar));
        downloadLayout = ((LinearLayout) hasViews.findViewById(R.id.downloadLayout));
        backgroundText = ((TextView) hasViews.findViewById(R.id.biground));
        titleDownloadView = ((CustomerDownloadView) hasViews.findViewById(R.id.title_normal_download_cdv));
        titleSearchImage = ((ImageView) hasViews.findViewById(R.id.title_normal_search_img));
        topBarLine = ((View) hasViews.findViewById(R.id.topBarline));
        if (titleBarLayout!= null) {
            titleBarLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameDetialModleTwo_ .this.onTitleBarClick();
                }

            }
);
        }
        if (titleDownloadView!= null) {
            titleDownloadView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameDetialModleTwo_ .this.onTitleDownloadClick();
                }

            }
);
        }
        {
            // Views needed only for clicks are looked up into block-local variables instead of
            // fields. Each block's null check lets the layout omit that view without a crash.
            View view = hasViews.findViewById(R.id.progress_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameDetialModleTwo_ .this.onProgressLayoutClick();
                    }

                }
);
            }
        }
        {
            View view = hasViews.findViewById(R.id.detial_search_layout);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameDetialModleTwo_ .this.onSearchLayoutClick();
                    }

                }
);
            }
        }
        if (backButton!= null) {
            backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameDetialModleTwo_ .this.onBackButtonClick();
                }

            }
);
        }
        if (installButton!= null) {
            installButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameDetialModleTwo_ .this.onInstallButtonClick();
                }

            }
);
        }
        if (titleSearchImage!= null) {
            titleSearchImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameDetialModleTwo_ .this.onTitleSearchClick();
                }

            }
);
        }
        {
            View view = hasViews.findViewById(R.id.setNetwork);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameDetialModleTwo_ .this.onSetNetworkClick();
                    }

                }
);
            }
        }
        {
            View view = hasViews.findViewById(R.id.search_detial_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameDetialModleTwo_ .this.onSearchBackClick();
                    }

                }
);
            }
        }
        if (backImage!= null) {
            backImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameDetialModleTwo_ .this.onBackImageClick();
                }

            }
);
        }
        if (downloadLayout!= null) {
            downloadLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameDetialModleTwo_ .this.onDownloadLayoutClick();
                }

            }
);
        }
        {
            View view = hasViews.findViewById(R.id.relodingimag);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GameDetialModleTwo_ .this.onReloadClick();
                    }

                }
);
            }
        }
        // afterViews runs last, after every field is bound and every listener attached, so it can
        // rely on both. It runs again on each setContentView call.
        afterViews();
    }

    /**
     * Update-available handling is posted to the main thread.
     */
    @Override
    public void onUpdateAvailable() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onUpdateAvailable();
            }

        }
);
    }

    /**
     * Hiding progress is posted to the main thread.
     */
    @Override
    public void hideProgress() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.hideProgress();
            }

        }
);
    }

    /**
     * Showing the empty view is posted to the main thread.
     */
    @Override
    public void showEmptyView() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showEmptyView();
            }

        }
);
    }

    /**
     * Hiding the empty view is posted to the main thread.
     */
    @Override
    public void hideEmptyView() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.hideEmptyView();
            }

        }
);
    }

    /**
     * Calls the parent first so the new layout is in place before notifyViewChanged makes
     * onViewChanged look up views in it.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    /**
     * Same re-binding when the content is given as a View.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    /**
     * Same re-binding when a View and its layout params are given.
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedHelper.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    /**
     * Replacing the Intent re-reads its extras. As in loadIntentExtras, keys missing from the new
     * Intent leave the previous values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Showing progress is posted to the main thread, so it runs only after hideProgress calls
     * queued before it.
     */
    @Override
    public void showProgress() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.showProgress();
            }

        }
);
    }

    /**
     * Favorite changes are applied by the parent on the UI thread.
     */
    @Override
    public void onFavoriteChanged() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.onFavoriteChanged();
            }

        }
);
    }

    /**
     * Button refreshes are posted to the main thread, one Runnable per call.
     */
    @Override
    public void refreshButtons() {
        mainHandler.post(new Runnable() {


            @Override
            public void run() {
                GameDetialModleTwo_ .super.refreshButtons();
            }

        }
);
    }

    /**
     * Resource release runs on the background executor, so the caller continues before it
     * finishes, and nothing here orders it against Runnables still queued on the main handler.
     */
    @Override
    public void releaseResources() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameDetialModleTwo_ .super.releaseResources();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
            }

        }
);
    }

}
