/*
 * Tests the recommend feed that the main activity shows when started with MainPos 6, against the
 * test content server. feed builds that launcher. waitFor polls a Callable with the main looper
 * idled, up to 500 rounds of 20 ms. button and look read a feed row's install button and the
 * drawable resource its background came from. The tests cover paging and taps, download states on
 * the rows, and the failure screen on a first launch with neither server nor cache. They also
 * check that a cached launch without the server does not store the banners and tiles again.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.db.manager.AppInfoTableManager;
import com.lorrenia.mgps.db.manager.BannerAndTanlesTableManager;
import com.lorrenia.mgps.db.manager.RecomentListAppManager;
import com.lorrenia.mgps.db.manager.TipBeanTableManager;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;
import com.php25.PDownload.DownloadTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MGRecommendFragmentTest {

    static void waitFor(MGMainActivity_ activity, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(ScreenPrinter.print(activity.getWindow().getDecorView()));
    }

    /** The launcher on the recommend feed (MainPos 6), on the stand-in content server. */
    static MGMainActivity_ feed() throws Exception {
        // The server is started on every call, so each test that uses feed has it in place.
        TestContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 6);
        return Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
    }

    @Test
    public void gamesTabShowsTheFeedPagesItAndOpensWhatItsTilesAndRowsName() throws Exception {
        final MGMainActivity_ main = feed();
        final TextView tile1 = (TextView) main.findViewById(R.id.table1Name);
        final ListView list = (ListView) main.findViewById(R.id.recomListview);
        // First page: the collections as tiles, then 10 sections; the 3 collections expand into
        // one row per game (3 + 3 + 3), the 7 games after them one row each.
        waitFor(main, () -> "Classics".equals(tile1.getText().toString()) && list.getAdapter().getCount() > 16);
        // The first page's row count is kept so the rows added by the footer can be measured
        // against it.
        int firstPage = list.getAdapter().getCount();

        // A first launch: no cached feed, yet the footer pages on.
        list.findViewById(R.id.xlistview_footer).performClick();
        waitFor(main, () -> list.getAdapter().getCount() > firstPage);
        assertEquals(8, list.getAdapter().getCount() - firstPage);

        // The first tile starts the game list activity with collection id 1 as a string extra.
        main.findViewById(R.id.table1).performClick();
        Intent collection = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.GameListActivity_", collection.getComponent().getClassName());
        assertEquals("1", collection.getStringExtra("collectionId"));

        // The first row (header rows are two) is the first game of the first collection.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.MGCommonDetailActivity_", detail.getComponent().getClassName());
        assertEquals("1001", ((IntentDateBean) detail.getSerializableExtra("intentdate")).getCrc_link_type_val());
    }

    /** The look (background) of a feed row's button, as the list binds the row now. */
    static int look(ListView list, int position) {
        // getCreatedFromResId gives the drawable resource the background was inflated from, so it
        // can be compared with R.drawable ids.
        return shadowOf(button(list, position).getBackground()).getCreatedFromResId();
    }

    static Button button(ListView list, int position) {
        // The row comes from getView with no recycled view, so the button is bound to the row's
        // current task.
        return (Button) list.getAdapter().getView(position, null, list).findViewById(R.id.mgListviewItemInstall);
    }

    @Test
    public void eachGameDownloadedFromTheFeedShowsOpenAndStartsItselfAndADownloadingRowShowsPause() throws Exception {
        final MGMainActivity_ main = feed();
        final ListView list = (ListView) main.findViewById(R.id.recomListview);
        waitFor(main, () -> list.getAdapter().getCount() > 16);
        // Rows 2, 3 and 4 (after two header rows): Tank Battle, Brick Hero, Ice Climb.
        final String[] games = {"1001", "1003"};
        // The controller is kept so the service can be destroyed later in the test.
        ServiceController<DownloadCoreService_> service = Robolectric.buildService(DownloadCoreService_.class).create();
        for (int i = 0; i < games.length; i++) {
            final String id = games[i];
            button(list, 2 + i).performClick();
            // Each click waits until its task reaches status 5 before the next one, so the two
            // downloads finish one after the other.
            waitFor(main, () -> DownloadTaskManager.getInstance().getByGameId(id) != null
                    && DownloadTaskManager.getInstance().getByGameId(id).getStatus() == 5);
        }
        // Both finished rows must show the start-open background before they are clicked again.
        waitFor(main, () -> look(list, 2) == R.drawable.recom_startopen_butn && look(list, 3) == R.drawable.recom_startopen_butn);
        for (int i = 0; i < games.length; i++) {
            button(list, 2 + i).performClick();
            // Clicking a finished row launches the game. The started intent's ROM path extra must
            // equal the task's zip path.
            assertEquals(DownloadTaskManager.getInstance().getByGameId(games[i]).getGameZipPath(),
                    shadowOf(main).getNextStartedActivity().getStringExtra(UtilsMy.EXTRA_ROM_PATH));
        }
        // With the download service gone, Ice Climb's download has started and goes no further.
        service.destroy();
        button(list, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.mygame_pause_butn_selector, look(list, 4));
    }

    static MGRecommendFragment fragment(MGMainActivity_ main) {
        // Searches the fragments held by the activity's support manager and fails the test when
        // none of them is the feed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MGRecommendFragment) {
                return (MGRecommendFragment) f;
            }
        }
        throw new AssertionError("no feed fragment");
    }

    /** Empties the feed's cache, which the app's database singletons keep from test to test. */
    static void clearFeedCache() {
        // All four tables are cleared, so a launch after this has no cached feed to fall back on.
        RecomentListAppManager.getInstance().deleteAll();
        AppInfoTableManager.getInstance().deleteAll();
        TipBeanTableManager.getInstance().deleteAll();
        BannerAndTanlesTableManager.getInstance().deleteAll();
    }

    @Test
    public void aFirstLaunchThatCannotReachTheServerShowsTheFailureScreen() throws Exception {
        TestContentServer.start();
        // The cache is cleared before the root is pointed at a closed port, so the launch has
        // neither cache nor server.
        clearFeedCache();
        RpcRoot.set("http://127.0.0.1:1/");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 6);
            MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
            final MGRecommendFragment feed = fragment(main);
            // The failure view must become visible with the loading view gone. Both are fragment
            // fields read directly.
            waitFor(main, () -> feed.loding_faile.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, feed.loding_layout.getVisibility());
        } finally {
            TestContentServer.start();
        }
    }

    @Test
    public void theCachedBannersAndTilesAreNotStoredAgainWhenTheFeedOpensWithoutTheServer() throws Exception {
        MGMainActivity_ main = feed();
        final TextView tile1 = (TextView) main.findViewById(R.id.table1Name);
        waitFor(main, () -> "Classics".equals(tile1.getText().toString())
                && BannerAndTanlesTableManager.getInstance().findAll().size() > 0);
        // The pause lets the first launch's writes land before the stored row count is taken.
        Thread.sleep(300);
        int stored = BannerAndTanlesTableManager.getInstance().findAll().size();

        RpcRoot.set("http://127.0.0.1:1/");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 6);
            final MGMainActivity_ again = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
            final TextView cachedTile1 = (TextView) again.findViewById(R.id.table1Name);
            waitFor(again, () -> "Classics".equals(cachedTile1.getText().toString()));
            // About half a second more of idle rounds after the cached tile shows, so any late
            // write would be counted before the comparison.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(stored, BannerAndTanlesTableManager.getInstance().findAll().size());
        } finally {
            // The cache is cleared in finally, so this test's stored banners never reach later
            // tests.
            clearFeedCache();
            TestContentServer.start();
        }
    }
}
