/*
 * Checks the my-page fragment in a bare FragmentActivity. One finished game and one still
 * downloading are saved through the my-games test's game helper. The list must show a section
 * header and a row for each, with downloading first, and the empty view must stay hidden.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static com.lorrenia.mgps.activity.MyGamePapaFragmentTest.game;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPapaFragmentTest {

    @Test
    public void myPageListsTheDownloadsInProgressThenTheFinishedOnes() {
        game("1001", "Tank Battle", "1", "1.0", 5, true);
        // Status 2 puts Sky Racer among the downloads in progress; Tank Battle at status 5 goes
        // under the finished ones.
        game("1002", "Sky Racer", "1", "1.0", 2, false);
        // Nothing hosts the page: the test attaches it as a host would.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyPapaFragment_()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.classifyListView);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The list is measured and laid out at a fixed 480 by 1600, so its rows become child views
        // that texts can read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // rows: downloading header, Sky Racer, finished header, Tank Battle
        assertEquals(4, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        String rows = texts(list).toString();
        // Sky Racer must be found, and must come before Tank Battle in the joined row text.
        assertTrue(rows, rows.indexOf("Sky Racer") < rows.indexOf("Tank Battle") && rows.indexOf("Sky Racer") >= 0);
        assertEquals(View.GONE, host.findViewById(R.id.noneLayout).getVisibility());
    }
}
