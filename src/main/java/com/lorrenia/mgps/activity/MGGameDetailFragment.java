/*
 * Shows a game's details: its HTML description in a web view, a horizontal strip of screenshots
 * and the name of the sharer. setData needs to be called before the views are bound. afterViews
 * builds the screenshot adapter over the strings list, and showMain reads the description and
 * sharer right away. Tapping a screenshot opens the image pager with every screenshot URL and the
 * tapped index. The upload action first checks for a stored account.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.adapter.GameDetailAdapter;
import com.lorrenia.mgps.customview.MyInnerScrollView;
import com.lorrenia.mgps.customview.MyParentScrollView;
import com.lorrenia.mgps.customview.TouchWebView;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.DetialShowImageBean;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mg_game_info_layout)
public class MGGameDetailFragment extends Fragment {

	@ViewById
	TextView textMsg;
	@ViewById
	MyInnerScrollView mInnerScrollView;

	@ViewById
	TouchWebView webView;
	@ViewById
	HListView screenListView;
	@ViewById
	TextView shareUser;
	private GameDetailAdapter gameDetailAdapter;
	/**
	 * Screenshot paths filled by setData; the adapter is built over this same list.
	 */
	private List<String> strings = new ArrayList<String>();
	private String describe;
	private String shareUserString;
	private Context context;

	@AfterViews
	void afterViews() {
		context = getActivity();
		textMsg.setFocusable(true);
		textMsg.setFocusableInTouchMode(true);
		textMsg.requestFocus();
		if (mParentScrollView != null) {
			mInnerScrollView.setParentScrollView(mParentScrollView);

		}

		gameDetailAdapter = new GameDetailAdapter(context, strings);
		screenListView.setAdapter(gameDetailAdapter);
		gameDetailAdapter.notifyDataSetChanged();
		screenListView.setOnItemClickListener(new HListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					Intent intent = new Intent(context,
							ImagePagerActivity.class);
					// Copies the paths into an array because the pager receives them as a String
					// array extra.
					String[] urls = new String[strings.size()];
					for (int i = 0; i < strings.size(); i++) {
						urls[i] = strings.get(i);
					}
					intent.putExtra("image_urls", urls);
					intent.putExtra("image_index", arg2);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		showMain();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setData(String describe, String shareUser,
			List<DetialShowImageBean> imageBeans) {
		this.describe = describe;
		// Appends rather than replaces, so calling setData twice shows both sets of screenshots.
		for (int i = 0; i < imageBeans.size(); i++) {
			strings.add(imageBeans.get(i).getRemote().getPath());

		}
		this.shareUserString = shareUser;

	}

	@Click
	void iWillUp() {
		AccountBean accountBean = AccountUtil_.getInstance_(getActivity())
				.getAccountData();
		// Without a stored account the user is sent to the account center; otherwise the upload
		// screen receives the account.
		if (accountBean == null) {
			MyAccountCenterActivity_.intent(getActivity()).fromIndex(0).intentFrom(3)
					.start();
		} else {
			UploadActivity_.intent(this).accountBean(accountBean).start();
		}
	}

	@UiThread
	void showMain() {
		// describe is loaded as HTML, with UTF-8 named in both the MIME type and the encoding
		// argument.
		webView.loadData(describe, "text/html;charset=UTF-8", "utf-8");
		// An empty sharer name falls back to a default label.
		if (StringUtils.isNotEmpty(shareUserString)) {
			shareUser.setText("分享者：" + shareUserString);
		} else {
			shareUser.setText("分享者：啪啪网友");
		}

	}

	public static MGGameDetailFragment newInstance() {
		MGGameDetailFragment tabFragment = new MGGameDetailFragment_();
		return tabFragment;
	}

	private MyParentScrollView mParentScrollView;

	public void setParentScrollView(MyParentScrollView scrollView) {
		this.mParentScrollView = scrollView;
	}

	/**
	 * Pages over a fixed list of views, using each view itself as the page key.
	 */
	public class ImageViewPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public ImageViewPagerAdapter(List<View> mListViews) { // 构造函数
			setPagerData(mListViews);
		}

		/**
		 * The given views replace the current ones. A null argument leaves the pager empty.
		 */
		public void setPagerData(List<View> mListViews) {
			if (null == this.mListViews) {
				this.mListViews = new ArrayList<View>();
			}
			this.mListViews.clear();
			if (null != mListViews) {
				this.mListViews.addAll(mListViews);
			}
			this.notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1)); // 删除页卡
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() { // 返回页卡的数量
			return mListViews.size();
		}

		/**
		 * The view is inserted at child index 0 and returned, so isViewFromObject can match it by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0); // 加载页卡到视图中
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returning null saves no pager state, and restoreState ignores whatever it is given.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
}
