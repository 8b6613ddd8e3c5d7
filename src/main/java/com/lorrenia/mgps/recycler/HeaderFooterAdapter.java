/*
 * Positions run headers, then the inner adapter's items, then footers. Each header and footer gets
 * its own negative view type, which onCreateViewHolder turns back into an index, and item
 * positions lose the header count before reaching the inner adapter.
 */
package com.lorrenia.mgps.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a RecyclerView adapter and shows header views before and footer views after its items.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View types of the headers and footers: -1000 - index and -2000 - index. */
    static final int TYPE_HEADER = -1000;
    /**
     * Inner view types must stay out of these ranges. With more than 1000 headers, header 1000
     * takes type -2000 and footer 0 would be built as that header.
     */
    static final int TYPE_FOOTER = -2000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();

    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The whole list is refreshed, since every position after the added view moves.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        footers.remove(view);
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public boolean isHeader(int position) {
        return position < headers.size();
    }

    public boolean isFooter(int position) {
        return position >= headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER - position;
        }
        if (isFooter(position)) {
            // With 2 headers and 5 items, position 8 is footer 1 with type -2001;
            // onCreateViewHolder gets header index 1001, out of range, then footer index 1.
            return TYPE_FOOTER - (position - headers.size() - inner.getItemCount());
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerIndex = TYPE_HEADER - viewType;
        if (headerIndex >= 0 && headerIndex < headers.size()) {
            return new Holder(wrap(headers.get(headerIndex)));
        }
        int footerIndex = TYPE_FOOTER - viewType;
        if (footerIndex >= 0 && footerIndex < footers.size()) {
            return new Holder(wrap(footers.get(footerIndex)));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isHeader(position) && !isFooter(position)) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    private static View wrap(View view) {
        // A View can have only one parent, so it is detached before it goes into a fresh
        // FrameLayout each time a holder is created.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.addView(view);
        return frame;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
