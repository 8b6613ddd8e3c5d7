package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.TestContentServer;

import com.lorrenia.mgps.dto.SearchDataBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Before
    public void server() throws Exception {
        TestContentServer.start();
    }

    @Test
    public void gamesTabListsTheCategoriesAndACategoryOpensItsGames() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 1);
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, start).setup().get();
        final GridView grid = (GridView) main.findViewById(R.id.chartGridView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        List<String> shown = texts(grid);
        assertTrue(shown.toString(), shown.contains("Racing"));
        assertEquals("3", shown.get(shown.indexOf("Racing") + 1));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GameListActivity_.class.getName(), next.getComponent().getClassName());
        GameListActivity_ list = Robolectric.buildActivity(GameListActivity_.class, next).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.rankListView);
        waitFor(() -> rows.getAdapter().getCount() > 2);
        List<String> games = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof SearchDataBean) {
                games.add(((SearchDataBean) rows.getAdapter().getItem(i)).getGame_name());
            }
        }
        assertEquals("[Sky Racer, Pocket Kart, Ridge Drift]", games.toString());
        assertTrue(texts(rows).contains("Sky Racer"));
    }
}
