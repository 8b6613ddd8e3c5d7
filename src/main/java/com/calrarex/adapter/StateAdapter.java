package com.calrarex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarex.fc.Emulator;
import com.calrarex.fc.R;
import com.calrarex.listener.GameStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ListView adapter for save states. Each row is a map keyed "StateImage" (Bitmap), "StateName",
 * "StateInfo" and "StatePath". A row's load button passes its path to Emulator.loadState. On
 * success it asks the listener to dismiss the dialog, and on failure it shows a toast.
 */
public class StateAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> listItem;
	private Context context;
	private StateManager stateManage;
	private GameStateListener gsl;

	public StateAdapter(ArrayList<HashMap<String, Object>> listItem, Context context,
			StateManager stateManage, GameStateListener gsl) {
		this.listItem = listItem;
		this.context = context;
		this.stateManage = stateManage;
		this.gsl = gsl;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every row is enabled and selectable.
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new row is inflated on every call and convertView is not reused.
		View view = inflater.inflate(R.layout.item_state, null);
		ImageView iv = (ImageView) view.findViewById(R.id.StateImage);
		TextView tv_name = (TextView) view.findViewById(R.id.StateName);
		TextView tv_info = (TextView) view.findViewById(R.id.StateInfo);
		TextView tv_path = (TextView) view.findViewById(R.id.StatePath);
		Button iv_state_load = (Button) view.findViewById(R.id.iv_state_load);
		View.OnClickListener click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (v.getId() == R.id.iv_state_load) {
					// The path is read from the list at click time through the captured position.
					String s_path = (String) listItem.get(position).get("StatePath");

					if (Emulator.loadState(s_path)) {
						gsl.dismisDlg();
					} else {
						Toast.makeText(StateAdapter.this.context,
								StateAdapter.this.context.getResources().getString(R.string.load_state_faile)
										, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		Map<String, Object> map = listItem.get(position);
		iv_state_load.setOnClickListener(click);

		// Cast to Bitmap, so the map must hold a Bitmap or null under this key.
		iv.setImageBitmap((Bitmap) map.get("StateImage"));
		// Values must be CharSequence or null; the empty-string prefix turns null into the text
		// "null".
		tv_name.setText("" + (CharSequence) map.get("StateName"));
		tv_info.setText("" + (CharSequence) map.get("StateInfo"));
		tv_path.setText("" + (CharSequence) map.get("StatePath"));
		return view;
	}

}
