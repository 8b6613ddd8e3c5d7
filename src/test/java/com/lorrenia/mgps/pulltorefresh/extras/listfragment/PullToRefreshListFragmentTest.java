/*
 * Hosts the pull-to-refresh list fragments in a support FragmentActivity and checks that each
 * fragment's list view is the refreshable view inside its PullToRefreshListView. It also feeds
 * synthetic touch gestures to check when a refresh starts: a short pull does nothing, a long pull
 * refreshes once, and no second refresh starts until onRefreshComplete.
 */
package com.lorrenia.mgps.pulltorefresh.extras.listfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import com.lorrenia.mgps.pulltorefresh.library.PullToRefreshBase;
import com.lorrenia.mgps.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListFragmentTest {

    private static FragmentActivity host(Fragment f) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist as soon as host
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return activity;
    }

    /**
     * Builds one drag that shares a single down time: down at y 10, moves to 10 + distance/2 and
     * then 10 + distance, and up, 50 ms apart. For example, a distance of 600 ends at y 610.
     */
    private static void pull(View v, float distance) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    @Test
    public void listPulledFarEnoughRefreshesOnceUntilComplete() {
        PullToRefreshListFragment fragment = new PullToRefreshListFragment();
        FragmentActivity activity = host(fragment);
        fragment.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        PullToRefreshListView ptr = fragment.getPullToRefreshListView();
        // The fragment's ListView is the same object the pull-to-refresh wrapper refreshes, so the
        // three-item adapter is visible through either one.
        assertSame(fragment.getListView(), ptr.getRefreshableView());
        assertEquals(3, ptr.getRefreshableView().getAdapter().getCount());

        final int[] refreshed = {0};
        ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                refreshed[0]++;
            }
        });
        // A 30 px drag starts no refresh and leaves the view idle.
        pull(ptr, 30); // too short
        assertEquals(0, refreshed[0]);
        assertFalse(ptr.isRefreshing());

        // A 600 px drag starts one refresh, and the view stays refreshing afterward.
        pull(ptr, 600);
        assertEquals(1, refreshed[0]);
        assertTrue(ptr.isRefreshing());
        pull(ptr, 600); // no second refresh while one runs
        assertEquals(1, refreshed[0]);
        // Only onRefreshComplete takes the view out of the refreshing state.
        ptr.onRefreshComplete();
        assertFalse(ptr.isRefreshing());
    }

    @Test
    public void expandableFragmentHostsAnExpandableList() {
        PullToRefreshExpandableListFragment fragment = new PullToRefreshExpandableListFragment();
        host(fragment);
        // The expandable variant's list is an ExpandableListView, and it too is the wrapper's
        // refreshable view.
        assertTrue(fragment.getListView() instanceof ExpandableListView);
        assertSame(fragment.getListView(), fragment.getPullToRefreshListView().getRefreshableView());
    }
}
