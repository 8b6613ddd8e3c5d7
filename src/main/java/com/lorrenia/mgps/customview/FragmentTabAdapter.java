/*
 * Serves a tab bar's pages from two parallel lists held as given: the fragment at each index pairs
 * with the title at the same index.
 */
package com.lorrenia.mgps.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a tab bar: one fragment and one title per tab.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentTabAdapter(FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be at least as long as fragments, since every position the pager shows is
        // looked up in both lists.
        return titles.get(position);
    }
}
