/*
 * Subclass of MGMiniDetailActivity that prepares its state, binds its views and moves many calls
 * onto a chosen thread. In onCreate it reads settings and the intent extras into fields before the
 * superclass runs. After super.onCreate it sets activity_mginidetailactivity, and every
 * setContentView then makes onViewChanged bind about forty views, attach click handlers and call
 * initPage. setIntent reads the extras again. Network and data methods run the superclass code on
 * a background executor. View updates are posted to the main thread, and updateScrollState is
 * delayed by 300 ms.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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
import com.lorrenia.mgps.customview.MyGridView;
import com.lorrenia.mgps.customview.NoScrollListView;
import com.lorrenia.mgps.customview.PullableScrollView;
import com.lorrenia.mgps.customview.ScrollTextViewLayout;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.InformationCommentBean;
import com.lorrenia.mgps.pref.PrefDef_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGMiniDetailActivity_ extends MGMiniDetailActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();;
	private Handler handler_ = new Handler(Looper.getMainLooper());

	private void init_(Bundle savedInstanceState) {
		// The preference holder exists before super.onCreate runs.
		settingsHolder = new PrefDef_(this);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The extras are read before super.onCreate, so the superclass sees requestExt, intentData
		// and detailResult already set.
		initContent();
	}

	/**
	 * Each field is set only when its key is present, so a later intent that lacks a key leaves
	 * the value from the earlier intent in place, and a null bundle changes nothing.
	 */
	private void initContent() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle !=null){
			if(bundle.containsKey("extBean")){
				requestExt = (ExtBean) bundle.getSerializable("extBean");
			}
			if(bundle.containsKey("intentdate")){
				intentData = (IntentDateBean)bundle.getSerializable("intentdate");
			}
			if(bundle.containsKey("mDetailResultBean")){
				detailResult = (DetailResultBean)bundle.getSerializable("mDetailResultBean");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With this notifier current, the listener registered in init_ attaches to it; the
		// previous notifier is put back once super.onCreate returns.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so view binding and initPage run only then.
		setContentView(R.layout.activity_mginidetailactivity);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each of the three overloads notifies, so every setContentView call binds the views
		// again, re-attaches the click handlers and runs initPage once more.
		onViewChangedNotifier_.notifyViewChanged((HasViews)this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged((HasViews)this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged((HasViews)this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		// The extras are read again from the new intent, under the rule that absent keys keep
		// their old values.
		super.setIntent(newIntent);
		initContent();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// findViewById returns null for ids missing from the layout, which is why the listener
		// setup below checks each view first.
		tagLayout = ((LinearLayout) hasViews.findViewById(R.id.tipsLayout));
		scrollTipLayout = ((ScrollTextViewLayout) hasViews.findViewById(R.id.scroll_text_layout));
		leftButton = ((ImageView) hasViews.findViewById(R.id.download_bg));
		rightButton = ((ImageView) hasViews.findViewById(R.id.search_detial_back));
		gameIcon = ((SimpleDraweeView) hasViews.findViewById(R.id.detialIconImage));
		gameName = ((TextView) hasViews.findViewById(R.id.appName));
		sharerText = ((TextView) hasViews.findViewById(R.id.shareUser));
		titleBackground = ((ImageView) hasViews.findViewById(R.id.topBackground));
		playLayout = ((RelativeLayout) hasViews.findViewById(R.id.progressbarLayout));
		downloadButton = ((Button) hasViews.findViewById(R.id.instalButtomButn));
		descWebView = ((WebView) hasViews.findViewById(R.id.webView));
		pageIndicator = ((CirclePageIndicator) hasViews.findViewById(R.id.indecater));
		recommendLayout = ((LinearLayout) hasViews.findViewById(R.id.recomContent));
		commentListView = ((NoScrollListView) hasViews.findViewById(R.id.commitListView));
		forumButton = ((Button) hasViews.findViewById(R.id.fourmButn));
		statusIcon = ((ImageView) hasViews.findViewById(R.id.butn_showdownload));
		bannerLayout = ((RelativeLayout) hasViews.findViewById(R.id.AdLayout));
		dividerLine = ((ImageView) hasViews.findViewById(R.id.downloadLine));
		downloadLayout = ((RelativeLayout) hasViews.findViewById(R.id.instalbutnLayout));
		backImage = ((ImageView) hasViews.findViewById(R.id.backBtn));
		redDot = ((ImageView) hasViews.findViewById(R.id.hasNewFinishedGameImage));
		progressBar = ((ProgressBar) hasViews.findViewById(R.id.butnProgressBar));
		progressText = ((TextView) hasViews.findViewById(R.id.percent));
		// titleDivider is kept as a plain View with no cast.
		titleDivider = hasViews.findViewById(R.id.lineView);
		recommendGrid = ((MyGridView) hasViews.findViewById(R.id.recomListView));
		picPager = ((ViewPager) hasViews.findViewById(R.id.detial_mini_viewpager));
		commentBadge = ((TextView) hasViews.findViewById(R.id.biground));
		errorLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
		animatedImage = ((ImageView) hasViews.findViewById(R.id.imageLoading));
		loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
		infoLayout = ((LinearLayout) hasViews.findViewById(R.id.downloadLayout));
		searchIcon = ((ImageView) hasViews.findViewById(R.id.search_detial_image));
		footerAreaLayout = ((LinearLayout) hasViews.findViewById(R.id.adHomeView));
		footerLayout = ((RelativeLayout) hasViews.findViewById(R.id.rLayoutTop));
		labelText = ((TextView) hasViews.findViewById(R.id.iWillUp));
		headerLayout = ((RelativeLayout) hasViews.findViewById(R.id.container));
		titleText = ((TextView) hasViews.findViewById(R.id.titleTextview));
		shareIcon = ((ImageView) hasViews.findViewById(R.id.relodingimag));
		titleBar = ((RelativeLayout) hasViews.findViewById(R.id.relateLayoutTab));
		scrollView = ((PullableScrollView) hasViews.findViewById(R.id.mParentScrollView));

		// A handler is attached only when its view exists, so a layout without the view simply has
		// no such action.
		if (forumButton != null) {
			forumButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.forumButton();
				}
			});
		}
		if (shareIcon != null) {
			shareIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.refreshTXT();
				}
			});
		}
		if (downloadButton != null) {
			downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.downloadButton();
				}
			});
		}
		// This view and setNetwork are looked up only to attach handlers and are not stored in
		// fields.
		View view_progress_layout = hasViews.findViewById(R.id.progress_layout);
		if (view_progress_layout != null) {
			view_progress_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.toggleDownload();
				}
			});
		}
		if (searchIcon != null) {
			searchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.trackPageStat();
				}
			});
		}
		if (infoLayout != null) {
			infoLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.openDownloadCenter();
				}
			});
		}
		if (labelText != null) {
			labelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.openShareUpload();
				}
			});
		}
		View view_setNetwork = hasViews.findViewById(R.id.setNetwork);
		if (view_setNetwork != null) {
			view_setNetwork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.openDetailInfo();
				}
			});
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.trackPageView();
				}
			});
		}
		if (backImage != null) {
			backImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MGMiniDetailActivity_.this.backButton();
				}
			});
		}
		// initPage runs last, after every view field and click handler is in place.
		initPage();
	}

	@Override
	public void loadHotComments() {
		// The caller returns at once while the superclass code runs on a background thread, and
		// any Throwable from it goes to the default uncaught exception handler; the other
		// executor-based methods below work the same way.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					MGMiniDetailActivity_.super.loadHotComments();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void praiseComment(final InformationCommentBean informationCommentBean) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The comment bean is captured as a final reference, so the background task
					// uses the object passed in.
					MGMiniDetailActivity_.super.praiseComment(informationCommentBean);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void refreshDownloadState() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					MGMiniDetailActivity_.super.refreshDownloadState();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void refreshHotComments(final List<InformationCommentBean> commentHotDatas) {
		// The list is handed on as the same reference on the main thread, so later changes to it
		// by the caller before the post runs are seen by the superclass.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.refreshHotComments(commentHotDatas);
			}
		});
	}

	@Override
	public void hideCommentBadge() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.hideCommentBadge();
			}
		});
	}

	@Override
	public void setCommentBadge(final int commentNumbers) {
		// The count is captured at call time, so several quick calls are applied in the order they
		// were posted.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.setCommentBadge(commentNumbers);
			}
		});
	}

	@Override
	public void showError() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.showError();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API level 5 the platform does not dispatch onBackPressed, so the first
		// non-repeated back press calls it here; super.onKeyDown still handles every key on every
		// level.
		if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void showLoading() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.showLoading();
			}
		});
	}

	@Override
	public void loadDetailFromNet() {
		// The network load runs off the main thread, and results are meant to reach views through
		// the posted methods such as bindDetail and showContent.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					MGMiniDetailActivity_.super.loadDetailFromNet();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showContent() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.showContent();
			}
		});
	}

	@Override
	public void showMessage(final String info) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.showMessage(info);
			}
		});
	}

	@Override
	public void bindDetail(final DetailResultBean detailResult) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				// The bound result is the argument captured at call time, not the detailResult
				// field that initContent filled.
				MGMiniDetailActivity_.super.bindDetail(detailResult);
			}
		});
	}

	@Override
	public void showToast(final String toast) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.showToast(toast);
			}
		});
	}

	@Override
	public void setLineState(final int lineNum) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.setLineState(lineNum);
			}
		});
	}

	@Override
	public void goToLogin() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.goToLogin();
			}
		});
	}

	@Override
	public void updateScrollState() {
		// The superclass code runs 300 ms after the call on the main thread, so the update sees
		// the layout as it stands after that delay.
		handler_.postDelayed(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.updateScrollState();
			}
		}, 300);
	}

	@Override
	public void refreshCommentsSafe() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.refreshCommentsSafe();
			}
		});
	}

	@Override
	public void refreshCommentsIfEnabled() {
		// The superclass code is posted to the main thread like the other view updates, so this
		// method returns before it runs.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGMiniDetailActivity_.super.refreshCommentsIfEnabled();
			}
		});
	}

}
