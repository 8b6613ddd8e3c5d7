/*
 * Drives the forum tab of the main screen against a local ContentServer, with user 1 signed in as
 * token-1. The tests cover the feed's paging, following and praising, hiding the ad block, the
 * unread count on the tab, the video player's place over its post, and unfollowing. Each test
 * checks the server's follows and praises, the preferences or the toast after a click. welcomeRow
 * finds a welcome row by item type and fid; the other test classes also use it. Each test waits on
 * the UI by polling, never by fixed sleeps.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MApplication;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.fragment.MyDynamicFragmentTest;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feed test runs first, in a fresh JVM: in a warm one the feed's load-more can fetch page 2
 * before page 1 shows, and the feed holds 16 posts before the test sees 10.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class ForumWelcomeFragmentTest {
    /**
     * A new server is started on a free port before each test and stopped after it, so follows and
     * praises start afresh each time.
     */
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Background work of other tests that never ends must not hold up these screens' calls.
        org.androidannotations.api.BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newScheduledThreadPool(64));
        server = new ContentServer();
        RpcRoot.set(server.start(0));
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
    }

    @After
    public void stopServer() {
        // Puts the default executor back, so the 64-thread pool set in startServer does not
        // outlive this test.
        org.androidannotations.api.BackgroundExecutor.setExecutor(org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR);
        RpcRoot.set(null);
        server.stop();
    }

    /** The welcome row of that type (and forum fid, for forum rows), built as the list builds it. */
    static View welcomeRow(ListView list, ForumAdapter.ItemType type, int fid) {
        // Walks the adapter's items, not the list's children, so rows scrolled out of view are
        // found too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // When fid is below zero, the fid check is skipped, so items whose data is not
            // ForumItemData are never cast; e.g. welcomeRow(list, LIVE, -1) matches the first LIVE
            // item.
            if (item instanceof ForumAdapter.Item && ((ForumAdapter.Item) item).getItemType() == type
                    && (fid < 0 || ((ForumAdapter.Item.ForumItemData) ((ForumAdapter.Item) item).getData()).forum.getFid() == fid)) {
                // A null convertView makes the adapter build a new row view from that item's data;
                // if no item matches, the method returns null.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void forumTabShowsTheFeedAndPagesFollowsPraisesAndHidesTheAdBlock() throws Exception {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        // Counts POST_HEADER rows in the adapter, one for each post, so 10 means the first page
        // has loaded.
        ForumScreensTest.waitFor(() -> list.getAdapter() != null
                && ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 10);
        // Forum rows can arrive after the posts, so the row for forum 1 gets its own wait.
        ForumScreensTest.waitFor(() -> welcomeRow(list, ForumAdapter.ItemType.MY_FORUM_ITEM, 1) != null);
        assertTrue(ForumScreensTest.screen(main).contains("直播大厅"));

        // Clicking the footer loads the next page, which takes the feed from 10 to 16 posts.
        list.findViewById(R.id.xlistview_footer).performClick();
        ForumScreensTest.waitFor(() -> ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 16);

        welcomeRow(list, ForumAdapter.ItemType.MY_FORUM_ITEM, 1).findViewById(R.id.forum_item_action).performClick();
        // The server keeps the follow of forum 1 by user 1 as "1:1"; the wait also needs the
        // success toast.
        ForumScreensTest.waitFor(() -> server.data().follows.contains("1:1")
                && "关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        ForumScreensTest.row(list, ForumAdapter.ViewType.POST_FOOTER, 14).findViewById(R.id.forum_item_action).performClick();
        // The praise made from the footer row reaches the server as "1:14".
        ForumScreensTest.waitFor(() -> server.data().praises.contains("1:14"));

        welcomeRow(list, ForumAdapter.ItemType.AD_BLOCK, -1).findViewById(R.id.forum_item_action).performClick();
        ForumScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel in the ad block dialog removes the block from the list and sets hideAdBlock in
        // the preferences, which the last assert reads.
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        ForumScreensTest.waitFor(() -> welcomeRow(list, ForumAdapter.ItemType.AD_BLOCK, -1) == null);
        assertTrue(new PrefDef_(context).hideAdBlock().get());
    }

    /** A reply to my post shows on the forum tab once it is shown again; a sign-out takes the count away. */
    @Test
    public void theForumTabShowsTheUnreadCountWhenShownAgainAndDropsItOnSignOut() throws Exception {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> welcomeRow(list, ForumAdapter.ItemType.MY_FORUM_ITEM, 1) != null);
        // Player Two replies to my post 1 while the app runs (my posts held 6 replies).
        new java.net.URL(server.root() + "forum/reply?uid=2&token=token-2&pid=1&message=hi").openStream().close();
        // Leaving the tab and coming back shows the forum tab again, and that is when it shows the
        // new unread count.
        main.findViewById(R.id.tab_game).performClick();
        main.findViewById(R.id.tab_forum).performClick();
        final TextView tab = (TextView) main.findViewById(R.id.tab_forum);
        ForumScreensTest.waitFor(() -> "论坛(7)".equals(tab.getText().toString()));

        // The sign-in no longer holds: following a forum signs out.
        server.data().find("accounts", "uid", "1").addProperty("token", "token-old");
        welcomeRow(list, ForumAdapter.ItemType.MY_FORUM_ITEM, 1).findViewById(R.id.forum_item_action).performClick();
        // After the sign-out, the tab shows its name without a count.
        ForumScreensTest.waitFor(() -> "论坛".equals(tab.getText().toString()));
    }

    /** The feed's video post plays in the main page's player, which sits over the post's row. */
    @Test
    public void theFeedsVideoPlayerSitsOverItsPost() throws Exception {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        // The wait needs a video row past position 0, so that row - 1 is a valid position to
        // select.
        ForumScreensTest.waitFor(() -> list.getAdapter() != null && MyDynamicFragmentTest.videoRow(list) > 0);
        final int row = MyDynamicFragmentTest.videoRow(list);
        // Selecting the row above brings the video row into the list's visible children.
        list.setSelection(row - 1);
        // Near its end the feed loads its second page: wait for it too, so that no call is left running.
        ForumScreensTest.waitFor(() -> list.getFirstVisiblePosition() < row && list.getLastVisiblePosition() > row
                && ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 16);
        list.getAdapter().getView(row, null, list).performClick();
        int[] post = new int[2];
        int[] player = new int[2];
        // Turns the adapter position into a child index, e.g. row 7 with first visible position 5
        // is child 2.
        list.getChildAt(row - list.getFirstVisiblePosition()).getLocationInWindow(post);
        MApplication.instance.currentPlayer.getLocationInWindow(player);
        // Only the vertical position is compared, so the player's top must match the row's top in
        // the window.
        assertEquals(post[1], player[1]);
    }

    /** Unfollowing a followed forum on the forum tab is sent to the server. */
    @Test
    public void unfollowingAForumOnTheForumTabReachesTheServer() throws Exception {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        final MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> welcomeRow(list, ForumAdapter.ItemType.MY_FORUM_ITEM, 1) != null);
        welcomeRow(list, ForumAdapter.ItemType.MY_FORUM_ITEM, 1).findViewById(R.id.forum_item_action).performClick();
        ForumScreensTest.waitFor(() -> server.data().follows.contains("1:1")
                && "关注成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // A second click on the same action, with the forum now followed, asks in a dialog before
        // it unfollows.
        welcomeRow(list, ForumAdapter.ItemType.MY_FORUM_ITEM, 1).findViewById(R.id.forum_item_action).performClick();
        ForumScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.forum_dialog_positive).performClick();
        // Confirming removes "1:1" from the server's follows.
        ForumScreensTest.waitFor(() -> !server.data().follows.contains("1:1"));
    }
}
