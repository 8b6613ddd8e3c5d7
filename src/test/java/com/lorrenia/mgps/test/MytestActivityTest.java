/*
 * Checks MytestActivity: pressing its button fills a text view with the local content server's
 * answer, which must be JSON text. stringToMD5 must give 32 lowercase hex digits.
 */
package com.lorrenia.mgps.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MytestActivityTest {

    @Test
    public void loadShowsTheServersRecommendListAsJson() throws Exception {
        // Started before the activity, so the app is already pointed at the local server when the
        // button is pressed.
        TestContentServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MytestActivity_ screen = Robolectric.setupActivity(MytestActivity_.class);
        TextView text = (TextView) screen.findViewById(R.id.testTextview);
        screen.findViewById(R.id.testbutn).performClick();
        // Up to 250 rounds of 20 ms, about five seconds, until the text view is filled; the
        // assertion message shows the text if it does not start with a brace.
        for (int i = 0; i < 250 && text.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("{"));
    }

    @Test
    public void md5IsLowerHexWithLeadingZeros() {
        // The empty-string digest has bytes below 0x10, such as 00 and 04, so it only matches if
        // every byte is written as two lowercase digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MytestActivity.stringToMD5(""));
        assertEquals(32, MytestActivity.stringToMD5("0").length());
    }
}
