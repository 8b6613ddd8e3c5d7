/*
 * Checks a forum's page against the ContentServer: its tabs and paged posts, follow and praise,
 * the members tab, deleting a post, a server that goes down and comes back, and a follow refused
 * over a stale token. It also holds helpers that the other forum screen tests call. waitFor is how
 * every one of them waits; screen prints the window's views as text; postsList, row and count find
 * a forum's posts list and pick out rows by type and pid. Each test gets a new server, a 64-thread
 * background pool and a signed-out account, and stopServer restores the default executor.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.fragment.ForumTPostsFragment;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.stub.server.ContentServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Background work of other tests that never ends must not hold up these screens' calls.
        org.androidannotations.api.BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newScheduledThreadPool(64));
        server = new ContentServer();
        RpcRoot.set(server.start(0));
        AccountUtil_.getInstance_(context).saveAccountData(null);
    }

    @After
    public void stopServer() {
        org.androidannotations.api.BackgroundExecutor.setExecutor(org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR);
        RpcRoot.set(null);
        server.stop();
    }

    /** Lets the background work and the main looper run until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 750 rounds, each moving the main looper on by 20 ms and then sleeping 20 ms
        // of real time, about 15 s in all. The condition is checked after each idle, so one that
        // already holds returns in the first round.
        for (int i = 0; i < 750; i++) {
            // idleFor runs the main-thread tasks due within the next 20 ms, including results that
            // background threads posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The real sleep gives the background threads time for their server calls; idling the
            // looper alone does not.
            Thread.sleep(20);
        }
        // Raising AssertionError fails the calling test with "timed out".
        throw new AssertionError("timed out");
    }

    public static String screen(Activity activity) {
        // The printed text lets tests match pieces such as an id after "#" followed by quoted
        // text, or a quoted tab title.
        return ScreenPrinter.print(activity.getWindow().getDecorView());
    }

    /**
     * The account name "player1" set here is the title the members tab gives the user's own row.
     */
    void signIn() {
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        account.setAccount("player1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
    }

    ForumActivity1_ openForum(int fid) throws Exception {
        // The fid is spliced into JSON, so openForum(1) sends {"fid":1}.
        Intent intent = new Intent(context, ForumActivity1_.class)
                .putExtra(ForumActivity1.KEY_FORUM_BEAN, "{\"fid\":" + fid + "}");
        final ForumActivity1_ forum = Robolectric.buildActivity(ForumActivity1_.class, intent).setup().get();
        // The list exists only once the posts fragment has a view, and it has rows only after the
        // first page arrives, so each of the three checks is needed.
        waitFor(() -> postsList(forum) != null && postsList(forum).getAdapter() != null
                && postsList(forum).getAdapter().getCount() > 0);
        return forum;
    }

    public static ListView postsList(ForumActivity1_ forum) {
        for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
            // Returns the first posts fragment that has a view. It returns null before then, which
            // waitFor callers treat as not ready.
            if (f instanceof ForumTPostsFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.forum_posts_list);
            }
        }
        return null;
    }

    /** The row of the posts tab of the given type that belongs to post pid, as the list builds it. */
    public static View row(ListView list, ForumAdapter.ViewType type, int pid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (!(item instanceof ForumAdapter.ViewBean) || ((ForumAdapter.ViewBean) item).getType() != type) {
                continue;
            }
            Object obj = ((ForumAdapter.ViewBean) item).getObj();
            // Only header and footer rows carry a pid; other types give -1. For those types, a pid
            // of -1 therefore matches their first row.
            int rowPid = obj instanceof ForumAdapter.ViewBean.PostHeader ? ((ForumAdapter.ViewBean.PostHeader) obj).pid
                    : obj instanceof ForumAdapter.ViewBean.PostFooter ? ((ForumAdapter.ViewBean.PostFooter) obj).pid : -1;
            if (rowPid == pid) {
                // The row is built fresh from current data, with no view reused, so any state
                // change since the last call shows.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    public static int count(ListView list, ForumAdapter.ViewType type) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Adds one for each ViewBean of the asked type. Plain items and other types add
            // nothing.
            n += item instanceof ForumAdapter.ViewBean && ((ForumAdapter.ViewBean) item).getType() == type ? 1 : 0;
        }
        return n;
    }

    @Test
    public void forumPageShowsItsTabsAndPagesThroughThePostsTheServerComputed() throws Exception {
        final ForumActivity1_ forum = openForum(1);
        String shown = screen(forum);
        assertTrue(shown, shown.contains("#forum_name \"FC 怀旧区\""));
        assertTrue(shown, shown.contains("\"精华\""));
        assertTrue(shown, shown.contains("\"成员\""));
        assertTrue(shown, shown.contains("坦克大战双人技巧"));
        final ListView list = postsList(forum);
        // The first page brings 10 headers. Tapping the load-more footer adds the next page, and
        // 14 in all means 4 more came.
        assertEquals(10, count(list, ForumAdapter.ViewType.POST_HEADER));

        list.findViewById(R.id.xlistview_footer).performClick();
        waitFor(() -> count(list, ForumAdapter.ViewType.POST_HEADER) == 14);

        // The best tab lists only the posts the server marks best.
        ListView bestList = null;
        // The loop keeps the last ForumTBestPostsFragment found and reads its posts list.
        for (Fragment f : forum.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.lorrenia.mgps.fragment.ForumTBestPostsFragment) {
                bestList = (ListView) f.getView().findViewById(R.id.forum_posts_list);
            }
        }
        final ListView best = bestList;
        // Four best posts: pid 2 is one of them and pid 1 is not.
        waitFor(() -> best.getAdapter() != null && count(best, ForumAdapter.ViewType.POST_HEADER) == 4);
        assertNotNull(row(best, ForumAdapter.ViewType.POST_HEADER, 2));
        assertEquals(null, row(best, ForumAdapter.ViewType.POST_HEADER, 1));
    }

    @Test
    public void followAndPraiseChangeTheServersStateAndTheScreen() throws Exception {
        signIn();
        final ForumActivity1_ forum = openForum(1);
        final ImageView followBtn = (ImageView) forum.findViewById(R.id.forumFollowBtn);
        followBtn.performClick();
        // "1:1" in the server's follow set means user 1 now follows forum 1.
        waitFor(() -> server.data().follows.contains("1:1"));
        // The follower count goes from 35 to 36; the refused-follow test below sees it stay at 35.
        waitFor(() -> ((TextView) forum.findViewById(R.id.forum_follow_tv)).getText().toString().equals("36"));
        // The icon's source resource shows the followed state.
        assertEquals(R.drawable.forum_followed, shadowOf(followBtn.getDrawable()).getCreatedFromResId());

        final ListView list = postsList(forum);
        // The praise control sits on post 2's footer row and reads "赞 1" before the tap.
        TextView praise = (TextView) row(list, ForumAdapter.ViewType.POST_FOOTER, 2).findViewById(R.id.forum_item_action);
        assertEquals("赞 1", praise.getText().toString());
        praise.performClick();
        // The server keeps the praise before its answer reaches the screen: wait for both.
        waitFor(() -> server.data().praises.contains("1:2") && "赞 2".equals(((TextView) row(list,
                ForumAdapter.ViewType.POST_FOOTER, 2).findViewById(R.id.forum_item_action)).getText().toString()));
        // The row is fetched again, since only a fresh build shows the new count and the selected
        // state.
        TextView after = (TextView) row(list, ForumAdapter.ViewType.POST_FOOTER, 2).findViewById(R.id.forum_item_action);
        assertEquals("赞 2", after.getText().toString());
        assertTrue(after.isSelected());
    }

    /** The title and text of each row of the members tab. */
    static java.util.List<String> memberRows(ListView list) {
        java.util.List<String> rows = new java.util.ArrayList<String>();
        // Unwrapping the HeaderViewListAdapter skips its header and footer views, so only member
        // rows are read, each as title, "|", text.
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.forum_item_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.forum_item_text)).getText());
        }
        return rows;
    }

    /** The forum's 成员 tab, once its view is made. */
    static Fragment membersTab(final ForumActivity1_ forum) throws Exception {
        // Page 5 of the pager is the members tab. Its fragment's view is waited for because it
        // need not exist right after the switch.
        forum.pager.setCurrentItem(5); // 成员
        waitFor(() -> forum.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.lorrenia.mgps.fragment.ForumTMemberFragment && f.getView() != null));
        return forum.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lorrenia.mgps.fragment.ForumTMemberFragment).findFirst().get();
    }

    @Test
    public void theMembersTabListsAFollowerOnceWithTheDayTheyJoined() throws Exception {
        signIn();
        final ForumActivity1_ forum = openForum(1);
        forum.findViewById(R.id.forumFollowBtn).performClick();
        waitFor(() -> server.data().follows.contains("1:1"));
        final ListView list = (ListView) membersTab(forum).getView().findViewById(R.id.listView);
        // The expected join line starts with today's short date, so it is computed when the test
        // runs, followed by the joined text and the forum name.
        String joined = com.lorrenia.android.app.common.utils.DateUtils.getStringDateShort() + " 加入 FC 怀旧区";
        waitFor(() -> list.getAdapter() != null && memberRows(list).contains("Player One|" + joined));

        // The list pages on until a page brings no members: each one is listed once.
        final TextView footer = (TextView) list.findViewById(R.id.xlistview_footer);
        // Waiting for the no-more hint means every page has loaded before rows are counted.
        waitFor(() -> footer.getText().toString().equals(context.getString(R.string.xlistview_footer_hint_nomore)));
        assertTrue(memberRows(list).contains("player1|" + joined)); // the signed-in user's own row
        // Across all pages, the follower appears exactly once.
        assertEquals(1, memberRows(list).stream().filter(r -> r.startsWith("Player One|")).count());
    }

    /** A follow the server refuses, and a tap after signing out, leave the members tab's follow as it was. */
    @Test
    public void aRefusedFollowOrATapAfterSigningOutChangesNoFollowInTheMembersTab() throws Exception {
        signIn();
        final ForumActivity1_ forum = openForum(1);
        Fragment tab = membersTab(forum);
        final ListView list = (ListView) tab.getView().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && memberRows(list).stream().anyMatch(r -> r.startsWith("player1|")));
        // Reflection reads the fragment's private forumBean, so the test can check the follow flag
        // and count that the screen keeps, not only what it shows.
        java.lang.reflect.Field field = com.lorrenia.mgps.fragment.ForumTMemberFragment.class.getDeclaredField("forumBean");
        field.setAccessible(true);
        com.lorrenia.mgps.dto.ForumBean bean = (com.lorrenia.mgps.dto.ForumBean) field.get(tab);
        int count = bean.getFollow_count();
        // Registering a handler for "forum/follow" makes the next follow answer error 500 with
        // null data.
        server.register("forum/follow", call -> com.google.gson.JsonParser.parseString("{\"error\":500,\"data\":null}"));
        myFollowButton(list).performClick();
        waitFor(() -> "关注失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // After the refusal the bean must still be unfollowed, with its count unchanged.
        assertFalse(bean.is_follow());
        assertEquals(count, bean.getFollow_count());

        // Saving null signs out. The next tap must be refused before the bean changes.
        AccountUtil_.getInstance_(context).saveAccountData(null);
        myFollowButton(list).performClick();
        String notSignedIn = context.getString(R.string.forum_user_not_login);
        waitFor(() -> notSignedIn.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(bean.is_follow());
        assertEquals(count, bean.getFollow_count());
    }

    /** The follow button of the signed-in user's own row. */
    static View myFollowButton(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.forum_item_title);
            // contentEquals compares the title's text itself; rows without a title view are
            // skipped.
            if (title != null && "player1".contentEquals(title.getText())) {
                return row.findViewById(R.id.forum_item_action);
            }
        }
        // With no row titled "player1", the calling test fails here.
        throw new AssertionError("no own row");
    }

    @Test
    public void deletingAnOwnPostRemovesItFromTheServerAndTheList() throws Exception {
        signIn();
        final ForumActivity1_ forum = openForum(1);
        final ListView list = postsList(forum);
        assertNotNull(row(list, ForumAdapter.ViewType.POST_HEADER, 4));
        View header = row(list, ForumAdapter.ViewType.POST_HEADER, 4);
        TextView delete = (TextView) header.findViewById(R.id.forum_item_action);
        // The action is visible on pid 4's header and GONE on pid 2's; the test then deletes pid
        // 4.
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.GONE, row(list, ForumAdapter.ViewType.POST_HEADER, 2)
                .findViewById(R.id.forum_item_action).getVisibility());
        delete.performClick();
        // The action opens a popup window, reached through the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.extFuncDelete).performClick();
        waitFor(() -> row(list, ForumAdapter.ViewType.POST_HEADER, 4) == null);
        // The deleted post's subject must appear nowhere on the printed screen.
        assertFalse(ScreenPrinter.print(forum.getWindow().getDecorView()).contains("双截龙通关心得"));
    }

    @Test
    public void forumPageShowsTheFailureWhileTheServerIsDownAndReloadsWhenItIsBack() throws Exception {
        String root = RpcRoot.get(context);
        // The regex keeps the digits between the last colon and the final slash: a root ending in
        // ":40123/" gives 40123.
        int port = Integer.parseInt(root.replaceAll(".*:(\\d+)/$", "$1"));
        // The server is stopped before the screen is built, so its first load fails.
        server.stop();
        Intent intent = new Intent(context, ForumActivity1_.class).putExtra(ForumActivity1.KEY_FORUM_BEAN, "{\"fid\":1}");
        final ForumActivity1_ forum = Robolectric.buildActivity(ForumActivity1_.class, intent).setup().get();
        waitFor(() -> screen(forum).contains(context.getString(R.string.connect_server_excption)));
        // While the load has failed, the members tab title is not shown.
        assertFalse(screen(forum).contains("\"成员\""));

        server = new ContentServer();
        // The new server listens on the same port, so the RPC root set in startServer stays valid.
        // It is kept in the field so stopServer stops it.
        server.start(port);
        forum.findViewById(R.id.forumLoadingReload).performClick();
        waitFor(() -> postsList(forum) != null && postsList(forum).getAdapter() != null
                && postsList(forum).getAdapter().getCount() > 0);
        assertTrue(screen(forum).contains("\"成员\""));
    }

    @Test
    public void aFollowTheServerRefusesIsTakenBack() throws Exception {
        // The token is one the server does not accept for uid 1.
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("stale-token");
        AccountUtil_.getInstance_(context).saveAccountData(account);
        final ForumActivity1_ forum = openForum(1);
        final ImageView followBtn = (ImageView) forum.findViewById(R.id.forumFollowBtn);
        followBtn.performClick();
        waitFor(() -> context.getString(R.string.forum_user_login_invalid).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(server.data().follows.contains("1:1"));
        // The count goes back to 35 and the icon to forum_follow, so the refused follow leaves no
        // trace on screen.
        assertEquals("35", ((TextView) forum.findViewById(R.id.forum_follow_tv)).getText().toString());
        assertEquals(R.drawable.forum_follow, shadowOf(followBtn.getDrawable()).getCreatedFromResId());
    }
}
