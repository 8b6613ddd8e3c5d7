package com.lorrenia.mgps.recycler;

import android.support.v7.widget.GridLayoutManager;

/**
 * Lets the headers and footers of a HeaderFooterAdapter take a whole row of a grid.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderFooterAdapter adapter;
    private final int spanCount;

    public HeaderSpanSizeLookup(HeaderFooterAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) || adapter.isFooter(position) ? spanCount : 1;
    }
}
