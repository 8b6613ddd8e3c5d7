/*
 * Hosts a child web fragment that shows a fixed forum page inside this fragment's container. The
 * page fragment is added from a background call to loadUrl on first resume and on each reload tap,
 * once the network check passes. After every load attempt, online or not, the toolbar is set up on
 * the UI thread with a title and the back, user and message icons. The back icon walks the
 * embedded web view's history and hides itself when no earlier page is left.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mg_fight_fragment_layout)
public class MGCommunityFragment extends Fragment {

	@ViewById
	LinearLayout layout_share;
	@ViewById
	ImageView back_image;
	@ViewById
	ImageView communt_user;
	@ViewById
	ImageView communt_message;
	@ViewById
	TextView title_textview;
	@ViewById
	ImageView relodingimag;
	@ViewById
	View common_bar_layout;
	private WebVewFragment webVewFragment;
	private Context context;
	private FragmentManager fragmentManager;
	/**
	 * Holds the result of the latest connectivity check in loadUrl: true when the page fragment
	 * was added, false when offline.
	 */
	private Boolean NetFlag = true;

	@AfterViews
	void afterViews() {
		context = getActivity();
		fragmentManager = getChildFragmentManager();
		common_bar_layout.setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Builds and adds the web fragment only until one has been added, so returning to
		// this fragment keeps the existing page and its history.
		if (webVewFragment == null) {
			loadUrl();
		}
	}

	@Click
	void relodingimag() {
		loadUrl();
	}

	/**
	 * Runs off the UI thread. Each online call adds a new fragment to the same container, and the
	 * field then points to the newest one. Offline, nothing is added, but the toolbar is still
	 * updated.
	 */
	@Background
	void loadUrl() {
		if (NetWorkUtils.isNetworkConnected(getActivity())) {
			NetFlag = true;
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			webVewFragment = new WebVewFragment_();
			Bundle bundle = new Bundle();
			bundle.putString("webUrl", "http://community.example/forum.php");
			webVewFragment.setArguments(bundle);
			transaction.add(R.id.mg_common_fragment, webVewFragment);
			transaction.show(webVewFragment);
			transaction.commit();
		} else {
			NetFlag = false;
		}
		uadateUI();
	}

	@UiThread
	void uadateUI() {
		title_textview.setText("社区");

		layout_share.setVisibility(View.GONE);
		back_image.setVisibility(View.VISIBLE);
		communt_user.setVisibility(View.VISIBLE);
		communt_message.setVisibility(View.VISIBLE);

	}

	@Click
	void back_image() {
		// A tap before any page fragment exists does nothing.
		if (webVewFragment != null) {
			WebView webview = webVewFragment.getWebview();
			if (webview != null && webview.canGoBack()) {
				webview.goBack();
			} else {
				back_image.setVisibility(View.GONE);
			}
		}
	}

	@Click
	void communt_user() {
		if (webVewFragment != null) {
		}
	}

	@Click
	void communt_message() {
		if (webVewFragment != null) {
		}
	}
}
