/*
 * Serves a tabbed screen's pages from its own copy of the fragment list, pairing each with a title
 * when there is one.
 */
package com.lorrenia.mgps.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of a tabbed screen: one fragment and one title per tab. */
public class NavigationAdapter extends FragmentPagerAdapter {

	private List<Fragment> pages;
	private List<String> titles;

	public NavigationAdapter(FragmentManager fm, List<Fragment> pages, List<String> titles) {
		super(fm);
		setPages(pages, titles);
	}

	public void setPages(List<? extends Fragment> pages, List<String> titles) {
		// The copy takes a list of any Fragment subtype and keeps later edits to the caller's list
		// out; null gives zero pages.
		this.pages = pages == null ? new ArrayList<Fragment>() : new ArrayList<Fragment>(pages);
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Missing titles read as empty: with 3 pages and 2 titles, position 2 gets "".
		return titles != null && position < titles.size() ? titles.get(position) : "";
	}
}
