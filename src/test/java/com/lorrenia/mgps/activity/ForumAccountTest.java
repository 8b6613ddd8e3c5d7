/*
 * Drives my page's account flows end to end against a ContentServer that each test starts fresh:
 * phone registration, sign-in, and the header links that open favourites, comments, account
 * detail, followed forums and own posts. startServer runs before every test. It gives
 * AndroidAnnotations background work a 64-thread pool, points the RPC root at the new server and
 * clears any saved account, so each test begins signed out; stopServer undoes all three. The
 * static helpers follow, type and rows turn a click into the started screen, fill the phone form
 * and read a loaded list as one string. All waiting goes through ForumScreensTest.waitFor.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.MD5Util;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My page's phone sign-in and registration, and the account screens its header opens. */
@RunWith(RobolectricTestRunner.class)
public class ForumAccountTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // This pool replaces the executor that @Background methods run on, so many server calls
        // can each get a thread at once. stopServer must restore the default, or later tests keep
        // this pool.
        org.androidannotations.api.BackgroundExecutor.setExecutor(java.util.concurrent.Executors.newScheduledThreadPool(64));
        server = new ContentServer();
        // The value returned by start(0) becomes the base address of every RPC call, so screens
        // built after this line reach this test's server.
        RpcRoot.set(server.start(0));
        // Saving null drops whatever account an earlier test left signed in. Tests that need a
        // user save one again after this.
        AccountUtil_.getInstance_(context).saveAccountData(null);
    }

    @After
    public void stopServer() {
        // Restores the library's default executor so the 64-thread pool does not carry over into
        // other tests.
        org.androidannotations.api.BackgroundExecutor.setExecutor(org.androidannotations.api.BackgroundExecutor.DEFAULT_EXECUTOR);
        RpcRoot.set(null);
        server.stop();
    }

    /**
     * MainPos 5 opens the main screen on my page. setup() runs create, start and resume, so the
     * views exist when this returns.
     */
    ActivityController<MGMainActivity_> openMyPage() {
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 5);
        return Robolectric.buildActivity(MGMainActivity_.class, intent).setup();
    }

    /**
     * Opens the screen the click started, as the system would. My page takes no click within two
     * seconds of the last one, so the click is repeated until a screen starts.
     */
    static <T extends Activity> T follow(final Activity from, final int id, Class<T> type) throws Exception {
        // A one-element array carries the intent out, because the lambda may only capture
        // effectively final locals.
        final Intent[] next = new Intent[1];
        ForumScreensTest.waitFor(() -> {
            from.findViewById(id).performClick();
            // getNextStartedActivity takes the intent off the shadow's queue, so each round sees
            // only a new start. A null means the click started nothing yet, and waitFor tries
            // again.
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        });
        // Asserting the component makes a click that opens the wrong screen fail here, not later
        // on a missing view.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The new screen is built from the exact intent the click produced, so its extras reach it
        // unchanged.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Registration and sign-in use the same two field ids, so one helper fills either screen; it
     * does not press the button.
     */
    static void type(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) activity.findViewById(R.id.passwordEdit)).setText(password);
    }

    @Test
    public void phoneRegistrationThenSignInSignsMyPageIn() throws Exception {
        ActivityController<MGMainActivity_> controller = openMyPage();
        final MGMainActivity_ main = controller.get();
        // While signed out the ad layout is visible; the end of the test checks that it is GONE
        // once signed in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adMainLayout).getVisibility());
        final MYAccountReginActivity_ regin = follow(main, R.id.phoneRegin, MYAccountReginActivity_.class);
        type(regin, "13800000001", "secret");
        regin.findViewById(R.id.reginButton).performClick();
        // The registration screen finishes itself on success, so isFinishing turning true shows
        // that the server accepted the number.
        ForumScreensTest.waitFor(regin::isFinishing);
        // The server stores the MD5 of the password, not the typed text, so the expected value is
        // MD5Util.stringToMD5("secret").
        assertEquals(MD5Util.stringToMD5("secret"), server.data().find("accounts", "account", "13800000001").get("password").getAsString());

        // A second registration with the same number must be refused with a toast and leave the
        // screen open.
        final MYAccountReginActivity_ again = follow(main, R.id.phoneRegin, MYAccountReginActivity_.class);
        type(again, "13800000001", "other");
        again.findViewById(R.id.reginButton).performClick();
        ForumScreensTest.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // Still signed out here, so the login link opens the sign-in screen from the same my page
        // instance.
        final MyAccountLoginActivity_ login = follow(main, R.id.login, MyAccountLoginActivity_.class);
        type(login, "13800000001", "wrong");
        login.findViewById(R.id.loginButton).performClick();
        ForumScreensTest.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the screen open, and the next steps retry on this same instance.
        assertFalse(login.isFinishing());

        type(login, "13800000001", "secret");
        login.findViewById(R.id.loginButton).performClick();
        // The saved token is "token-" followed by the phone number, as the server issues it.
        ForumScreensTest.waitFor(login::isFinishing);
        assertEquals("token-13800000001", AccountUtil_.getInstance_(context).getAccountData().getToken());
        // The header is checked only after pause and resume. This step relies on my page reading
        // the saved account again when it resumes.
        controller.pause().resume();
        ForumScreensTest.waitFor(() -> "13800000001".equals(((TextView) main.findViewById(R.id.accountName)).getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.adMainLayout).getVisibility());
    }

    /** Signs in the stand-in server's account uid, with its token. */
    void signIn(int uid) {
        // Sets only uid and token; unlike signedInMyPage it leaves the account name unset.
        AccountBean account = new AccountBean();
        account.setUid(uid);
        account.setToken("token-" + uid);
        AccountUtil_.getInstance_(context).saveAccountData(account);
    }

    /**
     * Signs in uid 1 as "player1" and opens my page. It returns only once the 啪币 count from the
     * server reads "120", so the header has loaded before any link is clicked.
     */
    MGMainActivity_ signedInMyPage() throws Exception {
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        account.setAccount("player1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
        final MGMainActivity_ main = openMyPage().get();
        ForumScreensTest.waitFor(() -> "120啪币".equals(((TextView) main.findViewById(R.id.papabiNumber)).getText().toString()));
        return main;
    }

    /** The rows a profile list shows once loaded. */
    static String rows(final ForumProfileListActivity screen) throws Exception {
        // Both must hold: page above zero means at least one page came back, and loading false
        // means no load is still running.
        ForumScreensTest.waitFor(() -> !screen.loading && screen.page > 0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < screen.listView.getAdapter().getCount(); i++) {
            // Each item's toString is joined with "|" and nothing before the first. Items "a" and
            // "b" give "a|b", and an empty adapter gives "".
            s.append(i == 0 ? "" : "|").append(screen.listView.getAdapter().getItem(i));
        }
        return s.toString();
    }

    @Test
    public void myPageHeaderOpensMyFavouritesAndMyComments() throws Exception {
        MGMainActivity_ main = signedInMyPage();
        // The favourites link must be visible for the signed-in user before the test clicks it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.accountFavorites).getVisibility());
        ForumProfileFavoritesActivity favorites = follow(main, R.id.accountFavorites, ForumProfileFavoritesActivity.class);
        assertEquals("超级马里奥隐藏关 · FC 怀旧区|GBA 模拟器按键设置 · 掌机交流区", rows(favorites));
        // performItemClick with a null view at position 0 taps the first row. The post it starts
        // must carry pid 3.
        favorites.listView.performItemClick(null, 0, 0);
        Intent post = shadowOf(favorites).getNextStartedActivity();
        assertEquals(ForumPostActivity.class.getName(), post.getComponent().getClassName());
        // The default of 0 makes a missing pid extra fail the check instead of matching.
        assertEquals(3, post.getIntExtra(ForumPostActivity.KEY_PID, 0));
        ForumProfileCommentActivity comments = follow(main, R.id.accountCommit, ForumProfileCommentActivity.class);
        // Three rows, each a reply's text, a dash, then the subject of its post.
        assertEquals("先清小怪再打 Boss。 —— 雪人兄弟第五十关|第一关的水管里就有一个。 —— 超级马里奥隐藏关"
                + "|三十条命的秘籍是上上下下左右左右BA。 —— 魂斗罗三十条命", rows(comments));
    }

    @Test
    public void myPageHeaderOpensTheAccountDetailFromTheServer() throws Exception {
        MGMainActivity_ main = signedInMyPage();
        MYAccountDetialActivity detail = follow(main, R.id.myAccountSection, MYAccountDetialActivity.class);
        // Five rows, each a label and a value, built from the server's record of uid 1.
        assertEquals("账号：player1|昵称：Player One|性别：男|等级：LV.3|啪币：120", rows(detail));
    }

    @Test
    public void myZonesRowOfASignedInForumTabListsTheFollowedForumsThatOpenTheirPage() throws Exception {
        signIn(1);
        // Follows are kept as "uid:fid", so "1:2" makes user 1 follow forum 2 before the forum tab
        // loads.
        server.data().follows.add("1:2");
        // MainPos 2 opens the main screen on the forum tab.
        Intent intent = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        final ListView welcome = (ListView) main.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> welcome.getAdapter() != null
                && ForumWelcomeFragmentTest.welcomeRow(welcome, ForumAdapter.ItemType.MY_FORUM_MORE_FOOTER, -1) != null);
        // For a signed-in user this footer starts ForumMyForumsActivity; in ForumAllActivityTest
        // the same footer, tapped signed out, starts the all-zones screen.
        ForumWelcomeFragmentTest.welcomeRow(welcome, ForumAdapter.ItemType.MY_FORUM_MORE_FOOTER, -1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumMyForumsActivity.class.getName(), started.getComponent().getClassName());
        ForumMyForumsActivity zones = Robolectric.buildActivity(ForumMyForumsActivity.class, started).setup().get();
        assertEquals("掌机交流区", rows(zones));
        zones.listView.performItemClick(null, 0, 0);
        Intent forum = shadowOf(zones).getNextStartedActivity();
        assertEquals(ForumActivity1_.class.getName(), forum.getComponent().getClassName());
        // The forum travels as JSON in a string extra, so finding "fid":2 in it shows that the
        // tapped row carried forum 2.
        assertTrue(forum.getStringExtra(ForumActivity1.KEY_FORUM_BEAN).contains("\"fid\":2"));
    }

    @Test
    public void myPostsScreenListsTheSignedInUsersPostsWithTheUnreadCount() throws Exception {
        signIn(1);
        Intent intent = ForumMyDynamicActivity_.intentBuilder(context).get();
        final ForumMyDynamicActivity_ posts = Robolectric.buildActivity(ForumMyDynamicActivity_.class, intent).setup().get();
        final ListView list = (ListView) posts.findViewById(R.id.forum_posts_list);
        // The post list and the unread badge can fill at different times, so each gets its own
        // wait.
        ForumScreensTest.waitFor(() -> ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 5);
        ForumScreensTest.waitFor(() -> "6".equals(((TextView) posts.findViewById(R.id.unreadMessageCountBadge)).getText().toString()));
        assertEquals("我的帖子", ((TextView) posts.findViewById(R.id.layout_title)).getText().toString());
        assertNotNull(ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 13));
        // The header links on this screen also work: comments and login each start their screen
        // through follow's repeated click.
        follow(posts, R.id.accountCommit, ForumProfileCommentActivity.class);
        follow(posts, R.id.login, MyAccountLoginActivity_.class);
    }

    @Test
    public void myPostsScreenWithoutPostsOpensTheForumTabWhenItsEmptyMessageIsTapped() throws Exception {
        // Account uid 3, given a token but no posts, makes the posts list come back empty.
        JsonObject newUser = new JsonObject();
        newUser.addProperty("uid", 3);
        newUser.addProperty("token", "token-3");
        newUser.addProperty("nickname", "Player Three");
        server.data().add("accounts", newUser);
        // signIn(3) saves "token-3", the same token just stored on the server for uid 3.
        signIn(3);
        Intent intent = ForumMyDynamicActivity_.intentBuilder(context).get();
        final ForumMyDynamicActivity_ posts = Robolectric.buildActivity(ForumMyDynamicActivity_.class, intent).setup().get();
        final TextView empty = (TextView) posts.findViewById(R.id.forumLoadingMessage);
        ForumScreensTest.waitFor(() -> empty.isShown() && "还没有发布帖子~".equals(empty.getText().toString()));
        // Tapping the empty message must start the main screen at MAIN_POS 2, the forum tab.
        empty.performClick();
        Intent forum = shadowOf(posts).getNextStartedActivity();
        assertEquals(MGMainActivity_.class.getName(), forum.getComponent().getClassName());
        assertEquals(2, forum.getIntExtra(MGMainActivity.MAIN_POS, -1));
    }

    @Test
    public void deletingAPostOnMyPostsScreenRemovesItAndSaysSo() throws Exception {
        signIn(1);
        Intent intent = ForumMyDynamicActivity_.intentBuilder(context).get();
        final ForumMyDynamicActivity_ posts = Robolectric.buildActivity(ForumMyDynamicActivity_.class, intent).setup().get();
        final ListView list = (ListView) posts.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 5);
        // The action on pid 13's header opens a popup window, reached through the application
        // shadow's latest popup.
        ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 13).findViewById(R.id.forum_item_action).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.extFuncDelete).performClick();
        // One delete out of five leaves four headers, and pid 13 must be the one gone.
        ForumScreensTest.waitFor(() -> ForumScreensTest.count(list, ForumAdapter.ViewType.POST_HEADER) == 4);
        assertNull(ForumScreensTest.row(list, ForumAdapter.ViewType.POST_HEADER, 13));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
