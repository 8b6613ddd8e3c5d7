/*
 * Tests the album, large-module and cracked-games screens, reached as a user would. route opens
 * the main screen on the recommend tab, clicks the banner for a jump type and returns the started
 * Intent, which each test then launches. Data comes from the test content server, started before
 * every test, and waitFor polls until async loads fill the views. Beyond navigation, the tests
 * check that a refresh without a network keeps the rows, a short list asks for more once, paging
 * goes on, a row opens its own entry, and a rotation leaves one tab shown.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.customview.XListView;
import com.lorrenia.mgps.fragment.AlbumFragment_;
import com.lorrenia.start.TestContentServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlbumAndModuleTest {

    @Before
    public void server() throws Exception {
        TestContentServer.start();
    }

    /**
     * The screen that a banner of the recommend tab opens: the banners are the three collections,
     * then the data set's links to the album (jump type 10), crack (6) and large-module (8) screens.
     */
    static Intent route(Activity from, int jumpType) {
        // MainPos 6 selects the recommend tab, whose top ViewPager holds the banners.
        Intent intent = new Intent(from, MGMainActivity_.class).putExtra("MainPos", 6);
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        ViewPager banners = (ViewPager) main.findViewById(R.id.viewpagertop);
        // Waits for all six banners, since the adapter is filled only after the async load.
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 6);
        // indexOf maps 10, 6 and 8 to 0, 1 and 2, and adding 3 skips the three collection banners:
        // jump type 6 gives page 4.
        int page = java.util.Arrays.asList(10, 6, 8).indexOf(jumpType) + 3;
        banners.setCurrentItem(page, false);
        ((View) banners.getAdapter().instantiateItem(banners, page)).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theAlbumsOpenFromABannerAndAnAlbumOpensItsGames() {
        Activity main = Robolectric.setupActivity(MGMainActivity_.class);
        Intent albums = route(main, 10);
        assertEquals(AlbumActivity_.class.getName(), albums.getComponent().getClassName());
        AlbumActivity_ album = Robolectric.buildActivity(AlbumActivity_.class, albums).setup().get();
        final ListView list = (ListView) album.findViewById(R.id.commonListView);
        waitFor(() -> list.getAdapter() != null && texts(list).contains("Racing picks"));
        assertTrue(texts(list).toString(), texts(list).contains("Classics"));

        // Clicking position 2 must open that album's game list; the expected titles are checked in
        // their exact order.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(GameListActivity_.class.getName(), next.getComponent().getClassName());
        GameListActivity_ games = Robolectric.buildActivity(GameListActivity_.class, next).setup().get();
        final ListView rows = (ListView) games.findViewById(R.id.rankListView);
        waitFor(() -> CategoryListTest.games(rows).size() > 0);
        assertEquals("[Sky Racer, Pocket Kart, Ridge Drift, Sonic Rail, Tank Battle, Sky Blaster]", CategoryListTest.games(rows).toString());
    }

    /** A refresh that cannot reach the server (no network) keeps the albums listed, in step with the list. */
    @Test
    public void aRefreshWithoutANetworkKeepsTheAlbums() {
        Activity main = Robolectric.setupActivity(MGMainActivity_.class);
        AlbumActivity_ album = Robolectric.buildActivity(AlbumActivity_.class, route(main, 10)).setup().get();
        refreshWithoutANetworkKeepsTheAlbums((XListView) album.findViewById(R.id.commonListView));
    }

    /** The same in the albums tab of a platform page (AlbumFragment). */
    @Test
    public void aRefreshWithoutANetworkKeepsTheAlbumsOfTheAlbumsTab() {
        AlbumFragment_ albums = new AlbumFragment_();
        DetailFragmentsTest.host(albums);
        refreshWithoutANetworkKeepsTheAlbums((XListView) albums.getView().findViewById(R.id.commonListView));
    }

    /**
     * Shared by the activity and fragment tests. It records the row count, removes the active
     * network and asks for the same header refresh a pull-down does. Then, after 500 ms of
     * main-looper time, the count and the Racing picks album must be unchanged.
     */
    static void refreshWithoutANetworkKeepsTheAlbums(XListView list) {
        waitFor(() -> list.getAdapter() != null && texts(list).contains("Racing picks"));
        int rows = list.getAdapter().getCount();
        ConnectivityManager connectivity = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.showHeaderLoading(); // what pulling the list down asks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(rows, list.getAdapter().getCount());
        assertTrue(texts(list).toString(), texts(list).contains("Racing picks"));
    }

    /**
     * On a 360x740 phone the albums' one page leaves the list's end in view: the list asks for
     * the next page once, not again after each layout that the answer causes.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aShortAlbumListOnAPhoneAsksForMoreOnce() throws Exception {
        Activity main = Robolectric.setupActivity(MGMainActivity_.class);
        AlbumActivity_ albums = Robolectric.buildActivity(AlbumActivity_.class, route(main, 10)).setup().get();
        ListView list = (ListView) albums.findViewById(R.id.commonListView);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int tasks = 0;
        // Runs main-looper tasks one at a time for up to 3 s or 5000 tasks, sleeping 10 ms when
        // idle so background answers can post. A list that asked again after each layout would
        // keep the looper busy and push the count past 1000.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && tasks < 5000; ) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
                tasks++;
            }
        }
        assertTrue(texts(list).toString(), texts(list).size() > 1);
        assertTrue("the main thread ran " + tasks + " tasks", tasks < 1000);
    }

    @Test
    public void theLargeModuleOpensFromABannerWithItsRecommendAndBrandTabs() {
        Activity main = Robolectric.setupActivity(MGMainActivity_.class);
        Intent module = route(main, 8);
        RecommendLargeModuleActivity_ screen = Robolectric.buildActivity(RecommendLargeModuleActivity_.class, module).setup().get();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("Sky Racer"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("推荐指数  1"));
        // The brand tab's grid only exists after the tab is chosen, so the wait checks the view
        // first.
        screen.findViewById(R.id.mg_brand_tabselect).performClick();
        waitFor(() -> screen.findViewById(R.id.gridViewBrand) != null
                && texts(screen.findViewById(R.id.gridViewBrand)).contains("Handheld adventures"));
    }

    /** The large module's recommend list goes on past its second page. */
    @Test
    public void theLargeModuleListLoadsPageAfterPage() throws Exception {
        // route uses the default server, which supplies the banners; the paging server is switched
        // in afterwards.
        Intent module = route(Robolectric.setupActivity(MGMainActivity_.class), 8);
        com.lorrenia.stub.server.ContentServer more = new com.lorrenia.stub.server.ContentServer();
        // Adds 17 copies of the first collection, with ids 90 to 916, so the data set has more
        // collections than two pages hold.
        for (int i = 0; i < 17; i++) {
            com.google.gson.JsonObject copy = more.data().list("collections").get(0).deepCopy();
            copy.addProperty("collection_id", "9" + i);
            more.data().add("collections", copy);
        }
        // start(0) binds a free port, and RpcRoot points the app's requests at the new server.
        com.lorrenia.mgps.rpc.RpcRoot.set(more.start(0));
        try {
            RecommendLargeModuleActivity_ screen = Robolectric.buildActivity(RecommendLargeModuleActivity_.class, module).setup().get();
            final XListView list = (XListView) screen.findViewById(R.id.largeModuleListView);
            // The first page shows 9 rows, plus 2 more adapter entries.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9 + 2);
            // Each footer click must add rows: at least 20 adapter entries, then at least 22.
            for (int rows : new int[] {18, 20}) {
                screen.findViewById(R.id.xlistview_footer).performClick();
                waitFor(() -> list.getAdapter().getCount() >= rows + 2);
            }
        } finally {
            // Stopping the paging server and restarting the test content server restores the
            // default endpoint for later tests.
            more.stop();
            TestContentServer.start();
        }
    }

    /** A row of the large module's recommend list opens that row's own entry. */
    @Test
    public void aLargeModuleRowOpensItsOwnEntry() {
        Activity main = Robolectric.setupActivity(MGMainActivity_.class);
        RecommendLargeModuleActivity_ screen = Robolectric.buildActivity(RecommendLargeModuleActivity_.class, route(main, 8)).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.largeModuleListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        list.performItemClick(list.getChildAt(2), 2, 2); // the second collection, Racing picks
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", ((com.lorrenia.mgps.Util.IntentDateBean) next.getSerializableExtra("intentdate")).getCrc_link_type_val());
    }

    @Test
    public void theCrackedGamesOpenFromABannerAndTheHottestTabShowsItsCollection() {
        Activity main = Robolectric.setupActivity(MGMainActivity_.class);
        Intent crack = route(main, 6);
        assertEquals(RecommendCrackActivity_.class.getName(), crack.getComponent().getClassName());
        RecommendCrackActivity_ screen = Robolectric.buildActivity(RecommendCrackActivity_.class, crack).setup().get();
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("Tank Battle"));
        // The hottest tab must show its collection's games, Sky Racer and Pocket Kart, in the
        // grid.
        screen.findViewById(R.id.mg_hottest_tabselect).performClick();
        waitFor(() -> screen.findViewById(R.id.textViewRight) != null
                && texts(screen.findViewById(R.id.gridListView)).containsAll(java.util.Arrays.asList("Sky Racer", "Pocket Kart")));
    }

    @Test
    public void theCrackedGamesShowOneTabAfterARotation() {
        Activity main = Robolectric.setupActivity(MGMainActivity_.class);
        ActivityController<RecommendCrackActivity_> controller = Robolectric.buildActivity(RecommendCrackActivity_.class, route(main, 6)).setup();
        waitFor(() -> texts(controller.get().getWindow().getDecorView()).contains("Tank Battle"));
        controller.get().findViewById(R.id.mg_hottest_tabselect).performClick();
        // recreate runs the save-and-restore cycle of a rotation; after idling, exactly one
        // restored tab fragment may be visible.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            shown += tab.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
    }
}
