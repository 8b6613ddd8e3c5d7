/*
 * Extends CodesBoxActivity so that its work runs on the right thread and its views are wired once
 * the layout is set. receiveGift and loadGifts are pushed to a background executor. The display
 * calls, such as showGiftList, showToast, showLoading and showError, are posted to the main
 * looper. In each case the superclass body does the real work. onCreate builds the presenter and
 * reads the Uid extra before the superclass runs, then sets the layout, which binds views and
 * click handlers and finally calls initView.
 */
package com.lorrenia.mgps.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.client.CodesBoxPresenter;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.GiftPackageDataInfoBean;
import com.lorrenia.mgps.dto.GiftPackageDataOperationBean;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CodesBoxActivity_ extends CodesBoxActivity implements HasViews, OnViewChangedListener {
	/**
	 * Notifier owned by this instance. It is current only from init_ through super.onCreate, so
	 * the listener registration lands here, and every setContentView overload fires it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
	 * the wrapper.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	/**
	 * Returns a builder whose Intent targets this subclass rather than CodesBoxActivity, so the
	 * threading and view binding here take effect.
	 */
	public static CodesBoxActivityIntentBuilder_ intentBuilder(Context context) {
		return new CodesBoxActivityIntentBuilder_(context);
	}

	/**
	 * Must run while onViewChangedNotifier_ is the current notifier, which is why onCreate swaps
	 * it in first. The presenter and the extras are set up before super.onCreate, so the
	 * superclass already sees giftService and gameId.
	 */
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		giftService = new CodesBoxPresenter(this);
		readIntentExtras();
	}

	private void readIntentExtras() {
		Bundle extras_ = getIntent().getExtras();
		// gameId changes only when the Uid key is present. A missing bundle or key leaves the
		// previous value, so a relaunch without the extra keeps the old id.
		if (extras_!= null) {
			if (extras_.containsKey("Uid")) {
				this.gameId = extras_.getInt("Uid");
			}
		}
	}

	@Override
	public void receiveGift(final AccountBean accountBean, final GiftPackageDataInfoBean itemBean) {
		// Runs the superclass body on a worker thread and returns at once, so callers cannot rely
		// on its effects right after the call.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					CodesBoxActivity_.super.receiveGift(accountBean, itemBean);
				} catch (Throwable e) {
					// Anything thrown on the worker thread is handed to the process-wide default
					// handler instead of being lost inside the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showReceiveDialog(final GiftPackageDataOperationBean operationBean) {
		// Posted even when the caller is already on the UI thread, so the dialog appears on a
		// later loop pass and not before this method returns.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CodesBoxActivity_.super.showReceiveDialog(operationBean);
			}
		}
		);
	}

	@Override
	public void showToast(final String message) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CodesBoxActivity_.super.showToast(message);
			}
		}
		);
	}

	@Override
	public void showGiftList(final List<GiftPackageDataInfoBean> gifts) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CodesBoxActivity_.super.showGiftList(gifts);
			}
		}
		);
	}

	@Override
	public void loadGifts() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					CodesBoxActivity_.super.loadGifts();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showRecommend() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CodesBoxActivity_.super.showRecommend();
			}
		}
		);
	}

	@Override
	public void showLoading() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CodesBoxActivity_.super.showLoading();
			}
		}
		);
	}

	@Override
	public void stopRefreshing() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CodesBoxActivity_.super.stopRefreshing();
			}
		}
		);
	}

	@Override
	public void showError() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CodesBoxActivity_.super.showError();
			}
		}
		);
	}

	/**
	 * Order matters: swap in this notifier, register and initialise, run the superclass, restore
	 * the previous notifier, then set the layout. Views bind only inside setContentView, so every
	 * view field is still null while super.onCreate runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Goes through the overridden setContentView, which fires onViewChanged to bind fields and
		// call initView.
		setContentView(R.layout.codes_box_activity);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Notifies only after the superclass has installed the layout. Calling any overload again
		// rebinds every view field and reruns initView.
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

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Keeps gameId in step with a replacement Intent, because getIntent inside
		// readIntentExtras now returns newIntent.
		readIntentExtras();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// The casts are unchecked: an id that maps to another widget type throws
		// ClassCastException, and an id absent from the layout leaves the field null.
		errorLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_faile));
		loadingLayout = ((LinearLayout) hasViews.findViewById(R.id.loding_layout));
		titleView = ((TextView) hasViews.findViewById(R.id.title_textview));
		refreshLayout = ((PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame));
		recommendListView = ((ListView) hasViews.findViewById(R.id.recommendView));
		pullListView = ((XListView2) hasViews.findViewById(R.id.listView));
		{
			// Each listener is attached only when its view exists, so a layout without setNetwork,
			// relodingimag or back_image just has no handler for it.
			View view = hasViews.findViewById(R.id.setNetwork);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CodesBoxActivity_.this.openCodeTutorial();
					}
				}
				);
			}
		}
		{
			View view = hasViews.findViewById(R.id.relodingimag);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CodesBoxActivity_.this.reload();
					}
				}
				);
			}
		}
		{
			View view = hasViews.findViewById(R.id.back_image);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CodesBoxActivity_.this.close();
					}
				}
				);
			}
		}
		// Runs last so that initView sees every field bound above.
		initView();
	}

	public static class CodesBoxActivityIntentBuilder_ extends ActivityIntentBuilder<CodesBoxActivityIntentBuilder_> {
		private android.support.v4.app.Fragment supportFragment_;
		private android.app.Fragment fragment_;

		public CodesBoxActivityIntentBuilder_(Context context) {
			super(context, CodesBoxActivity_.class);
		}

		public CodesBoxActivityIntentBuilder_ setUid(int Uid) {
			// Writes the same Uid key that readIntentExtras looks up, so the value set here
			// becomes gameId on launch.
			return super.extra ("Uid", Uid);
		}

		@Override
		public void startForResult(int requestCode) {
			// Picks a launcher in fixed priority: support fragment, platform fragment, the context
			// as an Activity, and last a plain startActivity, which drops requestCode so no result
			// comes back. The options bundle is passed only from Jelly Bean on.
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
