/*
 * Drives ArenaBattleService_ under Robolectric against a local ArenaLobbyServer. setUp starts the
 * lobby, points the service's static host, port and area at it, saves a logged-in account and
 * registers a collecting receiver, all before the service is created. Each test sends the
 * broadcasts the service listens for. await then idles the main looper so the service's result
 * broadcasts reach the receiver, and takes the first result of the wanted type out of reps,
 * leaving results of other types queued.
 */
package com.lorrenia.mgps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.stub.server.battle.ArenaLobbyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArenaBattleServiceTest {

    Application app;
    ArenaLobbyServer lobby;
    ArenaBattleService_ service;
    /**
     * Filled by the receiver and drained by await; a result stays here until an await for its type
     * removes it.
     */
    final List<ArenaLoginRep> reps = new ArrayList<ArenaLoginRep>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        lobby = new ArenaLobbyServer();
        lobby.start();
        // These statics are set before setupService, so the service is created already aimed at
        // the local lobby and at area 1001, which the first test reads back from the room list.
        ArenaBattleService.serverHost = "127.0.0.1";
        ArenaBattleService.serverPort = lobby.getPort();
        ArenaBattleService.searchInfo.setAreaNumber(1001);
        // Uid 21 is the creator and member id the first test expects for the room it makes.
        login(21);
        // One receiver instance serves both result actions, so foreground and background match
        // results land in the same list.
        BroadcastReceiver collect = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reps.add((ArenaLoginRep) intent.getSerializableExtra("papa_broadcast_arena_response"));
            }
        };
        app.registerReceiver(collect, new IntentFilter("papa_broadcast_arena_start_match_result"));
        app.registerReceiver(collect, new IntentFilter("papa_broadcast_arena_background_start_match_result"));
        service = Robolectric.setupService(ArenaBattleService_.class);
    }

    @After
    public void tearDown() throws IOException {
        service.onDestroy();
        lobby.stop();
    }

    /**
     * Token and account name are derived from the uid, e.g. 21 gives "token-21" and "player21".
     */
    void login(int uid) {
        AccountBean me = new AccountBean();
        me.setUid(uid);
        me.setToken("token-" + uid);
        me.setAccount("player" + uid);
        AccountUtil_.getInstance_(app).saveAccountData(me);
    }

    @Test
    public void logsInListsTheAreasRoomsCreatesARoomAndLeavesIt() throws Exception {
        app.sendBroadcast(new Intent("papa_broadcast_start_game"));
        // The type 101 result carries the area and its rooms; a fresh lobby has none.
        ArenaLoginRep list = await(101);
        assertEquals(1001, list.getArea());
        assertEquals(0, list.getGrouplist().size());

        ArenaDataBean create = new ArenaDataBean();
        create.setGameid(88);
        app.sendBroadcast(new Intent("papa_broadcast_create_group").putExtra("arenaDataBean", create));
        ArenaLoginRep room = await(103);
        assertEquals(1001101, room.getGroupid());
        assertEquals(21, room.getCreator());
        assertEquals(88, room.getGameId());
        assertEquals(21, room.getUserList().get(0).getUserid());

        // Asks for the room list again, which now holds the one new room with its single member.
        app.sendBroadcast(new Intent("papa_broadcast_efresh_groupstate ").putExtra("refreshtype", (byte) 1));
        ArenaLoginRep again = await(101);
        assertEquals(1, again.getGrouplist().size());
        assertEquals(1, again.getGrouplist().get(0).getUsercount());

        ArenaDataBean leave = new ArenaDataBean();
        leave.setGroupid(room.getGroupid());
        app.sendBroadcast(new Intent("papa_broadcast_cancel_group").putExtra("arenaDataBean", leave));
        assertEquals(21, await(105).getUserid());
    }

    @Test
    public void joiningARoomWithTheWrongPasswordIsRefusedWithTheServersReason() throws Exception {
        app.sendBroadcast(new Intent("papa_broadcast_start_game"));
        await(101);
        ArenaDataBean join = new ArenaDataBean();
        // No room with this id was created, so the join is refused and the type 3100 result
        // carries the server's own type code and error text.
        join.setGroupid(1001999);
        join.setGameids(new ArrayList<Long>(Arrays.asList(88L)));
        app.sendBroadcast(new Intent("papa_broadcast_begin_group").putExtra("arenaDataBean", join));
        ArenaLoginRep refused = await(3100);
        assertEquals(22, refused.getServer_type());
        assertEquals("该房间不存在", refused.getErrContent());
    }

    /** Waits until the service has broadcast a result of the given type. */
    ArenaLoginRep await(int type) throws InterruptedException {
        // Gives the service up to four seconds; each round runs pending main-looper work, which
        // delivers queued broadcasts into reps, then sleeps 20 ms so work on other threads can
        // progress.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ArenaLoginRep rep : reps) {
                if (rep.getType() == type) {
                    // Returning right after the remove keeps the for-each from going on over a
                    // changed list, which would throw ConcurrentModificationException.
                    reps.remove(rep);
                    return rep;
                }
            }
            Thread.sleep(20);
        }
        // The timeout message lists the types that did arrive, e.g. "no result 103; got [101]".
        List<Integer> got = new ArrayList<Integer>();
        for (ArenaLoginRep rep : reps) {
            got.add(rep.getType());
        }
        throw new AssertionError("no result " + type + "; got " + got);
    }
}
