/*
 * Robolectric tests of the charts page and of the collection screens and adapters reached from the
 * special categories of the games tab. Some cases go through the main screen and follow started
 * intents. Others host the charts page alone, with its background tasks swapped into a list so the
 * test decides when, or whether, they run. The default executor is put back after every case, and
 * games reads game names from any adapter, so the other test classes use it too.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.adapter.CollectionModuleFiveAdapter;
import com.lorrenia.mgps.dto.CollectionBeanSub;
import com.lorrenia.start.TestContentServer;
import com.php25.PDownload.DownloadFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChartAndCollectionTest {

    @Before
    public void server() throws Exception {
        TestContentServer.start();
    }

    @After
    public void executor() {
        // chartPage replaces the executor with one that only stores tasks, so without this the
        // later cases' background work would never run.
        BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
    }

    /** The charts page hosted in a screen; its background work waits in the list until a test runs it. */
    static ActivityController<FragmentActivity> chartPage(List<Runnable> background) {
        // Each task given to the executor is only appended to the list and runs only if a test
        // calls it.
        BackgroundExecutor.setExecutor(background::add);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MGChartFragment_()).commitNow();
        return host;
    }

    static List<String> games(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty result rather than throwing, so waitFor can
        // poll it before the load ends.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CollectionBeanSub) {
                names.add(((CollectionBeanSub) adapter.getItem(i)).getGame_name());
            }
        }
        return names;
    }

    /** The special categories of the games tab, once loaded. */
    static GridView specials(MGMainActivity_ main) {
        final GridView grid = (GridView) main.findViewById(R.id.gridViewCharacter);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void theChartsEntryListsTheChartsAndAChartPagesThroughItsGames() {
        MGMainActivity_ main = CategoryListTest.gamesTab();
        GridView grid = specials(main);
        assertTrue(texts(grid).contains("排行榜"));
        // Clicking the first special cell, the charts entry, shows the charts page inside the main
        // screen rather than starting an activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        // The tab buttons keep their names from the layout until the charts arrive, so "Newest" on
        // the first tab shows the load has ended.
        waitFor(() -> main.findViewById(R.id.btn_special) != null
                && "Newest".equals(((Button) main.findViewById(R.id.btn_special)).getText().toString()));
        assertEquals("Downloads", ((Button) main.findViewById(R.id.btn_download)).getText().toString());
        waitFor(() -> main.findViewById(R.id.breakListView) != null
                && games((ListView) main.findViewById(R.id.breakListView)).size() >= 10);
        ListView list = (ListView) main.findViewById(R.id.breakListView);
        assertEquals("[Tank Battle, Sky Racer, Brick Hero]", games(list).subList(0, 3).toString());
        // The first page may already hold all 15 games, so the footer is clicked only when fewer
        // are shown; the second page brings the count to 15, with Moon Quest at index 11.
        View more = list.findViewById(R.id.xlistview_footer);
        if (games(list).size() < 15) {
            more.performClick();
        }
        waitFor(() -> games(list).size() == 15);
        assertEquals("Moon Quest", games(list).get(11));

        // Clicking the first tab again must lead to the text view that holds Moon Quest's
        // description.
        main.findViewById(R.id.btn_special).performClick();
        waitFor(() -> main.findViewById(R.id.textViewDesc) != null
                && texts(main.findViewById(R.id.textViewDesc)).contains("Moon Quest, a rpg and adventure game for GBA."));
    }

    @Test
    public void aChartTabTappedBeforeTheChartsCameOpensNothing() {
        // The list passed in is never run, so the charts never arrive; the tab tap must add no
        // fragment, leaving only the charts page.
        FragmentActivity host = chartPage(new ArrayList<Runnable>()).get();
        host.findViewById(R.id.btn_rpg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void chartsThatComeAfterTheScreenWasLeftStillNameTheTabs() {
        List<Runnable> background = new ArrayList<Runnable>();
        ActivityController<FragmentActivity> host = chartPage(background);
        // The host is paused and stopped and its state saved before the first queued task runs.
        // The task's results then reach a page that can no longer commit fragment transactions,
        // and the tab must still be named.
        host.pause().stop().saveInstanceState(new Bundle());
        background.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Newest", ((Button) host.get().findViewById(R.id.btn_special)).getText().toString());
    }

    @Test
    public void collectionsOpenFromTheRouterInTheirTemplates() {
        MGMainActivity_ main = CategoryListTest.gamesTab();
        GridView grid = specials(main);
        // The second special cell opens its collection through the router in template one; the
        // three pages of the pager must show the games, and the loding_faile view must stay gone.
        assertEquals("Classics", texts(grid.getChildAt(1)).get(0));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionModuleOneActivity_.class.getName(), next.getComponent().getClassName());
        CollectionModuleOneActivity_ collection = Robolectric.buildActivity(CollectionModuleOneActivity_.class, next).setup().get();
        final ViewPager pages = (ViewPager) collection.findViewById(R.id.viewpager);
        waitFor(() -> pages.getAdapter() != null && pages.getChildCount() > 0);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(texts(pages).toString(), texts(pages).contains("Tank Battle"));
        assertEquals(View.GONE, collection.findViewById(R.id.loding_faile).getVisibility());

        // The third cell opens template five.
        assertEquals("Racing picks", texts(grid.getChildAt(2)).get(0));
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionModuleFiveActivity_.class.getName(), next.getComponent().getClassName());
        CollectionModuleFiveActivity_ five = Robolectric.buildActivity(CollectionModuleFiveActivity_.class, next).setup().get();
        final ListView rows = (ListView) five.findViewById(R.id.gridListView);
        // all six games of the collection, two to a row, on a first page that ends the list
        final ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(() -> {
            List<String> shown = new ArrayList<String>();
            for (int i = 0; i < adapter.getCount(); i++) {
                // getView with no view to reuse builds every row, including rows the list has not
                // laid out, so games off the screen are read too.
                shown.addAll(texts(adapter.getView(i, null, rows)));
            }
            return shown.containsAll(java.util.Arrays.asList("Sky Racer", "Pocket Kart", "Ridge Drift", "Sonic Rail", "Tank Battle", "Sky Blaster"));
        });
    }

    @Test
    public void aDownloadBroadcastKeepsTheRowsOfATemplateFiveCollection() {
        // Opens template five straight by collection id "2"; its adapter must reach three rows
        // before the broadcast is sent.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CollectionModuleFiveActivity_.class)
                .putExtra("collection_id", "2");
        CollectionModuleFiveActivity_ five = Robolectric.buildActivity(CollectionModuleFiveActivity_.class, open).setup().get();
        final ListAdapter adapter = ((HeaderViewListAdapter) ((ListView) five.findViewById(R.id.gridListView))
                .getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() == 3);
        DownloadFile file = new DownloadFile();
        file.setCrc_link_type_val("0");
        file.setUrl("http://127.0.0.1/none.zip");
        // A download start broadcast with a minimal DownloadFile is sent to the screen, and after
        // the looper runs the adapter must still hold three rows.
        five.sendBroadcast(new Intent("com.lorrenia.android.app.mgsim.broadcast.downloadStart").putExtra("downloadFile", file));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void aTemplateFiveRowWithOneGameShowsThatGame() {
        // A row list of one row that holds a single game, so the adapter must draw a row with only
        // one game in it.
        CollectionBeanSub only = new CollectionBeanSub();
        only.setGame_name("Tank Battle");
        only.setIco_remote("");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ListView list = new ListView(host);
        host.setContentView(list);
        list.setAdapter(new CollectionModuleFiveAdapter(host, Arrays.asList(Arrays.asList(only))));
        BrowsePagesTest.layout(list);
        assertTrue(texts(list).toString(), texts(list).contains("Tank Battle"));
    }
}
