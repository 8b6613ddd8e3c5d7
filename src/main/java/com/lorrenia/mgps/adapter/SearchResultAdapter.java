package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.SearchDataBean;

/**
 * Rows of the search results: the game rows of GameAppAdapter, with the views that the search
 * screen updates in place under their names there.
 */
public class SearchResultAdapter extends GameAppAdapter {

	/** A row's views; size, speed and the unzip bar are the row's size, info and second bar. */
	public static class ViewHolder extends GameAppAdapter.ViewHolder {
		public TextView sizeText;
		public TextView speedText;
		public ProgressBar patchProgressBar;
	}

	private final Context context;

	public SearchResultAdapter(Context context, String keyword) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.game_app_item, parent, false);
			ViewHolder holder = new ViewHolder();
			GameAppAdapter.ViewHolder views = holder(convertView);
			holder.icon = views.icon;
			holder.name = views.name;
			holder.appSize = holder.sizeText = views.appSize;
			holder.loding_info = holder.speedText = views.loding_info;
			holder.progressBar = views.progressBar;
			holder.progressBarZip = holder.patchProgressBar = views.progressBarZip;
			holder.button = views.button;
			convertView.setTag(holder);
		}
		SearchDataBean item = getItems().get(position);
		bind(context, (ViewHolder) convertView.getTag(), item, item.getCrc_sign_id());
		return convertView;
	}
}
