/*
 * A community tab whose only setup is linking its inner scroll view to a parent scroll view, when
 * one was supplied before the views were bound.
 */
package com.lorrenia.mgps.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.MyInnerScrollView;
import com.lorrenia.mgps.customview.MyParentScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mg_game_community_layout)
public class MGGameCommunityFragment extends Fragment {

	@ViewById
	MyInnerScrollView mInnerScrollView;

	private Context context;

	@AfterViews
	void afterViews() {
		context = getActivity();
		if (mParentScrollView != null) {
			mInnerScrollView.setParentScrollView(mParentScrollView);
		}
	}

	public static MGGameCommunityFragment newInstance() {
		MGGameCommunityFragment tabFragment = new MGGameCommunityFragment_();
		return tabFragment;
	}

	private MyParentScrollView mParentScrollView;

	/**
	 * Has effect only if called before afterViews runs, since the link is made there and nowhere
	 * else.
	 */
	public void setParentScrollView(MyParentScrollView scrollView) {
		this.mParentScrollView = scrollView;
	}

}
