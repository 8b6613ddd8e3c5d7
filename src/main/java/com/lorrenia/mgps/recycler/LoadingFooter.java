/*
 * Footer view that shows one of three panels, normal, loading or end. Each panel is inflated from
 * its ViewStub the first time its state is entered and is afterwards only toggled between VISIBLE
 * and GONE. setState records the current LoadingState, hides the other panels and shows the chosen
 * one. The showView flag lets callers enter Loading or TheEnd while keeping that panel hidden.
 */
package com.lorrenia.mgps.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorrenia.android.app.mgsim.R;

public class LoadingFooter extends RelativeLayout {
	/**
	 * NetWorkError has no panel, so setting it only updates state and leaves every panel's
	 * visibility unchanged.
	 */
	public enum LoadingState {
		Normal, TheEnd, Loading, NetWorkError
	}

	private View loadingView;
	private View normalView;
	private View endView;
	private ProgressBar progressBar;
	/**
	 * Guards setState: requesting the current state returns at once, so showView has no effect
	 * unless the state actually changes. It starts unset, so init's Normal shows the normal panel.
	 */
	protected LoadingState state;

	public LoadingFooter(Context context) {
		super(context);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		inflate(context, R.layout.sample_common_list_footer, this);
		// Clears any click listener; each state branch below does the same.
		setOnClickListener(null);
		setState(LoadingState.Normal, true);
	}

	public LoadingState getState() {
		return state;
	}

	public void setState(LoadingState status) {
		setState(status, true);
	}

	public void setState(LoadingState status, boolean showView) {
		if (state == status) {
			return;
		}
		state = status;
		switch (status) {
		case Normal:
			setOnClickListener(null);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
			if (null == normalView) {
				normalView = ((ViewStub) findViewById(R.id.normal_viewstub))
						.inflate();
			} else {
				normalView.setVisibility(View.VISIBLE);
			}
			break;

		case Loading:
			setOnClickListener(null);
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
			if (normalView != null) {
				normalView.setVisibility(View.GONE);
			}
			if (null == loadingView) {
				loadingView = ((ViewStub) findViewById(R.id.loading_viewstub))
						.inflate();
				// progressBar is looked up only when the loading panel is first inflated and is
				// reused afterwards.
				progressBar = (ProgressBar) loadingView
						.findViewById(R.id.loading_progress);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
			// Overrides the VISIBLE set just above; for example, setState(Loading, false) keeps
			// the panel GONE while state still becomes Loading.
			loadingView.setVisibility(showView ? View.VISIBLE : View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		case TheEnd:
			setOnClickListener(null);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (normalView != null) {
				normalView.setVisibility(View.GONE);
			}
			if (null == endView) {
				endView = ((ViewStub) findViewById(R.id.end_viewstub))
						.inflate();
			} else {
				endView.setVisibility(View.VISIBLE);
			}
			endView.setVisibility(showView ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}

	}
}
