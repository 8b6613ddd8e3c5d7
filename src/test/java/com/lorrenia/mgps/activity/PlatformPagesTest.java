/*
 * Checks platform game pages against the test content server. One page is opened directly as
 * MGClassifyActivity_ with a position extra, one through the main activity's chart_layout, and one
 * from the home screen's SFC tile, which shows a ClassifySubFragment nested inside the main
 * activity's fragments. games waits until breakListView exists and lists games. platformPage
 * searches the fragment tree for the visible page, and tabGames reads the games of one tab in that
 * page's pager.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.fragment.ClassifySubFragment;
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
        // The server must be running before any activity is built, because each screen starts
        // loading on creation.
        TestContentServer.start();
    }

    private static ListView games(android.app.Activity screen) {
        // The list appears and fills in the background, so the wait needs both the view and at
        // least one game.
        waitFor(() -> screen.findViewById(R.id.breakListView) != null
                && ChartAndCollectionTest.games((ListView) screen.findViewById(R.id.breakListView)).size() > 0);
        return (ListView) screen.findViewById(R.id.breakListView);
    }

    @Test
    public void theFcPageListsThePlatformsGames() {
        // The extra's value, 1, picks the platform whose games the assertion below expects.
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

    /** The shown platform page (ClassifySubFragment) under the fragments of fm. */
    private static ClassifySubFragment platformPage(android.support.v4.app.FragmentManager fm) {
        // Searches fragment managers depth first. A ClassifySubFragment is returned only when its
        // user-visible hint is set, and only fragments that are added and not hidden are searched
        // further, so pages kept for other tabs are passed over. The result is null when none
        // matches.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ClassifySubFragment && f.getUserVisibleHint()) {
                return (ClassifySubFragment) f;
            }
            ClassifySubFragment found = f.isAdded() && !f.isHidden() ? platformPage(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The games that tab i of a platform page lists, once loaded. */
    private static String tabGames(ViewPager tabs, int i) {
        // instantiateItem gives the fragment for tab i and creates it if the adapter has none yet;
        // its view may still be null, hence the wait on getView.
        Fragment tab = (Fragment) tabs.getAdapter().instantiateItem(tabs, i);
        waitFor(() -> tab.getView() != null && ChartAndCollectionTest.games((ListView) tab.getView().findViewById(R.id.breakListView)).size() > 0);
        return ChartAndCollectionTest.games((ListView) tab.getView().findViewById(R.id.breakListView)).toString();
    }

    @Test
    public void theHomesSfcTileShowsTheSfcPageWithEveryGameOfThePlatformsTabs() {
        MGMainActivity_ main = Robolectric.setupActivity(MGMainActivity_.class);
        waitFor(() -> main.findViewById(R.id.sfcgame) != null);
        main.findViewById(R.id.sfcgame).performClick();
        waitFor(() -> platformPage(main.getSupportFragmentManager()) != null);
        ClassifySubFragment sfc = platformPage(main.getSupportFragmentManager());
        // The argument key is spelled intentPosion, as the page reads it; 3 is the position the
        // SFC tile passes.
        assertEquals(3, sfc.getArguments().getInt("intentPosion"));
        // the page reads the server's first entry: the platform's whole list, the games of its
        // Action and RPG tabs
        ViewPager tabs = (ViewPager) sfc.getView().findViewById(R.id.mBottomVIewPager);
        assertEquals("[Star Knight, Rain Forest]", tabGames(tabs, 0));
        // The pager holds one tab, 全部, so tab 0 above is the whole list.
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("全部", tabs.getAdapter().getPageTitle(0).toString());
    }
}
