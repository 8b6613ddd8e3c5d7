package com.lorrenia.mgps.listener;

import android.view.View;

/**
 * A tap on an item of a RecyclerView adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
