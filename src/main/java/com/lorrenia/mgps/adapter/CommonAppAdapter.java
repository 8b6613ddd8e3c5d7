/*
 * Shows a list of app entries, each row with a remotely loaded icon, the app name and an install
 * button. getView reuses the row's cached views from its tag, or inflates a new row and stores
 * them there. It then sets the button background from a fixed color, starts the icon load through
 * the shared ImageLoader, and sets the name from the entry's game info.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.TipViewUtil;
import com.lorrenia.mgps.dto.SubAppDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommonAppAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater layoutInflater;
	private List<SubAppDataBean> subAppDataBeanList;
	
	public CommonAppAdapter(Context context){
		this.context=context;
	}

	public CommonAppAdapter(Context context,List<SubAppDataBean> subAppDataBeanList){
		this.context=context;
		this.subAppDataBeanList=subAppDataBeanList;
		// Only this constructor sets the list and creates the inflater, and getCount and getView
		// both need them.
		layoutInflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return subAppDataBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SubAppDataBean  info =subAppDataBeanList.get(position);
		ViewHolder holder;
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.collection_one_item, parent,false); 
			holder = new ViewHolder();
			holder.imgIconAlbum =(ImageView) convertView.findViewById(R.id.imgIconAlbum);
			holder.textViewAlbum =(TextView) convertView.findViewById(R.id.textViewAlbum);
			holder.buttonInstall =(Button) convertView.findViewById(R.id.buttonInstall);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The drawable is rebuilt from the color string on every bind, including binds of recycled
		// rows.
		holder.buttonInstall.setBackgroundDrawable(TipViewUtil.getDrawableUseColor(context, "#F08726"));
		// trim drops surrounding whitespace from the icon URL, and loading into the holder's view
		// repoints a recycled row at this entry's icon.
		ImageLoader.getInstance().displayImage(info.getGame_info().getIco_remote().trim(), holder.imgIconAlbum,ImageLoderDefalutBulder.getDefaultImageLodeOption());
		holder.textViewAlbum.setText(info.getGame_info().getGame_name());
		
		return convertView;
	}

	/**
	 * Holds a row's three child views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder{
		ImageView imgIconAlbum;
		TextView textViewAlbum;
		Button buttonInstall;
	}

}
