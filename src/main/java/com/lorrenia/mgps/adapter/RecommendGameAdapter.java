/*
 * Binds each recommended game to a recycled grid cell: the icon is loaded from its remote URL by
 * Universal Image Loader, and the name is set as text.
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
import com.lorrenia.mgps.Util.ViewHolder;
import com.lorrenia.mgps.dto.RecommendGameBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The games a detail page recommends: icon and name in a grid. */
public class RecommendGameAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecommendGameBean> games;

    public RecommendGameAdapter(Context context, List<RecommendGameBean> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated once per cell and then recycled; the views are found again on every bind
        // through ViewHolder.get.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_game_item, parent, false);
        }
        RecommendGameBean game = games.get(position);
        ImageView icon = ViewHolder.get(convertView, R.id.recommendIcon);
        TextView name = ViewHolder.get(convertView, R.id.recommendName);
        // Every bind starts a new load into the same ImageView, so a recycled cell gets the new
        // game's icon.
        ImageLoader.getInstance().displayImage(game.getIco_remote(), icon, ImageLoderDefalutBulder.getListDefaultImageLodeOption());
        name.setText(game.getGame_name());
        return convertView;
    }
}
