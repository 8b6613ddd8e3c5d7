/*
 * A subclass of CollectionModuleOneActivity that carries out the wiring its annotations ask for.
 * It binds views and click listeners, loads two string resources, creates the RPC client and
 * registers five download receivers. It also reroutes the annotated methods onto the main thread
 * or a background executor. In onCreate, init_ runs before super.onCreate, and setContentView then
 * fires onViewChanged, which binds the fields and finally calls afterViews. Each receiver unpacks
 * a DownloadFile extra and calls the matching handler, which posts to the main thread. intent(...)
 * returns an IntentBuilder_ that starts this class.
 */
package com.lorrenia.mgps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.VerticalViewPager;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadFile;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CollectionModuleOneActivity_ extends
		CollectionModuleOneActivity implements HasViews, OnViewChangedListener {

	/**
	 * Collects the listeners registered while it is installed and tells them each time the content
	 * view is set.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private final IntentFilter intentFilter1_ = new IntentFilter();
	/**
	 * Interrupt receiver: reads the DownloadFile stored under "downloadFile". It falls back to an
	 * empty Bundle when there are no extras, so getSerializable yields null instead of throwing.
	 */
	private final BroadcastReceiver onDownloadInterruptReceiver_ = new BroadcastReceiver() {
		public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			DownloadFile downloadFileFromBroadCast = (DownloadFile) extras
					.getSerializable(DOWNLOAD_FILE_EXTRA);
			CollectionModuleOneActivity_.this
					.onDownloadInterrupt(downloadFileFromBroadCast);
		}
	};
	private final IntentFilter intentFilter2_ = new IntentFilter();
	private final BroadcastReceiver onDownloadPauseReceiver_ = new BroadcastReceiver() {
		public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			DownloadFile downloadFileFromBroadCast = (DownloadFile) extras
					.getSerializable(DOWNLOAD_FILE_EXTRA);
			CollectionModuleOneActivity_.this
					.onDownloadPause(downloadFileFromBroadCast);
		}
	};
	private final IntentFilter intentFilter3_ = new IntentFilter();
	/**
	 * Completion receiver. Unlike the other four, it reads its extra under "file", not
	 * "downloadFile", so senders of the complete action must use that key.
	 */
	private final BroadcastReceiver onDownloadCompeteReceiver_ = new BroadcastReceiver() {
		public static final String FILE_EXTRA = "file";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			DownloadFile fileFromBroadCast = (DownloadFile) extras
					.getSerializable(FILE_EXTRA);
			CollectionModuleOneActivity_.this
					.onDownloadCompete(fileFromBroadCast);
		}
	};
	private final IntentFilter intentFilter4_ = new IntentFilter();
	private final BroadcastReceiver onDownloadStartReceiver_ = new BroadcastReceiver() {
		public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			DownloadFile downloadFileFromBroadCast = (DownloadFile) extras
					.getSerializable(DOWNLOAD_FILE_EXTRA);
			CollectionModuleOneActivity_.this
					.onDownloadStart(downloadFileFromBroadCast);
		}
	};
	private final IntentFilter intentFilter5_ = new IntentFilter();
	private final BroadcastReceiver onDownloadDellReceiver_ = new BroadcastReceiver() {
		public static final String DOWNLOAD_FILE_EXTRA = "downloadFile";

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			DownloadFile downloadFileFromBroadCast = (DownloadFile) extras
					.getSerializable(DOWNLOAD_FILE_EXTRA);
			CollectionModuleOneActivity_.this
					.onDownloadDell(downloadFileFromBroadCast);
		}
	};
	/**
	 * Main-looper handler behind every UI-thread override. Each post queues the call, so it runs
	 * after the current main-thread message even when called from the main thread.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	/**
	 * Order matters here. This notifier is installed while init_ registers the activity as a view
	 * listener, and the previous notifier is restored afterwards. setContentView comes last, so
	 * onViewChanged, and with it afterViews, runs only once the layout exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.category_collection_one);
	}

	/**
	 * Fills the fields the parent gets from annotations: both message strings, the RPC client, and
	 * five receivers, each with a filter for one action. They are registered here and removed in
	 * onDestroy, so they listen from creation to destruction, not only while the screen is
	 * visible.
	 */
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		Resources resources_ = this.getResources();
		netExcption = resources_.getString(R.string.net_excption);
		netConnectExcption = resources_
				.getString(R.string.connect_server_excption);
		rpcClient = new RpcClient_(this);
		intentFilter1_.addAction("com.lorrenia.android.app.mgsim.broadcast.interrupt");
		this.registerReceiver(onDownloadInterruptReceiver_, intentFilter1_);

		intentFilter2_
				.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadPause");
		this.registerReceiver(onDownloadPauseReceiver_, intentFilter2_);

		intentFilter3_
				.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadComplete");
		this.registerReceiver(onDownloadCompeteReceiver_, intentFilter3_);

		intentFilter4_
				.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadStart");
		this.registerReceiver(onDownloadStartReceiver_, intentFilter4_);

		intentFilter5_
				.addAction("com.lorrenia.android.app.mgsim.broadcast.downloadDel");
		this.registerReceiver(onDownloadDellReceiver_, intentFilter5_);
	}

	/**
	 * Each setContentView overload notifies listeners, so the view fields are rebound after any
	 * content change.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override

	public View findViewById(int id) {

		return super.findViewById(id);

	}


	/**
	 * Entry points for starting this screen from a Context or from a support Fragment. The
	 * fragment form routes results back to that fragment.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragmentSupport) {
		return new IntentBuilder_(fragmentSupport);
	}

	/**
	 * Below SDK 5, key code 4 (the back key) with no repeat is mapped to onBackPressed by hand.
	 * The event is still passed to super afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((SdkVersionHelper.getSdkInt() < 5) && (keyCode == 4)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds each view field by id and attaches click listeners only to views that exist. It then
	 * calls afterViews, so afterViews sees the bound fields.
	 */
	@Override
	public void onViewChanged(HasViews hasViews) {
		viewpager = (VerticalViewPager) hasViews.findViewById(R.id.viewpager);
		img_iconback = (ImageView) hasViews.findViewById(R.id.img_iconback);
		mg_loading = (ImageView) hasViews.findViewById(R.id.mg_loading);
		loding_layout = (LinearLayout) hasViews
				.findViewById(R.id.loding_layout);
		imgBackground = (ImageView) hasViews.findViewById(R.id.imgBackground);
		relateLayout = (RelativeLayout) hasViews
				.findViewById(R.id.relateLayout);
		relodingimag = (ImageView) hasViews.findViewById(R.id.relodingimag);
		loding_faile = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
		gridViewAlbum = (GridView) hasViews.findViewById(R.id.gridViewAlbum);
		if (img_iconback != null) {
			img_iconback.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View view) {
					CollectionModuleOneActivity_.this.img_iconback();
				}
			});
		}
		if (relodingimag != null) {
			relodingimag.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View view) {
					CollectionModuleOneActivity_.this.relodingimag();
				}
			});
		}
		afterViews();
	}

	/**
	 * Pairs with the registrations in init_; each receiver is removed before the parent tears
	 * down.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(onDownloadInterruptReceiver_);
		unregisterReceiver(onDownloadPauseReceiver_);
		unregisterReceiver(onDownloadCompeteReceiver_);
		unregisterReceiver(onDownloadStartReceiver_);
		unregisterReceiver(onDownloadDellReceiver_);
		super.onDestroy();
	}

	/**
	 * Posts to the main thread so the parent's state update and adapter refresh run there. The
	 * same pattern covers every UI-thread override below.
	 */
	@Override
	public void onDownloadCompete(final DownloadFile file) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.onDownloadCompete(file);
			}
		});
	}

	@Override
	public void netWorkException() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.netWorkException();
			}
		});
	}

	/**
	 * afterViews and the retry click call this, so the spinner appears on the next main-thread
	 * turn rather than at once.
	 */
	@Override
	public void showLoding() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.showLoding();
			}
		});
	}

	@Override
	public void onDownloadStart(final DownloadFile downloadFile) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.onDownloadStart(downloadFile);
			}
		});
	}

	@Override
	public void onDownloadInterrupt(final DownloadFile downloadFile) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super
						.onDownloadInterrupt(downloadFile);
			}
		});
	}

	@Override
	public void onDownloadDell(final DownloadFile downloadFile) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.onDownloadDell(downloadFile);
			}
		});
	}

	@Override
	public void serverConnectionException() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.serverConnectionException();
			}
		});
	}

	/**
	 * Called from getDetailData on the background thread; posting keeps all view changes on the
	 * main thread.
	 */
	@Override
	public void showLodingFailed() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.showLodingFailed();
			}
		});
	}

	@Override
	public void onDownloadPause(final DownloadFile downloadFile) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.onDownloadPause(downloadFile);
			}
		});
	}

	@Override
	public void updateUI(final List<List<CollectionDataBeanInfo>> collectionBeanInfo) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				CollectionModuleOneActivity_.super.updateUI(collectionBeanInfo);
			}
		});
	}

	/**
	 * Runs the parent's fetch on BackgroundExecutor so the network call stays off the main thread.
	 * Anything it throws is passed to the default uncaught-exception handler, because no caller is
	 * waiting on that thread.
	 */
	@Override
	public void getDetailData(final String collection_id) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					CollectionModuleOneActivity_.super
							.getDetailData(collection_id);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler()
							.uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builds the launch Intent for this class. The fragment constructor takes its context from the
	 * fragment's activity and keeps the fragment so results return to it.
	 */
	public static class IntentBuilder_ extends
			ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, CollectionModuleOneActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), CollectionModuleOneActivity_.class);
			fragmentSupport_ = fragment;
		}

		/**
		 * Picks the result target: the stored fragment first, otherwise the context if it is an
		 * Activity. A plain Context cannot receive a result, so that case falls back to
		 * startActivity and requestCode is dropped.
		 */
		@Override
		public void startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else if (context instanceof android.app.Activity) {
				((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
			} else {
				context.startActivity(intent, lastOptions);
			}
		}

	}

}
