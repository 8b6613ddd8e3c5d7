/*
 * List adapter over an owned list of collection games. Each row reuses GameAppAdapter's holder and
 * binding, keyed by the game id.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.CollectionBeanSub;

import java.util.ArrayList;
import java.util.List;

/** Rows of a collection's games, each with its download button (see GameAppAdapter). */
public class CollectionAdapter extends BaseAdapter {

	private final Context context;
	private final List<CollectionBeanSub> items = new ArrayList<CollectionBeanSub>();

	public CollectionAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list; callers change it in place and must call notifyDataSetChanged
	 * themselves.
	 */
	public List<CollectionBeanSub> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_app_item, parent, false);
			// The holder is built once per inflated view and kept in its tag for reuse.
			convertView.setTag(GameAppAdapter.holder(convertView));
		}
		CollectionBeanSub item = items.get(position);
		// The row is bound with the item's game id.
		GameAppAdapter.bind(context, (GameAppAdapter.ViewHolder) convertView.getTag(), item, item.getGame_id());
		return convertView;
	}
}
