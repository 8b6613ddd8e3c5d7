/*
 * Tests the template-four game detail screen against a local ContentServer, with user 1 signed in
 * as "ann". open builds the intent with the game id and waits until the main content is visible.
 * The test reads game 1002's title, tabs and gift dialog. It then follows the game and checks that
 * the follow is kept, reads game 1001's comments tab, and downloads game 1002. The download check
 * reuses the first screen for 1002 after other screens have opened.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.google.gson.Gson;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.stub.server.ContentServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GamedetialModleFourActivityTest {
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        RpcRoot.set(server.start(0));
        // The account is parsed from JSON so the nickname is set with uid and token, and stop
        // signs it out after each test.
        AccountUtil_.getInstance_(app).saveAccountData(new Gson().fromJson("{\"uid\":1,\"token\":\"token-1\",\"nickname\":\"ann\"}", AccountBean.class));
    }

    @After
    public void stop() {
        AccountUtil_.getInstance_(app).accountLoginOut();
        RpcRoot.set(null);
        server.stop();
    }

    GamedetialModleFourActivity_ open(String gameId) throws Exception {
        Intent intent = GamedetialModleFourActivity_.intent(app).withGameId(gameId).get();
        final GamedetialModleFourActivity_ detail = Robolectric.buildActivity(GamedetialModleFourActivity_.class, intent).setup().get();
        // main_content turns VISIBLE only once the game's data has loaded.
        DetailTestSupport.waitUntil(() -> detail.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void templateFourShowsEachGameInItsTabsTakesAFollowAndDownloadsIt() throws Exception {
        final GamedetialModleFourActivity_ racer = open("1002");
        String screen = ScreenPrinter.print(racer.getWindow().getDecorView());
        assertTrue(screen, screen.contains("#title_textview \"Sky Racer\""));
        assertTrue(screen, screen.contains("\"评论\""));
        assertTrue(screen, screen.contains("#instalButtomButn \"下载　0.03M\""));
        assertTrue(screen, screen.contains("分享者："));
        // Opening game 1002 shows its gift dialog, read here as the latest AlertDialog.
        assertEquals("赛车礼包", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        ViewPager shots = (ViewPager) racer.findViewById(R.id.viewPager1);
        shots.getChildAt(0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(racer).getNextStartedActivity().getComponent().getClassName());

        racer.findViewById(R.id.followLayout).performClick();
        final TextView follow = (TextView) racer.findViewById(R.id.followButton);
        DetailTestSupport.waitUntil(() -> {
            // Each poll moves the main looper's clock on by one second, so delayed tasks on the
            // main thread get to run before the text is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return "已关注".equals(follow.getText().toString());
        });
        final TextView reopened = (TextView) open("1002").findViewById(R.id.followButton);
        DetailTestSupport.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The button's text is empty until the follow state loads, so the wait needs some text
            // before the assert checks it.
            return reopened.getText().length() > 0;
        });
        assertEquals("已关注", reopened.getText().toString());

        final GamedetialModleFourActivity_ tank = open("1001");
        ((android.view.ViewGroup) tank.findViewById(R.id.tabs)).getChildAt(1).performClick();
        DetailTestSupport.waitUntil(() -> {
            // The comment list can be null until the tab's page is built, so the wait checks for
            // it first.
            ListView comments = (ListView) tank.findViewById(R.id.commitListView);
            return comments != null && CodesBoxActivityTest.rows(comments).contains("Still fun after all these years.");
        });

        // The download service is created before the click so that the download has a service to
        // run in.
        Robolectric.buildService(DownloadCoreService_.class, new Intent(app, DownloadCoreService_.class)).create();
        racer.findViewById(R.id.instalButtomButn).performClick();
        DetailTestSupport.waitUntil(() -> {
            DownloadTask task = DownloadTaskManager.getInstance().getByGameId("1002");
            return task != null && task.getGameZipPath() != null && new File(task.getGameZipPath()).exists();
        });
    }
}
