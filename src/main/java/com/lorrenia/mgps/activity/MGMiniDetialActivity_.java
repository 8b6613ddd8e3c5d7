/*
 * Binds the detail screen's views and click handlers once its layout is set, reads serializable
 * extras from the launching intent, and moves a set of inherited methods either onto the main
 * thread or onto a background executor. onCreate makes viewBinder the current notifier while init_
 * builds both presenters, loads the two error strings and registers this activity as the view
 * listener, then puts the previous notifier back. The following setContentView call fires
 * onViewChanged, which looks up every view field, attaches click listeners and finally calls
 * initData. Most UI-facing overrides post the inherited implementation to mainHandler, while
 * requestDetail and refreshDownloadCount run theirs on the background executor.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.customview.CirclePageIndicator;
import com.lorrenia.mgps.customview.ScrollTextViewLayout;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.presenter.DetailPresenter;
import com.lorrenia.mgps.codesbox.CodesBoxPresenter;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGMiniDetialActivity_ extends MGMiniDetialActivity implements org.androidannotations.api.view.HasViews, OnViewChangedListener {

    /**
     * Holds the listener registration made in init_ and is notified from each setContentView
     * overload, so view lookup happens only after a layout is attached.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * calls the wrapping method.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewBinder the notifier that static registrations go to and
        // returns the one that was current before; that one is restored after super.onCreate so
        // later registrations elsewhere do not land on this activity's notifier.
        OnViewChangedNotifier isLast = OnViewChangedNotifier.replaceNotifier(viewBinder);

        // init_ runs before super.onCreate, so the presenters, error strings and intent fields are
        // already assigned when the inherited onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(isLast);
        // Setting the layout here triggers onViewChanged through the setContentView override, so
        // views are bound only after both init_ and super.onCreate have completed.
        setContentView(R.layout.mg_mini_detial_layout);
    }

    /**
     * registerOnViewChangedListener goes through the static current notifier, so this method must
     * run while viewBinder is current, inside the replaceNotifier bracket in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        config = new DetailPresenter(this);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Resources resources_ = this.getResources();
        this.textValue2 = resources_.getString(R.string.connect_server_excption);
        this.textValue = resources_.getString(R.string.net_excption);
        helper = new CodesBoxPresenter(this);
        // Reads extras from getIntent at creation time; setIntent repeats the read for any later
        // intent.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies only after the super call, so findViewById inside onViewChanged
        // searches the content that was just set.
        viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // A failed lookup leaves the field null; the null checks further down then skip attaching
        // that view's listener instead of throwing.
        errorLayout = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
        contentLayout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
        actionIcon = (ImageView) hasViews.findViewById(R.id.butn_showdownload);
        progressBar = (ProgressBar) hasViews.findViewById(R.id.butnProgressBar);
        tagLayout = (LinearLayout) hasViews.findViewById(R.id.tipsLayout);
        sharerText = (TextView) hasViews.findViewById(R.id.shareUser);
        progressText = (TextView) hasViews.findViewById(R.id.percent);
        loadingIcon = (ImageView) hasViews.findViewById(R.id.download_bg);
        notifyIcon = (ImageView) hasViews.findViewById(R.id.hasNewFinishedGameImage);
        badgeText = (TextView) hasViews.findViewById(R.id.biground);
        progressContainer = (RelativeLayout) hasViews.findViewById(R.id.detial_main_layout);
        titleText = (TextView) hasViews.findViewById(R.id.iWillUp);
        pageIndicator = (CirclePageIndicator) hasViews.findViewById(R.id.indecater);
        installContainer = (RelativeLayout) hasViews.findViewById(R.id.instalbutnLayout);
        viewPager = (ViewPager) hasViews.findViewById(R.id.detial_mini_viewpager);
        iconImage = (ImageView) hasViews.findViewById(R.id.relodingimag);
        lineImage = (ImageView) hasViews.findViewById(R.id.downloadLine);
        bottomLayout = (LinearLayout) hasViews.findViewById(R.id.downloadLayout);
        iconView = (SimpleDraweeView) hasViews.findViewById(R.id.detialIconImage);
        scrollTextLayout = (ScrollTextViewLayout) hasViews.findViewById(R.id.scroll_text_layout);
        describeWebView = (WebView) hasViews.findViewById(R.id.webView);
        tipText = (TextView) hasViews.findViewById(R.id.scroll_text);
        installButton = (Button) hasViews.findViewById(R.id.instalButtomButn);
        statusIcon = (ImageView) hasViews.findViewById(R.id.shareBtn);
        gameNameText = (TextView) hasViews.findViewById(R.id.appName);
        arrowImage = (ImageView) hasViews.findViewById(R.id.imageLoading);
        detailContainer = (LinearLayout) hasViews.findViewById(R.id.shareLayout);
        pauseContainer = (RelativeLayout) hasViews.findViewById(R.id.progressbarLayout);
        forumButton = (Button) hasViews.findViewById(R.id.fourmButn);
        // Click listeners are attached only to views present in the layout, so a layout lacking
        // one of these ids loses that action without any error.
        if (iconImage != null) {
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.reload();
                }
            });
        }
        // Views that need a click handler but no field are looked up into locals and used only
        // here.
        View view_downloadRLayout = hasViews.findViewById(R.id.downloadRLayout);
        if (view_downloadRLayout != null) {
            view_downloadRLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.openDownloadCenter();
                }
            });
        }
        if (errorLayout != null) {
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.refreshDetail();
                }
            });
        }
        View view_progress_layout = hasViews.findViewById(R.id.progress_layout);
        if (view_progress_layout != null) {
            view_progress_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.togglePause();
                }
            });
        }
        if (forumButton != null) {
            forumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.openForum();
                }
            });
        }
        if (statusIcon != null) {
            statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.onShareClick();
                }
            });
        }
        if (titleText != null) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.openUploadPage();
                }
            });
        }
        if (installButton != null) {
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.onDownloadClick();
                }
            });
        }
        View view_loding_back = hasViews.findViewById(R.id.loding_back);
        if (view_loding_back != null) {
            view_loding_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.exitToMainActivity();
                }
            });
        }
        View view_setNetwork = hasViews.findViewById(R.id.setNetwork);
        if (view_setNetwork != null) {
            view_setNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MGMiniDetialActivity_.this.showDetailTips();
                }
            });
        }
        // initData runs last, after every field and listener below has been assigned.
        initData();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The new intent is stored first so that readIntentExtras, which reads getIntent, sees it
        // rather than the previous one.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // With no extras nothing changes; a missing key leaves the existing field value, so a
        // later intent without that key keeps the object from an earlier one.
        Bundle bundle_ = this.getIntent().getExtras();
        if (bundle_ != null) {
            if (bundle_.containsKey("intentdate")) {
                intentData = (IntentDateBean) bundle_.getSerializable("intentdate");
            }
            if (bundle_.containsKey("extBean")) {
                extBean = (ExtBean) bundle_.getSerializable("extBean");
            }
        }
    }

    @Override
    public void updateLineState(final int lineState) {
        // Posting always defers the inherited call to a later turn of the main loop, even when
        // called on the UI thread, so it runs after the caller has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the inherited body; a plain call would re-enter
                // this override and keep posting.
                MGMiniDetialActivity_.super.updateLineState(lineState);
            }
        });
    }

    @Override
    public void bindDetail(final DetailResultBean result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGMiniDetialActivity_.super.bindDetail(result);
            }
        });
    }

    @Override
    public void requestDetail() {
        // The task is queued with zero delay, so the inherited requestDetail starts as soon as the
        // executor picks it up, off the UI thread.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGMiniDetialActivity_.super.requestDetail();
                } catch (Throwable e) {
                    // A failure inside the background task is handed to the default uncaught
                    // exception handler rather than being dropped inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void showBadge(final int lineState) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The badge state value is captured as a final parameter so the posted runnable
                // sees the value from the moment of the call.
                MGMiniDetialActivity_.super.showBadge(lineState);
            }
        });
    }

    @Override
    public void shareGame() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGMiniDetialActivity_.super.shareGame();
            }
        });
    }

    @Override
    public void showContent() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGMiniDetialActivity_.super.showContent();
            }
        });
    }

    @Override
    public void showError() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGMiniDetialActivity_.super.showError();
            }
        });
    }

    @Override
    public void showDetailContent() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGMiniDetialActivity_.super.showDetailContent();
            }
        });
    }

    @Override
    public void refreshDownloadCount() {
        // Same background pattern as requestDetail: the inherited method runs off the UI thread,
        // where Android does not allow direct view changes.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MGMiniDetialActivity_.super.refreshDownloadCount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void hideBadge() {
        // Like the other UI wrappers, hiding the badge is queued on mainHandler, so it happens
        // after any runnable posted earlier.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MGMiniDetialActivity_.super.hideBadge();
            }
        });
    }
}
