/*
 * Extends ForumMyDynamicActivity so that loading pages, third-party login, praising a post, unread
 * counts, refreshing user info and token checks run on a background executor. Results and UI
 * changes are posted to the main looper. The superclass holds the real logic, and each wrapper
 * only moves the call to another thread and returns at once. onCreate builds the preference
 * helper, account client and forum presenter before the superclass runs. It then sets the layout,
 * which binds the list, refresh frame, video views and buttons, and calls setupTitle.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.component.video.MyVideoView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.client.ForumPresenter;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.RewardBean;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcAccountClient_;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumMyDynamicActivity_ extends ForumMyDynamicActivity implements HasViews, OnViewChangedListener {
	/**
	 * Made current only during init_ and super.onCreate, and fired by every setContentView
	 * overload.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Handler on the main looper. Posts from any thread run on the UI thread in first-in,
	 * first-out order.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	public static ForumMyDynamicActivityIntentBuilder_ intentBuilder(Context context) {
		return new ForumMyDynamicActivityIntentBuilder_(context);
	}

	/**
	 * Runs inside onCreate while this notifier is current. The three helpers are created from this
	 * activity before super.onCreate, so the superclass can use actionHelper, accountApi and
	 * forumService straight away, though no view is bound yet.
	 */
	private void init_(Bundle savedInstanceState) {
		this.actionHelper = new PrefDef_(this);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		this.accountApi = new RpcAccountClient_(this);
		this.forumService = new ForumPresenter(this);
	}

	@Override
	public void showLoginDialog() {
		// Posted rather than run inline, so it is safe to call from the background tasks below.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.showLoginDialog();
			}
		}
		);
	}

	@Override
	public void loadPage(final int page) {
		// page is copied into the task at call time. The caller gets no result, and the load
		// finishes at some later point on a worker thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ForumMyDynamicActivity_.super.loadPage(page);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void thirdPartyLogin(final int loginState, final String openId, final String token, final int keep, final String thirdUrl) {
		// All five arguments are captured when the call is made and forwarded unchanged to the
		// superclass on a worker thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ForumMyDynamicActivity_.super.thirdPartyLogin(loginState, openId, token, keep, thirdUrl);
				} catch (Throwable e) {
					// A Throwable from the login path goes to the default uncaught handler rather
					// than disappearing inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onPostDeleted(final int position, final boolean success) {
		// position and success reach the UI thread unchanged, but only after earlier posts run, so
		// position reflects the list as it was at call time.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.onPostDeleted(position, success);
			}
		}
		);
	}

	@Override
	public void updateAccountInfo(final AccountBean accountBean) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.updateAccountInfo(accountBean);
			}
		}
		);
	}

	@Override
	public void onLoginSuccess(final AccountBean accountBean, final RewardBean rewardBean) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.onLoginSuccess(accountBean, rewardBean);
			}
		}
		);
	}

	@Override
	public void showUnreadCount(final ForumBean.ForumProfilePostUserInfoBean userInfo) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.showUnreadCount(userInfo);
			}
		}
		);
	}

	@Override
	public void showToast(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.showToast(message);
			}
		}
		);
	}

	@Override
	public void onPostsLoaded(final List<ForumBean.ForumPostsBean> posts, final int page) {
		// posts and page travel together in one runnable, so the superclass sees them as a matched
		// pair.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.onPostsLoaded(posts, page);
			}
		}
		);
	}

	@Override
	public void onTokenInvalid(final int position) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.onTokenInvalid(position);
			}
		}
		);
	}

	@Override
	public void showInfoToast(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.showInfoToast(message);
			}
		}
		);
	}

	@Override
	public void praisePost(final int position) {
		// Same background pattern as loadPage. position is captured when the call is made, not
		// when the task runs.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ForumMyDynamicActivity_.super.praisePost(position);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showErrorToast(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.showErrorToast(message);
			}
		}
		);
	}

	@Override
	public void updateLoadState(final int state) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.updateLoadState(state);
			}
		}
		);
	}

	@Override
	public void loadUnreadCount() {
		// The task returns nothing to the caller, and any failure goes to the default uncaught
		// handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ForumMyDynamicActivity_.super.loadUnreadCount();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void onAccountChanged() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.onAccountChanged();
			}
		}
		);
	}

	@Override
	public void refreshUserInfo() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ForumMyDynamicActivity_.super.refreshUserInfo();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void navigateToLogin() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.navigateToLogin();
			}
		}
		);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: swap in this notifier, create helpers and register, run the superclass,
		// restore the previous notifier, then set the layout. Every view field is null during
		// super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Goes through the overridden setContentView, which fires onViewChanged.
		setContentView(R.layout.mg_forum_my_dynamic_activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Below API level 5 only, a first back press calls onBackPressed. super.onKeyDown still
		// runs afterwards in all cases.
		if ((SdkVersionHelper.getSdkInt() < 5)&& (keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void checkTokenTimeout() {
		// Runs off the UI thread like the other background wrappers and returns before the check
		// completes.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ForumMyDynamicActivity_.super.checkTokenTimeout();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void dismissShareDialog() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.dismissShareDialog();
			}
		}
		);
	}

	@Override
	public View findViewById(int id) {
		// Plain pass-through used through HasViews when binding views.
		return super.findViewById(id);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies after the superclass sets content, so a second call rebinds all
		// eleven fields and reruns setupTitle.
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

	@Override
	public void onViewChanged(HasViews hasViews) {
		// An id missing from the layout leaves its field null, and a widget of a different type
		// throws ClassCastException at the cast.
		titleText = ((TextView) hasViews.findViewById(R.id.layout_title));
		videoContainer = ((FrameLayout) hasViews.findViewById(R.id.videoContainer));
		coverView = ((SimpleDraweeView) hasViews.findViewById(R.id.cover));
		videoView = ((MyVideoView) hasViews.findViewById(R.id.video));
		videoPanel = ((LinearLayout) hasViews.findViewById(R.id.loadingLayout));
		contentLayout = ((RelativeLayout) hasViews.findViewById(R.id.actionbarLayout));
		refreshLayout = ((PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame));
		listView = ((XListView2) hasViews.findViewById(R.id.forum_posts_list));
		coverImage = ((ImageView) hasViews.findViewById(R.id.back_image));
		videoFrame = ((RelativeLayout) hasViews.findViewById(R.id.videoLayout));
		playButton = ((ImageView) hasViews.findViewById(R.id.play));
		// coverImage holds the back_image view, and a tap calls finishActivity. The null check
		// skips the listener when the layout lacks that id.
		if (coverImage!= null) {
			coverImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForumMyDynamicActivity_.this.finishActivity();
				}
			}
			);
		}
		{
			// The login view is not kept in a field. Only its click handler, which opens the login
			// page, is attached, and only if the view exists.
			View view = hasViews.findViewById(R.id.login);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ForumMyDynamicActivity_.this.openLoginPage();
					}
				}
				);
			}
		}
		// Runs after every field above is bound.
		setupTitle();
	}

	@Override
	public void finishRefresh() {
		// Like the other display wrappers, it runs after anything already queued on the main
		// looper, not at the moment of the call.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.finishRefresh();
			}
		}
		);
	}

	@Override
	public void notifyAdapter() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.notifyAdapter();
			}
		}
		);
	}

	@Override
	public void prepareLoad() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumMyDynamicActivity_.super.prepareLoad();
			}
		}
		);
	}

	public static class ForumMyDynamicActivityIntentBuilder_ extends ActivityIntentBuilder<ForumMyDynamicActivityIntentBuilder_> {
		private android.support.v4.app.Fragment supportFragment_;
		private android.app.Fragment fragment_;

		public ForumMyDynamicActivityIntentBuilder_(Context context) {
			super(context, ForumMyDynamicActivity_.class);
		}

		@Override
		public void startForResult(int requestCode) {
			// Launch priority: support fragment, platform fragment, Activity context, then plain
			// startActivity, where requestCode is dropped. The options bundle is passed only from
			// Jelly Bean on.
			if (supportFragment_!= null) {
				supportFragment_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_!= null) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						fragment_.startActivityForResult(intent, requestCode, lastOptions);
					} else {
						fragment_.startActivityForResult(intent, requestCode);
					}
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
					} else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							context.startActivity(intent, lastOptions);
						} else {
							context.startActivity(intent);
						}
					}
				}
			}
		}
	}
}
