/*
 * Tests the template-two game detail screen against a local ContentServer, with user 1 signed in
 * as "ann". open passes the game id in an IntentDateBean and waits for the detail list to show.
 * text flattens the window and every adapter row into printed text for the checks. The first test
 * covers the screen's content: it opens games 1002 and 1001 and checks the screenshots, voucher,
 * gift, comment praise and the download. The second test checks that a game list opens each game
 * in the template the game names.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.google.gson.Gson;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.stub.server.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDetialModleTwoTest {
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        RpcRoot.set(server.start(0));
        // The account is parsed from JSON, so the nickname is set along with uid and token.
        AccountUtil_.getInstance_(app).saveAccountData(new Gson().fromJson("{\"uid\":1,\"token\":\"token-1\",\"nickname\":\"ann\"}", AccountBean.class));
    }

    @After
    public void stop() {
        // Signing out here keeps the saved account from carrying into the next test.
        AccountUtil_.getInstance_(app).accountLoginOut();
        RpcRoot.set(null);
        server.stop();
    }

    GameDetialModleTwo_ open(String gameId) throws Exception {
        IntentDateBean bean = new IntentDateBean();
        bean.setCrc_link_type_val(gameId);
        Intent intent = new Intent(app, GameDetialModleTwo_.class).putExtra("intentdate", bean);
        final GameDetialModleTwo_ detail = Robolectric.buildActivity(GameDetialModleTwo_.class, intent).setup().get();
        // The detail list turns VISIBLE only after the game's data has loaded.
        DetailTestSupport.waitUntil(() -> detail.findViewById(R.id.gameListView).getVisibility() == View.VISIBLE);
        return detail;
    }

    static String text(GameDetialModleTwo_ detail) {
        ListView list = (ListView) detail.findViewById(R.id.gameListView);
        // Starts from the printed window, then adds each row that the adapter builds, because the
        // ListView holds views only for the rows on screen.
        StringBuilder rows = new StringBuilder(ScreenPrinter.print(detail.getWindow().getDecorView()));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(ScreenPrinter.print(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    @Test
    public void templateTwoShowsEachGameWithItsScreenshotsCommentsVoucherAndGiftAndDownloadsIt() throws Exception {
        final GameDetialModleTwo_ racer = open("1002");
        String screen = text(racer);
        assertTrue(screen, screen.contains("#gameNameTwo \"Sky Racer\""));
        assertTrue(screen, screen.contains("Sky Racer, a racing game for FC."));
        // The gap after the download label is a full-width space, so the match needs that exact
        // character.
        assertTrue(screen, screen.contains("#instalButtomButn \"下载　0.03M\""));
        assertTrue(screen, screen.contains("#voucherText \"10元代金券"));

        // Takes the first child of the first row in the screenshot list; clicking it starts
        // ImagePagerActivity.
        ViewGroup row = (ViewGroup) ((ViewGroup) racer.findViewById(R.id.screenListView)).getChildAt(0);
        row.getChildAt(0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(racer).getNextStartedActivity().getComponent().getClassName());

        racer.findViewById(R.id.voucherText).performClick();
        DetailTestSupport.waitUntil(() -> text(racer).contains("已领取"));
        racer.findViewById(R.id.giftText).performClick();
        DetailTestSupport.waitUntil(() -> text(racer).contains("礼包码 PAPA"));
        // Opening the same game again shows the claimed voucher and the gift code, because both
        // are kept on the server.
        final GameDetialModleTwo_ reopened = open("1002");
        DetailTestSupport.waitUntil(() -> text(reopened).contains("已领取") && text(reopened).contains("礼包码 PAPA"));

        final GameDetialModleTwo_ tank = open("1001");
        DetailTestSupport.waitUntil(() -> text(tank).contains("Still fun after all these years."));
        assertTrue(text(tank).contains("#gameNameTwo \"Tank Battle\""));
        ListView list = (ListView) tank.findViewById(R.id.gameListView);
        // Adapter positions count the list's header views first, so the first comment row sits at
        // getHeaderViewsCount(); e.g. one header puts it at 1.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        first.findViewById(R.id.commentPraise).performClick();
        DetailTestSupport.waitUntil(() -> text(tank).contains("#commentPraise \"1\""));
        tank.findViewById(R.id.writeComment).performClick();
        assertEquals(GameCommentActivity_.class.getName(), shadowOf(tank).getNextStartedActivity().getComponent().getClassName());

        // The download service is created before the click, so that the download has a service to
        // run in.
        Robolectric.buildService(DownloadCoreService_.class, new Intent(app, DownloadCoreService_.class)).create();
        racer.findViewById(R.id.instalButtomButn).performClick();
        DetailTestSupport.waitUntil(() -> {
            DownloadTask task = DownloadTaskManager.getInstance().getByGameId("1002");
            return task != null && task.getGameZipPath() != null && new File(task.getGameZipPath()).exists();
        });
        // The button reads "启动" once the zip is on disk, and the progress bar layout is then GONE.
        DetailTestSupport.waitUntil(() -> "启动".equals(((TextView) racer.findViewById(R.id.instalButtomButn)).getText().toString()));
        assertEquals(View.GONE, racer.findViewById(R.id.progressbarLayout).getVisibility());
    }

    @Test
    public void aListOpensEachGameInTheTemplateItNames() throws Exception {
        Intent open = new Intent(app, GameListActivity_.class).putExtra("collectionId", "3");
        GameListActivity_ list = Robolectric.buildActivity(GameListActivity_.class, open).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.rankListView);
        DetailTestSupport.waitUntil(() -> CategoryListTest.games(rows).contains("Rain Forest"));
        // Adds one to the game's index in the names list to get its list position; e.g. index 0
        // clicks position 1.
        rows.performItemClick(null, CategoryListTest.games(rows).indexOf("Rain Forest") + 1, 0);
        Intent four = shadowOf(list).getNextStartedActivity();
        assertEquals(GamedetialModleFourActivity_.class.getName(), four.getComponent().getClassName());
        // Rain Forest names template four, so the list starts GamedetialModleFourActivity_ with
        // game id 1007.
        assertEquals("1007", four.getStringExtra("gameId"));
        rows.performItemClick(null, CategoryListTest.games(rows).indexOf("Star Knight") + 1, 0);
        // The intent started for Star Knight is built into a template-two screen, which must then
        // show that game's name.
        final GameDetialModleTwo_ knight = Robolectric.buildActivity(GameDetialModleTwo_.class, shadowOf(list).getNextStartedActivity()).setup().get();
        DetailTestSupport.waitUntil(() -> text(knight).contains("#gameNameTwo \"Star Knight\""));
    }
}
