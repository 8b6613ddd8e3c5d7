/*
 * Adapts a list of CategorySimpleBean items to grid cells showing an icon, title and game count,
 * reusing cells through a ViewHolder kept in the view tag. The list and inflater are set only by
 * the two-argument constructor, which getCount and getView both depend on.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.CategorySimpleBean;

import java.util.List;

public class CategorySimpleAdapter extends BaseAdapter {

	private List<CategorySimpleBean> categorySimpleBeanList;
	private LayoutInflater layoutInflater;
	private Context context;
	public class ViewHolder {
		ImageView imgIconCategory;
		RelativeLayout rLayoutCategory;
		TextView textViewCategory, textViewNum;
	}

	/**
	 * Leaves categorySimpleBeanList and layoutInflater null, so getCount or getView on an adapter
	 * built this way throws NullPointerException.
	 */
	public CategorySimpleAdapter(Context context){
		this.context = context;
	};
	public CategorySimpleAdapter(Context context,List<CategorySimpleBean> categorySimpleBean) {
		this.context = context;
		this.categorySimpleBeanList = categorySimpleBean;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return categorySimpleBeanList.size();
	}

	/**
	 * Returns the position itself rather than the bean at that position.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new cell is inflated and its four child views are looked up once, then cached in the
		// tag; a recycled cell reuses that holder.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.category_gridview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imgIconCategory = (ImageView) convertView
			        .findViewById(R.id.imgIconCategory);
			viewHolder.textViewCategory = (TextView) convertView
			        .findViewById(R.id.textViewCategory);
			viewHolder.textViewNum = (TextView) convertView
			        .findViewById(R.id.textViewNum);
			viewHolder.rLayoutCategory = (RelativeLayout) convertView
			        .findViewById(R.id.rLayoutCategory);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CategorySimpleBean categorySimpleBean = categorySimpleBeanList.get(position);
		// The placeholder icon is set first so a recycled cell does not show the previous item's
		// image before the remote icon replaces it; a null icon URL would throw at trim.
		viewHolder.imgIconCategory.setImageDrawable(context.getResources().getDrawable(R.drawable.main_normal_icon));
		MyImageLoader.load(context, categorySimpleBean.getIco_remote().trim(),viewHolder.imgIconCategory);
		viewHolder.textViewCategory.setText(categorySimpleBean.getTitle());
		viewHolder.textViewNum.setText(categorySimpleBean.getGame_num());
		// The count is compared as a string: "0" gives the pressed background, and any other
		// value, such as "12", gives the selector.
		if (categorySimpleBean.getGame_num().equals("0")) {
			
			viewHolder.rLayoutCategory.setBackgroundResource(R.drawable.classify_bg_pressed);
		} else {
			viewHolder.rLayoutCategory.setBackgroundResource(R.drawable.classify_bg_selector);
		}
		return convertView;
	}


}
