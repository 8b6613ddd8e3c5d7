/*
 * Shows one screenshot per URL in the list, each as an ImageView of fixed size. The image itself
 * is fetched and set by Universal Image Loader.
 */
package com.lorrenia.mgps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The screenshots of a game's description tab, one image per URL, in a horizontal row. */
public class GameDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> urls;

    public GameDetailAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView only when it is already an ImageView; otherwise a new one is made.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // 120 dp turned into pixels and truncated: at density 2.0 the width is 240 px and the
        // height is 240 * 16 / 9 = 426 px, because the division is done in integers.
        int width = (int) (120 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new ViewGroup.LayoutParams(width, width * 16 / 9));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(urls.get(position), image, ImageLoderDefalutBulder.getDefaultImageLodeOption());
        return image;
    }
}
