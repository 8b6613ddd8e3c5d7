/*
 * Runs the battle tab of MGMainActivity_ (position 3), and the screens it opens, against two local
 * stubs: an ArenaLobbyServer for the lobby sockets and a ContentServer for RPC. setUp wires both,
 * together with signed-in account 1, a faked Wi-Fi connection and a created ArenaBattleService_.
 * Tests build the real activities from the intents each screen starts and poll with settle, since
 * lobby and content answers arrive on other threads. LobbyPlayer is a second client writing the
 * lobby's length-prefixed little-endian frames over its own socket, so rooms can hold someone
 * else.
 */
package com.lorrenia.mgps.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ArchiveUtil;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.service.ArenaBattleService;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.service.ArenaBattleService_;
import com.lorrenia.start.ScreenPrinter;
import com.lorrenia.stub.server.ArenaHandlers;
import com.lorrenia.stub.server.ContentServer;
import com.lorrenia.stub.server.battle.ArenaLobbyServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

@RunWith(RobolectricTestRunner.class)
public class ArenaLobbyTest {

    Application app;
    ContentServer content;
    ArenaLobbyServer lobby;
    ServiceController<ArenaBattleService_> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        lobby = new ArenaLobbyServer();
        lobby.start();
        content = new ContentServer();
        RpcRoot.set(content.start(0));
        // The lobby is started first so its TCP and UDP ports exist when they are handed to
        // ArenaHandlers.
        ArenaHandlers.setLobby("127.0.0.1", lobby.getPort(), lobby.getUdpPort());
        signIn(1, "token-1");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The service is created last, once the account, both servers and the network are in
        // place. tearDown destroys it before stopping the servers.
        service = Robolectric.buildService(ArenaBattleService_.class).create();
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        content.stop();
        lobby.stop();
    }

    @Test
    public void theBattleTabShowsTheLobbyAndARoomIsCreatedJoinedKickedAndLeft() throws Exception {
        Intent intent = new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3);
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class, intent).setup().get();
        // Six seconds of pumping gives the lobby's answers time to reach the tab. The printed
        // screen is the failure message, and either the exact person_count line or the bare count
        // text passes.
        settle(6000);
        String screen = ScreenPrinter.print(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("#person_count \"广东区 在线: 1人\"") || screen.contains("在线: 1人"));

        // A room is created (as the game list does), the lobby opens it.
        ArenaDataBean create = new ArenaDataBean();
        // The broadcast carries only game id 1001. The main screen's started activities are polled
        // because the room opens only after the lobby answers.
        create.setGameid(1001);
        app.sendBroadcast(new Intent("papa_broadcast_create_group").putExtra("arenaDataBean", create));
        Intent opened = null;
        long end = System.currentTimeMillis() + 5000;
        while (opened == null && System.currentTimeMillis() < end) {
            settle(100);
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ArenaDetailActivity_.class.getName(), opened.getComponent().getClassName());
        ArenaDetailActivity_ room = Robolectric.buildActivity(ArenaDetailActivity_.class, opened).setup().get();
        // Slot 1 shows the signed-in account, uid 1, as owner, and slot 2 is still empty.
        assertEquals("玩家1", room.slot1NameText.getText().toString());
        assertEquals("房主", room.slot1RoleLabel.getText().toString());
        assertEquals("空位", room.slot2NameView.getText().toString());

        // Another player joins: the room shows them on the next seat.
        LobbyPlayer other = new LobbyPlayer(32, ArenaBattleService.searchInfo.getAreaNumber());
        // uid 32 entered the area number the service searched with, so its join for this room's
        // group id reaches the room created above.
        other.join(room.loginRep.getGroupid(), 1001);
        end = System.currentTimeMillis() + 5000;
        while (!"玩家32".equals(room.slot2NameView.getText().toString()) && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals("玩家32", room.slot2NameView.getText().toString());

        // The owner taps the other player's seat: the player is kicked and the seat is free again.
        room.slot2Avatar.performClick();
        // The cleared seat comes back from the lobby, so it is polled rather than read right after
        // the click.
        end = System.currentTimeMillis() + 5000;
        while (!"空位".equals(room.slot2NameView.getText().toString()) && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals("空位", room.slot2NameView.getText().toString());

        // Leaving closes the room screen.
        room.quitButton.performClick();
        end = System.currentTimeMillis() + 5000;
        // isFinishing turns true once the room screen finishes after leaving.
        while (!room.isFinishing() && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertTrue(room.isFinishing());
        other.close();
    }

    @Test
    public void aRoomFoundByItsNumberIsJoinedWithTheDownloadedBattleGames() throws Exception {
        DownloadTask tank = new DownloadTask();
        tank.setCrc_link_type_val("1001");
        tank.setFight_fun("0000001");
        // Status 5 and fight_fun "0000001" are the values downloadTank stores for game 1001, here
        // without a rom file.
        tank.setStatus(5);
        DownloadTaskManager.getInstance().save(tank);
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        int area = ArenaBattleService.searchInfo.getAreaNumber();
        LobbyPlayer host = new LobbyPlayer(32, area);
        // uid 32 creates the room for game 1001, the only room made in that area during this test.
        host.create(1001);
        settle(500);

        main.findViewById(R.id.txt_2).performClick();
        Intent find = shadowOf(main).getNextStartedActivity();
        assertEquals(ArenaFindRoomDailogActivity_.class.getName(), find.getComponent().getClassName());
        ArenaFindRoomDailogActivity_ dialog = Robolectric.buildActivity(ArenaFindRoomDailogActivity_.class, find).setup().get();
        ((EditText) dialog.findViewById(R.id.room_edit)).setText("101");
        // Only the short room number is typed. The joined group id is then checked as area × 1000
        // + 101, so for area 3 it would be 3101.
        dialog.findViewById(R.id.ok).performClick();

        Intent opened = null;
        long end = System.currentTimeMillis() + 5000;
        while (opened == null && System.currentTimeMillis() < end) {
            settle(100);
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ArenaDetailActivity_.class.getName(), opened.getComponent().getClassName());
        ArenaDetailActivity_ room = Robolectric.buildActivity(ArenaDetailActivity_.class, opened).setup().get();
        assertEquals(area * 1000 + 101, room.loginRep.getGroupid());
        // The creator holds slot 1 and the joining account, uid 1, lands in slot 2.
        assertEquals("玩家32", room.slot1NameText.getText().toString());
        assertEquals("玩家1", room.slot2NameView.getText().toString());
        host.close();
    }

    @Test
    public void quickJoinWithoutADownloadedBattleGameOpensTheGameListOfTheBattleHall() throws Exception {
        // With no downloads stored, quick join (txt_1) has no battle game to use and opens the
        // game list instead.
        DownloadTaskManager.getInstance().deleteAll();
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        main.findViewById(R.id.txt_1).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ArenaGameListActivity_.class.getName(), list.getComponent().getClassName());
        ArenaGameListActivity_ games = Robolectric.buildActivity(ArenaGameListActivity_.class, list).setup().get();
        settle(3000);
        String screen = ScreenPrinter.print(games.getWindow().getDecorView());
        assertTrue(screen, screen.contains("\"下载联机游戏\""));
        android.widget.Adapter grid = games.gameGridView.getAdapter();
        assertTrue("no battle games listed", grid != null && grid.getCount() > 0);
        // Game 1001 is listed first even though the download store is empty, so the grid lists
        // games it got from the server, not local downloads.
        assertEquals("1001", ((DownloadTask) grid.getItem(0)).getCrc_link_type_val());
    }

    /** A game whose unpacking fails while the battle games are listed shows its unpack button again. */
    @Test
    public void aFailedUnpackInTheGameListShowsTheUnpackButton() throws Exception {
        DownloadTaskManager.getInstance().deleteAll();
        DownloadTask tank = new DownloadTask();
        tank.setCrc_link_type_val("1001");
        tank.setFight_fun("0000001");
        tank.setRomType("35");
        // Status 12 is a task still unpacking, which the row labels 解压中.
        tank.setStatus(12);
        DownloadTaskManager.getInstance().save(tank);
        Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup();
        settle(6000); // the battle hall's categories are in
        // The list is built without an intent, after the main screen has loaded the battle
        // categories.
        ArenaGameListActivity_ games = Robolectric.buildActivity(ArenaGameListActivity_.class).setup().get();
        settle(3000);
        android.widget.Adapter grid = games.gameGridView.getAdapter();
        TextView button = (TextView) grid.getView(0, null, games.gameGridView).findViewById(R.id.app_blue);
        assertEquals("解压中", button.getText().toString());
        // The same task is set to 13 and posted in a DownloadEvent. The row is then bound again
        // from a null convertView so its label shows the handled event.
        tank.setStatus(13);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.lorrenia.mgps.event.DownloadEvent(13, tank));
        settle(500);
        button = (TextView) grid.getView(0, null, games.gameGridView).findViewById(R.id.app_blue);
        assertEquals("解压", button.getText().toString());
    }

    @Test
    public void aRomFilterCheckedInTheDrawerIsTheLobbysGameType() throws Exception {
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        android.support.v4.widget.DrawerLayout drawer =
                (android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer opens and closes without animation, so no looper pumping is needed between
        // the clicks.
        drawer.openDrawer(android.view.Gravity.END, false);
        // The filter is found by its tag. Its checked value, 35, is expected to become
        // searchInfo's game type.
        View fc = main.findViewById(R.id.rom_radio_group).findViewWithTag("35");
        assertEquals(View.VISIBLE, fc.getVisibility());
        fc.performClick();
        drawer.closeDrawer(android.view.Gravity.END, false);
        assertEquals(35, ArenaBattleService.searchInfo.getGametype());
    }

    /** Signs in an account of the content server's data set (1 has 120 coins, 2 has 40). */
    void signIn(int uid, String token) {
        AccountBean me = new AccountBean();
        me.setUid(uid);
        me.setToken(token);
        // The account name is derived from the uid, e.g. uid 2 gives "player2". The token is what
        // the content server checks, so an unknown one acts as a stale sign-in.
        me.setAccount("player" + uid);
        AccountUtil_.getInstance_(app).saveAccountData(me);
    }

    /** Game 1001 downloaded, on a fresh install: the main page stores the FC plug-in row at its start. */
    DownloadTask downloadTank() throws IOException {
        // An empty rom under the files dir gives the task a real path. mkdirs creates tank/, which
        // may not exist yet.
        File rom = new File(app.getFilesDir(), "tank/1001.nes");
        rom.getParentFile().mkdirs();
        new FileOutputStream(rom).close();
        DownloadTask tank = new DownloadTask();
        tank.setCrc_link_type_val("1001");
        tank.setShowName("Tank Battle");
        tank.setRomType("35");
        tank.setFileType("game");
        tank.setFight_fun("0000001");
        tank.setGameZipPath(rom.getPath());
        // The returned task lets tests compare its zip path with what the screens pass on.
        tank.setStatus(5);
        DownloadTaskManager.getInstance().save(tank);
        return tank;
    }

    /** The battle tab's 创建房间 opens the game list, which lists the battle games. */
    ArenaGameListActivity_ openGameList(MGMainActivity_ main) throws InterruptedException {
        main.findViewById(R.id.txt_3).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ArenaGameListActivity_.class.getName(), list.getComponent().getClassName());
        ArenaGameListActivity_ games = Robolectric.buildActivity(ArenaGameListActivity_.class, list).setup().get();
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for a non-empty grid. On timeout it returns the list anyway, and gameRow
        // then fails naming the missing game id.
        while ((games.gameGridView.getAdapter() == null || games.gameGridView.getAdapter().getCount() == 0)
                && System.currentTimeMillis() < end) {
            settle(100);
        }
        return games;
    }

    /** The game list's row of a game, as the list binds it now. */
    View gameRow(ArenaGameListActivity_ games, String gameId) {
        android.widget.Adapter grid = games.gameGridView.getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            if (gameId.equals(((DownloadTask) grid.getItem(i)).getCrc_link_type_val())) {
                // getView with a null convertView binds a fresh row from the adapter's current
                // item, so the row reflects the state at the moment of the call.
                return grid.getView(i, null, games.gameGridView);
            }
        }
        throw new AssertionError("game " + gameId + " not listed");
    }

    /** Taps the game list's row of a game. */
    void tapGame(ArenaGameListActivity_ games, String gameId) {
        // The click goes to game_lay inside that freshly bound row, whose listener the adapter set
        // while binding.
        gameRow(games, gameId).findViewById(R.id.game_lay).performClick();
    }

    /** The room the game list opens after a tap, waited for up to 5 s. */
    Intent openedRoom(ArenaGameListActivity_ games) throws InterruptedException {
        Intent opened = null;
        long end = System.currentTimeMillis() + 5000;
        while (opened == null && System.currentTimeMillis() < end) {
            settle(100);
            // The room opens only after the lobby answers the tap, so the list's started
            // activities are polled for up to 5 s.
            opened = shadowOf(games).getNextStartedActivity();
        }
        assertEquals(ArenaDetailActivity_.class.getName(), opened.getComponent().getClassName());
        return opened;
    }

    @Test
    public void aSignedInUserCreatesARoomByTappingADownloadedGameInTheGameList() throws Exception {
        // With the plug-in table empty, the main page stores its plug-in row again at start, as on
        // a fresh install.
        EMUApkTableManager.getInstance().deleteAll();
        downloadTank();
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        ArenaGameListActivity_ games = openGameList(main);
        tapGame(games, "1001");
        ArenaDetailActivity_ room = Robolectric.buildActivity(ArenaDetailActivity_.class, openedRoom(games)).setup().get();
        assertEquals("玩家1", room.slot1NameText.getText().toString());
        assertEquals("房主", room.slot1RoleLabel.getText().toString());
    }

    /** A downloaded game's old-format archive slot, named after its game file, is offered with the compatible tip. */
    @Test
    public void aGamesOldArchiveSlotIsOfferedWithTheCompatibleTip() throws Exception {
        EMUApkTableManager.getInstance().deleteAll();
        DownloadTask tank = downloadTank();
        // The slot sits in the archive dir for the game's path and type 35 and is named after the
        // rom file 1001.nes. It is empty because only its presence is listed.
        File slot = new File(ArchiveUtil.getArchiveDir(tank.getGameZipPath(), 35), "1001.nes_lob.1");
        slot.getParentFile().mkdirs();
        new FileOutputStream(slot).close();
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        ArenaGameListActivity_ games = openGameList(main);
        tapGame(games, "1001");
        android.app.Dialog fight = games.fightDialog;
        // fightDialog shows after the tap. Its list holds the one slot, and its tip shows the
        // compatible-archive text.
        assertTrue("no archive dialog", fight != null && fight.isShowing());
        assertEquals(1, ((ListView) fight.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(app.getString(R.string.archive_compatible_toast_info),
                ((TextView) fight.findViewById(R.id.tipImg)).getText().toString());
    }

    /** Another category's games join the grid on the UI thread: until then the grid's adapter keeps its rows. */
    @Test
    public void anotherCategorysGamesReachTheGridOnTheUiThread() throws Exception {
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        ArenaGameListActivity_ games = openGameList(main);
        int shown = games.gameGridView.getAdapter().getCount();
        // The second category button asks for another category. The sleep without pumping shows
        // its answer is not applied off the main thread, and the count changes only after settle.
        games.gameTypeContainer.getChildAt(1).performClick();
        Thread.sleep(2000); // the category's answer is in; the main looper has not run
        assertEquals(shown, games.gameGridView.getAdapter().getCount());
        settle(500);
        assertNotEquals(shown, games.gameGridView.getAdapter().getCount());
    }

    @Test
    public void aGameNotDownloadedDownloadsFromTheGameListAfterTheRecommendTabWasOpened() throws Exception {
        downloadTank();
        // The download core service is created before the tap so the game can actually be
        // downloaded.
        Robolectric.buildService(DownloadCoreService_.class).create();
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class).setup().get();
        // The recommend tab is opened first and the fight tab second, the order the test name
        // describes.
        main.findViewById(R.id.tab_recommend).performClick();
        main.findViewById(R.id.tab_fight).performClick();
        settle(6000);
        tapGame(openGameList(main), "1002");
        long end = System.currentTimeMillis() + 5000;
        DownloadTask racer = null;
        // Game 1002 has no stored task at first. The loop polls the store until its task exists
        // with status 5.
        while ((racer == null || racer.getStatus() != 5) && System.currentTimeMillis() < end) {
            settle(100);
            racer = DownloadTaskManager.getInstance().getByGameId("1002");
        }
        assertEquals(5, racer.getStatus());
    }

    @Test
    public void aGameDownloadedFromItsDetailPageIsDownloadedInTheGameListAndCreatesARoom() throws Exception {
        // The store of downloads outlives a test in this class: the tests before leave theirs.
        DownloadTaskManager.getInstance().deleteAll();
        Robolectric.buildService(DownloadCoreService_.class).create();
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        // Sky Racer's detail page as the lists open it: link type 1 with the game's crc.
        IntentDateBean link = new IntentDateBean();
        // IntentUtil starts the detail page from the main screen, and that recorded intent builds
        // the detail activity.
        link.setLink_type(1);
        link.setCrc_link_type_val("1002");
        IntentUtil.intentActivity(main, link);
        final MGCommonDetailActivity_ detail = Robolectric.buildActivity(MGCommonDetailActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        DetailTestSupport.waitUntil(() -> detail.detial_main_layout.getVisibility() == View.VISIBLE);
        final TextView button = (TextView) detail.findViewById(R.id.instalButtomButn);
        button.performClick();
        // The button reads 启动 once the download has finished, the state the game list is then
        // checked against.
        DetailTestSupport.waitUntil(() -> "启动".equals(button.getText().toString()));

        ArenaGameListActivity_ games = openGameList(main);
        assertEquals(View.VISIBLE, gameRow(games, "1002").findViewById(R.id.tag_img).getVisibility());
        tapGame(games, "1002");
        openedRoom(games);
        // Exactly one stored task after the tap means opening the room did not start a second
        // download of 1002.
        assertEquals(1, DownloadTaskManager.getInstance().findAll().size());
        assertEquals(5, DownloadTaskManager.getInstance().getByGameId("1002").getStatus());
        // Its fight page, as a host opens it with the game's id, finds the download (without one it closes).
        NetWorkFightActivity_ fight = Robolectric.buildActivity(NetWorkFightActivity_.class,
                new Intent(app, NetWorkFightActivity_.class).putExtra(NetWorkFightActivity_.EXTRA_GAME_ID, "1002")).setup().get();
        assertEquals("Sky Racer", ((TextView) fight.findViewById(R.id.titleTxt)).getText().toString());
        assertFalse(fight.isFinishing());
    }

    @Test
    public void aUserWithoutTheCoinsARoomCostsIsRefused() throws Exception {
        signIn(2, "token-2");
        downloadTank();
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        settle(6000);
        ArenaGameListActivity_ games = openGameList(main);
        long end = System.currentTimeMillis() + 5000;
        // Account 2 has 40 coins. The loop waits until the service's check says creating is not
        // allowed, so the tap meets the loaded coin count and the toast names the 50 needed.
        while (ArenaBattleService.lobbyPlayCheck.canCreate() && System.currentTimeMillis() < end) {
            settle(100);
        }
        tapGame(games, "1001");
        assertEquals("铜板不足50,无法建房间", ShadowToast.getTextOfLatestToast());
        settle(500);
        assertNull(shadowOf(games).getNextStartedActivity());
    }

    @Test
    public void aStaleSignInOpensTheSignInScreen() throws Exception {
        // This is account 1 with a token the content server does not accept.
        signIn(1, "token-stale");
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        Intent opened = null;
        long end = System.currentTimeMillis() + 6000;
        // Other screens may start first, so started intents are drained until the sign-in screen
        // appears or 6 s pass.
        while ((opened == null || !opened.getComponent().getClassName().equals(MyAccountLoginActivity_.class.getName()))
                && System.currentTimeMillis() < end) {
            settle(100);
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(MyAccountLoginActivity_.class.getName(), opened == null ? null : opened.getComponent().getClassName());
    }

    @Test
    public void aDownloadedGameOnTheGamesPageOpensItsLocalFight() throws Exception {
        DownloadTask tank = downloadTank();
        MGMainActivity_ main = Robolectric.buildActivity(MGMainActivity_.class,
                new Intent(app, MGMainActivity_.class).putExtra(MGMainActivity.MAIN_POS, 3)).setup().get();
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.fightListView);
        // The list carries header views, so positions are read from the wrapped adapter, whose row
        // 0 is the first game row.
        android.widget.ListAdapter games = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        long end = System.currentTimeMillis() + 6000;
        while (games.getCount() == 0 && System.currentTimeMillis() < end) {
            settle(100);
        }
        // Row 0 holds the first two battle games; game 1001, downloaded, is the left one.
        View row = games.getView(0, null, list);
        assertEquals("Tank Battle", ((TextView) row.findViewById(R.id.fightNameLeft)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.fightIconLeft).getVisibility());
        row.findViewById(R.id.fightLayoutLeft).performClick();
        Intent fight = shadowOf(main).getNextStartedActivity();
        assertEquals(ApFightActivity_.class.getName(), fight.getComponent().getClassName());
        assertEquals(tank.getGameZipPath(), fight.getStringExtra("romPath"));
    }

    /** Another player on the lobby server: logs in, enters the area, joins a room. */
    class LobbyPlayer {
        /**
         * One TCP connection to the lobby, opened in the constructor and kept until close.
         */
        final Socket socket;

        LobbyPlayer(long uid, int area) throws IOException {
            socket = new Socket("127.0.0.1", lobby.getPort());
            byte[] token = "x".getBytes();
            // Each body starts with a little-endian short message code. The first body is 21 +
            // token bytes (22 for "x") and carries the uid and token. The second, 8 bytes, carries
            // the area.
            send(ByteBuffer.allocate(21 + token.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x101).putLong(uid)
                    .put((byte) 1).put((byte) 1).put((byte) 1).putInt(token.length).put(token).putInt(1000));
            send(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x10E).put((byte) 3).putInt(area)
                    .put((byte) 1));
        }

        void create(long gameId) throws IOException {
            // 2 + 8 + 4 + 1 + 1 = 16 bytes, with the game id written as a long.
            send(ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x10B).putLong(gameId).putInt(5)
                    .put((byte) 3).put((byte) 0));
        }

        void join(int groupId, long gameId) throws IOException {
            // 2 + 4 + 4 + 1 + 4 + 1 + 2 + 8 = 26 bytes. The room's group id leads and the game id
            // ends the body.
            send(ByteBuffer.allocate(26).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x10A).putInt(groupId).putInt(5)
                    .put((byte) 3).putInt(0).put((byte) 0).putShort((short) 1).putLong(gameId));
        }

        void send(ByteBuffer body) throws IOException {
            // A frame is a little-endian int length followed by the body. The length is the body's
            // capacity and the whole backing array is written, so each body must be allocated at
            // exactly the size it fills. For example, the 8-byte area body goes out as 12 bytes
            // with length 8.
            ByteBuffer frame = ByteBuffer.allocate(body.capacity() + 4).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(body.capacity()).put(body.array());
            socket.getOutputStream().write(frame.array());
            socket.getOutputStream().flush();
        }

        void close() throws IOException {
            socket.close();
        }
    }

    void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Pumps the main looper every 50 ms until the wall-clock deadline. idle runs only what is
        // already due and does not advance the looper's clock.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
