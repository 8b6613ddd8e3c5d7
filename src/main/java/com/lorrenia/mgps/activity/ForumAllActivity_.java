/*
 * Extends ForumAllActivity so that loadForumGroups runs on a background executor. Display updates
 * (load state, toasts, the group list, the pager adapter and tab visibility) are posted to the
 * main looper. The superclass does the real work in each case. onCreate creates a ForumPresenter
 * for this activity before the superclass runs, then sets the layout. Setting the layout binds the
 * loading view, title, tabs, pager and back image, then calls initAll.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.client.ForumPresenter;
import com.lorrenia.mgps.customview.ForumLoadingView;
import com.lorrenia.mgps.customview.SlidingTabForumLayout;
import com.lorrenia.mgps.dto.ForumData;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForumAllActivity_ extends ForumAllActivity implements HasViews, OnViewChangedListener {
	/**
	 * Current only from init_ through super.onCreate, and fired by each setContentView overload to
	 * bind the views.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Main-looper handler, so every posted display call runs on the UI thread in the order it was
	 * posted.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	public static ForumAllActivityIntentBuilder_ intentBuilder(Context context) {
		return new ForumAllActivityIntentBuilder_(context);
	}

	/**
	 * Runs while onViewChangedNotifier_ is current, so the registration attaches here. forumApi
	 * exists before super.onCreate runs.
	 */
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		this.forumApi = new ForumPresenter(this);
	}

	@Override
	public void updateLoadState(final int state) {
		// state is captured at call time. Posting lets a background caller update the loading view
		// without touching views off the UI thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumAllActivity_.super.updateLoadState(state);
			}
		}
		);
	}

	@Override
	public void showToast(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumAllActivity_.super.showToast(message);
			}
		}
		);
	}

	@Override
	public void setForumGroups(final List<ForumData.ForumForumGroupData> groups) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumAllActivity_.super.setForumGroups(groups);
			}
		}
		);
	}

	@Override
	public void loadForumGroups() {
		// Returns immediately while the superclass fetch runs on a worker thread. Any Throwable it
		// raises goes to the default uncaught handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					ForumAllActivity_.super.loadForumGroups();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void refreshPagerAdapter() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumAllActivity_.super.refreshPagerAdapter();
			}
		}
		);
	}

	@Override
	public void updateTabVisibility() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				ForumAllActivity_.super.updateTabVisibility();
			}
		}
		);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swap notifier, initialise, run the superclass, then restore the old notifier before the
		// layout is set. View fields stay null until setContentView below.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.mg_forum_all_activity);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only below API level 5 does a first back press (repeat count 0) call onBackPressed here.
		// The event still reaches super.onKeyDown afterwards in every case.
		if ((SdkVersionHelper.getSdkInt() < 5)&& (keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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
	 * Plain pass-through to the activity lookup that onViewChanged uses through HasViews.
	 */
	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * Fired after each setContentView. Unchecked casts throw on a wrong widget type, and a missing
	 * id leaves the field null.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		loadingView = ((ForumLoadingView) hasViews.findViewById(R.id.loadingView));
		titleView = ((TextView) hasViews.findViewById(R.id.layout_title));
		tabLayout = ((SlidingTabForumLayout) hasViews.findViewById(R.id.mTab));
		viewPager = ((ViewPager) hasViews.findViewById(R.id.mPager));
		headerImage = ((ImageView) hasViews.findViewById(R.id.back_image));
		// Only the back image gets a listener. It is guarded so a layout without back_image skips
		// it, and a tap calls finishWithResult.
		if (headerImage!= null) {
			headerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForumAllActivity_.this.finishWithResult();
				}
			}
			);
		}
		// Called after every field is assigned, so initAll can use all of them.
		initAll();
	}

	public static class ForumAllActivityIntentBuilder_ extends ActivityIntentBuilder<ForumAllActivityIntentBuilder_> {
		private android.support.v4.app.Fragment supportFragment_;
		private android.app.Fragment fragment_;

		public ForumAllActivityIntentBuilder_(Context context) {
			super(context, ForumAllActivity_.class);
		}

		@Override
		public void startForResult(int requestCode) {
			// Same launch priority as the other builders: support fragment, platform fragment,
			// Activity context, then plain startActivity, which loses requestCode. Options are
			// passed only from Jelly Bean on.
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
