/*
 * Supplies a fixed grid of eight platform categories, pairing each label with the drawable at the
 * same index. getView reuses cells through a tag-stored ViewHolder and hides the count text on
 * every bind.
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

public class PlatCategoryAdapter extends BaseAdapter {
    /**
     * This array and imageViews are parallel, and getCount uses this one's length, so imageViews
     * needs at least as many entries or getView throws ArrayIndexOutOfBoundsException.
     */
    private String[] stringList = {"大型破解", "街机", "FC  ", "PSP", "GBA", "SFC", "MD  ", "啪啪轻玩"};
    private int[] imageViews = {R.drawable.android, R.drawable.jg, R.drawable.fc, R.drawable.psp, R.drawable.gba, R.drawable.sfc, R.drawable.md, R.drawable.ppqw};
    private Context context;

    public PlatCategoryAdapter(Context context) {
        this.context = context;
    }

    private class ViewHolder {
        ImageView imgIconCategory;							//图标
        TextView textViewCategory;						//文字
        TextView textViewNum;							//底部信息
    }

    @Override
    public int getCount() {
        return stringList.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than any data object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder ;
        // A new cell is inflated once and its three children are cached in the holder. A recycled
        // cell reuses the holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_gridview_item, null);
            holder = new ViewHolder();
            holder.imgIconCategory = (ImageView) view
                    .findViewById(R.id.imgIconCategory);
            holder.textViewCategory = (TextView) view
                    .findViewById(R.id.textViewCategory);
            holder.textViewNum = (TextView) view
                    .findViewById(R.id.textViewNum);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.imgIconCategory.setImageResource(imageViews[i]);
        holder.textViewCategory.setText(stringList[i]);
        // The count text is hidden on every bind, so no cell ever shows it.
        holder.textViewNum.setVisibility(View.GONE);

        return view;
    }
}
