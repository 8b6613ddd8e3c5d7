/*
 * Backs a grid of pictures read from file paths. Alongside it is a set of selected positions, kept
 * as decimal strings, which the caller fills through addSelect and removeSelect and reads through
 * isSelect. getView decodes each picture from its path and shows the pic_selected marker when that
 * position's string is in the set.
 */
package com.lorrenia.android.app.common.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorrenia.android.app.mgsim.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The photo picker's grid: one picture per path, marked when its position is selected.
 */
public class HomePicAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> paths;
    /**
     * Keys are positions as strings, for example "3" for the fourth cell, not paths. getView looks
     * them up with String.valueOf(position).
     */
    private final Set<String> selected = new HashSet<String>();

    public HomePicAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    /** Shows another folder's pictures; the marks of the former folder's positions go. */
    public void changData(ArrayList<String> paths) {
        this.paths = paths;
        selected.clear();
    }

    public boolean isSelect(String position) {
        return selected.contains(position);
    }

    public void addSelect(String position) {
        selected.add(position);
    }

    public void removeSelect(String position) {
        selected.remove(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_pic_item, parent, false);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 keeps a quarter of the width and height, so a 4000x3000 photo is
        // decoded as 1000x750.
        options.inSampleSize = 4;
        ((ImageView) convertView.findViewById(R.id.pic)).setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
        // Both the picture and the marker are set on every call, because a recycled convertView
        // still shows the cell it held last.
        convertView.findViewById(R.id.pic_selected).setVisibility(isSelect(String.valueOf(position)) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
