/*
 * Walks from the feed's search box into the older home screen against the local content server. It
 * checks the optional update dialog, the plug-in rows written from the server's list, a tile that
 * opens a game detail, the FC tile, and the recent-games overlay before and after a game is
 * started. Three static helpers also serve other tests: waitFor polls a condition on the main
 * looper and fails with a printout of the screen, pluginName reads a plug-in name from the local
 * table by tag, and tap sends a down-up touch pair.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.db.manager.LatestGameTableManager;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.dialog.AppUpdateDialog;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    /**
     * Idles the main looper and checks done up to 500 times with 20 ms sleeps, about 10 s plus
     * idle time. On timeout the AssertionError carries the printed view tree.
     */
    static void waitFor(android.app.Activity activity, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(ScreenPrinter.print(activity.getWindow().getDecorView()));
    }

    /**
     * Returns the apk name of the first row whose tag_id equals tag, or null when no row matches.
     */
    static String pluginName(String tag) {
        List<EMUApkTable> rows = EMUApkTableManager.getInstance()
                .findForParams(Collections.<String, Object>singletonMap("tag_id", tag));
        return rows == null || rows.isEmpty() ? null : rows.get(0).getApk_name();
    }

    /**
     * Both events share one timestamp and the point (1,1) in the view's coordinates. Dispatching
     * them goes through the view's touch handling instead of calling performClick.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void searchBoxOfTheFeedOpensTheOlderHomeWithUpdateDialogPluginRowsTilesAndRecentGames() throws Exception {
        TestContentServer.start();
        LatestGameTableManager.getInstance().deleteAll(); // the database outlives earlier tests' game starts
        EMUApkTableManager.getInstance().deleteAll(); // and their plug-in rows
        DownloadTask old = new DownloadTask(); // finished, older than the server's version 1
        old.setCrc_link_type_val("1003");
        old.setVer("0");
        old.setStatus(5);
        DownloadTaskManager.getInstance().save(old);
        // The feed screen is opened with MainPos 6. The wait below for the first tile to read
        // Classics makes sure the screen has loaded before the search box is used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 6);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final TextView tile1 = (TextView) main.findViewById(R.id.table1Name);
        waitFor(main, () -> "Classics".equals(tile1.getText().toString()));

        main.findViewById(R.id.search_textview).performClick();
        // The click only records the intent, and the home is then built from that same intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), opened.getComponent().getClassName());
        final NewMainActivity_ home = Robolectric.buildActivity(NewMainActivity_.class, opened).setup().get();

        // The server's app version 2_1.1 (compatible 1_0) is newer than the installed 1.0: an
        // optional update. Its plug-in list replaces the seeded FC row (tag 35); the arcade row (31) stays.
        waitFor(home, () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog
                && "FC plug-in".equals(pluginName("35")));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("1.1", ((TextView) update.findViewById(R.id.update_version)).getText().toString());
        // The later button being visible is what makes this update an optional one.
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_later).getVisibility());
        assertEquals("啪啪街机插件", pluginName("31"));
        update.dismiss();
        // Polls until the stored task for game 1003 has status 9.
        waitFor(home, () -> DownloadTaskManager.getInstance().getByGameId("1003").getStatus() == 9);

        home.findViewById(R.id.layout_mg_top1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.MGCommonDetailActivity_", detail.getComponent().getClassName());
        assertEquals("452377455", ((IntentDateBean) detail.getSerializableExtra("intentdate")).getCrc_link_type_val());
        final MGCommonDetailActivity_ tileGame = Robolectric.buildActivity(MGCommonDetailActivity_.class, detail).setup().get();
        DetailTestSupport.waitUntil(() -> tileGame.detial_main_layout.getVisibility() == View.VISIBLE);
        assertTrue(ScreenPrinter.print(tileGame.getWindow().getDecorView()).contains("#appName \"Jungle Squad\""));

        tap(home.findViewById(R.id.relateLayoutFc));
        Intent classify = shadowOf(home).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.MGClassifyActivity_", classify.getComponent().getClassName());
        assertEquals(1, classify.getIntExtra("MGClassifyActivity", -1));

        // No game played yet: the recent-games overlay shows its empty tip and a count of 0.
        tap(home.findViewById(R.id.right_layout));
        // The overlay is read as the application's latest popup window.
        final PopupWindow empty = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView none = (TextView) empty.getContentView().findViewById(R.id.textViewRecent);
        waitFor(home, () -> "最近在玩（0）".equals(none.getText().toString()));
        assertEquals(View.VISIBLE, empty.getContentView().findViewById(R.id.textViewTip).getVisibility());
        tap(home.findViewById(R.id.right_layout));

        // A downloaded MD game is started: the overlay then lists it, and its picture starts it again.
        File rom = File.createTempFile("game", ".md");
        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val("1006");
        task.setShowName("Bare Fists");
        task.setGameZipPath(rom.getPath());
        task.setStatus(5);
        DownloadTaskManager.getInstance().save(task);
        // The game started here is what the overlay then lists. Its started intent is drained so
        // the next read returns the one the overlay's picture starts.
        UtilsMy.startGame(home, task);
        shadowOf(home).getNextStartedActivity();
        tap(home.findViewById(R.id.right_layout));
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView count = (TextView) popup.getContentView().findViewById(R.id.textViewRecent);
        waitFor(home, () -> "最近在玩（1）".equals(count.getText().toString()));
        ListView list = (ListView) popup.getContentView().findViewById(R.id.latestListview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bare Fists", ((TextView) row.findViewById(R.id.latestNameLeft)).getText().toString());
        // "刚刚" is the time label expected for a game started moments ago.
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.latestTimeLeft)).getText().toString());
        row.findViewById(R.id.latestImgLeft).performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals("com.calrarex.fc.EmuActivity", game.getComponent().getClassName());
        // The emulator intent carries the temp file's path under romPath.
        assertEquals(rom.getPath(), game.getStringExtra("romPath"));
    }
}
