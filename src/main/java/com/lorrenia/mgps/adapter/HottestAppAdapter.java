/*
 * Backs a list of hot apps: each SubAppDataBean in the list given to the two-argument constructor
 * becomes one row inflated from app_listview_item. getView recycles rows through a ViewHolder kept
 * in the view tag. It fills in the name, a line with the install count and size, an icon loaded
 * through Universal Image Loader, and a star rating parsed from the score strings. The list is
 * read by position on each call and is not copied, so its owner must call notifyDataSetChanged
 * after changing it.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: HottestAppAdapter 
 * @Description: 热门应用adapter
 */
public class HottestAppAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Only the two-argument constructor sets this list and the inflater, and getCount and getView
	 * read both without a null check.
	 */
	private List<SubAppDataBean> subAppDataBeanList;

	private LayoutInflater layoutInflater;

	public HottestAppAdapter(Context context) {
		super();
		this.context = context;
	}

	public HottestAppAdapter(Context context,
			List<SubAppDataBean> subAppDataBeanList) {
		super();
		this.context = context;
		this.subAppDataBeanList = subAppDataBeanList;

		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return subAppDataBeanList.size();
	}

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
		// The bean is fetched before the view is prepared, so position must be below getCount, and
		// its game_info must be non-null for every field read below.
		final SubAppDataBean tempSubAppDataBean = subAppDataBeanList
				.get(position);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.app_listview_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mgListviewItemIcon = (ImageView) convertView
					.findViewById(R.id.mgListviewItemIcon);
			viewHolder.mgListviewItemAppname = (TextView) convertView
					.findViewById(R.id.mgListviewItemAppname);
			viewHolder.mgListviewItemRBar = (RatingBar) convertView
					.findViewById(R.id.mgListviewItemRBar);
			 viewHolder.mgListviewItemInstall = (Button) convertView
			 .findViewById(R.id.mgListviewItemInstall);
			viewHolder.mgListviewItemDescribe = (TextView) convertView
					.findViewById(R.id.mgListviewItemDescribe);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.mgListviewItemAppname.setText(tempSubAppDataBean.getGame_info().getGame_name());
		 // Builds count + label + size + "M", so a count of 1200 and a size of 35 show 1200, then
		 // the label, then 35M.
		 viewHolder.mgListviewItemDescribe.setText(tempSubAppDataBean.getGame_info().getDown_count()+
				 "人安装      "+tempSubAppDataBean.getGame_info().getAppSize()+"M");
		// The icon URL is trimmed before loading, so it must not be null; the shared default
		// options from ImageLoderDefalutBulder apply.
		ImageLoader.getInstance().displayImage(tempSubAppDataBean.getGame_info().getIco_remote().trim(),
				viewHolder.mgListviewItemIcon, ImageLoderDefalutBulder.getDefaultImageLodeOption());

		// The rating comes from the score, score_count when it is non-empty, otherwise
		// score_count_manual; either must be a string that Float.parseFloat accepts.
		if ((tempSubAppDataBean.getGame_info().getScore_count() != null&&tempSubAppDataBean.getGame_info().getScore_count().length() > 0)) {
			viewHolder.mgListviewItemRBar.setRating(Float
					.parseFloat(tempSubAppDataBean.getGame_info().getScore_count()));
		} else {
			viewHolder.mgListviewItemRBar.setRating(Float
					.parseFloat(tempSubAppDataBean.getGame_info().getScore_count_manual()));
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView mgListviewItemIcon;
		TextView mgListviewItemAppname;
		RatingBar mgListviewItemRBar;
		Button mgListviewItemInstall;
		TextView mgListviewItemDescribe;
	}

}
