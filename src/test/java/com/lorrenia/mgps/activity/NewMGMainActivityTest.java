/*
 * Opens the newer home screen against the local content server and walks its version check, banner
 * and tiles. It seeds an outdated game and waits for the app-update dialog and for that game's
 * stored status to change. It then clicks each banner page and tile and checks the intent each one
 * records. shows builds the detail screen from such an intent and waits for it to load before
 * searching its printed view tree, and waitFor from NewMainActivityTest does the polling.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.NewMainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.dialog.AppUpdateDialog;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewMGMainActivityTest {

    /** Whether the detail screen the intent opens shows the text once loaded. */
    static boolean shows(Intent detail, String text) throws Exception {
        // The printout is taken only after detial_main_layout becomes visible, so the search runs
        // against the loaded detail.
        MGCommonDetailActivity_ screen = Robolectric.buildActivity(MGCommonDetailActivity_.class, detail).setup().get();
        DetailTestSupport.waitUntil(() -> screen.detial_main_layout.getVisibility() == View.VISIBLE);
        return ScreenPrinter.print(screen.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void theHomeOpensWithItsVersionCheckBannerAndTiles() throws Exception {
        // The content server is started before the home is built, because the versions, banner and
        // tiles checked below come from it.
        TestContentServer.start();
        // A finished game whose server version (1) is newer than its own (0).
        DownloadTask old = new DownloadTask();
        old.setCrc_link_type_val("1002");
        old.setVer("0");
        old.setVer_name("0.9");
        old.setStatus(5);
        DownloadTaskManager.getInstance().save(old);
        // Nothing in the program starts this home: the test starts it by its intent.
        NewMGMainActivity_ home = Robolectric.buildActivity(NewMGMainActivity_.class,
                NewMGMainActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();

        // The server's app version 1.1 is newer than the installed 1.0: the update dialog shows.
        waitFor(home, () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("1.1", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
        // After dismissal the test polls until the stored task for game 1002 has status 9.
        update.dismiss();
        waitFor(home, () -> DownloadTaskManager.getInstance().getByGameId("1002").getStatus() == 9);

        // The banner's three pages; the first opens its game.
        ViewPager banner = (ViewPager) home.findViewById(R.id.viewpagertop);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MGCommonDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the game as an IntentDateBean under the intentdate key.
        assertEquals("509474702", ((IntentDateBean) detail.getSerializableExtra("intentdate")).getCrc_link_type_val());
        assertTrue(shows(detail, "#appName \"Fist Legend\""));
        // The second banner page opens a game list instead of a detail screen. Its rows are polled
        // until filled and then compared in order.
        banner.setCurrentItem(1, false);
        banner.getChildAt(0).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        GameListActivity_ games = Robolectric.buildActivity(GameListActivity_.class, list).setup().get();
        ListView rows = (ListView) games.findViewById(R.id.rankListView);
        BrowseTestSupport.waitFor(() -> CategoryListTest.games(rows).size() > 0);
        assertEquals("[Dungeon Tale, Pocket Kart, Moon Quest, Star Knight, Rain Forest]", CategoryListTest.games(rows).toString());
        banner.setCurrentItem(2, false);
        banner.getChildAt(0).performClick();
        assertTrue(shows(shadowOf(home).getNextStartedActivity(), "#appName \"Ice Climb\""));

        // A top tile opens its game, the FC tile the FC platform page, the local games my games.
        home.findViewById(R.id.layout_mg_top1).performClick();
        assertEquals("452377455", ((IntentDateBean) shadowOf(home).getNextStartedActivity()
                .getSerializableExtra("intentdate")).getCrc_link_type_val());
        home.findViewById(R.id.relateLayoutFc).performClick();
        Intent classify = shadowOf(home).getNextStartedActivity();
        assertEquals(MGClassifyActivity_.class.getName(), classify.getComponent().getClassName());
        // The FC tile passes 1 under the MGClassifyActivity key, and -1 is only the default used
        // when reading it.
        assertEquals(1, classify.getIntExtra("MGClassifyActivity", -1));
        home.findViewById(R.id.centerRelate).performClick();
        // The local-games tile starts a page with MainPos 4.
        assertEquals(4, shadowOf(home).getNextStartedActivity().getIntExtra("MainPos", -1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_right_layout).getVisibility());
    }
}
