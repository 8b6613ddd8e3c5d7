/*
 * Drives the search screen against the test content server and the stored search history, which is
 * emptied before each test. Tests open SearchListActivity_ with a key extra, or reach it from the
 * main activity through SearchHintActivity_. They type into searchEditText to get suggestions in
 * historyListView, pick a suggestion or press img_search, and read results from searchListView
 * through games. They cover the stored history, a history of more than a hundred records, a
 * download button, the keyboard action, and an offline search followed by a retry.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadCoreService_;

import java.io.File;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.db.manager.SearchRecordManager;
import com.lorrenia.mgps.db.tables.SearchRecordTable;
import com.lorrenia.mgps.dto.SearchDataBean;
import com.lorrenia.start.TestContentServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchListTest {

    @Before
    public void server() throws Exception {
        TestContentServer.start();
        // The history table outlives a test in this JVM; each test starts with none.
        SearchRecordManager.getInstance().deleteAll(SearchRecordManager.getInstance().findAll());
    }

    private static List<String> games(ListView list) {
        List<String> names = new ArrayList<String>();
        // Only SearchDataBean items are game rows; any other item in the adapter is skipped.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SearchDataBean) {
                names.add(((SearchDataBean) adapter.getItem(i)).getGame_name());
            }
        }
        return names;
    }

    @Test
    public void searchFindsByKeywordStoresTheHistoryAndFallsBackToDefaultGames() {
        // The key ra matches the three games asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity_.class).putExtra("key", "ra");
        SearchListActivity_ search = Robolectric.buildActivity(SearchListActivity_.class, intent).setup().get();
        final ListView results = (ListView) search.findViewById(R.id.searchListView);
        // the search's background call ends after its rows show; a search while it runs is dropped
        waitFor(() -> games(results).size() > 0 && !search.isLoading);
        assertEquals("[Sky Racer, Rain Forest, Sonic Rail]", games(results).toString());

        final EditText input = (EditText) search.findViewById(R.id.searchEditText);
        final ListView suggestions = (ListView) search.findViewById(R.id.historyListView);
        input.setText("kart");
        // Typing alone shows suggestions; kart matches exactly one game.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1);
        assertTrue(texts(suggestions).contains("Pocket Kart"));

        // Picking the suggestion runs a search for it and stores that game's name as the only
        // history record.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        waitFor(() -> games(results).equals(java.util.Arrays.asList("Pocket Kart")));
        List<String> history = new ArrayList<String>();
        for (SearchRecordTable record : SearchRecordManager.getInstance().findAll()) {
            history.add(record.getName());
        }
        assertEquals("[Pocket Kart]", history.toString());

        input.setText("nothing like it");
        // A text with no match still shows the suggestion list, but it is empty.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 0);
        search.findViewById(R.id.img_search).performClick();
        final View header = search.findViewById(R.id.searchHeaderLayout);
        // The header only shows once the search has answered, so the wait on it comes before the
        // results are read.
        waitFor(() -> header.getVisibility() == View.VISIBLE);
        assertEquals(6, games(results).size());
        assertEquals("Tank Battle", games(results).get(0));
        // This search adds a second record to the one stored by the picked suggestion.
        assertEquals(2, SearchRecordManager.getInstance().findAll().size());
    }

    @Test
    public void aSearchIsStoredWhenTheHistoryHoldsMoreThanAHundredRecords() {
        // Stores 101 old records, each with its own create time, before the screen opens.
        for (int i = 0; i < 101; i++) {
            SearchRecordTable old = new SearchRecordTable();
            old.setName("old " + i);
            old.setCreate_time(i);
            SearchRecordManager.getInstance().save(old);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity_.class).putExtra("key", "ra");
        SearchListActivity_ search = Robolectric.buildActivity(SearchListActivity_.class, intent).setup().get();
        final ListView results = (ListView) search.findViewById(R.id.searchListView);
        waitFor(() -> games(results).size() > 0);
        ((EditText) search.findViewById(R.id.searchEditText)).setText("kart");
        search.findViewById(R.id.img_search).performClick();
        List<String> history = new ArrayList<String>();
        for (SearchRecordTable record : SearchRecordManager.getInstance().findAll()) {
            history.add(record.getName());
        }
        // The stored record is the typed keyword, kart, not a game's name.
        assertTrue(history.contains("kart"));
    }

    @Test
    public void aResultsDownloadButtonDownloadsTheGame() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchListActivity_.class).putExtra("key", "kart");
        SearchListActivity_ search = Robolectric.buildActivity(SearchListActivity_.class, intent).setup().get();
        final ListView results = (ListView) search.findViewById(R.id.searchListView);
        // findViewById returns the first install button among the list's rows, the one for the
        // single kart result.
        waitFor(() -> results.findViewById(R.id.mgListviewItemInstall) != null);
        Button button = (Button) results.findViewById(R.id.mgListviewItemInstall);
        assertEquals("下载", button.getText().toString());
        Robolectric.buildService(DownloadCoreService_.class).create(); // the app's running download service
        button.performClick();
        // The label changes on the click itself, before the download has run.
        assertEquals("暂停", button.getText().toString());
        // The download is done once game 1005's task exists and its zip path names a file on disk.
        waitFor(() -> {
            DownloadTask task = DownloadTaskManager.getInstance().getByGameId("1005");
            return task != null && task.getGameZipPath() != null && new File(task.getGameZipPath()).exists();
        });
    }

    @Test
    public void fromTheHomeTheKeyboardActionSuggestsAndTheRetryReloadsAFailedSearch() {
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class).setup().get();
        waitFor(() -> main.findViewById(R.id.searchBack) != null);
        main.findViewById(R.id.searchBack).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The variable's type compiles only because SearchHintActivity_ is a SearchListActivity_,
        // so the same view ids and isLoading apply.
        final SearchListActivity_ search = Robolectric.buildActivity(SearchHintActivity_.class, next).setup().get();
        final EditText input = (EditText) search.findViewById(R.id.searchEditText);
        final ListView suggestions = (ListView) search.findViewById(R.id.historyListView);
        final ListView results = (ListView) search.findViewById(R.id.searchListView);
        input.setText("kart");
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1);
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        // the search's background call ends after its rows show; a search while it runs is dropped
        waitFor(() -> suggestions.getVisibility() == View.GONE && games(results).equals(java.util.Arrays.asList("Pocket Kart"))
                && !search.isLoading);

        // The keyboard's done action shows the suggestions for the current text again.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        assertTrue(texts(suggestions).contains("Pocket Kart"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so that it can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the search fails and shows loding_faile together with setNetwork.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search.findViewById(R.id.img_search).performClick();
        waitFor(() -> search.findViewById(R.id.loding_faile).getVisibility() == View.VISIBLE
                && search.findViewById(R.id.setNetwork).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.setNetwork).performClick();
        // setNetwork starts the system wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // relodingimag reruns the failed search once the network is back.
        search.findViewById(R.id.relodingimag).performClick();
        waitFor(() -> results.getVisibility() == View.VISIBLE && games(results).equals(java.util.Arrays.asList("Pocket Kart")));
    }
}
