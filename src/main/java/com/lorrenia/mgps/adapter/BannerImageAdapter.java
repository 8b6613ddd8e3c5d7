/*
 * Feeds a looping banner ViewPager: the pager is told there are Integer.MAX_VALUE pages, and each
 * position is mapped back onto the BannerImage list by modulo. Normally an entry's own ImageView
 * is loaded and added as the page, and destroyItem removes it again. When that view is still
 * attached elsewhere, a stand-alone ImageView is built instead that forwards its clicks to the
 * original. setData replaces the list without notifying the pager.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.BannerImage;

import java.util.ArrayList;

public class BannerImageAdapter extends PagerAdapter {
	private String TAG = getClass().getSimpleName();
	private Context mContext = null;

	private ArrayList<BannerImage> mViewList = new ArrayList<>();

	public BannerImageAdapter(Context context, ArrayList<BannerImage> viewList) {
		mContext = context;
		mViewList.clear();
		mViewList.addAll(viewList);
	}

	@Override
	public int getCount() {
		// The huge count lets the user swipe practically without end in either direction;
		// instantiateItem reduces each position to a list index.
		return Integer.MAX_VALUE;
	}

	public void setData(ArrayList<BannerImage> viewList) {
		if (mViewList == null) {
			mViewList = new ArrayList<BannerImage>();
		} else {
			mViewList.clear();
		}
		mViewList.addAll(viewList);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the page clears the shared ImageView's parent, so the next position that maps
		// to the same entry can use it directly instead of a copy.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Log.d(TAG, "method instantiateItem() called.position=" + position);
		ImageView imageView = null;

		if (mViewList != null && mViewList.size() != 0) {
			// Example with 3 entries: position 7 gives 1; a negative remainder such as -2 is
			// lifted to 1 on the next line.
			int finalPosition = position % mViewList.size();
			if (finalPosition < 0)
				finalPosition = finalPosition + mViewList.size();
			final BannerImage view = mViewList.get(finalPosition);
			MyImageLoader.load(mContext,view.getUrl(),view
					.getImageView());
			// The same ImageView serves every lap of the loop and may still sit in a container. A
			// view can have only one parent, so while a neighbouring page still shows it this page
			// gets its own ImageView.
			final ViewParent vp = view.getImageView().getParent();
			imageView = view.getImageView();
			if (vp != null) {
				// The copy takes only the scale type and the image URL; clicks call performClick
				// on the entry's ImageView, so whatever listener is set there runs.
				imageView = new ImageView(mContext);
				imageView.setScaleType(view.getImageView().getScaleType());
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						view.getImageView().performClick();
					}
				});
				MyImageLoader.load(mContext,view.getUrl(),imageView);
			}
			container.addView(imageView);
		} else {
			// With no entries the placeholder is returned without being added to the container.
			imageView = new ImageView(mContext);
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.main_normal_icon));
		}

		return imageView;
	}

}
