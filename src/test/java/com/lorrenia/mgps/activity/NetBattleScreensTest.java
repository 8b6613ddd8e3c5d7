/*
 * Drives the net-battle screens under Robolectric against a local content server and a local match
 * server listening on a real socket. It covers matching from the fight page through the match room
 * to the countdown, an invite room that a second client joins, the battle records, the local fight
 * lists, the game hub and the countdown's single game start. setUp starts both servers, points the
 * battle handlers at the match server, resets two statics, signs in player 1 and registers a
 * connected Wi-Fi network. tearDown destroys the service if a test built one and stops the match
 * server. Replies come from server threads, so most tests poll with settle until a view changes or
 * a deadline passes, while Opponent plays the second client by writing little-endian,
 * length-prefixed frames.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.service.NetBattleService;
import com.lorrenia.mgps.service.NetBattleService_;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.start.TestContentServer;
import com.lorrenia.stub.server.NetBattleHandlers;
import com.lorrenia.stub.server.battle.NetMatchServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The net-battle screens on the stand-in content and match servers. */
@RunWith(RobolectricTestRunner.class)
public class NetBattleScreensTest {

    Application app;
    NetMatchServer matchServer;
    /**
     * Only the tests that need the battle service build it, so tearDown destroys it only when it
     * is non-null.
     */
    ServiceController<NetBattleService_> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestContentServer.start();
        matchServer = new NetMatchServer();
        matchServer.start();
        // The content server's battle handlers then report this address and port, which is the
        // match server started just above.
        NetBattleHandlers.setMatch("127.0.0.1", matchServer.getPort());
        // These statics outlive a single test. Resetting them keeps one test's values from
        // reaching the next.
        NetBattleService.pingFirst = true;
        NetWorkFightActivity.udpPortResponse = null;
        // Every test runs signed in as player 1. The names, VIP badge and records expected below
        // belong to this uid.
        signIn(1, "token-1");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network as the active one, so code that checks connectivity
        // sees the device online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws IOException {
        if (service != null) {
            service.destroy();
        }
        matchServer.stop();
    }

    /**
     * Builds the account name and nickname from the uid (uid 1 gives player1 and Player 1) and
     * saves the result as the signed-in account.
     */
    void signIn(int uid, String token) {
        AccountBean me = new AccountBean();
        me.setUid(uid);
        me.setToken(token);
        me.setAccount("player" + uid);
        me.setNickname("Player " + uid);
        AccountUtil_.getInstance_(app).saveAccountData(me);
    }

    @Test
    public void twoPlayersAreMatchedFromTheFightPageAndTheCountdownShows() throws Exception {
        // The service is only created, not started by an intent. tearDown destroys it through this
        // controller.
        service = Robolectric.buildService(NetBattleService_.class).create();
        // A local task for game 1001 is saved so the fight page, opened with that id, finds a game
        // record for it.
        DownloadTask tank = new DownloadTask();
        tank.setCrc_link_type_val("1001");
        tank.setShowName("Tank Battle");
        tank.setFight_fun("1101011");
        tank.setStatus(5);
        DownloadTaskManager.getInstance().save(tank);
        // The other player waits for an opponent of the game; the fight page, opened to match at
        // once (its "isMatch" extra), finds it.
        Opponent other = new Opponent(2, "1001");
        Intent intent = new Intent(app, NetWorkFightActivity_.class)
                .putExtra(NetWorkFightActivity_.EXTRA_GAME_ID, "1001").putExtra(NetWorkFightActivity_.EXTRA_IS_MATCH, true);
        org.robolectric.android.controller.ActivityController<NetWorkFightActivity_> pageController =
                Robolectric.buildActivity(NetWorkFightActivity_.class, intent).setup();
        NetWorkFightActivity_ page = pageController.get();
        Intent room = null;
        // Matching passes through the socket and the server's threads. The loop therefore idles
        // the main looper in 50 ms steps, for up to 15 s, until the page records a started
        // activity.
        long end = System.currentTimeMillis() + 15000;
        while (room == null && System.currentTimeMillis() < end) {
            settle(50);
            room = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(NetMatchActivity_.class.getName(), room.getComponent().getClassName());
        // The fight page is paused and stopped before the room is built, as a real screen switch
        // would do.
        pageController.pause().stop();
        NetMatchActivity_ match = Robolectric.buildActivity(NetMatchActivity_.class, room).setup().get();
        end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s until the right-hand 2P slot shows Player One, the signed-in player,
        // before reading both slots.
        while (!"Player One".equals(match.p2NameText.getText().toString()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        assertEquals("Player Two", match.p1NameText.getText().toString());
        assertEquals("Player One", match.p2NameText.getText().toString());
        // This player (player1) is a VIP of level 2: badge and orange name; the opponent has neither.
        assertEquals("VIP2", match.p2Vip.getText().toString());
        assertEquals(View.VISIBLE, match.p2Vip.getVisibility());
        assertEquals(0xFFFF8C00, match.p2NameText.getCurrentTextColor());
        assertEquals(View.GONE, match.p1Vip.getVisibility());
        assertEquals(app.getResources().getColor(com.calrarex.mix.R.color.white), match.p1NameText.getCurrentTextColor());

        // This player (2P) enters, then 1P: the match server hands out the battle and the countdown opens.
        match.p2Button.performClick();
        other.ready();
        Intent countdown = null;
        end = System.currentTimeMillis() + 5000;
        while (countdown == null && System.currentTimeMillis() < end) {
            settle(50);
            countdown = shadowOf(match).getNextStartedActivity();
        }
        assertEquals(NetBattleCountDownActivity_.class.getName(), countdown.getComponent().getClassName());
        NetBattleCountDownActivity_ count = Robolectric.buildActivity(NetBattleCountDownActivity_.class, countdown).setup().get();
        // The countdown joins the names 1P first ("Player Two VS Player One") and starts its text
        // at 3.
        assertEquals("Player Two VS Player One", ((TextView) count.findViewById(R.id.countdown_players)).getText().toString());
        assertEquals("3", ((TextView) count.findViewById(R.id.countdown_text)).getText().toString());
        other.close();
    }

    @Test
    public void anInviteRoomIsOpenedAndASecondPlayerJoinsIt() throws Exception {
        service = Robolectric.buildService(NetBattleService_.class).create();
        // Points the service's static server address and port at the local match server before the
        // invite page opens.
        NetBattleService.serverIp = "127.0.0.1";
        NetBattleService.serverPort = matchServer.getPort();
        Intent intent = new Intent(app, NetInviteActivity_.class).putExtra(NetInviteActivity_.GAME_ID_KEY, "1001");
        NetInviteActivity_ invite = Robolectric.buildActivity(NetInviteActivity_.class, intent).setup().get();
        long end = System.currentTimeMillis() + 8000;
        // fightId stays 0 until the room exists. Once set, its value must also be the text of
        // fightIdText.
        while (invite.fightId == 0 && System.currentTimeMillis() < end) {
            settle(50);
        }
        assertEquals(String.valueOf(invite.fightId), invite.fightIdText.getText().toString());

        // A null game id skips the 14-byte match frame in the constructor, so this client only
        // sends its first frame and then joins by fight id.
        Opponent friend = new Opponent(2, null);
        // The game is sent as the number 1001, matching the string id the invite page was opened
        // with.
        friend.join(1001, invite.fightId);
        end = System.currentTimeMillis() + 5000;
        while (!"Player Two".equals(invite.rightName.getText().toString()) && System.currentTimeMillis() < end) {
            settle(50);
        }
        assertEquals("Player One", invite.leftName.getText().toString());
        assertEquals("Player Two", invite.rightName.getText().toString());
        assertTrue(invite.leftButton.isEnabled());
        friend.close();
    }

    @Test
    public void theRecordsListTheSignedInPlayersRecordAndTheGamesHeroes() throws Exception {
        Intent intent = new Intent(app, GameWorldFightRecoderActivity_.class)
                .putExtra(GameWorldFightRecoderActivity_.GAME_ID_KEY, "1001");
        GameWorldFightRecoderActivity_ records = Robolectric.buildActivity(GameWorldFightRecoderActivity_.class, intent)
                .setup().get();
        // contentLayout turning visible marks the end of loading. The screen dump taken next
        // serves as the message of the first assertion.
        long end = System.currentTimeMillis() + 5000;
        while (records.contentLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            settle(50);
        }
        String screen = ScreenPrinter.print(records.getWindow().getDecorView());
        // player 1 in game 1001: two wins over player 2, a defeat by player 2 and one by player 3
        assertEquals(screen, "4", records.matchCountText.getText().toString());
        // Two wins out of four games gives 50%.
        assertEquals("50%", records.matchWinningRateText.getText().toString());
        assertEquals("2", records.matchDefeatCountText.getText().toString());
        // The game's rank list has three entries, and its first row shows first place with two
        // wins.
        assertEquals(3, records.rankList.getAdapter().getCount());
        View first = records.rankList.getAdapter().getView(0, null, records.rankList);
        assertEquals("第一名", ((TextView) first.findViewById(R.id.mingci)).getText().toString());
        assertEquals("胜利2场", ((TextView) first.findViewById(R.id.shengchang)).getText().toString());
    }

    @Test
    public void theLocalFightListShowsTheDownloadedBattleGames() throws Exception {
        // The task table keeps rows across tests, so it is emptied before two tasks are saved,
        // only the first of them with is_fight set.
        DownloadTaskManager.getInstance().deleteAll();
        DownloadTask tank = new DownloadTask();
        tank.setCrc_link_type_val("1001");
        tank.setShowName("Tank Battle");
        tank.setIs_fight(1);
        tank.setStatus(5);
        DownloadTaskManager.getInstance().save(tank);
        DownloadTask solo = new DownloadTask();
        solo.setCrc_link_type_val("1003");
        solo.setShowName("Solo Quest");
        solo.setStatus(5);
        DownloadTaskManager.getInstance().save(solo);

        LocalFightActivity_ list = Robolectric.buildActivity(LocalFightActivity_.class).setup().get();
        // Runs the work posted during setup before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.localFightListView.getVisibility());
        // Only the task with is_fight set is listed. Solo Quest has no such flag and is left out.
        assertEquals(1, list.localFightListView.getAdapter().getCount());
        View row = list.localFightListView.getAdapter().getView(0, null, list.localFightListView);
        assertEquals("Tank Battle", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void theLocalBattlePageShowsTheFightCollection() throws Exception {
        // The fragment may not be in place right after setup, so it is looked up every 50 ms for
        // up to 5 s.
        MGFightActivity_ page = Robolectric.buildActivity(MGFightActivity_.class).setup().get();
        com.lorrenia.mgps.fragment.CollectionFightFragment fights = null;
        long end = System.currentTimeMillis() + 5000;
        while (fights == null && System.currentTimeMillis() < end) {
            settle(50);
            fights = (com.lorrenia.mgps.fragment.CollectionFightFragment) page.getSupportFragmentManager()
                    .findFragmentById(R.id.mg_common_fragment);
        }
        String screen = null;
        end = System.currentTimeMillis() + 5000;
        // The whole screen is then printed every 50 ms until it contains Tank Battle. The last
        // printout is used as the assertion message.
        while ((screen == null || !screen.contains("Tank Battle")) && System.currentTimeMillis() < end) {
            settle(50);
            screen = ScreenPrinter.print(page.getWindow().getDecorView());
        }
        android.widget.ListView list = (android.widget.ListView) fights.getView().findViewById(R.id.rankListView);
        assertEquals(screen, View.VISIBLE, list.getVisibility());
        // collection 1 of the data set: three games, two a row
        assertEquals(3, ((com.lorrenia.mgps.adapter.CollectionFightAdapter) ((android.widget.HeaderViewListAdapter)
                list.getAdapter()).getWrappedAdapter()).getItems().size());
        assertTrue(screen, screen.contains("#fightNameLeft \"Tank Battle\""));
    }

    @Test
    public void theGameHubShowsOneGamesBattles() throws Exception {
        Intent intent = new Intent(app, GameMainActivity_.class).putExtra(GameMainActivity_.EXTRA_GAME_ID, "1001");
        GameMainActivity_ hub = Robolectric.buildActivity(GameMainActivity_.class, intent).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // The wait ends when loadingLayout stops being visible or after 5 s, whichever comes
        // first.
        while (hub.loadingLayout.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            settle(50);
        }
        String screen = ScreenPrinter.print(hub.getWindow().getDecorView());
        assertEquals(screen, "Tank Battle", hub.titleText.getText().toString());
        assertEquals("本周末双人对战赢双倍铜板", hub.noticeText.getText().toString());
        assertEquals(View.VISIBLE, hub.netFightLayout.getVisibility());
        assertEquals("3人在线", hub.networkPlayerText.getText().toString());

        // the match card opens the game's fight page, matching at once
        hub.netFightImage.performClick();
        // The click only records the intent, so its target and game id are checked without
        // building the fight page.
        Intent fight = shadowOf(hub).getNextStartedActivity();
        assertEquals(NetWorkFightActivity_.class.getName(), fight.getComponent().getClassName());
        assertEquals("1001", fight.getStringExtra(NetWorkFightActivity_.EXTRA_GAME_ID));
    }

    /** The hub's fast start of a game whose file is gone says so. */
    @Test
    public void theFastStartOfAGameWithoutItsFileSaysSo() throws Exception {
        // The zip path names a file that is never created, so the fast start finds no game file.
        DownloadTask tank = new DownloadTask();
        tank.setCrc_link_type_val("1001");
        tank.setGameZipPath(new File(app.getFilesDir(), "gone.nes").getPath());
        DownloadTaskManager.getInstance().save(tank);
        Intent intent = new Intent(app, GameMainActivity_.class).putExtra(GameMainActivity_.EXTRA_GAME_ID, "1001");
        GameMainActivity_ hub = Robolectric.buildActivity(GameMainActivity_.class, intent).setup().get();
        hub.findViewById(R.id.btnFastGame).performClick();
        // The 2.5 s settle lets the click's work run and post its toast before the latest toast is
        // read.
        settle(2500);
        assertEquals("游戏文件不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A countdown turned with the phone starts the battle's game once. */
    @Test
    public void aCountdownTurnedWithThePhoneStartsTheGameOnce() throws Exception {
        // An empty file is enough, because only the ROM path carried by the started intent is
        // checked.
        File rom = new File(app.getFilesDir(), "tank.nes");
        new FileOutputStream(rom).close();
        DownloadTask tank = new DownloadTask();
        tank.setGameZipPath(rom.getPath());
        // The whole task is passed as an intent extra, so the countdown receives the ROM path
        // inside it.
        Intent intent = new Intent(app, NetBattleCountDownActivity_.class).putExtra(NetBattleCountDownActivity.EXTRA_TASK, tank);
        // recreate rebuilds the activity as a configuration change does. The count below checks
        // that the two instances together start the game exactly once.
        Robolectric.buildActivity(NetBattleCountDownActivity_.class, intent).setup().recreate();
        // idleFor moves the main looper's clock 5 s ahead and runs what falls due, so the
        // countdown completes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        int games = 0;
        // Drains every intent the application recorded and counts those whose ROM-path extra
        // equals this file's path.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            games += rom.getPath().equals(started.getStringExtra(com.lorrenia.mgps.Util.UtilsMy.EXTRA_ROM_PATH)) ? 1 : 0;
        }
        assertEquals(1, games);
    }

    @Test
    public void theTwoPlayerScreenOpens() {
        MGMultiFightActivity_ two = Robolectric.buildActivity(MGMultiFightActivity_.class).setup().get();
        // The create-server click is expected to make the join-server control visible.
        two.createServer.performClick();
        assertEquals(View.VISIBLE, two.joinServer.getVisibility());
    }

    /**
     * Alternates idling the main looper with 10 ms sleeps for at least the given time, so
     * main-thread callbacks posted by server-thread replies get to run. The do-while idles at
     * least once, even for 0.
     */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** The other player: a second client of the match server that logs in and matches or joins. */
    class Opponent {
        final Socket socket;
        final OutputStream out;

        /**
         * The first frame body is 17 bytes plus the credential: a 2-byte type, the 8-byte uid,
         * three single bytes and a 4-byte credential length. With the 1-byte credential that makes
         * 18 bytes.
         */
        Opponent(long uid, String gameId) throws IOException {
            socket = new Socket("127.0.0.1", matchServer.getPort());
            out = socket.getOutputStream();
            byte[] credential = "x".getBytes();
            send(ByteBuffer.allocate(17 + credential.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x101)
                    .putLong(uid).put((byte) 1).put((byte) 1).put((byte) 1).putInt(credential.length).put(credential));
            // Reads one reply frame, first its 4-byte little-endian length and then that many
            // bytes, which are discarded. The constructor blocks until the server sends it.
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[4];
            in.readFully(header);
            in.readFully(new byte[ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt()]);
            // Given a game id, the client also sends a 14-byte frame: the 2-byte type, the id
            // parsed to a long and a 4-byte int.
            if (gameId != null) {
                send(ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x102)
                        .putLong(Long.parseLong(gameId)).putInt(5));
            }
        }

        /**
         * A 23-byte body: 2-byte type, 8-byte game id, 8-byte fight id, a 4-byte int and a single
         * byte.
         */
        void join(long gameId, long fightId) throws IOException {
            send(ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x107).putLong(gameId)
                    .putLong(fightId).putInt(5).put((byte) 2));
        }

        /**
         * This frame's body is just its 2-byte type.
         */
        void ready() throws IOException {
            send(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x106));
        }

        /**
         * Prefixes the body with its capacity as a 4-byte little-endian length. body.array() sends
         * the whole backing array, so each allocate size above equals the sum of the fields put
         * into it (for example 2 + 8 + 8 + 4 + 1 = 23).
         */
        void send(ByteBuffer body) throws IOException {
            ByteBuffer frame = ByteBuffer.allocate(body.capacity() + 4).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(body.capacity()).put(body.array());
            out.write(frame.array());
            out.flush();
        }

        void close() throws IOException {
            socket.close();
        }
    }
}
