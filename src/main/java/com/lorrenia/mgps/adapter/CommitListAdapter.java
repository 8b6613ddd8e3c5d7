/*
 * Feeds a ListView with rows built from CommitDataBean entries. Each row shows an avatar, the user
 * name, a formatted time and the content text. Inflated rows keep their child views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. The entry list is fixed
 * at construction; the adapter has no method to replace it.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.bumptech.glide.Glide;

import com.lorrenia.android.app.common.utils.DateUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.RoundedImageView;
import com.lorrenia.mgps.dto.CommitDataBean;

import java.util.ArrayList;
import java.util.List;

public class CommitListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflate;
	/**
	 * The one-argument constructor keeps this empty list, so that adapter shows no rows; the
	 * two-argument one stores the caller's list itself rather than a copy.
	 */
	private List<CommitDataBean> commitDataBeans = new ArrayList<CommitDataBean>();
	public CommitListAdapter(Context context){
		this.context = context;
		inflate = LayoutInflater.from(context);
	}
	public CommitListAdapter(Context context,List<CommitDataBean> commitDataBeans){
		this.context = context;
		inflate = LayoutInflater.from(this.context);
		this.commitDataBeans = commitDataBeans;
	}
	@Override
	public int getCount() {
		return commitDataBeans.size();
	}
	
	
	/**
	 * No item or id lookup is offered: every position gives null and 0, and getView reads the list
	 * directly.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row pays for the findViewById calls; a recycled row brings its
		// holder in the tag.
		if(view==null){
			viewHolder = new ViewHolder();
			// With a null root, the layout parameters declared on the XML root are not applied, so
			// the row takes the ListView's default parameters.
			view = inflate.inflate(R.layout.commit_item_layout, null,false);
			viewHolder.commitItemIv = (RoundedImageView) view.findViewById(R.id.commitItemIv);
			viewHolder.CommitItemName = (TextView) view.findViewById(R.id.CommitItemName);
			viewHolder.CommitItemTime = (TextView) view.findViewById(R.id.CommitItemTime);
			viewHolder.CommitItemContext = (TextView) view.findViewById(R.id.CommitItemContext);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		CommitDataBean commitDataBean = commitDataBeans.get(i);
		String user_HeadIcon =commitDataBean.getHead_portrait();
		if(StringUtils.isNotEmpty(user_HeadIcon)){
			UtilsMy.setIconImage(context, user_HeadIcon, viewHolder.commitItemIv);
		}else{
			// Cancels any Glide load still pending on the recycled ImageView, so an earlier row's
			// avatar can't arrive after the default icon is set.
			Glide.clear(viewHolder.commitItemIv);
			viewHolder.commitItemIv.setImageResource(R.drawable.papa_user_icon);
		}
		viewHolder.CommitItemName.setText(commitDataBean.getUser_name());
		// The stored value is multiplied by 1000 before formatting, treating it as seconds. The
		// long literal keeps the product in long arithmetic, so a value like 1,700,000,000 doesn't
		// overflow an int.
		String data = DateUtils.FormatForDownloadTime(commitDataBean.getTimes()*1000L);
		viewHolder.CommitItemTime.setText(data);
		String context = commitDataBean.getContent();
		
		viewHolder.CommitItemContext.setText(context);
		
		
		return view;
	}
	
	class ViewHolder{
		RoundedImageView commitItemIv;
		TextView CommitItemName;
		TextView CommitItemTime;
		TextView CommitItemContext;
	
	}
}
