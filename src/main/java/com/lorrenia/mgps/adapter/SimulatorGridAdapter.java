/*
 * Feeds the simulator grid: each SimulatorSubDataBean becomes a cell from simulator_gridview_item
 * with its title and remote icon. Cells are recycled through a ViewHolder kept in the view tag.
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
import com.lorrenia.mgps.dto.SimulatorSubDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 
 * @ClassName: SimulatorGridAdapter 
 * @Description: 模拟器gridView adapter
 */
public class SimulatorGridAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Set only by the two-argument constructor, as is the inflater; the no-argument constructor
	 * leaves both unset, and getCount reads the list without a null check.
	 */
	private List<SimulatorSubDataBean> simulatorSubDataBeanList;
	private LayoutInflater layoutInflater;
	
	public SimulatorGridAdapter() {
		super();
	}

	public SimulatorGridAdapter(Context context, List<SimulatorSubDataBean> simulatorSubDataBeanList) {
		super();
		this.context = context;
		this.simulatorSubDataBeanList = simulatorSubDataBeanList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		
		return simulatorSubDataBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return simulatorSubDataBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// The bean is read before the view is prepared, so position must lie within the list.
		final SimulatorSubDataBean tmpSim=simulatorSubDataBeanList.get(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.simulator_gridview_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imgIconSimulator = (ImageView) convertView.findViewById(R.id.imgIconSimulator);
			viewHolder.textViewSimulator = (TextView) convertView.findViewById(R.id.textViewSimulator);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.textViewSimulator.setText(tmpSim.getTitle());
		// Unlike the other adapters, this one passes the icon URL untrimmed and without display
		// options, so the ImageLoader's configured defaults apply.
		String iconPath = tmpSim.getIco_remote();
		ImageLoader.getInstance().displayImage(iconPath, viewHolder.imgIconSimulator);
		
		
		
		return convertView;
	}
	
	/**
	 * Caches the icon and title views so that recycled cells skip findViewById.
	 */
	private class ViewHolder {
		private ImageView imgIconSimulator;
		private TextView textViewSimulator;

	}

}
