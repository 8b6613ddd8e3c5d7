/*
 * Tests the home tab of the main activity against the test content server. It covers what the tab
 * shows, where its taps lead, how download events change its buttons, and that a closed tip and
 * the cached page survive a relaunch without the server. waitForText is the shared poll. It runs
 * pending main-looper work, checks a TextView for a piece of text, then sleeps. It tries up to 500
 * rounds of 20 ms, about ten seconds, before failing. Every test starts the server first; the last
 * one points the root at a closed port and restarts the server in finally.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;
import com.php25.PDownload.DownloadTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MGPapaMainFragmentTest {

    static void waitForText(MGMainActivity_ activity, int id, String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // The main looper is idled before the view is read, so UI work posted by background
            // loads has been applied.
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = (TextView) activity.findViewById(id);
            if (view != null && view.getText().toString().contains(text)) {
                return;
            }
            Thread.sleep(20);
        }
        // The failure message is the whole printed screen, so a timeout shows what was on display.
        throw new AssertionError(ScreenPrinter.print(activity.getWindow().getDecorView()));
    }

    @Test
    public void homeTabShowsTheServersHomePageAndItsTapsOpenTheirScreens() throws Exception {
        TestContentServer.start();
        MGMainActivity_ main = Robolectric.setupActivity(MGMainActivity_.class);
        // Recently played: the three newest games of the data set.
        waitForText(main, R.id.lastgame1appname, "Moon Quest");
        String screen = ScreenPrinter.print(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"Ice Climb\"") && screen.contains("\"Ridge Drift\""));
        assertTrue(screen, screen.contains("新游上线：Moon Quest"));

        // A recently played game opens its detail.
        main.findViewById(R.id.lastgame1image).performClick();
        // The detail intent carries the game id inside the serialized IntentDateBean. 1012 is the
        // first recently played game, Moon Quest.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("com.lorrenia.mgps.activity.MGCommonDetailActivity_", detail.getComponent().getClassName());
        assertEquals("1012", ((IntentDateBean) detail.getSerializableExtra("intentdate")).getCrc_link_type_val());

        // A platform shortcut shows that platform's page over the tabs.
        main.findViewById(R.id.fcgame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MGClassifyFragment_);
        assertEquals(11, main.getIntent().getIntExtra(MGClassifyFragment.KEY, -1));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A platform shortcut opens the platform categories over the home tab.
        main.findViewById(R.id.fcgame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, main.getIntent().getIntExtra(MGClassifyFragment.KEY, -1));
        // This second check is on MGClassifyFragment rather than the generated class checked the
        // first time.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MGClassifyFragment);

        // Its download button hands the game to the download stack.
        main.findViewById(R.id.lastgame1Butn).performClick();
        // The button's effect is read from the last broadcast the application sent. It must be a
        // start action carrying a DownloadTask for 1012 whose URL ends in files/game/1012.zip.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent start = sent.get(sent.size() - 1);
        assertEquals(DownloadTool.ACTION_START, start.getAction());
        DownloadTask task = (DownloadTask) start.getSerializableExtra(DownloadTool.EXTRA_FILE);
        assertEquals("1012", task.getCrc_link_type_val());
        assertTrue(task.getUrl(), task.getUrl().endsWith("files/game/1012.zip"));
    }

    @Test
    public void downloadEventsTurnTheRecentlyPlayedButtons() throws Exception {
        TestContentServer.start();
        MGMainActivity_ main = Robolectric.setupActivity(MGMainActivity_.class);
        waitForText(main, R.id.lastgame1appname, "Moon Quest");
        ImageView button = (ImageView) main.findViewById(R.id.lastgame1Butn);
        // Before any event, the button image comes from the install drawable.
        assertEquals(R.drawable.app_install_butn, shadowOf(button.getDrawable()).getCreatedFromResId());

        DownloadTask task = new DownloadTask();
        task.setCrc_link_type_val("1012");
        // Status 2 is set on the task and also passed as the event code.
        task.setStatus(2);
        // The listeners are called directly, with no service running. Idling the looper then
        // applies the button change, asserted to be the pause drawable.
        DownloadService.notifyListeners(2, task);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.app_pause_butn, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aClosedTipStaysClosedAndTheCacheShowsWithoutTheServer() throws Exception {
        TestContentServer.start();
        MGMainActivity_ first = Robolectric.setupActivity(MGMainActivity_.class);
        waitForText(first, R.id.toptipText, "Moon Quest");
        assertEquals(View.VISIBLE, first.findViewById(R.id.topTip).getVisibility());
        // Closing the tip hides it at once, with no looper work needed.
        first.findViewById(R.id.topTipClose).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.topTip).getVisibility());

        // No server now: the home page comes from its cache, and the closed tip stays away.
        RpcRoot.set("http://127.0.0.1:1/");
        try {
            MGMainActivity_ again = Robolectric.setupActivity(MGMainActivity_.class);
            waitForText(again, R.id.lastgame1appname, "Moon Quest");
            assertEquals(View.GONE, again.findViewById(R.id.topTip).getVisibility());
        } finally {
            // Restarted in finally, so the RPC root points back at the server even when an
            // assertion fails.
            TestContentServer.start();
        }
    }
}
