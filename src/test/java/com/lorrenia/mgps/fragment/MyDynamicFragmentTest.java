/*
 * Runs the main activity on its "my" tab against a local ContentServer, so every remote call gets
 * a real answer. Before each test it swaps the AndroidAnnotations background executor for a wide
 * pool, points RpcRoot at the server and clears the saved account. After each test it restores the
 * default executor, clears RpcRoot and stops the server. The screens load asynchronously, so
 * assertions poll with ForumScreensTest.waitFor and, where later loads could overwrite rows, wait
 * for the pool to drain and for the main looper to be idled.
 */
package com.lorrenia.mgps.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MApplication;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.activity.ForumScreensTest;
import com.lorrenia.mgps.activity.MGMainActivity_;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDynamicFragmentTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept as a ThreadPoolExecutor so a test can read its active count and queue to tell when all
     * background loads are done.
     */
    private java.util.concurrent.ThreadPoolExecutor executor;

    @Before
    public void startServer() throws Exception {
        // Background work of other tests that never ends must not hold up these screens' calls.
        executor = (java.util.concurrent.ThreadPoolExecutor) java.util.concurrent.Executors.newScheduledThreadPool(64);
        org.androidannotations.api.BackgroundExecutor.setExecutor(executor);
        server = new ContentServer();
        // Whatever start returns becomes the RPC root. The video test builds its expected URL from
        // RpcRoot.get.
        RpcRoot.set(server.start(0));
        // A null account makes every test start signed out unless it saves its own account.
        AccountUtil_.getInstance_(context).saveAccountData(null);
    }

    @After
    public void stopServer() {
        // Restored so later tests do not run on this pool.
        org.androidannotations.api.BackgroundExecutor.setExecutor(org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR);
        RpcRoot.set(null);
        server.stop();
    }

    MGMainActivity_ openMyPage() {
        // MainPos 5 opens the main activity on the "my" page these tests exercise.
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 5);
        return Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
    }

    /**
     * Returns null when the view is not in the layout, so conditions polled by waitFor stay false
     * instead of throwing.
     */
    static String text(MGMainActivity_ main, int id) {
        TextView view = (TextView) main.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void qqSignInRegistersTheAccountAndShowsTheProfileHeader() throws Exception {
        final MGMainActivity_ main = openMyPage();
        // While signed out, the page shows adMainLayout.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adMainLayout).getVisibility());
        main.findViewById(R.id.qqLogin).performClick();
        // The QQ sign-in goes through the stub server, whose QQ account has unique_id qq-local and
        // token token-qq-local. After sign-in the ad layout is hidden and the account is saved
        // both locally and on the server.
        ForumScreensTest.waitFor(() -> "QQ user".equals(text(main, R.id.accountName)));
        assertEquals(View.GONE, main.findViewById(R.id.adMainLayout).getVisibility());
        assertEquals("token-qq-local", AccountUtil_.getInstance_(context).getAccountData().getToken());
        assertNotNull(server.data().find("accounts", "unique_id", "qq-local"));
    }

    @Test
    public void signedInMyPageListsOwnPostsWithUnreadCountPraiseAndDelete() throws Exception {
        AccountBean account = new AccountBean();
        // Uid 1 and token-1 identify a signed-in user the stub server knows, so the page lists
        // that user's posts.
        account.setUid(1);
        account.setToken("token-1");
        account.setAccount("player1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
        final MGMainActivity_ main = openMyPage();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> list.getAdapter() != null
                && ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 5);
        ForumScreensTest.waitFor(() -> "6".equals(text(main, R.id.unreadMessageCountBadge)));
        assertEquals("120啪币", text(main, R.id.papabiNumber));
        // The header looked up with key 2 is absent, so that post is not among this user's posts.
        assertNull(ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 2));
        // The page loads its posts from its views and again from its resume: a later answer replaces
        // the rows, so the praise waits until every load has reached the screen.
        ForumScreensTest.waitFor(() -> executor.getActiveCount() == 0 && executor.getQueue().isEmpty());
        // Runs UI work that finished background loads have posted, so the rows read next are the
        // final ones.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TextView praise = (TextView) ForumScreensTest.row(list, ForumAdapter.ViewType.POST_FOOTER, 4)
                .findViewById(R.id.forum_item_action);
        // The footer of the row with key 4 starts at 3 praises. A click must store "1:4" on the
        // server and raise the count shown to 4.
        assertEquals("赞 3", praise.getText().toString());
        praise.performClick();
        // The server keeps the praise before its answer reaches the screen: wait for both.
        ForumScreensTest.waitFor(() -> server.data().praises.contains("1:4") && "赞 4".equals(((TextView) ForumScreensTest
                .row(list, ForumAdapter.ViewType.POST_FOOTER, 4).findViewById(R.id.forum_item_action)).getText().toString()));

        // The header's action button opens a popup, and its delete entry removes the post, which
        // drops the header count from 5 to 4.
        ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 7).findViewById(R.id.forum_item_action).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.extFuncDelete).performClick();
        ForumScreensTest.waitFor(() -> ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 7) == null);
        assertEquals(4, ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER));
    }

    /**
     * My page hands a video post's play to its host: the main page plays the video in its player
     * and stops it when another tab opens; my page's unread count shows on its tab.
     */
    @Test
    public void aVideoPostPlaysInTheMainPagesPlayerAndTheUnreadCountShowsOnMyTab() throws Exception {
        // Only the uid and token are set, enough for the stub server to load this user's posts and
        // unread count.
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
        final MGMainActivity_ main = openMyPage();
        final ListView list = (ListView) main.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> list.getAdapter() != null && videoRow(list) >= 0);
        // The unread count 6 appears in the "my" tab's title.
        ForumScreensTest.waitFor(() -> "我的(6)".equals(text(main, R.id.tab_my)));

        // Scrolls the video row to the top of the list and waits until it is first visible before
        // its view is built and clicked.
        list.setSelection(videoRow(list));
        ForumScreensTest.waitFor(() -> list.getFirstVisiblePosition() == videoRow(list));
        list.getAdapter().getView(videoRow(list), null, list).performClick();
        // The click hands play to the main page, which records its player in
        // MApplication.instance.currentPlayer.
        JCVideoPlayer player = MApplication.instance.currentPlayer;
        assertNotNull(player);
        // The player is placed in the activity's content root, not inside the list row.
        assertSame(main.findViewById(android.R.id.content), player.getParent());
        assertEquals(View.VISIBLE, player.getVisibility());
        // The video URL is the RPC root plus files/video/7.mp4, and playback has begun preparing.
        assertEquals(RpcRoot.get(context) + "files/video/7.mp4", player.url);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        // Opening another tab hides the player and clears the application's current player.
        main.findViewById(R.id.tab_forum).performClick();
        assertEquals(View.GONE, player.getVisibility());
        assertNull(MApplication.instance.currentPlayer);
    }

    /**
     * Returns the first adapter position whose item is a POST_VIDEO_THUMBNAIL ViewBean, or -1 if
     * there is none. -1 keeps the waitFor in the video test polling until the posts arrive.
     */
    public static int videoRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ForumAdapter.ViewBean
                    && ((ForumAdapter.ViewBean) item).getType() == ForumAdapter.ViewType.POST_VIDEO_THUMBNAIL) {
                return i;
            }
        }
        return -1;
    }
}
