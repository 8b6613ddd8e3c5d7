/*
 * Runs the live income and contribution ranking fragments, plus the screen-record service, with a
 * ContentServer started on a free port for each test. RpcRoot is pointed at that server and
 * cleared afterwards. The saved account token decides the server's answer: "token-1" yields income
 * and rankings, while "stale-token" is refused and leads to the no-data or failure view. Each
 * fragment sits in a fresh host activity and is checked by polling its printed screen text with
 * waitFor.
 */
package com.lorrenia.mgps.activity;

import static com.lorrenia.mgps.activity.ForumScreensTest.screen;
import static com.lorrenia.mgps.activity.ForumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.live.activity.ScreenRecordService;
import com.lorrenia.android.live.fragment.ContryButionFragment_;
import com.lorrenia.android.live.fragment.LivePayInfoFragment_;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.customview.XListView2;
import com.lorrenia.stub.server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    private ContentServer server;
    /**
     * The application context, used by signIn to write the account data the fragments read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new ContentServer();
        // Port 0 lets the server choose a free port; the root address start returns is what
        // RpcRoot hands to the code under test.
        RpcRoot.set(server.start(0));
    }

    @After
    public void stopServer() {
        // Clearing RpcRoot before stopping the server keeps later tests from picking up this
        // test's stopped address.
        RpcRoot.set(null);
        server.stop();
    }

    /**
     * Saves an account with uid 1 and the given token for the fragments' requests; the refresh
     * test calls it a second time to switch tokens mid-test.
     */
    void signIn(String token) {
        AccountBean account = new AccountBean();
        account.setUid(1);
        account.setToken(token);
        AccountUtil_.getInstance_(context).saveAccountData(account);
    }

    /** A host activity built here, as a host would hold the live data fragment. */
    FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    /**
     * The tests pass showType 1 for the weekly ranking and 0 for the overall one; uid 1 matches
     * the signed-in account.
     */
    Fragment ranking(int showType) {
        return ContryButionFragment_.builder().arg("showType", showType).arg("uid", 1).build();
    }

    @Test
    public void liveDataShowsTheIncomeAndTheWeeklyAndOverallRankingsTheServerComputed() throws Exception {
        signIn("token-1");
        final FragmentActivity income = host(LivePayInfoFragment_.builder().build());
        // Waits for a label that only appears once the income has loaded, then checks the two
        // totals.
        waitFor(() -> screen(income).contains("提现到账"));
        assertTrue(screen(income).contains("累计魅力值：1100"));
        assertTrue(screen(income).contains("已提现金额：¥ 80"));

        final FragmentActivity weekHost = host(ranking(1));
        waitFor(() -> screen(weekHost).contains("Player Two"));
        String week = screen(weekHost);
        // The weekly ranking must list Player Two, then Night Owl, then Kart Fan, with the 300 and
        // 100 contribution texts shown.
        assertTrue(week.indexOf("Player Two") < week.indexOf("Night Owl") && week.indexOf("Night Owl") < week.indexOf("Kart Fan"));
        assertTrue(week.contains("贡献300钻石") && week.contains("贡献100钻石"));

        final FragmentActivity allHost = host(ranking(0));
        waitFor(() -> screen(allHost).contains("贡献600钻石"));
        String all = screen(allHost);
        // The overall ranking puts Kart Fan above Player Two, the reverse of the weekly order, so
        // showType changes the ranking that is shown.
        assertTrue(all.indexOf("Kart Fan") < all.indexOf("Player Two"));
    }

    @Test
    public void aRefusedSignInShowsNoIncomeAndTheRankingsFailure() throws Exception {
        signIn("stale-token");
        final FragmentActivity income = host(LivePayInfoFragment_.builder().build());
        // A refused token leaves the income empty and shows the noData view instead.
        waitFor(() -> income.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        final FragmentActivity all = host(ranking(0));
        // The failure view is null-checked first because it may not be in the hierarchy until the
        // load fails.
        waitFor(() -> all.findViewById(R.id.loding_faile) != null
                && all.findViewById(R.id.loding_faile).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRefusedOrFailedIncomeRefreshStopsAndAFailedFirstLoadShowsTheFailure() throws Exception {
        signIn("token-1");
        final FragmentActivity income = host(LivePayInfoFragment_.builder().build());
        waitFor(() -> screen(income).contains("提现到账"));
        final XListView2 list = (XListView2) income.findViewById(R.id.rankListView);
        // With the token switched to a refused one, a pull to refresh must still end its
        // refreshing state.
        signIn("stale-token");
        list.showRefreshHeader();
        waitFor(() -> !list.isRefreshing());
        // Once the server is stopped, the next refresh fails and must also end, while the income
        // loaded earlier stays on screen.
        server.stop();
        list.showRefreshHeader();
        waitFor(() -> !list.isRefreshing());
        assertTrue(screen(income).contains("提现到账"));
        // A new income fragment whose very first load fails shows the failure view instead.
        final FragmentActivity failed = host(LivePayInfoFragment_.builder().build());
        waitFor(() -> failed.findViewById(R.id.loding_faile).getVisibility() == View.VISIBLE);
    }

    @Test
    public void screenRecordShowsItsNotificationAndItsTapStopsTheService() throws Exception {
        // Creating the service is enough for it to post its foreground notification.
        ServiceController<ScreenRecordService> controller = Robolectric.buildService(ScreenRecordService.class).create();
        Notification shown = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("正在进行录制", shadowOf(shown).getContentTitle().toString());
        // Sending the notification's content intent and then idling the main looper lets the stop
        // request run before it is checked.
        shown.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ScreenRecordService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }
}
