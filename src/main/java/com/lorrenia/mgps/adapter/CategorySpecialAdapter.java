/*
 * Grid adapter that shows each special category's title and, when it has an icon URL, loads that
 * icon. Item views are inflated once and reused.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.CategorySpecialBean;

import java.util.List;

/** Grid adapter of the special categories: icon and title of each. */
public class CategorySpecialAdapter extends BaseAdapter {

	private final Context context;
	private final List<CategorySpecialBean> list;

	public CategorySpecialAdapter(Context context, List<CategorySpecialBean> list) {
		this.context = context;
		// The list is kept as given, not copied, so the caller's changes show after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when there is no view to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.category_gridview_item, parent, false);
		}
		CategorySpecialBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.textViewCategory)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.textViewNum)).setText("");
		// Without an icon URL, no load is started; the URL is trimmed before loading.
		if (bean.getIco_remote() != null) {
			MyImageLoader.load(context, bean.getIco_remote().trim(), (ImageView) convertView.findViewById(R.id.imgIconCategory));
		}
		return convertView;
	}
}
