/*
 * Attaches the game detail's fragments and the community page to a bare FragmentActivity. A
 * ContentServer is started per test on a free port, with RpcRoot pointing at it. host adds
 * fragments synchronously so their views exist on return, and waitUntil or an explicit looper idle
 * lets background answers reach the screen. Tests cover a detail removed before its answer, a
 * detail with no network, the comment tab, the community web page, and the description tab's
 * screenshot viewer and upload link.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Logs out after every test, since the description test saves an account that would
        // otherwise carry into later tests.
        AccountUtil_.getInstance_(RuntimeEnvironment.getApplication()).accountLoginOut();
        RpcRoot.set(null);
        server.stop();
    }

    /**
     * setupActivity creates and resumes the host. Each fragment is then added to
     * android.R.id.content with commitNow, in argument order, so its view exists by the time host
     * returns.
     */
    static FragmentActivity host(Fragment... fragments) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        for (Fragment f : fragments) {
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        }
        return activity;
    }

    /** A game's detail as its host makes it: the game's id as the argument collection_id. */
    static com.lorrenia.mgps.fragment.DetailFragment_ detail(String gameId) {
        com.lorrenia.mgps.fragment.DetailFragment_ detail = new com.lorrenia.mgps.fragment.DetailFragment_();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("collection_id", gameId);
        detail.setArguments(args);
        return detail;
    }

    /** A game's detail left before its answer arrives: the answer fills nothing and nothing fails. */
    @Test
    public void aDetailLeftBeforeItsAnswerArrivesIsNotFilled() throws Exception {
        com.lorrenia.mgps.fragment.DetailFragment_ detail = detail("1001");
        FragmentActivity activity = host(detail);
        // While this thread sleeps the main looper is not idled, so the answer's screen update
        // stays queued. Removing the fragment first and idling afterwards runs that update against
        // a detached fragment, and the test passes if nothing throws.
        Thread.sleep(2000); // the answer is back; filling the screen waits for the main thread
        activity.getSupportFragmentManager().beginTransaction().remove(detail).commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(detail.isAdded());
    }

    /** A game's detail whose answer could not come (no network): its panel can still be dragged. */
    @Test
    public void aDetailWithoutItsAnswerCanStillBeDragged() {
        // A null active network makes the connectivity shadow report no connection, so the detail
        // gets no answer.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        com.lorrenia.mgps.fragment.DetailFragment_ detail = detail("1001");
        host(detail);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out
        com.lorrenia.mgps.customview.SlidingUpPanelLayout panel = detail.getView().findViewById(R.id.sliding_layout);
        // Child 1 of the panel is the sheet that moves, and its starting translation is the
        // baseline.
        android.view.View sheet = panel.getChildAt(1);
        float before = sheet.getTranslationY();
        // A touch down at y 300 followed by a move to y 200 drags upward by 100 pixels. That drag
        // should lower the sheet's translationY below its baseline.
        panel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
        panel.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, 200, 0));
        assertTrue(sheet.getTranslationY() < before);
    }

    @Test
    public void theCommentTabListsTheGamesComments() throws Exception {
        MGGameCommitFragment commits = MGGameCommitFragment.newInstance("1001");
        // The comment tab is hosted together with the community page, both in the same container.
        host(commits, MGGameCommunityFragment.newInstance());
        final ListView list = (ListView) commits.getView().findViewById(R.id.commitListView);
        // Waits for more than one adapter row, the sign used here that the comments have arrived.
        DetailTestSupport.waitUntil(() -> list.getAdapter().getCount() > 1);
        String rows = CodesBoxActivityTest.rows(list);
        assertTrue(rows, rows.contains("Still fun after all these years."));
        assertTrue(rows, rows.contains("ann"));
        // Once all comments are loaded, the footer hint shows this end-of-list text.
        assertEquals("亲，到底了", ((TextView) commits.getView().findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
    }

    @Test
    public void theCommunityPageLoadsTheForumPageOfTheServer() throws Exception {
        final MGCommunityFragment community = new MGCommunityFragment_();
        FragmentActivity activity = host(community);
        // The web fragment is a child fragment added later, and its web view is created later
        // still, so both are waited for before the cast below.
        DetailTestSupport.waitUntil(() -> !community.getChildFragmentManager().getFragments().isEmpty()
                && ((WebVewFragment) community.getChildFragmentManager().getFragments().get(0)).getWebview() != null);
        WebVewFragment web = (WebVewFragment) community.getChildFragmentManager().getFragments().get(0);
        // The forum page's URL is the RPC root followed by forum.php.
        assertEquals(RpcRoot.get(activity) + "forum.php", shadowOf(web.getWebview()).getLastLoadedUrl());
        assertEquals("社区", ((TextView) community.getView().findViewById(R.id.title_textview)).getText().toString());
    }

    @Test
    public void theDescriptionTabShowsTheGameItsScreenshotOpensTheViewerAndItsUploadLinkSendsAGame() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The nickname saved here is what the upload screen later shows after its sharer prefix.
        AccountUtil_.getInstance_(app).saveAccountData(new Gson().fromJson("{\"uid\":1,\"token\":\"token-1\",\"nickname\":\"ann\"}", AccountBean.class));
        // Fetches game 1002's detail straight from the server through RpcClient_ on this thread,
        // and uses the first entry of its data.
        DetailResultBean game = new RpcClient_(app).getAppDetialData(RequestBeanUtil.getInstance(app).getAppDetialBean("1002", "1")).getMessages().getData().get(0);
        MGGameDetailFragment info = MGGameDetailFragment.newInstance();
        // Data is set before hosting, so the views are filled from it once they are created.
        info.setData(game.getDescribe(), game.getSharer(), game.getPic_info());
        FragmentActivity activity = host(info);
        DetailTestSupport.waitUntil(() -> ((TextView) info.getView().findViewById(R.id.shareUser)).getText().length() > 0);
        assertTrue(((TextView) info.getView().findViewById(R.id.shareUser)).getText().toString().startsWith("分享者："));
        // The description is loaded into the web view as data, not as a URL.
        assertEquals(game.getDescribe(), shadowOf((android.webkit.WebView) info.getView().findViewById(R.id.webView)).getLastLoadData().data);

        // The first child of the screenshot list is a row holding one child per picture, so its
        // child count equals the picture count.
        ViewGroup row = (ViewGroup) ((ViewGroup) info.getView().findViewById(R.id.screenListView)).getChildAt(0);
        assertEquals(game.getPic_info().size(), row.getChildCount());
        row.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // The intent recorded by the click is used to build the viewer, which starts on picture 1
        // of the total.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        assertEquals("1/" + game.getPic_info().size(), ((TextView) pager.findViewById(R.id.imageIndex)).getText().toString());

        info.getView().findViewById(R.id.iWillUp).performClick();
        final UploadActivity_ upload = Robolectric.buildActivity(UploadActivity_.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("分享者：ann", ((TextView) upload.findViewById(R.id.uploadSharer)).getText().toString());
        ((EditText) upload.findViewById(R.id.uploadName)).setText("Moon Rover");
        upload.findViewById(R.id.uploadSend).performClick();
        // Sending the named game ends with the upload activity finishing, which is what this waits
        // for.
        DetailTestSupport.waitUntil(upload::isFinishing);
    }
}
