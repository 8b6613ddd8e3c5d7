/*
 * Drives the launcher's home screen through to the community page under Robolectric. A tap on the
 * older-homes tile must start the community activity. That activity's single fragment must be a
 * visible web view loaded with forum.php under the current RPC root. A back key press there must
 * finish the page and start the main activity. The test content server is started before anything
 * is built.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.start.TestContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MGCommunityActivityTest {

    @Test
    public void theOlderHomesCommunityTileOpensTheForumPageAndBackAtTheRootOpensTheMainPage() throws Exception {
        TestContentServer.start();
        NewMainActivity_ home = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        NewMainActivityTest.tap(home.findViewById(R.id.relateLayoutTc));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MGCommunityActivity_.class.getName(), intent.getComponent().getClassName());

        MGCommunityActivity_ page = Robolectric.buildActivity(MGCommunityActivity_.class, intent).setup().get();
        // The fragment may not be attached yet when setup returns, so the test waits for exactly
        // one fragment before casting the first one.
        DetailTestSupport.waitUntil(() -> page.getSupportFragmentManager().getFragments().size() == 1);
        WebVewFragment web = (WebVewFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertEquals(false, web.isHidden());
        assertEquals(View.VISIBLE, web.getWebview().getVisibility());
        // The expected URL is built from RpcRoot at run time, so the assertion holds whatever
        // address the server was given.
        assertEquals(RpcRoot.get(page) + "forum.php", shadowOf(web.getWebview()).getLastLoadedUrl());

        // Only a down event is sent. At the root of the page it is expected to finish the activity
        // and start the main one, rather than navigate inside the web view.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(MGMainActivity_.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
