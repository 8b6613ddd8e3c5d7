/*
 * Subclass of MGFightFragment that binds its views, creates its presenter and moves some calls
 * onto other threads. onCreate registers the instance for view-change events and builds the
 * presenter before the superclass runs. onCreateView supplies the content view, and onViewCreated
 * then fires onViewChanged, which fills topLayout and listView and calls initViews. showError,
 * loadData and showWarIndex run the superclass code on a background executor. hideLoading and
 * refreshData post it to the main thread.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.dto.WarIndexDataBean;
import com.lorrenia.mgps.client.CodesBoxPresenter;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MGFightFragment_ extends MGFightFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();;
	private Handler handler_ = new Handler(Looper.getMainLooper());
	private View contentView_;

	@Override
	public View findViewById(int id) {
		// This returns null before onCreateView and after onDestroyView, so view lookups outside
		// that window find nothing.
		return ((contentView_ == null) ? null : contentView_.findViewById(id));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Making this instance's notifier current lets registerOnViewChangedListener in init_
		// attach to it, and the previous notifier is restored after super.onCreate.
		OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(oldNotifier);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The presenter is created before super.onCreate, so the superclass can already use it
		// there.
		presenter = new CodesBoxPresenter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the superclass takes precedence, and mg_fight_layout is inflated only when
		// it returns null.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.mg_fight_layout, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Clearing the view first makes findViewById return null from here on.
		contentView_ = null;
		super.onDestroyView();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		topLayout = ((RelativeLayout) hasViews.findViewById(R.id.top_lay));
		listView = ((XListView2) hasViews.findViewById(R.id.fightListView));
		// initViews runs after both fields are assigned, but either field may be null if its id is
		// missing from the layout.
		initViews();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notifying after the view exists lets onViewChanged look up views through findViewById.
		onViewChangedNotifier_.notifyViewChanged(((HasViews) this));
	}

	@Override
	public void showError() {
		// The call returns at once while the superclass code runs on a background thread, and any
		// Throwable from it goes to the default uncaught exception handler.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					MGFightFragment_.super.showError();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void loadData() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					MGFightFragment_.super.loadData();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void showWarIndex(final WarIndexDataBean warIndexDta) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					MGFightFragment_.super.showWarIndex(warIndexDta);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void hideLoading() {
		// The call is posted to the main looper, so it returns before the superclass code runs,
		// even when made from the main thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGFightFragment_.super.hideLoading();
			}
		});
	}

	@Override
	public void refreshData() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				MGFightFragment_.super.refreshData();
			}
		});
	}

}
