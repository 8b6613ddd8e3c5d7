/*
 * Fills each row of the interesting list from its entry's main ModleBean, setting a title and an
 * image loaded by MyImageLoader. The layout is inflated once per row and reused after that.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.ModleBean;
import com.lorrenia.mgps.dto.RecomDatabean;

import java.util.List;

/**
 * The home page's row of interesting entries: each shows its head's picture and title.
 */
public class InterstingListAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecomDatabean> list;

    public InterstingListAdapter(Context context, List<RecomDatabean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without attaching to the parent; the list attaches the view itself.
            view = LayoutInflater.from(context).inflate(R.layout.mgpapa_intersting_item, parent, false);
        }
        ModleBean main = list.get(position).getMain();
        // With no main bean, both the title and the image are cleared, so a recycled row does not
        // keep showing the previous entry's picture and text.
        if (main != null) {
            ((TextView) view.findViewById(R.id.intersting_title)).setText(main.getTitle());
            MyImageLoader.load(context, main.getPic_remote(), (ImageView) view.findViewById(R.id.intersting_image));
        } else {
            ((TextView) view.findViewById(R.id.intersting_title)).setText(null);
            ((ImageView) view.findViewById(R.id.intersting_image)).setImageDrawable(null);
        }
        return view;
    }
}
