/*
 * Hands screenshot fragments to a state-saving pager from a SparseArray; a null array counts as no
 * pages.
 */
package com.lorrenia.mgps.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

/** Pager adapter over the detail's screenshot pages, keyed 0..n-1 by position. */
public class ImageViewpagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<ViewPagerImageViewFragment> pages;

    public ImageViewpagerAdapter(FragmentManager fm, SparseArray<ViewPagerImageViewFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    public void setFragment(SparseArray<ViewPagerImageViewFragment> pages) {
        this.pages = pages;
        // Tells the pager its data changed, so it asks for the count and the pages again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Looks up by key, not by index, so the keys must run 0..n-1; a missing key yields null.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }
}
