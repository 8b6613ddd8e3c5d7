/*
 * Shows each suggestion's game name in the platform's single-line list row.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrenia.mgps.dto.SearchAutoDataBean;

import java.util.List;

/** Rows of the search suggestions: one game name each. */
public class SearchSuggestAdapter extends BaseAdapter {

	private final Context context;
	private final List<SearchAutoDataBean> items;

	public SearchSuggestAdapter(Context context, List<SearchAutoDataBean> items) {
		this.context = context;
		this.items = items;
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
			// The root view of simple_list_item_1 is a TextView, which is why convertView can be
			// cast straight to TextView when its text is set.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position).getGame_name());
		return convertView;
	}
}
