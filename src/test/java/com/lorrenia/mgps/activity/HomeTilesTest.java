/*
 * Starts the main activity against a local content server and checks the home tab's tiles. Each
 * list tile opens its screen, whose title and rows come from the server data, and a row or the big
 * game tile starts the detail screen carrying the game's id. The open helper chains the steps: tap
 * the tile, check the started class, build that screen from the recorded intent, then poll until
 * its list has rows.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.start.TestContentServer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab's tiles that open a list of games, and its 大作 tile. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * The main activity is rebuilt before each test and used by the open helper and by the big
     * game tile test.
     */
    MGMainActivity_ main;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the main activity is set up so the first load can
        // fetch home data; waitForText then blocks until the big game name appears, so every test
        // starts with a loaded home tab.
        TestContentServer.start();
        main = Robolectric.setupActivity(MGMainActivity_.class);
        MGPapaMainFragmentTest.waitForText(main, R.id.bigname, "Moon Quest");
    }

    /** Taps a view of the home tab, starts the screen it opens and waits for its list. */
    <T extends Activity> T open(int id, Class<T> screen) {
        main.findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Rows arrive after a load, so the wait polls until the list has at least one child.
        BrowseTestSupport.waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    /**
     * Asserts the intent targets the detail activity, then returns the game id carried in its
     * "intentdate" extra.
     */
    static String gameOf(Intent detail) {
        assertEquals(MGCommonDetailActivity_.class.getName(), detail.getComponent().getClassName());
        return ((IntentDateBean) detail.getSerializableExtra("intentdate")).getCrc_link_type_val();
    }

    static java.util.List<String> texts(Activity screen) {
        // Reads texts from the whole decor view, so the screen's title comes before the list rows
        // in the result.
        return BrowseTestSupport.texts(screen.getWindow().getDecorView());
    }

    /** Must-play, news and the day's new games (and its others) share one list screen, each with its title and list. */
    @Test
    public void eachListTileShowsItsTitledListAndARowOpensItsGame() {
        MustPlayActivity_ mustPlay = open(R.id.mdgame, MustPlayActivity_.class);
        // Only the first four texts are compared here, while the adapter count of 5 below covers
        // the whole list.
        assertEquals(Arrays.asList("必玩", "Pocket Kart", "Bare Fists", "Dungeon Tale"), texts(mustPlay).subList(0, 4));
        ListView list = (ListView) mustPlay.findViewById(R.id.listview);
        assertEquals(5, list.getAdapter().getCount());
        // The row at position 1 must open the detail of game 2151244333.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2151244333", gameOf(shadowOf(mustPlay).getNextStartedActivity()));

        assertEquals(Arrays.asList("资讯", "新游上线：Moon Quest", "新游上线：Ice Climb", "新游上线：Ridge Drift"),
                texts(open(R.id.zxgame, MGInformationActivity_.class)).subList(0, 4));
        // The day's new games list is compared in full, so it must hold exactly these four rows
        // after its title.
        assertEquals(Arrays.asList("今日新游", "Moon Quest", "Ice Climb", "Ridge Drift", "Bare Fists"),
                texts(open(R.id.everday_newgame, PAPAEverdayNewActivity_.class)));
        // look_other opens the same screen class as everday_newgame but shows a different title
        // and rows, so the screen's content depends on which tile started it.
        assertEquals(Arrays.asList("看看别的", "Tank Battle", "Sky Racer", "Brick Hero"),
                texts(open(R.id.look_other, PAPAEverdayNewActivity_.class)).subList(0, 4));
    }

    @Test
    public void theBigGameTileOpensTheBiggestGame() {
        // The big game tile starts the detail screen directly, with no list screen in between, for
        // game 1012.
        main.findViewById(R.id.biggame).performClick();
        assertEquals("1012", gameOf(shadowOf(main).getNextStartedActivity()));
    }
}
