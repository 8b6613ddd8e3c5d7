/*
 * Checks the emulators page reached from the games tab. The last cell of the special-category grid
 * must carry the emulator label. Clicking it must bring up a screen that lists Moon Quest, with
 * platform names in its top and left slots and six entries in its grid. Helpers from other tests
 * open the games tab and find that grid.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MGSimulatorFragmentTest {

    @Test
    public void theEmulatorsPageListsThePlatformsAndTheirGames() throws Exception {
        TestContentServer.start();
        // The games tab's emulators tile (jump type 5), the last of its special categories.
        MGMainActivity_ main = CategoryListTest.gamesTab();
        GridView specials = ChartAndCollectionTest.specials(main);
        // The last adapter index is used as the child index, as the position and as the id passed
        // to performItemClick.
        int last = specials.getAdapter().getCount() - 1;
        assertEquals("模拟器", BrowseTestSupport.texts(specials.getChildAt(last)).get(0));
        specials.performItemClick(specials.getChildAt(last), last, last);
        String screen = "";
        // The printed screen is polled up to 500 times, 20 ms apart, for the game name. The
        // assertion after the loop then fails with the screen text on a timeout.
        for (int i = 0; i < 500 && !screen.contains("\"Moon Quest\""); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            screen = ScreenPrinter.print(main.getWindow().getDecorView());
        }
        assertTrue(screen, screen.contains("\"Moon Quest\""));
        // The platform with most games takes the top slot; the grid holds every platform.
        assertEquals("FC", ((TextView) main.findViewById(R.id.textViewTop)).getText().toString());
        assertEquals("GBA", ((TextView) main.findViewById(R.id.textViewLeft)).getText().toString());
        assertEquals(6, ((GridView) main.findViewById(R.id.gridViewSGame)).getAdapter().getCount());
    }
}
