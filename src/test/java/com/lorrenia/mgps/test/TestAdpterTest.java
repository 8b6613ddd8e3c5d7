/*
 * Checks that a click on the view TestAdpter hands out for a position reaches
 * TestActiviity.clickedPosition with that position. The anonymous screen subclass records the
 * position and still calls the real method.
 */
package com.lorrenia.mgps.test;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestAdpterTest {

    @Test
    public void aTappedEmojiReportsItsPositionToTheScreen() {
        // A one-element array, because the anonymous subclass cannot assign a local variable but
        // can write into it.
        final int[] clicked = {-1};
        TestActiviity screen = new TestActiviity() {
            @Override
            public int clickedPosition(int position) {
                clicked[0] = position;
                return super.clickedPosition(position);
            }
        };
        screen.testAdpter = new TestAdpter();
        screen.testAdpter.view = new View(RuntimeEnvironment.getApplication());
        screen.onCreat();
        screen.testAdpter.getview(3);
        screen.testAdpter.view.performClick();
        assertEquals(3, clicked[0]);
    }
}
