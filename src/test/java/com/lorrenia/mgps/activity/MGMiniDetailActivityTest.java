/*
 * Exercises the mini-game detail screen against a fresh local ContentServer for each test. Before
 * each test, the server starts on a free port, its address becomes the RPC root, and a logged-in
 * account is saved. After each test, the account is logged out, the root cleared and the server
 * stopped. open builds a detail from an IntentDateBean carrying a game id and waits for the
 * content to show. comments renders the comment list's data rows to text. The single test walks
 * through display, praise, reply and download.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
public class MGMiniDetailActivityTest {
    private ContentServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        // Port 0 lets the server choose a free port; the base address it returns is what the app's
        // requests are built on.
        RpcRoot.set(server.start(0));
        // The account is saved before any detail opens, so the praise and reply below are made as
        // user 1 with token-1.
        AccountUtil_.getInstance_(app).saveAccountData(new Gson().fromJson("{\"uid\":1,\"token\":\"token-1\",\"nickname\":\"ann\"}", AccountBean.class));
    }

    @After
    public void stop() {
        // The account is logged out and the root cleared before the server stops, so neither the
        // login nor the server address carries into the next test.
        AccountUtil_.getInstance_(app).accountLoginOut();
        RpcRoot.set(null);
        server.stop();
    }

    MGMiniDetailActivity_ open(String gameId) throws Exception {
        IntentDateBean bean = new IntentDateBean();
        // The game id travels in the bean's crc_link_type_val, under the intentdate extra.
        bean.setCrc_link_type_val(gameId);
        Intent intent = new Intent(app, MGMiniDetailActivity_.class).putExtra("intentdate", bean);
        final MGMiniDetailActivity_ detail = Robolectric.buildActivity(MGMiniDetailActivity_.class, intent).setup().get();
        // The wait needs both the scroll view visible and the show-all comments view present, so
        // callers get a page whose content has loaded.
        DetailTestSupport.waitUntil(() -> detail.findViewById(R.id.mParentScrollView).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.showAllCommit) != null);
        return detail;
    }

    static String comments(MGMiniDetailActivity_ detail) {
        ListView list = (ListView) detail.findViewById(R.id.commitListView);
        StringBuilder rows = new StringBuilder();
        // Starts at the header count and stops before the footer rows, so only data rows are
        // printed. For example, one header and one footer in a 5-item adapter print items 1 to 3.
        // The null check ends the loop at once while no adapter is set.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so the text reflects the
            // data as it is now.
            rows.append(ScreenPrinter.print(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    @Test
    public void theMiniDetailShowsEachGameItsCommentsTakeAPraiseAndAReplyAndItsButtonDownloadsIt() throws Exception {
        // Game 1002 is kept open so its download button can be used at the end, after the other
        // detail is done.
        final MGMiniDetailActivity_ racer = open("1002");
        String screen = ScreenPrinter.print(racer.getWindow().getDecorView());
        assertTrue(screen, screen.contains("#appName \"Sky Racer\""));
        assertTrue(screen, screen.contains("#shareUser \"分享者："));
        assertTrue(screen, screen.contains("#recommendName \"Tank Battle\""));
        assertTrue(screen, screen.contains("#instalButtomButn \"下载　0.03M\""));
        assertEquals(View.VISIBLE, racer.findViewById(R.id.recomContent).getVisibility());

        final MGMiniDetailActivity_ tank = open("1001");
        assertEquals("Tank Battle", ((TextView) tank.findViewById(R.id.appName)).getText().toString());
        // Comments can show up after the page content, so they are waited on separately.
        DetailTestSupport.waitUntil(() -> comments(tank).contains("Still fun after all these years."));

        final ListView list = (ListView) tank.findViewById(R.id.commitListView);
        // The first data row sits at the header count. Its praise click is then expected to show a
        // praise count of 1.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        first.findViewById(R.id.commentPraise).performClick();
        DetailTestSupport.waitUntil(() -> comments(tank).contains("#commentPraise \"1\""));

        // A click on the row itself starts the comment activity. The started intent is replayed
        // into a built GameCommentActivity_ so a reply can be sent.
        first.performClick();
        Intent reply = shadowOf(tank).getNextStartedActivity();
        final GameCommentActivity_ comment = Robolectric.buildActivity(GameCommentActivity_.class, reply).setup().get();
        ((EditText) comment.findViewById(R.id.commentInput)).setText("Agreed, the tanks still hold up.");
        comment.findViewById(R.id.commentSend).performClick();
        final ListView all = (ListView) comment.findViewById(R.id.commentList);
        // The reply is looked for in the comment screen's own list, using the row printer of the
        // codes-box test.
        DetailTestSupport.waitUntil(() -> CodesBoxActivityTest.rows(all).contains("Agreed, the tanks still hold up."));

        Intent service = new Intent(app, DownloadCoreService_.class);
        // The download service is created before the button is clicked, so the download has a
        // service to run in.
        Robolectric.buildService(DownloadCoreService_.class, service).create();
        racer.findViewById(R.id.instalButtomButn).performClick();
        // The download counts as done only when the task for 1002 has a zip path that exists on
        // disk. After that, the button label must change to the launch text.
        DetailTestSupport.waitUntil(() -> {
            DownloadTask task = DownloadTaskManager.getInstance().getByGameId("1002");
            return task != null && task.getGameZipPath() != null && new File(task.getGameZipPath()).exists();
        });
        DetailTestSupport.waitUntil(() -> "启动".equals(((TextView) racer.findViewById(R.id.instalButtomButn)).getText().toString()));
    }
}
