/*
 * Robolectric tests that attach browse pages and adapters straight to a bare FragmentActivity and
 * check what they show. Each test either adds a fragment with host, which commits at once, or puts
 * a ListView or GridView on the screen with an adapter. It then forces a layout with layout and
 * reads the shown texts or the adapter's items. The content comes from the test content server
 * started before each case, or from beans built in the test.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.adapter.CollectionGridViewAdapter;
import com.lorrenia.mgps.adapter.CollectionModuleOneAdapter;
import com.lorrenia.mgps.dto.CollectionDataBeanInfo;
import com.lorrenia.mgps.dto.WarBannerAndMatchAndLocalSubGameInfoDataBean;
import com.lorrenia.mgps.fragment.ClassifyGBAFragment_;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.lorrenia.start.TestContentServer;
import com.php25.PDownload.DownloadTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Browse pages and adapters that nothing in the program opens or uses: each is attached as its host would. */
@RunWith(RobolectricTestRunner.class)
public class BrowsePagesTest {
    /**
     * The application of the current Robolectric run, read after the server starts; the RPC client
     * and the download tool are built on it.
     */
    Application app;

    @Before
    public void server() throws Exception {
        TestContentServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The fragment goes into android.R.id.content with commitNow, so the transaction runs before
     * the method returns and the fragment's views can be looked up straight away.
     */
    static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /**
     * A list that is not drawn creates no rows, so getChildAt would find nothing; an exact 480 by
     * 1600 pixel measure and a layout make it build a row for each item that fits from the adapter
     * right away.
     */
    static void layout(AbsListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void theGbaPageListsThePlatformsGames() {
        FragmentActivity host = host(new ClassifyGBAFragment_());
        // The list view may not exist yet and fills only after the page's background load, so the
        // condition checks for null before it casts and counts.
        waitFor(() -> host.findViewById(R.id.breakListView) != null
                && ChartAndCollectionTest.games((ListView) host.findViewById(R.id.breakListView)).size() > 0);
        assertEquals("[Dungeon Tale, Pocket Kart, Moon Quest]",
                ChartAndCollectionTest.games((ListView) host.findViewById(R.id.breakListView)).toString());
    }

    @Test
    public void aTemplateOneCollectionShowsItsGamesAndTheirInstallButtons() throws Exception {
        // Loads collection data through the generated RPC client from the test server, then takes
        // the first info list of the first data entry as the rows for the adapter.
        List<CollectionDataBeanInfo> blocks = new RpcClient_(app)
                .getCollectionModuleData(RequestBeanUtil.getInstance(app).getCollectionRequestBean("1", 1, 10))
                .getMessages().getData().get(0).getInfo().get(0);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new CollectionModuleOneAdapter(host, blocks));
        layout(list);
        // Each row of the adapter holds its own grid of games, which has to be laid out on its own
        // before it has any cells to read.
        GridView games = (GridView) list.getChildAt(0).findViewById(R.id.gridViewAlbum);
        layout(games);
        assertTrue(texts(games).toString(), texts(games).contains("Tank Battle"));

        DownloadTool.init(app); // as the download service the main page starts does
        // Clicks the install button in the first game cell; the newest broadcast the application
        // sent must then carry the download start action.
        games.getChildAt(0).findViewById(R.id.buttonInstall).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(DownloadTool.ACTION_START, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void theGameGridShowsItsGames() {
        // Beans with only a name set; the grid must show the names in list order and no other
        // non-empty text.
        WarBannerAndMatchAndLocalSubGameInfoDataBean first = new WarBannerAndMatchAndLocalSubGameInfoDataBean();
        first.setGame_name("Tank Battle");
        WarBannerAndMatchAndLocalSubGameInfoDataBean second = new WarBannerAndMatchAndLocalSubGameInfoDataBean();
        second.setGame_name("Sky Racer");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        GridView grid = new GridView(host);
        host.setContentView(grid);
        grid.setAdapter(new CollectionGridViewAdapter(host, Arrays.asList(first, second)));
        layout(grid);
        assertEquals("[Tank Battle, Sky Racer]", texts(grid).toString());
    }
}
