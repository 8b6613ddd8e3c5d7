/*
 * Opens the screens reached from forum posts, with user 1 signed in before every test, and checks
 * each against the ContentServer's data. The screens covered are a post's replies plus a sent
 * reply, a new post that shows after its forum refreshes, keyword search where the later keyword
 * wins, the messages list and a forum's best posts. forumTab opens the main screen on the forum
 * tab and waits for its feed. next builds whatever screen an activity last started, from that
 * intent, after asserting its class.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens the forum's post links open: a post's page, the new-post page, search, messages, best posts. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostScreensTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        org.androidannotations.api.BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newScheduledThreadPool(64));
        server = new ContentServer();
        RpcRoot.set(server.start(0));
        // Every test here runs as uid 1 with "token-1", saved before any screen is built. No
        // account name is set.
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
    }

    @After
    public void stopServer() {
        org.androidannotations.api.BackgroundExecutor.setExecutor(org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR);
        RpcRoot.set(null);
        server.stop();
    }

    MGMainActivity_ forumTab() throws Exception {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        // Ten or more post headers mean the feed's first page is bound, so rows such as pid 13 can
        // be found.
        ForumScreensTest.waitFor(() -> list.getAdapter() != null
                && ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) >= 10);
        return main;
    }

    /** The screen that activity started, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is taken off the shadow's queue, so a second call returns the following
        // start, or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void aPostTappedInTheForumTabShowsItsRepliesAndAReplySentShows() throws Exception {
        MGMainActivity_ main = forumTab();
        ListView feed = (ListView) main.findViewById(R.id.forum_posts_list);
        ForumScreensTest.row(feed, ForumAdapter.ViewType.POST_HEADER, 13).performClick();
        final ForumPostActivity post = next(main, ForumPostActivity.class);
        // The post page is ready once its three replies are in the list.
        ForumScreensTest.waitFor(() -> list(post, R.id.forum_post_replies).getCount() == 3);
        assertEquals("雪人兄弟第五十关", ((TextView) post.findViewById(R.id.forum_post_subject)).getText().toString());
        // Each reply reads as the replier's nickname, a full-width colon, then the text.
        assertEquals("Player Two：最后一关的 Boss 怎么打？", list(post, R.id.forum_post_replies).getItemAtPosition(0));

        // Sending with an empty box must show forum_post_empty_message. The toast is checked
        // without waiting, so it has to appear on the click itself.
        post.findViewById(R.id.forum_post_reply_send).performClick();
        assertEquals(context.getString(R.string.forum_post_empty_message), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.forum_post_reply_edit)).setText("多谢分享");
        post.findViewById(R.id.forum_post_reply_send).performClick();
        ForumScreensTest.waitFor(() -> list(post, R.id.forum_post_replies).getCount() == 4);
        assertEquals("Player One：多谢分享", list(post, R.id.forum_post_replies).getItemAtPosition(3));
        // The result's "comment" extra carries the reply count after sending: 3 loaded plus 1 sent
        // gives 4.
        assertEquals(4, shadowOf(post).getResultIntent().getIntExtra("comment", 0));
    }

    @Test
    public void aNewPostSentFromAForumShowsInThatForumsList() throws Exception {
        // Forum 2 is opened from JSON that holds only its fid.
        Intent intent = new Intent(context, ForumActivity1_.class).putExtra(ForumActivity1.KEY_FORUM_BEAN, "{\"fid\":2}");
        final ForumActivity1_ forum = Robolectric.buildActivity(ForumActivity1_.class, intent).setup().get();
        ForumScreensTest.waitFor(() -> ForumScreensTest.postsList(forum) != null
                && ForumScreensTest.postsList(forum).getAdapter() != null && ForumScreensTest.postsList(forum).getAdapter().getCount() > 0);
        forum.findViewById(R.id.forum_post).performClick();
        final ForumSharePostsActivity share = next(forum, ForumSharePostsActivity.class);

        ((EditText) share.findViewById(R.id.forum_share_subject)).setText("只有标题");
        // A subject without a message is refused with the same empty-message toast, and the screen
        // stays open.
        share.findViewById(R.id.forum_share_send).performClick();
        assertEquals(context.getString(R.string.forum_post_empty_message), ShadowToast.getTextOfLatestToast());
        assertFalse(share.isFinishing());

        ((EditText) share.findViewById(R.id.forum_share_subject)).setText("金手指合集");
        ((EditText) share.findViewById(R.id.forum_share_message)).setText("GBA 常用金手指整理");
        share.findViewById(R.id.forum_share_send).performClick();
        // The share screen finishes only once the post is accepted.
        ForumScreensTest.waitFor(share::isFinishing);

        // The forum's list shows the new post only after the refresh, when its subject appears
        // among the rows.
        forum.findViewById(R.id.refresh).performClick();
        ForumScreensTest.waitFor(() -> subjects(ForumScreensTest.postsList(forum)).contains("金手指合集"));
    }

    static java.util.List<String> subjects(ListView list) {
        java.util.List<String> subjects = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only POST_SUBJECT rows carry a subject; their text is collected in list order.
            if (item instanceof ForumAdapter.ViewBean && ((ForumAdapter.ViewBean) item).getType() == ForumAdapter.ViewType.POST_SUBJECT) {
                subjects.add(((ForumAdapter.ViewBean.PostSubject) ((ForumAdapter.ViewBean) item).getObj()).text);
            }
        }
        return subjects;
    }

    @Test
    public void theForumTabsSearchFindsPostsByKeyword() throws Exception {
        MGMainActivity_ main = forumTab();
        main.findViewById(R.id.search).performClick();
        final ForumSearchActivity search = next(main, ForumSearchActivity.class);
        // A keyword sent while the previous one still loads: the newest keyword's rows show.
        ((EditText) search.findViewById(R.id.forum_search_keyword)).setText("双");
        search.findViewById(R.id.forum_search_go).performClick();
        ((EditText) search.findViewById(R.id.forum_search_keyword)).setText("魂斗罗");
        search.findViewById(R.id.forum_search_go).performClick();
        ForumScreensTest.waitFor(() -> list(search, R.id.listView).getCount() == 1
                && list(search, R.id.listView).getItemAtPosition(0).toString().startsWith("魂斗罗"));
        Thread.sleep(500); // the first keyword's answer, come late, is dropped
        // Idling the main looper runs whatever the late answer posted to it, so the checks below
        // see the list after it was handled. One "魂斗罗" row must remain.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list(search, R.id.listView).getCount());
        assertEquals("魂斗罗三十条命 · FC 怀旧区", list(search, R.id.listView).getItemAtPosition(0));
        ListView results = list(search, R.id.listView);
        results.performItemClick(null, 0, 0);
        // Tapping that result must start the post page with pid 2.
        assertEquals(2, shadowOf(search).getNextStartedActivity().getIntExtra(ForumPostActivity.KEY_PID, 0));
    }

    @Test
    public void theForumTabsMessagesListTheRepliesOthersLeftOnMyPosts() throws Exception {
        MGMainActivity_ main = forumTab();
        main.findViewById(R.id.myProfileMessage).performClick();
        final ForumMessagesActivity messages = next(main, ForumMessagesActivity.class);
        // The messages list is ready once two replies are in it, each shown as nickname, colon and
        // text.
        ForumScreensTest.waitFor(() -> list(messages, R.id.listView).getCount() == 2);
        assertEquals("Player Two：试过了，真的可以。", list(messages, R.id.listView).getItemAtPosition(0));
    }

    @Test
    public void theBestPostsScreenListsAForumsBestPosts() throws Exception {
        // The best-posts screen gets its forum as JSON with fid 1 and a name.
        Intent intent = new Intent(context, ForumBestActivity_.class)
                .putExtra(ForumBestActivity.KEY_FORUM_BEAN, "{\"fid\":1,\"name\":\"FC 怀旧区\"}");
        final ForumBestActivity_ best = Robolectric.buildActivity(ForumBestActivity_.class, intent).setup().get();
        final ListView list = list(best, R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> list.getAdapter() != null && ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 4);
        assertEquals(View.VISIBLE, best.findViewById(R.id.layout_forum_main).getVisibility());
        // The printed window text must include the best-posts title.
        assertTrue(ForumScreensTest.screen(best).contains("精华帖"));
        assertTrue(ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 2) != null);
        // Post 2 is listed as best and post 1 is not, the same split the forum page's best tab
        // shows.
        assertEquals(null, ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 1));
    }
}
