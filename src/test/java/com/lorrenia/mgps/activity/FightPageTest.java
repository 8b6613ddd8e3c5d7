/*
 * Tests the network fight page of game 1001, that game's hub and the local battle page. Before
 * each test TestContentServer is started and all stored download tasks are deleted. fightPage
 * saves a finished task for game 1001 and waits until the post title has a click listener, taken
 * here as the page having loaded. waitFor idles the main looper in 20 ms steps of looper time, so
 * delayed posts such as animation ends run. Tests check the mode card labels, the local card's
 * start, a post's origin extras, the hub's read notice and which finished games the battle page
 * adds.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.adapter.CollectionFightAdapter;
import com.lorrenia.mgps.dto.AppBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.TipBean;
import com.lorrenia.mgps.fragment.CollectionFightFragment;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fight page of one game, the game's hub and the local battle page, on the stand-in content server. */
@RunWith(RobolectricTestRunner.class)
public class FightPageTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestContentServer.start();
        // Clearing every task keeps games saved by earlier tests out of the lists checked here.
        DownloadTaskManager.getInstance().deleteAll();
    }

    /**
     * Unlike DetailTestSupport.waitUntil, this returns quietly after 8 seconds and leaves the
     * assertions that follow to report a failure. idleFor advances the looper clock by 20 ms each
     * round, so posts delayed by time also run.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    NetWorkFightActivity_ fightPage() throws Exception {
        DownloadTask tank = new DownloadTask();
        tank.setCrc_link_type_val("1001");
        tank.setShowName("Tank Battle");
        tank.setGameZipPath(app.getFilesDir() + "/tank.nes");
        // Status 5 is the status the download tests reach on a finished game.
        tank.setStatus(5);
        DownloadTaskManager.getInstance().save(tank);
        Intent intent = new Intent(app, NetWorkFightActivity_.class).putExtra(NetWorkFightActivity_.EXTRA_GAME_ID, "1001");
        final NetWorkFightActivity_ page = Robolectric.buildActivity(NetWorkFightActivity_.class, intent).setup().get();
        waitFor(() -> page.postTitleText.hasOnClickListeners());
        return page;
    }

    @Test
    public void theModeCardsKeepTheirLabelsWhenThePageResumes() throws Exception {
        NetWorkFightActivity_ page = fightPage();
        assertEquals("本地对战", page.localText.getText().toString());
        assertEquals("邀请好友", page.inviteText.getText().toString());
    }

    @Test
    public void theLocalModeCardOpensTheTwoPlayerScreenOnceItsAnimationEnds() throws Exception {
        final NetWorkFightActivity_ page = fightPage();
        // Earlier starts are cleared so that the next intent read is the one this click causes.
        shadowOf(page).clearNextStartedActivities();
        page.localText.performClick();
        // A one-element array lets the lambda store the intent it finds, since a captured local
        // must be effectively final.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(ApFightActivity_.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void aPostTitleOpensThePostWithWhereTheTapCameFrom() throws Exception {
        NetWorkFightActivity_ page = fightPage();
        shadowOf(page).clearNextStartedActivities();
        // The post opens synchronously, and its ExtBean records gameMain as the source and
        // postList as the position.
        page.postTitleText.performClick();
        Intent post = shadowOf(page).getNextStartedActivity();
        assertEquals(ForumPostActivity.class.getName(), post.getComponent().getClassName());
        ExtBean ext = (ExtBean) post.getSerializableExtra("extBean");
        assertEquals("gameMain", ext.getFrom());
        assertEquals("postList", ext.getPosition());
    }

    @Test
    public void theHubMarksANoticeOnlyUntilItIsRead() throws Exception {
        // Opens the hub twice in the same test, so the notice's read state from the first hub
        // carries over to the second.
        for (int open = 0; open < 2; open++) {
            Intent intent = new Intent(app, GameMainActivity_.class).putExtra(GameMainActivity_.EXTRA_GAME_ID, "1001");
            final GameMainActivity_ hub = Robolectric.buildActivity(GameMainActivity_.class, intent).setup().get();
            final long settled = System.currentTimeMillis() + 1000;
            // Stops as soon as the red point shows. Otherwise it stops only once loading is hidden
            // and at least a second has passed, so the second open has time to show a mark it
            // should not.
            waitFor(() -> hub.loadingLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() > settled
                    || hub.redPointImage.getVisibility() == View.VISIBLE);
            // the first open finds the notice unread; the second, the same notice read
            assertEquals(open == 0 ? View.VISIBLE : View.GONE, hub.redPointImage.getVisibility());
        }
    }

    @Test
    public void theLocalBattlePageAddsAFinishedBattleGameOutsideTheCollection() throws Exception {
        TipBean fc = new TipBean();
        fc.setId("35");
        TipBean battle = new TipBean();
        battle.setId("41");
        AppBean duel = new AppBean();
        duel.setCrc_sign_id("2001");
        duel.setGame_name("Duel Masters");
        // Duel Masters carries tags 35 and 41 and Solo Quest only 35, so only the first carries
        // the tag 41 the page checks for.
        duel.setTag_info(Arrays.asList(fc, battle));
        // The task is taken from the bean and saved as finished, as if it had been downloaded.
        DownloadTask duelTask = duel.getDownloadtaskDown();
        duelTask.setStatus(5);
        DownloadTaskManager.getInstance().save(duelTask);
        AppBean solo = new AppBean();
        solo.setCrc_sign_id("2002");
        solo.setGame_name("Solo Quest");
        solo.setTag_info(Arrays.asList(fc));
        DownloadTask soloTask = solo.getDownloadtaskDown();
        soloTask.setStatus(5);
        DownloadTaskManager.getInstance().save(soloTask);

        final MGFightActivity_ page = Robolectric.buildActivity(MGFightActivity_.class).setup().get();
        // Waits until the collection's game Tank Battle is printed, the sign that the collection
        // answer has arrived.
        waitFor(() -> ScreenPrinter.print(page.getWindow().getDecorView()).contains("Tank Battle"));
        String screen = ScreenPrinter.print(page.getWindow().getDecorView());
        // The fragment sits in mg_common_fragment. Its list adapter is a HeaderViewListAdapter,
        // unwrapped below to count only the fight items.
        CollectionFightFragment fights = (CollectionFightFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.mg_common_fragment);
        ListView list = (ListView) fights.getView().findViewById(R.id.rankListView);
        // collection 1's three games, and the finished battle game (tag 41) before them
        assertEquals(screen, 4, ((CollectionFightAdapter) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getItems().size());
        assertTrue(screen, screen.contains("Duel Masters") && !screen.contains("Solo Quest"));
    }
}
