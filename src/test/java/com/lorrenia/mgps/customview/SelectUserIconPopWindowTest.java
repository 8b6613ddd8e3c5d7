package com.lorrenia.mgps.customview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorrenia.android.app.mgsim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectUserIconPopWindowTest {

    @Test
    public void showsOverTheScreenAndATapClosesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectUserIconPopWindow pop = new SelectUserIconPopWindow(activity);
        pop.show();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.full_main).performClick();
        assertFalse(pop.isShowing());
    }
}
