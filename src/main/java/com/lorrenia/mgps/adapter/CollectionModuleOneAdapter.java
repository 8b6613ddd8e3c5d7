/*
 * Fills a list view with collection entries, one row per entry, each showing a background picture
 * above an inner grid of that entry's sub items. getView takes the entry at the position and
 * reuses the row's ViewHolder from its tag, or inflates a new row. It then gives the grid a fresh
 * CollectionModuleAdapter over the entry's sub list, attaches a click listener and starts loading
 * the main picture through the shared ImageLoader. setlistData swaps the backing list and asks the
 * list to redraw.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.customview.MyGridView;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionModuleOneAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Read directly by getCount and getView; after setlistData it is never null, because a null
	 * argument becomes an empty list.
	 */
	private List<CollectionDataBeanInfo> collectionDataBeanInfoList;

	public CollectionModuleOneAdapter(Context context){
		this.context=context;
	}
	
	public CollectionModuleOneAdapter(Context context,List<CollectionDataBeanInfo> collectionDataBeanInfoList){
		this.context=context;
		this.collectionDataBeanInfoList=collectionDataBeanInfoList;
		// Only this constructor creates the inflater, and getView needs it to inflate new rows.
		layoutInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return collectionDataBeanInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry, so callers must index the list to reach the
		// bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the whole list by reference rather than copying or appending, so later changes to
	 * the caller's list appear on the next redraw.
	 */
	public void setlistData(List<CollectionDataBeanInfo> collectionDataBeanInfos){
		if (collectionDataBeanInfos == null) {
			collectionDataBeanInfoList = new ArrayList<CollectionDataBeanInfo>();
		}else {
			this.collectionDataBeanInfoList = collectionDataBeanInfos;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CollectionDataBeanInfo  info =collectionDataBeanInfoList.get(position);
		// Views are looked up only when a row is first inflated; image, grid adapter and click
		// listener are bound for the current position every time.
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.collection_module_one, parent,false);
			holder.gridViewAlbum=(MyGridView) convertView.findViewById(R.id.gridViewAlbum);
			holder.imgBackground=(ImageView)convertView.findViewById(R.id.imgBackground);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
			
			final String url=info.getMain().getTpl_pic();
			final List<CollectionBeanSub> sub=info.getSub();
			// A new grid adapter is built on every bind, since a recycled row may still hold
			// another entry's sub items.
			CollectionModuleAdapter collectionModuleAdapter=new CollectionModuleAdapter(context, sub);
			holder.gridViewAlbum.setAdapter(collectionModuleAdapter);

			final IntentDateBean intentDateBean=new IntentDateBean();
			// The listener is replaced on each bind, so a recycled grid never keeps the previous
			// entry's listener.
			holder.gridViewAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					intentDateBean.setJump_type(0);
					intentDateBean.setLink_type(1);
					intentDateBean.setLink_type_val("");
					// The clicked position indexes the sub list captured when the row was bound, which must
					// still match the grid's adapter.
					intentDateBean.setCrc_link_type_val(sub.get(position).getGame_id()+"");
					intentDateBean.setTpl_type("");
                }
			});
			// trim removes surrounding whitespace from the URL, and the load targets the holder's
			// ImageView, so a recycled row is pointed at this entry's picture.
			ImageLoader.getInstance().displayImage(url.trim(), holder.imgBackground,ImageLoderDefalutBulder.getDefaultImageLodeOption());
		return convertView;
	}
	
	/**
	 * Kept in the row's tag; the grid field holds the MyGridView found at inflation through its
	 * GridView type.
	 */
	private class ViewHolder{
		GridView gridViewAlbum;
		ImageView imgBackground;
	}

}
