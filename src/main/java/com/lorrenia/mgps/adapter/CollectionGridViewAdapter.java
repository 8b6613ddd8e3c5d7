/*
 * Grid adapter that shows one game name and remote icon per
 * WarBannerAndMatchAndLocalSubGameInfoDataBean, reusing item views through ViewHolder. Icons load
 * through Volley's ImageLoader with one lazily created request queue for the whole process and the
 * cache from LruImageCache.instance().
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.LruImageCache;
import com.lorrenia.mgps.dto.WarBannerAndMatchAndLocalSubGameInfoDataBean;

import java.util.ArrayList;
import java.util.List;

public class CollectionGridViewAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater layoutInflater;
    /**
     * Starts empty for the one-argument constructor; getItems returns this same list, so a caller
     * can fill it and then call notifyDataSetChanged.
     */
    private List<WarBannerAndMatchAndLocalSubGameInfoDataBean> warMatchAndLocalTableList = new ArrayList<WarBannerAndMatchAndLocalSubGameInfoDataBean>();

    RequestQueue queue;
    LruImageCache lruImageCache;

    private static RequestQueue sharedQueue;

    /**
     * Synchronized so two first calls cannot each create a queue; the application context keeps
     * the static queue from holding an activity.
     */
    private static synchronized RequestQueue obtainQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    public CollectionGridViewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Adapters share one Volley queue, and the image cache is one shared instance.
        queue = obtainQueue(context);
        lruImageCache = LruImageCache.instance();
    }

    public CollectionGridViewAdapter(Context context, List<WarBannerAndMatchAndLocalSubGameInfoDataBean> warMatchAndLocalTables) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Stored by reference, not copied; the list must not be null because getCount calls size
        // on it.
        this.warMatchAndLocalTableList = warMatchAndLocalTables;
        queue = obtainQueue(context);
        lruImageCache = LruImageCache.instance();
    }

    public List<WarBannerAndMatchAndLocalSubGameInfoDataBean> getItems() {
        return warMatchAndLocalTableList;
    }

    @Override
    public int getCount() {
        return warMatchAndLocalTableList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean; callers that need the item use getItems().get(i).
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.fight_match_gridviewitem_layout, null, false);
            holder = new ViewHolder();
            holder.mgListviewItemIcon = (NetworkImageView) view.findViewById(R.id.mgListviewItemIcon);
            holder.mgListviewItemAppname = (TextView) view.findViewById(R.id.mgListviewItemAppname);
            view.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, which avoids repeated
            // findViewById calls.
            holder = (ViewHolder) view.getTag();
        }

        WarBannerAndMatchAndLocalSubGameInfoDataBean warMatchAndLocalTable = warMatchAndLocalTableList.get(i);

        // A null entry leaves whatever name and icon the recycled view last showed.
        if (warMatchAndLocalTable != null) {

            holder.mgListviewItemAppname.setText(warMatchAndLocalTable.getGame_name());

            // A new loader is built on each bind, but the shared queue and cache mean an icon
            // already cached is not fetched again.
            ImageLoader imageLoader = new ImageLoader(queue, lruImageCache);
            holder.mgListviewItemIcon.setImageUrl(warMatchAndLocalTable.getPic_remote(), imageLoader);

        }


        return view;
    }

    private class ViewHolder {
        TextView mgListviewItemAppname;
        NetworkImageView mgListviewItemIcon;

    }
}
