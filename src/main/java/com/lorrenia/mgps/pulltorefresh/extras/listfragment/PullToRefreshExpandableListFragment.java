/*
 * Supplies the pull-to-refresh view for the base list fragment. Its only hook returns a new
 * expandable-list variant built with the host activity, and it ignores the inflater and saved
 * state.
 */
package com.lorrenia.mgps.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.lorrenia.mgps.pulltorefresh.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}
}
