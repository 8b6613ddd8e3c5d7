/*
 * Robolectric tests of the platform classify screen: its game tabs, its tag picker popup, and a
 * two-row template fed by a second content server. Each case opens the screen for platform
 * position 2 and waits for its background loads. It works the tag picker through its toggle, which
 * opens the popup, and a RadioButton in the popup's content. After each case, waitFor runs until
 * the AndroidAnnotations executor is idle.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.BrowseTestSupport.texts;
import static com.lorrenia.mgps.activity.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.lorrenia.android.app.mgsim.R;
import com.google.gson.JsonObject;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.start.TestContentServer;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassifyListTest {

    @Before
    public void server() throws Exception {
        TestContentServer.start();
    }

    /**
     * A case ends when its screen's background loads have posted their work and it has run: a post
     * that came later would run in the next case, on this case's screen (a late tag popup is then the
     * latest popup), or while the next case's application is not made yet.
     */
    @After
    public void settle() {
        waitFor(BrowseTestSupport::backgroundIdle);
    }

    /**
     * Searches depth-first and returns the first RadioButton whose text equals the given text
     * exactly, or null when the tree has none.
     */
    static RadioButton button(View view, String text) {
        if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
            return (RadioButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RadioButton b = button(((ViewGroup) view).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void aPlatformListsItsGamesByTabAndTheTagPickerNarrowsThem() {
        // Position 2 gives the screen titled FC, with tabs that include the all tab and Racing,
        // and a list of four games.
        MGClassifyListActivity_ screen = Robolectric.buildActivity(MGClassifyListActivity_.class,
                MGClassifyListActivity_.intent(RuntimeEnvironment.getApplication()).intentPosition(2).get()).setup().get();
        waitFor(() -> screen.findViewById(R.id.breakListView) != null
                && ChartAndCollectionTest.games((ListView) screen.findViewById(R.id.breakListView)).size() == 4);
        assertEquals("FC", ((android.widget.TextView) screen.findViewById(R.id.title_textview)).getText().toString());
        assertTrue(texts(screen.findViewById(R.id.slidingTabLayout)).toString(),
                texts(screen.findViewById(R.id.slidingTabLayout)).containsAll(java.util.Arrays.asList("全部", "Racing")));
        ListView list = (ListView) screen.findViewById(R.id.breakListView);
        assertEquals("[Tank Battle, Sky Racer, Brick Hero, Ice Climb]", ChartAndCollectionTest.games(list).toString());

        // With no earlier popup, any popup counts as new. Picking classic must narrow the list to
        // three games.
        pick(screen, null, "classic");
        waitFor(() -> ChartAndCollectionTest.games(list).size() == 3);
        assertEquals("[Tank Battle, Brick Hero, Ice Climb]", ChartAndCollectionTest.games(list).toString());

        // The popup from the first pick is passed, so the wait holds until the toggle has opened a
        // different one; picking racing must leave one game.
        pick(screen, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "racing");
        waitFor(() -> ChartAndCollectionTest.games(list).size() == 1);
        assertEquals("[Sky Racer]", ChartAndCollectionTest.games(list).toString());
    }

    @Test
    public void theTagPickerFitsTheScreen() {
        MGClassifyListActivity_ screen = Robolectric.buildActivity(MGClassifyListActivity_.class,
                MGClassifyListActivity_.intent(RuntimeEnvironment.getApplication()).intentPosition(2).get()).setup().get();
        ((android.widget.ToggleButton) screen.findViewById(R.id.toggleButton)).setChecked(true);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        int height = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getHeight();
        assertTrue("height " + height, height > 0 && height <= screen.getResources().getDisplayMetrics().heightPixels);
    }

    /** A tab in the two-row template beside a tab of link type 1 (no page): closing the tag picker keeps the page. */
    @Test
    public void closingTheTagPickerKeepsATwoRowPageAndATabWithoutAPage() throws Exception {
        // A second server answers the classify titles call with two tabs: one with link type 2 and
        // template 2, and one with link type 1.
        ContentServer other = new ContentServer();
        other.register("api/getClassifyTitleBean", call -> ContentServer.GSON.fromJson("{flag:1,messages:{data:["
                + "{main:{title:'Two rows'},sub:[{link_type:'2',jump_type:'0',tpl_type:'2',crc_link_type_val:'3'}],first:[{}]},"
                + "{main:{title:'Link'},sub:[{link_type:'1',jump_type:'0',tpl_type:'0',crc_link_type_val:'1'}],first:[{}]}]}}", JsonObject.class));
        // The RPC client is pointed at the second server for this case only.
        RpcRoot.set(other.start(0));
        try {
            MGClassifyListActivity_ screen = Robolectric.buildActivity(MGClassifyListActivity_.class,
                    MGClassifyListActivity_.intent(RuntimeEnvironment.getApplication()).intentPosition(2).get()).setup().get();
            // The bottom pager becomes visible only once the two-row tab has loaded; it must stay
            // visible after the tag popup is dismissed.
            waitFor(() -> screen.findViewById(R.id.mBottomVIewPager).getVisibility() == View.VISIBLE);
            ((android.widget.ToggleButton) screen.findViewById(R.id.toggleButton)).setChecked(true);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.mBottomVIewPager).getVisibility());
        } finally {
            // The second server is stopped, and the same start the setup uses runs again, so later
            // cases reach the shared test server.
            other.stop();
            TestContentServer.start();
        }
    }

    /** Opens the tag picker by its toggle and picks a tag in the new popup. */
    private static void pick(MGClassifyListActivity_ screen, PopupWindow before, String tag) {
        ((android.widget.ToggleButton) screen.findViewById(R.id.toggleButton)).setChecked(true);
        // The wait ends only when the latest popup differs from before; when before is null, the
        // first popup is enough.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        // If the popup has no RadioButton with this text, button returns null and the click
        // throws.
        button(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), tag).performClick();
    }
}
