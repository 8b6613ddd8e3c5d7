/*
 * Checks SelectUserIconPopWindow on a plain activity: tapping its full_main area closes it, and
 * tapping either photo choice closes it and passes that view's id to the ClickPopItem callback.
 */
package com.lorrenia.mgps.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorrenia.android.app.mgsim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectUserIconPopWindowTest {

    @Test
    public void showsOverTheScreenAndATapClosesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectUserIconPopWindow pop = new SelectUserIconPopWindow(activity);
        pop.show();
        assertTrue(pop.isShowing());
        // full_main is a view in the window's content, and clicking it dismisses the window with
        // no pick made.
        pop.getContentView().findViewById(R.id.full_main).performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void bothPicksReachTheCallback() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectUserIconPopWindow pop = new SelectUserIconPopWindow(activity);
        final List<Integer> picks = new ArrayList<>();
        // The callback receives the id of the clicked view, collected here in click order.
        pop.setClickPopItem(new SelectUserIconPopWindow.ClickPopItem() {
            @Override
            public void hasClickpop(int viewitem) {
                picks.add(viewitem);
            }
        });
        for (int id : new int[]{R.id.take_photo, R.id.choose_photo}) {
            // Each pick closes the window, so it is shown again before every click.
            pop.show();
            pop.getContentView().findViewById(id).performClick();
            assertFalse(pop.isShowing());
        }
        // Each choice reached the callback exactly once, in click order.
        assertEquals(Arrays.asList(R.id.take_photo, R.id.choose_photo), picks);
    }
}
