/*
 * Pager adapter whose pages are the given views themselves, kept in a private copy of the list and
 * rebuilt in full on each change.
 */
package com.lorrenia.mgps.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of ready views (a banner's pictures), one page each.
 */
public class ADPagerAdapter extends PagerAdapter {

    private List<View> mListViews;

    public ADPagerAdapter(List<View> listViews) {
        // The list is copied, so later changes to the caller's list do not affect the pager until
        // setmListViews is called.
        mListViews = new ArrayList<View>(listViews);
    }

    public void setmListViews(List<View> listViews) {
        mListViews = new ArrayList<View>(listViews);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        // A view can have only one parent, so it is detached from its previous container before
        // being added.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
