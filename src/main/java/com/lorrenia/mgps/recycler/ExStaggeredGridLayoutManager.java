/*
 * Staggered grid layout manager that, before each measure pass, marks every item whose span size
 * is above one as full-span, using a GridLayoutManager.SpanSizeLookup to pick those items, then
 * measures as usual.
 */
package com.lorrenia.mgps.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class ExStaggeredGridLayoutManager extends
		StaggeredGridLayoutManager {

	private final String className = this.getClass().getSimpleName();

	/**
	 * Must be assigned before the first measure pass; onMeasure reads it without a null check.
	 */
	GridLayoutManager.SpanSizeLookup spanSizeLookup;

	public ExStaggeredGridLayoutManager(int spanCount,
			int orientation) {
		super(spanCount, orientation);
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler,
			RecyclerView.State state, int i,
			int j) {
		// items spanning more than one column are laid out across the full width
		for (int p = 0; p < getItemCount(); p++) {
			if (spanSizeLookup.getSpanSize(p) > 1) {
				// A failure for one position, such as layout params of another type, is printed
				// and the loop moves on to the next item.
				try {
					View view = recycler.getViewForPosition(p);
					if (view == null) {
						continue;
					}
					StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view
							.getLayoutParams();
					lp.setFullSpan(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		}
		// The full-span flags are set first so the superclass measures with them already in place.
		super.onMeasure(recycler, state, i, j);
	}
}
