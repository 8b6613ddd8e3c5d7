/*
 * Serves ViewPager pages from a list of BannerImage entries, each of which already owns the
 * ImageView it is shown in. There is one page per entry. instantiateItem loads the entry's URL
 * into that ImageView and attaches it to the pager. destroyItem leaves pages attached. setData
 * replaces the list contents without calling notifyDataSetChanged.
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

public class BannerEveryDayGoodGameImageAdapter extends PagerAdapter {
    private String TAG = getClass().getSimpleName();
    private Context mContext = null;

    /**
     * A private list: the constructor and setData copy entries into it, so later changes to the
     * caller's list don't reach the adapter.
     */
    private ArrayList<BannerImage> mViewList = new ArrayList<>();

    public BannerEveryDayGoodGameImageAdapter(Context context, ArrayList<BannerImage> viewList) {
        mContext = context;
        mViewList.clear();
        mViewList.addAll(viewList);
    }

    @Override
    public int getCount() {
        // Both branches yield the size, so an empty list gives zero pages.
        return mViewList.size() == 0 ? 0 : mViewList.size();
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

    /**
     * Pages stay in the container here; instantiateItem detaches an entry's ImageView from any
     * parent before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d(TAG, "method instantiateItem() called.position=" + position);
        ImageView imageView = null;

        if (mViewList != null && mViewList.size() != 0) {
            // Positions are already below the count here, so the modulo keeps them; the correction
            // covers negatives, e.g. -1 with 3 entries gives -1, then 2.
            int finalPosition = position % mViewList.size();
            if (finalPosition < 0) finalPosition = finalPosition + mViewList.size();
            BannerImage view = mViewList.get(finalPosition);
            MyImageLoader.load(mContext,view.getUrl(),view
                    .getImageView());
            // An ImageView attached by an earlier call still has a parent, and addView throws
            // IllegalStateException for a child that has one, so it is removed first.
            final ViewParent vp = view.getImageView().getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(view.getImageView());
                MyImageLoader.load(mContext,view.getUrl(),view.getImageView());
            }
            container.addView(view.getImageView());
            imageView = view.getImageView();
        } else {
            // With no entries a placeholder showing the default icon is returned without being
            // added to the container.
            imageView = new ImageView(mContext);
            imageView.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.main_normal_icon));
        }

        return imageView;
    }
}
