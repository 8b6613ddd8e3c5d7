/*
 * Supplies the pull-to-refresh view for the base list fragment. Its only hook returns a new
 * plain-list variant built with the host activity, and it ignores the inflater and saved state.
 */
package com.lorrenia.mgps.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.lorrenia.mgps.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}
}
