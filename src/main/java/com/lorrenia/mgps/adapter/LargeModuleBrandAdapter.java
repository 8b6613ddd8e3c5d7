/*
 * Feeds a brand grid: each CommonListDataBean becomes a cell from brand_gridview_item that shows
 * the picture and title of its main object. Cells are recycled through a ViewHolder held in the
 * view tag, and pictures load asynchronously through the shared ImageLoader instance.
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
import com.lorrenia.mgps.dto.CommonListDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: LargeModuleBrandAdapter
 * @Description: 大模块品牌
 */
public class LargeModuleBrandAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Supplied only by the two-argument constructor, together with the inflater; getCount reads it
	 * without a null check.
	 */
	private List<CommonListDataBean> largeModuleListDataBeans;

	public LargeModuleBrandAdapter(Context context) {
		super();
		this.context = context;
	}

	public LargeModuleBrandAdapter(Context context, List<CommonListDataBean> largeModuleListDataBeans) {
		super();
		this.context = context;
		this.largeModuleListDataBeans = largeModuleListDataBeans;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return largeModuleListDataBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, while getItemId returns the position.
		return largeModuleListDataBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.brand_gridview_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imgIconBrand = (ImageView) convertView.findViewById(R.id.imgIconBrand);
			viewHolder.textViewBrand = (TextView) convertView.findViewById(R.id.textViewBrand);

			// Tagging the holder lets later calls with a recycled cell skip the two findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The non-empty check guards get(position); with a valid position the list already holds
		// at least one entry.
		if (largeModuleListDataBeans != null && largeModuleListDataBeans.size() > 0) {
			CommonListDataBean tmpSim = largeModuleListDataBeans.get(position);
			// Only an empty picture URL skips loading; a recycled cell then drops the image of the
			// tile it showed before.
			if (tmpSim.getMain().getPic_remote().length() > 0) {
				String iconPathString = tmpSim.getMain().getPic_remote().trim();
				ImageLoader.getInstance().displayImage(iconPathString, viewHolder.imgIconBrand,
						ImageLoderDefalutBulder.getDefaultImageLodeOption());
			} else {
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgIconBrand);
				viewHolder.imgIconBrand.setImageDrawable(null);
			}
			// The title is set on every bind, so a recycled cell does not keep an earlier brand's
			// name from its own binding.
			viewHolder.textViewBrand.setText(tmpSim.getMain().getTitle());
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView imgIconBrand;
		private TextView textViewBrand;

	}

}
