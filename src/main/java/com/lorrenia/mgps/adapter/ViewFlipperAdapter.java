/*
 * Supplies headline rows from a RecomDatabean list. Each row splits the main module's label into a
 * bracketed tag, shown without brackets in hotTip, and the remaining text, shown in info. Tapping
 * info opens the target of the entry's first sub-item through IntentUtil. A null list is replaced
 * by an empty one, both in the constructor and in setData, and setData refreshes the view.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.ViewHolder;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.RecomDatabean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewFlipperAdapter extends BaseAdapter {
	LayoutInflater inflater=null;
	Context context;
     List<RecomDatabean> topline;
	/**
	 * This constructor leaves context, inflater and topline null; getCount and getView need them
	 * all.
	 */
	public ViewFlipperAdapter() {
		super();
	}

	public ViewFlipperAdapter(Context context,List<RecomDatabean> topline) {
		super();
		this.context = context;
		if(topline==null){
			this.topline = new ArrayList<RecomDatabean>();
		}
		else{
			this.topline = topline;
		}

		inflater = LayoutInflater.from(context);
	}

	public void setData(List<RecomDatabean> topline){
		if(topline==null){
			this.topline = new ArrayList<RecomDatabean>();
		}
		else{
			this.topline = topline;
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return topline.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mgmain_top_line_item_layout,
					parent, false);
		}
		TextView info = ViewHolder.get(convertView, R.id.info);
		TextView hotTip = ViewHolder.get(convertView,R.id.hotTip);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at click time with the captured position, so after setData the
				// lookup goes to the new list. Null entries and empty sub lists do nothing.
				RecomDatabean recomDatabean = topline.get(position);
				if(recomDatabean!=null){
					List<AppBeanMain> appBeanMains = recomDatabean.getSub();
					if(appBeanMains!=null&&appBeanMains.size()>0){
						AppBeanMain appBeanMain = appBeanMains.get(0);
						IntentUtil.getInstance().intentActivity(context, appBeanMain.getIntentDataBean());
					}
				}
			}
		});
		String content = topline.get(position).getMain().getLabel();
		// Matches '[' then any run of characters other than ']' then ']'; find takes the first
		// match.
		String pattern = "\\[[^\\]]*\\]";
		Pattern pa = Pattern.compile(pattern);
		Matcher m = pa.matcher(content);
		String hotStr = "";
		// Example: label "[Hot]New event" gives hotStr "[Hot]", info "New event" and hotTip "Hot".
		// Without brackets hotStr stays empty, replacing "" changes nothing, and info shows the
		// whole label.
		if(m.find()){
           hotStr = m.group();
		}
		String infoStr ="";
		// String.replace removes every occurrence of the tag, not only the first.
		infoStr = content.replace(hotStr, "");
		info.setText(infoStr);
		hotStr = hotStr.replace("[", "").replace("]", "");
		hotTip.setText(hotStr);
		return convertView;
	}
}
