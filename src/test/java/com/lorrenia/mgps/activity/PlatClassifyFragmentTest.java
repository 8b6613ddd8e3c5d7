/*
 * Checks the platform grid fragment under a plain FragmentActivity. It loads eight tiles from the
 * test content server. Clicking tile 2 starts MGClassifyListActivity_ with the tile's position,
 * and clicking the last tile starts ShareWebBackDirectActivity_ with an IntentDateBean that
 * carries the link.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatClassifyFragmentTest {

    @Test
    public void thePlatformGridOpensAPlatformsListAndTheH5Games() throws Exception {
        TestContentServer.start();
        // Nothing hosts the grid: the test attaches it as a host would.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its grid can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MGPlatClassifyFragment_()).commitNow();
        GridView grid = (GridView) host.findViewById(R.id.chartGridView);
        // The tiles arrive from the server in the background, so the count is polled until all
        // eight rows show.
        waitFor(() -> grid.getChildCount() == 8);
        assertEquals("[大型破解, 街机, FC  , PSP, GBA, SFC, MD  , 啪啪轻玩]", texts(grid).toString());

        // Position 2 comes back as the intentPosition extra; the default of -1 makes a missing
        // extra fail the assertion.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(MGClassifyListActivity_.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra("intentPosition", -1));

        // The last tile, 啪啪轻玩, opens a web page rather than a platform list.
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        Intent h5 = shadowOf(host).getNextStartedActivity();
        assertEquals(ShareWebBackDirectActivity_.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://h5.portal.example/", ((com.lorrenia.mgps.Util.IntentDateBean) h5.getSerializableExtra("intentdate")).getLink_type_val());
    }
}
