/*
 * Builds recommendation cards from two lists read in parallel by position. Each CommonMainDataBean
 * gives the background picture and the recommendation index, and the first SubAppDataBean of the
 * matching nested list gives the icon, name and description. Rows come from
 * largemodule_recommend_item and are recycled through a ViewHolder kept in the view tag. The row
 * count follows the main list only, so the outer nested list must hold at least as many entries as
 * the main list.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.dto.CommonMainDataBean;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LargeModuleRecAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<CommonMainDataBean> commonMainDataBeanList;
	/**
	 * Indexed with the same position as commonMainDataBeanList; entry i may be null or empty, but
	 * the outer list itself must reach index getCount() - 1.
	 */
	private List<List<SubAppDataBean>> subAppDataBeanList;

	public LargeModuleRecAdapter(Context context) {
		super();
		this.context = context;
	}

	public LargeModuleRecAdapter(Context context, List<CommonMainDataBean> commonMainDataBeanList,
			List<List<SubAppDataBean>> subAppDataBeanList) {
		super();
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.commonMainDataBeanList = commonMainDataBeanList;
		this.subAppDataBeanList = subAppDataBeanList;
	}

	@Override
	public int getCount() {
		return commonMainDataBeanList.size();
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

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.largemodule_recommend_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imgBackground = (ImageView) convertView.findViewById(R.id.imgBackground);
			viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
			viewHolder.textViewTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
			viewHolder.textViewDesc = (TextView) convertView.findViewById(R.id.textViewDesc);
			viewHolder.textViewRec = (TextView) convertView.findViewById(R.id.textViewRec);
			viewHolder.textViewOpen = (TextView) convertView.findViewById(R.id.textViewOpen);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (commonMainDataBeanList != null && commonMainDataBeanList.size() > 0) {
			CommonMainDataBean commonMainDataBean = commonMainDataBeanList.get(position);
			List<SubAppDataBean> subList = subAppDataBeanList.get(position);
			// The background is set only when its source is non-empty, so a recycled card keeps an
			// earlier background when it is empty; icon, title and description are cleared first.
			if (commonMainDataBean.getPic_remote().length() > 0) {
				String iconPathString = commonMainDataBean.getPic_remote().trim();
				ImageLoader.getInstance().displayImage(iconPathString, viewHolder.imgBackground,
						ImageLoderDefalutBulder.getDefaultImageLodeOption());
			}

			// A null or empty nested list leaves the icon, title and description empty.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgIcon);
			viewHolder.imgIcon.setImageDrawable(null);
			viewHolder.textViewTitle.setText("");
			viewHolder.textViewDesc.setText("");
			if (subList != null && subList.size() > 0) {
				// Only the first app of the nested list is shown; later entries in it are not read
				// by this card.
				SubAppDataBean subAppDataBean = subList.get(0);
				// Each field is applied only when non-empty and relies on the clears above to stay
				// blank otherwise; each getter must return non-null because length() is called on
				// it.
				if (subAppDataBean.getGame_info().getIco_remote().length() > 0) {

					ImageLoader.getInstance().displayImage(subAppDataBean.getGame_info().getIco_remote().trim(),
							viewHolder.imgIcon, ImageLoderDefalutBulder.getDefaultImageLodeOption());
				}
				if (subAppDataBean.getGame_info().getGame_name().length() > 0) {

					viewHolder.textViewTitle.setText(subAppDataBean.getGame_info().getGame_name());
				}

				if (subAppDataBean.getGame_info().getInfo().length() > 0) {
					viewHolder.textViewDesc.setText(subAppDataBean.getGame_info().getInfo());
				}
			}
			// The index is appended as getIndex_number returns it, after a fixed label and two
			// spaces.
			viewHolder.textViewRec.setText("推荐指数  " + commonMainDataBean.getIndex_number());
			// A new listener replaces the previous one on every bind, so a recycled card holds
			// only the latest one.
			viewHolder.textViewOpen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the card's six views, looked up once at inflation and reused for every later bind of
	 * the same view.
	 */
	private class ViewHolder {

		/**
		 * 背景
		 */
		ImageView imgBackground;
		/**
		 * 图标
		 */
		ImageView imgIcon;
		/**
		 * 标题
		 */
		TextView textViewTitle;
		/**
		 * 描述
		 */
		TextView textViewDesc;
		/**
		 * 推荐指数
		 */
		TextView textViewRec;
		/**
		 * 打开
		 */
		TextView textViewOpen;

	}
}
