/*
 * Feeds a ListView with album rows built from CommonListDataBean items. Each row shows the main
 * bean's picture, title and setup count. The adapter keeps a reference to the list passed to the
 * two-argument constructor and does not copy it, so getCount, getItem and getView all read that
 * same list at draw time.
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
import com.lorrenia.mgps.dto.CommonMainDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<CommonListDataBean> largeModuleListDataBeans;
	/**
	 * Holds the row's child views in the row's tag, so a recycled row does not need findViewById
	 * again.
	 */
	private class ViewHolder {
		ImageView imgBackground, imgArrow;
		TextView textViewTitle, textViewCount;
	}
	
	public AlbumAdapter(Context context) {
		this.context = context;
		
	}

	public AlbumAdapter(Context context,
			List<CommonListDataBean> largeModuleListDataBeans) {
		this.context = context;
		this.largeModuleListDataBeans = largeModuleListDataBeans;
		// getView inflates every new row through this inflater.
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return largeModuleListDataBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return largeModuleListDataBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids do not stay with an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Rows are recycled through the view tag; a reused row has its old image cleared when the
		// new bean has an empty picture URL.
		ViewHolder holder = null;
		if(convertView==null){
			convertView=layoutInflater.inflate(R.layout.album_listview_item, null);
			holder=new ViewHolder();
			holder.imgBackground=(ImageView) convertView.findViewById(R.id.imgBackground);
			holder.textViewTitle=(TextView) convertView.findViewById(R.id.textViewTitle);
			holder.textViewCount=(TextView) convertView.findViewById(R.id.textViewCount);
			convertView.setTag(holder);
		}else 
		{
			holder=(ViewHolder) convertView.getTag();
		}
		// With a null or empty list, a recycled row is returned unchanged and a freshly inflated
		// row stays blank.
		if(largeModuleListDataBeans!=null&&largeModuleListDataBeans.size()>0){
			CommonMainDataBean bean=largeModuleListDataBeans.get(position).getMain();
			// getPic_remote must be non-null. The length test uses the untrimmed URL, while the
			// loader is given the trimmed one.
			if(bean.getPic_remote().length()>0){
				ImageLoader.getInstance().displayImage(bean.getPic_remote().trim(), holder.imgBackground, ImageLoderDefalutBulder.getGridImageLodeOption());
			}else{
				// Cancelling first stops a load still pending for the row's previous bean from
				// filling the image after it is cleared.
				ImageLoader.getInstance().cancelDisplayTask(holder.imgBackground);
				holder.imgBackground.setImageDrawable(null);
			}
			holder.textViewTitle.setText(bean.getTitle());
			// setup_count is joined as text with a fixed suffix, so a number 12 is shown as "12"
			// followed by that suffix.
			holder.textViewCount.setText(bean.getSetup_count()+"款");
		}
		return convertView;
	}

}
