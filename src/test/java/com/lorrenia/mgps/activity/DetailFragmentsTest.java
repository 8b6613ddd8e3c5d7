package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The detail's tab fragments and the community page, each attached to an activity as its host would. */
@RunWith(RobolectricTestRunner.class)
public class DetailFragmentsTest {
    private ContentServer server;

    @Before
    public void start() throws Exception {
        server = new ContentServer();
        RpcRoot.set(server.start(0));
    }

    @After
    public void stop() {
        RpcRoot.set(null);
        server.stop();
    }

    static FragmentActivity host(Fragment... fragments) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        for (Fragment f : fragments) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        }
        return activity;
    }

    @Test
    public void theCommentTabListsTheGamesComments() throws Exception {
        MGGameCommitFragment commits = MGGameCommitFragment.newInstance("c1001");
        host(commits, MGGameCommunityFragment.newInstance());
        final ListView list = (ListView) commits.getView().findViewById(R.id.commitListView);
        DetailTestSupport.waitUntil(() -> list.getAdapter().getCount() > 1);
        String rows = CodesBoxActivityTest.rows(list);
        assertTrue(rows, rows.contains("Still fun after all these years."));
        assertTrue(rows, rows.contains("ann"));
        assertEquals("亲，到底了", ((TextView) commits.getView().findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
    }

    @Test
    public void theCommunityPageLoadsTheForumPageOfTheServer() throws Exception {
        final MGCommunityFragment community = new MGCommunityFragment_();
        FragmentActivity activity = host(community);
        DetailTestSupport.waitUntil(() -> !community.getChildFragmentManager().getFragments().isEmpty()
                && ((WebVewFragment) community.getChildFragmentManager().getFragments().get(0)).getWebview() != null);
        WebVewFragment web = (WebVewFragment) community.getChildFragmentManager().getFragments().get(0);
        assertEquals(RpcRoot.get(activity) + "forum.php", shadowOf(web.getWebview()).getLastLoadedUrl());
        assertEquals("社区", ((TextView) community.getView().findViewById(R.id.title_textview)).getText().toString());
    }
}
