/*
 * Opens the game detail screen against a ContentServer started on a free port for each test. The
 * screen is reached through the intent router, from the home tab's category list, or from the web
 * tab's page bridge. Tests cover what the detail shows for a known game, downloading an FC game to
 * completion, listing, sending and reloading comments, the web tab's link handling, and the
 * failure view for a stopped server or an unknown game id. Waits poll the views because the server
 * answers asynchronously.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.XListViewIntercept;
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
public class MGCommonDetailActivityTest {
    private ContentServer server;
    /**
     * Built before each test and used as the context the router starts detail screens from and
     * that RpcRoot is read with.
     */
    private MGMainActivity_ home;

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        RpcRoot.set(server.start(0));
        home = Robolectric.setupActivity(MGMainActivity_.class);
    }

    @After
    public void stop() {
        RpcRoot.set(null);
        server.stop();
    }

    /** Starts a game's detail as a list does: through the router, with link type 1. */
    MGCommonDetailActivity_ startDetail(String gameId) throws Exception {
        // Link type 1 makes the router start the detail activity, as the assertion below checks.
        IntentDateBean bean = new IntentDateBean();
        bean.setLink_type(1);
        bean.setCrc_link_type_val(gameId);
        IntentUtil.intentActivity(home, bean);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MGCommonDetailActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MGCommonDetailActivity_.class, intent).setup().get();
    }

    /** Starts a game's detail and waits until it shows the game. */
    MGCommonDetailActivity_ openDetail(String gameId) throws Exception {
        final MGCommonDetailActivity_ detail = startDetail(gameId);
        // The main layout becomes visible only once the game data has loaded; when loading fails
        // it stays gone.
        DetailTestSupport.waitUntil(() -> detail.detial_main_layout.getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void aGameOfAListOpensItsDetailWithTheStandInsDataAndItsButtonDownloadsIt() throws Exception {
        // MainPos 1 starts the main activity on the tab that leads to the category grid used
        // below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MGMainActivity_.class).putExtra("MainPos", 1);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, start).setup().get();
        main.chart_layout(10);
        DetailTestSupport.waitUntil(() -> main.findViewById(R.id.lLayoutYX) != null);
        main.findViewById(R.id.lLayoutYX).performClick();
        DetailTestSupport.waitUntil(() -> main.findViewById(R.id.chartGridView) != null);
        final GridView categories = (GridView) main.findViewById(R.id.chartGridView);
        DetailTestSupport.waitUntil(() -> categories.getAdapter() != null && categories.getChildCount() > 1);
        // The category at position 1 opens its game list screen.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        GameListActivity_ list = Robolectric.buildActivity(GameListActivity_.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView games = (ListView) list.findViewById(R.id.rankListView);
        DetailTestSupport.waitUntil(() -> games.getAdapter().getCount() > 2);
        // The row at position 1 opens Sky Racer, whose task is later looked up as game 1002.
        games.performItemClick(null, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        final MGCommonDetailActivity_ detail = Robolectric.buildActivity(MGCommonDetailActivity_.class, intent).setup().get();
        DetailTestSupport.waitUntil(() -> detail.detial_main_layout.getVisibility() == View.VISIBLE);

        // ScreenPrinter output contains #id "text" entries, so these checks match a view's id and
        // its text together.
        String screen = ScreenPrinter.print(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("#appName \"Sky Racer\""));
        assertTrue(screen, screen.contains("4683"));
        assertTrue(screen, screen.contains("Sky Racer, a racing game for FC."));
        assertTrue(screen, screen.contains("#instalButtomButn \"安装　0.03M\""));

        Application app = RuntimeEnvironment.getApplication();
        // The service start recorded by the app is turned into a live download service, so the
        // install click has a service to reach.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadCoreService_.class, service).create();
        final Button button = (Button) detail.findViewById(R.id.instalButtomButn);
        button.performClick();
        // The progress bar appears at once; the wait then runs until the button changes to its
        // finished label, meaning the download completed.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.progressbarLayout).getVisibility());
        DetailTestSupport.waitUntil(() -> "启动".equals(button.getText().toString()));
        // The finished task is stored under game id 1002, and the file at its path must exist.
        DownloadTask done = DownloadTaskManager.getInstance().getByGameId("1002");
        assertTrue(new File(done.getGameZipPath()).exists());
        // An FC game's download carries the FC rom type, which picks its plug-in row.
        assertEquals(UtilsMy.ROM_TYPE_FC, done.getRomType());
    }

    /**
     * Prints every data row of the comment list, skipping header and footer views, since a
     * ListView adapter's count includes both; for example, with 1 header, 1 footer and a count of
     * 5, positions 1 to 3 are printed.
     */
    static String commentsOf(MGCommonDetailActivity_ detail) {
        XListViewIntercept list = (XListViewIntercept) detail.findViewById(R.id.commentListView);
        StringBuilder rows = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.append(ScreenPrinter.print(list.getAdapter().getView(i, null, list)));
        }
        return rows.toString();
    }

    @Test
    public void commentTabListsTheGamesCommentsAndASentCommentIsListedThen() throws Exception {
        final MGCommonDetailActivity_ detail = openDetail("1001");
        DetailTestSupport.waitUntil(() -> commentsOf(detail).contains("Still fun after all these years."));
        String header = ScreenPrinter.print(detail.findViewById(R.id.starNumber).getRootView());
        // The header must show the total comment count label.
        assertTrue(header, header.contains("#allCommentNumber \"共"));

        detail.findViewById(R.id.detialSendCommendBottom).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        MGCommentSendActivity_ send = Robolectric.buildActivity(MGCommentSendActivity_.class, intent).setup().get();
        ((EditText) send.findViewById(R.id.message)).setText("短");
        // A one-character message is refused, so the send screen must stay open.
        send.findViewById(R.id.sendMessage).performClick();
        assertFalse(send.isFinishing());
        ((EditText) send.findViewById(R.id.message)).setText("The second level is the best one here.");
        ((RatingBar) send.findViewById(R.id.star)).setRating(4);
        // A longer message with a 4-star rating is accepted, and the screen finishes once the send
        // completes.
        send.findViewById(R.id.sendMessage).performClick();
        DetailTestSupport.waitUntil(send::isFinishing);

        // A fresh detail loads its comments from the server again, so seeing the new comment there
        // proves the server stored it.
        final MGCommonDetailActivity_ again = openDetail("1001");
        DetailTestSupport.waitUntil(() -> commentsOf(again).contains("The second level is the best one here."));
    }

    @Test
    public void aReloadOfTheFirstCommentPageKeepsTheShownRowsUntilItJoinsOnTheUiThread() throws Exception {
        final MGCommonDetailActivity_ detail = openDetail("1001");
        DetailTestSupport.waitUntil(() -> commentsOf(detail).contains("Still fun after all these years."));
        XListViewIntercept list = (XListViewIntercept) detail.findViewById(R.id.commentListView);
        // Records the row count before the first comment page is requested again.
        int shown = list.getAdapter().getCount();
        // Finds the comment list fragment among the detail's fragments and asks it to reload page
        // 1.
        for (android.support.v4.app.Fragment page : detail.getSupportFragmentManager().getFragments()) {
            if (page instanceof MGCommentListFragment) {
                ((MGCommentListFragment) page).lodeMoreListItem(1);
            }
        }
        // Polls for up to 5000 ms until the reload queues work on the main looper; the count is
        // then checked before that work runs, so the shown rows must still be there.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(shown, list.getAdapter().getCount());
        // After the queued work runs, the known comment must still be listed.
        DetailTestSupport.waitUntil(() -> commentsOf(detail).contains("Still fun after all these years."));
    }

    @Test
    public void webTabLoadsItsPageFromTheStandInAndItsBridgeOpensAGamesDetail() throws Exception {
        MGCommonDetailActivity_ detail = openDetail("1001");
        String screen = ScreenPrinter.print(detail.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"攻略\""));
        WebView web = (WebView) detail.findViewById(R.id.webView);
        // The web tab's page is loaded from the server root address.
        assertEquals(RpcRoot.get(detail), shadowOf(web).getLastLoadedUrl());

        // Calls the page bridge registered under "papa" by reflection, as page script would;
        // goGameDetail with 1002 must open that game's detail.
        Object bridge = shadowOf(web).getJavascriptInterface("papa");
        bridge.getClass().getMethod("goGameDetail", String.class).invoke(bridge, "1002");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        MGCommonDetailActivity_ other = Robolectric.buildActivity(MGCommonDetailActivity_.class, intent).setup().get();
        DetailTestSupport.waitUntil(() -> "Sky Racer".equals(other.appName.getText().toString()));

        // a link to another site opens in the browser, one on the page's own server stays here
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/news"));
        // A link to another host is overridden and sent out as a VIEW intent while the web view
        // keeps the root URL; a link under the root is instead loaded in the web view itself.
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
        assertEquals(RpcRoot.get(detail), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, RpcRoot.get(detail) + "news");
        assertEquals(RpcRoot.get(detail) + "news", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withTheServerDownTheDetailShowsTheFailureAndItsReloadLoadsItOnceTheServerIsBack() throws Exception {
        // The root is kept before stopping so the new server can reuse the same port; the regex
        // takes the digits between the last colon and the trailing slash, so a root ending in
        // ":51234/" gives 51234.
        String root = RpcRoot.get(home);
        server.stop();
        final MGCommonDetailActivity_ detail = startDetail("1001");
        DetailTestSupport.waitUntil(() -> detail.loding_faile.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.detial_main_layout.getVisibility());

        server = new ContentServer();
        server.start(Integer.parseInt(root.replaceAll(".*:(\\d+)/$", "$1")));
        // Tapping the reload image retries the load, and with the server back game 1001 shows as
        // Tank Battle.
        detail.relodingimag.performClick();
        DetailTestSupport.waitUntil(() -> detail.detial_main_layout.getVisibility() == View.VISIBLE);
        assertEquals("Tank Battle", detail.appName.getText().toString());
    }

    @Test
    public void aGameTheServerDoesNotKnowShowsTheFailureView() throws Exception {
        // Id 9999 is unknown to the server, so the failure view shows and the main layout stays
        // gone.
        final MGCommonDetailActivity_ detail = startDetail("9999");
        DetailTestSupport.waitUntil(() -> detail.loding_faile.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.detial_main_layout.getVisibility());
    }
}
