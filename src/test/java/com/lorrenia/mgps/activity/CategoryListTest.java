/*
 * Robolectric tests of the games tab of the main screen and of the screens it opens: the category
 * grid, the search list, the platform game list and its tag popup. Each case starts the test
 * content server, opens the main screen on the tab, waits for the background loads, and then
 * follows a started intent by building the next activity from it. Rows are read from adapter
 * items, and labels are read from the view tree.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.start.TestContentServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Before
    public void server() throws Exception {
        TestContentServer.start();
    }

    /**
     * setup takes the activity through create, start, resume and visible, and the MainPos extra of
     * 1 picks the tab these tests use.
     */
    static MGMainActivity_ gamesTab() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 1);
        return Robolectric.buildActivity(MGMainActivity_.class, start).setup().get();
    }

    /**
     * Counts only SearchDataBean items, so items of any other type are skipped. The list must
     * already have an adapter, because a null adapter would throw here.
     */
    static List<String> games(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SearchDataBean) {
                names.add(((SearchDataBean) adapter.getItem(i)).getGame_name());
            }
        }
        return names;
    }

    @Test
    public void gamesTabListsTheCategoriesAndACategoryFindsItsGames() {
        MGMainActivity_ main = gamesTab();
        final GridView grid = (GridView) main.findViewById(R.id.gridViewGame);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.contains("Racing"));
        // texts walks the tree in order, so the text right after the "Racing" label comes from the
        // same cell: here its count, 3.
        assertEquals("3", shown.get(shown.indexOf("Racing") + 1));

        // Clicks the second cell, with position 1 and id 1. The activity it starts is not run by
        // Robolectric, so the test reads the intent and builds the next screen from it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("Racing", next.getStringExtra("key"));
        SearchListActivity_ search = Robolectric.buildActivity(SearchListActivity_.class, next).setup().get();
        final ListView rows = (ListView) search.findViewById(R.id.searchListView);
        waitFor(() -> games(rows).size() > 0);
        assertEquals("[Sky Racer, Pocket Kart, Ridge Drift]", games(rows).toString());
    }

    @Test
    public void platformShortcutOpensTheGameCategoriesAndACategorysGameList() {
        MGMainActivity_ main = gamesTab();
        // chart_layout with 10 has to run before the lLayoutYX view can be found and clicked.
        main.chart_layout(10);
        waitFor(() -> main.findViewById(R.id.lLayoutYX) != null);
        main.findViewById(R.id.lLayoutYX).performClick();
        waitFor(() -> main.findViewById(R.id.chartGridView) != null
                && ((GridView) main.findViewById(R.id.chartGridView)).getChildCount() > 0);
        GridView grid = (GridView) main.findViewById(R.id.chartGridView);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the target class is checked; the game list is then built from that intent, and its
        // rows must be the three games in server order.
        assertEquals(GameListActivity_.class.getName(), next.getComponent().getClassName());
        GameListActivity_ list = Robolectric.buildActivity(GameListActivity_.class, next).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.rankListView);
        waitFor(() -> games(rows).size() > 0);
        assertEquals("[Sky Racer, Pocket Kart, Ridge Drift]", games(rows).toString());
        assertTrue(texts(rows).contains("Sky Racer"));
    }

    /** On a phone of 640dp, the tag popup of a game list, two groups of three rows, fits the screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theTagPopupOfAGameListFitsTheScreen() {
        // The game list is opened here with no extras. On a screen 640dp high at xhdpi, a density
        // of 2, the display is 1280 pixels high, and the popup must be taller than 0 and no taller
        // than that.
        GameListActivity_ list = Robolectric.buildActivity(GameListActivity_.class).setup().get();
        ((android.widget.ToggleButton) list.findViewById(R.id.toggleButton)).setChecked(true);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        int height = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getHeight();
        assertTrue("height " + height, height > 0 && height <= list.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * Repeats the path of the platform shortcut test: it opens the shortcut, then waits until the
     * category grid exists and has cells.
     */
    static GridView gameCategories(MGMainActivity_ main) {
        main.chart_layout(10);
        waitFor(() -> main.findViewById(R.id.lLayoutYX) != null);
        main.findViewById(R.id.lLayoutYX).performClick();
        waitFor(() -> main.findViewById(R.id.chartGridView) != null
                && ((GridView) main.findViewById(R.id.chartGridView)).getChildCount() > 0);
        return (GridView) main.findViewById(R.id.chartGridView);
    }

    @Test
    public void offlineTheGameCategoriesComeFromTheLastListLoaded() {
        // The first screen loads online and must show six categories.
        assertEquals(6, gameCategories(gamesTab()).getAdapter().getCount());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device reports no connection. A second main screen built
        // then must still show the six categories, and a Racing count of 3, as the online load
        // did.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GridView offline = gameCategories(gamesTab());
        assertEquals(6, offline.getAdapter().getCount());
        List<String> shown = texts(offline);
        assertEquals("3", shown.get(shown.indexOf("Racing") + 1));
    }
}
