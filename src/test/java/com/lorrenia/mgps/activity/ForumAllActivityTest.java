/*
 * Checks that the forum tab's more-forums footer, tapped while signed out, opens the all-zones
 * screen, and that following and unfollowing a forum there change the ContentServer's follow set.
 * Before each test a 64-thread background pool is set, the RPC root points at a fresh server and
 * no account is saved; afterwards all three are undone. forumRow builds the list row of one forum,
 * and ViewGroupHolder reads the tab strip's titles.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.adapter.ForumAdapter;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.fragment.ForumsFragment;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumAllActivityTest {
    private ContentServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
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

    /** The all-zones row of forum fid in the list, built as the list builds it. */
    static View forumRow(ListView list, int fid) {
        // The adapter is null until the screen's first load ends. The method then returns null,
        // and callers keep waiting.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only ForumItem rows carry a forum, whose fid is read through the item's Data object.
            if (item instanceof ForumAdapter.ForumItem
                    && ((ForumAdapter.ForumItem.Data) ((ForumAdapter.ForumItem) item).getData()).forum.getFid() == fid) {
                // getView with no view to reuse builds a fresh row from current data, so a follow
                // made since the last call shows in it.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void allZonesLinkOpensTheGroupsWhoseFollowAndUnfollowReachTheServer() throws Exception {
        Intent main = new Intent(context, MGMainActivity_.class).putExtra("MainPos", 2);
        MGMainActivity_ activity = Robolectric.buildActivity(MGMainActivity_.class, main).setup().get();
        final ListView welcome = (ListView) activity.findViewById(R.id.forum_posts_list);
        ForumScreensTest.waitFor(() -> welcome.getAdapter() != null
                && ForumWelcomeFragmentTest.welcomeRow(welcome, ForumAdapter.ItemType.MY_FORUM_MORE_FOOTER, -1) != null);
        // No account is saved at this point, so the footer starts ForumAllActivity_.
        ForumWelcomeFragmentTest.welcomeRow(welcome, ForumAdapter.ItemType.MY_FORUM_MORE_FOOTER, -1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumAllActivity_.class.getName(), started.getComponent().getClassName());

        // The account is saved after the intent is taken and before the screen is built, so the
        // all-zones screen and its follow calls run as user 1.
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken("token-1");
        AccountUtil_.getInstance_(context).saveAccountData(account);
        final ForumAllActivity_ all = Robolectric.buildActivity(ForumAllActivity_.class, started).setup().get();
        final ViewGroupHolder tabs = new ViewGroupHolder(all);
        // The tab strip must read exactly two tabs, "热门" then "掌机".
        ForumScreensTest.waitFor(() -> tabs.titles().equals("热门|掌机"));

        Fragment first = null;
        for (Fragment f : all.getSupportFragmentManager().getFragments()) {
            // The ForumsFragment whose key_fragment_pos argument is 0 is the first tab. If several
            // match, the loop keeps the last one.
            if (f instanceof ForumsFragment && f.getArguments().getInt("key_fragment_pos") == 0) {
                first = f;
            }
        }
        final ListView list = (ListView) first.getView().findViewById(R.id.listView);
        ForumScreensTest.waitFor(() -> forumRow(list, 1) != null && forumRow(list, 2) != null);

        // The row is looked up again after every change, because only a freshly built row shows
        // the new state.
        forumRow(list, 1).findViewById(R.id.forum_item_action).performClick();
        // All three must hold together: the server has "1:1" (user 1 follows forum 1), the toast
        // arrived, and the button reads forum_followed.
        ForumScreensTest.waitFor(() -> server.data().follows.contains("1:1")
                && "关注成功".equals(ShadowToast.getTextOfLatestToast())
                && ((TextView) forumRow(list, 1).findViewById(R.id.forum_item_action)).getText()
                        .equals(context.getString(R.string.forum_followed)));

        // Tapping an already followed forum does not unfollow at once; it opens a confirmation
        // dialog.
        forumRow(list, 1).findViewById(R.id.forum_item_action).performClick();
        ForumScreensTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's positive button confirms, and only then must "1:1" leave the server's set.
        ShadowDialog.getLatestDialog().findViewById(R.id.forum_dialog_positive).performClick();
        ForumScreensTest.waitFor(() -> !server.data().follows.contains("1:1")
                && "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The tab strip's titles, joined by "|". */
    static class ViewGroupHolder {
        final android.view.ViewGroup strip;

        ViewGroupHolder(ForumAllActivity_ all) {
            // The strip is found once, when the holder is made; titles() reads its children as
            // they are at each call.
            strip = (android.view.ViewGroup) all.findViewById(R.id.mTab);
        }

        String titles() {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < strip.getChildCount(); i++) {
                // Every child of the strip is cast to TextView. Titles "热门" and "掌机" give "热门|掌机",
                // and an empty strip gives "".
                s.append(i == 0 ? "" : "|").append(((TextView) strip.getChildAt(i)).getText());
            }
            return s.toString();
        }
    }
}
