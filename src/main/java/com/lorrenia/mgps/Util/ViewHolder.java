package com.lorrenia.mgps.Util;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row by id and keeps it in a map tagged on the row, so a recycled row
 * does not search its tree again.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(com.lorrenia.android.app.mgsim.R.id.view_holder_tag);
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(com.lorrenia.android.app.mgsim.R.id.view_holder_tag, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
