/*
 * A concrete subclass that carries out the wiring WebVewFragment declares by annotations. onCreate
 * registers it as a view-change listener on its own notifier, and onCreateView inflates
 * mg_webview_layout. onViewCreated then fires the notifier, and onViewChanged binds the views,
 * attaches the click listeners and calls afterView last. The three show methods are sent through a
 * main-looper handler, and builder() makes instances that carry their arguments.
 */
package com.lorrenia.mgps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.ObservableWebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebVewFragment_ extends WebVewFragment implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private View contentView_;

	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this fragment's notifier only while init_ runs, so the registration lands on
		// it, then restores the one that was active before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		// Searches only this fragment's inflated view; returns null before onCreateView and after
		// onDestroyView.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// WebVewFragment does not override onCreateView, so this is normally null and the layout
		// is inflated here without attaching it to the container.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.mg_webview_layout, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		contentView_ = null;
		super.onDestroyView();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Sets off onViewChanged, so views are bound and afterView runs each time the view is
		// created again.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup that finds nothing leaves that field null, and that view then gets no click
		// listener below.
		loding_faile = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
		back_image = (ImageView) hasViews.findViewById(R.id.back_image);
		webView = (ObservableWebView) hasViews.findViewById(R.id.webView);
		relodingimag = (ImageView) hasViews.findViewById(R.id.relodingimag);
		setNetwork = (LinearLayout) hasViews.findViewById(R.id.setNetwork);
		communt_user = (ImageView) hasViews.findViewById(R.id.communt_user);
		loding_layout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
		if (relodingimag != null) {
			relodingimag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					relodingimag();
				}
			});
		}
		if (communt_user != null) {
			communt_user.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					communt_user();
				}
			});
		}
		if (back_image != null) {
			back_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					back_image();
				}
			});
		}
		if (setNetwork != null) {
			setNetwork.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setNetwork();
				}
			});
		}
		// Called last so that afterView sees bound views and working listeners.
		afterView();
	}

	

	@Override
	public void showLoding() {
		// Always posts, even on the main thread, so the body runs on a later turn of the main
		// looper; calls from web view or bridge threads end up there too.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				WebVewFragment_.super.showLoding();
			}
		});
	}

	@Override
	public void showLodingFailed() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				WebVewFragment_.super.showLodingFailed();
			}
		});
	}

	@Override
	public void showMain() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				WebVewFragment_.super.showMain();
			}
		});
	}

	/**
	 * build() copies the collected arguments into a new WebVewFragment_; callers must set "webUrl"
	 * through it for afterView.
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebVewFragment> {

		@Override
		public WebVewFragment build() {
			WebVewFragment_ fragment_ = new WebVewFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

}
