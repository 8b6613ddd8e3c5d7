/*
 * Builds on the ranking fragment by supplying its layout, its view binding and main-thread
 * dispatch. onCreate swaps in this instance's OnViewChangedNotifier around init_, so this fragment
 * registers as a listener on that notifier. onViewCreated then fires the notifier, which calls
 * onViewChanged to bind every view field and click handler before calling afterviews. Each
 * UI-state method is overridden to post the base version to a main-looper Handler, so the network
 * callbacks can call these methods from any thread.
 */
package com.lorrenia.android.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.mgps.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContryButionFragment_ extends ContryButionFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {


	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bound to the main looper, so posted UI updates run on the UI thread, in the order they were
	 * posted.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	/**
	 * Fragments are created through builder() so that the concrete subclass is used and its
	 * arguments bundle can carry "showType" and "uid".
	 */
	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ContryButionFragment> {


		@Override
		public ContryButionFragment build() {
			ContryButionFragment_ fragment_ = new ContryButionFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The previous notifier is put back afterwards, so registrations made elsewhere are not
		// affected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		// Fragment.onCreateView returns null by default, so the layout is inflated here without
		// attaching it; the container attaches it.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.live_contrybution_activity, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared so findViewById returns null once the view is gone, instead of searching a
		// detached tree.
		contentView_ = null;
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
		// Views missing from the layout bind to null. Only the two clickable views are
		// null-checked before use.
		listview = (XListView) hasViews.findViewById(R.id.listview);
		mPtrFrame = (PtrClassicFrameLayout) hasViews.findViewById(R.id.mPtrFrame);
		relodingimag = (ImageView) hasViews.findViewById(R.id.relodingimag);
		loding_layout = (LinearLayout) hasViews.findViewById(R.id.loding_layout);
		loding_faile = (LinearLayout) hasViews.findViewById(R.id.loding_faile);
		rankListView = (XListView2) hasViews.findViewById(R.id.rankListView);
		nodata = (TextView) hasViews.findViewById(R.id.nodata);
		if (relodingimag != null) {
			relodingimag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(android.view.View view) {
					ContryButionFragment_.this.relodingimag();
				}
			});
		}
		{
			View view = hasViews.findViewById(R.id.mg_loading);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(android.view.View view) {
						ContryButionFragment_.this.mg_loading();
					}
				});
			}
		}
		// Runs only after all fields are bound, because afterviews uses rankListView and the state
		// layouts immediately.
		afterviews();
	}

	@Override
	public void noMore() {
		// Posting defers the call even when it is made on the main thread. For example, the
		// showLoding call inside afterviews runs only after afterviews returns.
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ContryButionFragment_.super.noMore();
			}
		});
	}

	@Override
	public void showLoding() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ContryButionFragment_.super.showLoding();
			}
		});
	}

	@Override
	public void showLodingFailed() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ContryButionFragment_.super.showLodingFailed();
			}
		});
	}

	@Override
	public void showMain(final java.util.List<com.lorrenia.android.live.dto.LiveCharmlistItem> response) {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				// Inside super.showMain, the calls to updateListFooter go to the override below.
				// They are therefore posted again and run after the rest of showMain has finished.
				ContryButionFragment_.super.showMain(response);
			}
		});
	}

	@Override
	public void showNodata() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ContryButionFragment_.super.showNodata();
			}
		});
	}

	@Override
	public void updateListFooter() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				ContryButionFragment_.super.updateListFooter();
			}
		});
	}
}
