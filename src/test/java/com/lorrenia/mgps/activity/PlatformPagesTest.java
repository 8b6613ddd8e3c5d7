package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.TestContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformPagesTest {

    @Before
    public void server() throws Exception {
        TestContentServer.start();
    }

    private static ListView games(android.app.Activity screen) {
        waitFor(() -> screen.findViewById(R.id.breakListView) != null
                && ChartAndCollectionTest.games((ListView) screen.findViewById(R.id.breakListView)).size() > 0);
        return (ListView) screen.findViewById(R.id.breakListView);
    }

    @Test
    public void theFcPageListsThePlatformsGames() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGClassifyActivity_.class).putExtra("MGClassifyActivity", 1);
        MGClassifyActivity_ screen = Robolectric.buildActivity(MGClassifyActivity_.class, intent).setup().get();
        assertEquals("[Tank Battle, Sky Racer, Brick Hero, Ice Climb]", ChartAndCollectionTest.games(games(screen)).toString());
    }

    @Test
    public void aPlatformShortcutOpensThatPlatformsPage() {
        MGMainActivity_ main = CategoryListTest.gamesTab();
        main.chart_layout(12); // the third platform page: GBA
        assertEquals("[Dungeon Tale, Pocket Kart, Moon Quest]", ChartAndCollectionTest.games(games(main)).toString());
    }
}
