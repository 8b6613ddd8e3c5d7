/*
 * Builds each page in code as a vertical stack: a title from the block's main bean, then one
 * game_app_item row per sub game, filled by GameAppAdapter's static holder and bind. Pages are
 * never reused, and POSITION_NONE makes the pager rebuild all of them whenever
 * notifyDataSetChanged is called.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;

import java.util.List;

/**
 * Pages of collection template 1, one per block of the collection: its title and its games, each
 * with its download button (see GameAppAdapter). Pages are rebuilt when the data changes.
 */
public class VerticalPagerAdapter extends PagerAdapter {

	private final Context context;
	/**
	 * The caller's list, held without a copy.
	 */
	private final List<CollectionDataBeanInfo> pages;

	public VerticalPagerAdapter(Context context, List<CollectionDataBeanInfo> pages) {
		this.context = context;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Forces every page to be destroyed and instantiated again on a data change.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		CollectionDataBeanInfo info = pages.get(position);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		// A missing main bean gives an empty title rather than an exception.
		title.setText(info.getMain() == null ? "" : info.getMain().getCollection_title());
		page.addView(title);
		for (CollectionBeanSub game : info.getSub()) {
			// Each row is inflated with no parent and built fresh every time a page is made.
			View row = View.inflate(context, R.layout.game_app_item, null);
			// The game id is passed as the key that bind uses for this row.
			GameAppAdapter.bind(context, GameAppAdapter.holder(row), game, game.getGame_id());
			page.addView(row);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
