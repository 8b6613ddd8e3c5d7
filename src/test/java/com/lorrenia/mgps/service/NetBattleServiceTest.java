/*
 * Drives NetBattleService_ under Robolectric against a local NetMatchServer. setUp points the
 * service's static address at the server, saves account uid 11 and registers a receiver that
 * collects every result broadcast into reps before the service is created. Each test starts a
 * match by broadcast. Where a second player is needed, an Opponent opens its own socket to the
 * same server and speaks the length-framed binary protocol directly. await idles the main looper
 * so broadcasts are delivered, and removes the first result of the wanted type, so results can be
 * taken in a different order than they arrived.
 */
package com.lorrenia.mgps.service;

import static org.junit.Assert.assertArrayEquals;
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
import com.lorrenia.mgps.dto.NetBattleLoginRep;
import com.lorrenia.mgps.dto.NetDataBean;
import com.lorrenia.stub.server.battle.NetMatchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetBattleServiceTest {

    Application app;
    NetMatchServer server;
    NetBattleService_ service;
    /**
     * Every result broadcast lands here and stays until an await of its type takes it.
     */
    final List<NetBattleLoginRep> reps = new ArrayList<NetBattleLoginRep>();

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        server = new NetMatchServer();
        server.start();
        NetBattleService.serverIp = "127.0.0.1";
        NetBattleService.serverPort = server.getPort();
        NetBattleService.pingFirst = true;
        AccountBean me = new AccountBean();
        me.setUid(11);
        me.setToken("token-11");
        me.setAccount("player11");
        AccountUtil_.getInstance_(app).saveAccountData(me);
        // Registered as not exported; the receiver stores whatever result is under
        // ACTION_RESPONSE.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reps.add((NetBattleLoginRep) intent.getSerializableExtra(NetBattleService.ACTION_RESPONSE));
            }
        }, new IntentFilter(NetBattleService.ACTION_START_MATCH_RESULT), Context.RECEIVER_NOT_EXPORTED);
        service = Robolectric.setupService(NetBattleService_.class);
    }

    @After
    public void tearDown() throws IOException {
        service.onDestroy();
        server.stop();
    }

    @Test
    public void aMatchPairsTwoPlayersOfAGameAndBothReadyGetsTheBattleAddress() throws Exception {
        NetDataBean data = new NetDataBean();
        data.setGameId(301);
        data.setPlayType(1);
        app.sendBroadcast(new Intent(NetBattleService.ACTION_START_MATCH).putExtra("netDataBean", data));
        await(0);

        // Uid 12 asks for the same game 301 over its own socket, giving the server two players to
        // pair.
        Opponent opponent = new Opponent(12);
        opponent.match(301);
        // The pairing result lists both user ids in an order the test does not rely on, so a
        // sorted copy is compared; the clone leaves the result's own array unchanged.
        long[] players = await(12).getUserlist().clone();
        java.util.Arrays.sort(players);
        assertArrayEquals(new long[]{11, 12}, players);
        assertEquals(10, await(2).getRs());

        // After this player enters (type 13 names uid 11 as logid) and the opponent sends its
        // ready frame, the type 14 result carries the battle address: the server's loopback ip and
        // the game id.
        app.sendBroadcast(new Intent(NetBattleService.ACTION_ENTER_BATTLE));
        assertEquals(11, await(13).getLogid());
        opponent.ready();
        NetBattleLoginRep address = await(14);
        assertEquals("127.0.0.1", address.getIp());
        assertEquals(301, address.getGameId());
        opponent.close();
    }

    @Test
    public void aPlayerWithoutAnAccountIsToldSoAndNothingIsSent() throws Exception {
        // With no saved account the service answers with type 7, and the still-null socket shows
        // no connection was opened.
        AccountUtil_.getInstance_(app).saveAccountData(null);
        NetDataBean data = new NetDataBean();
        data.setGameId(301);
        data.setPlayType(1);
        app.sendBroadcast(new Intent(NetBattleService.ACTION_START_MATCH).putExtra("netDataBean", data));
        assertEquals(7, await(7).getType());
        assertTrue(service.socket == null);
    }

    @Test
    public void aLoginTheServerRefusesEndsTheMatchWithTheServersReason() throws Exception {
        AccountBean nobody = new AccountBean();
        nobody.setAccount("guest");
        nobody.setToken("");
        // This login is refused by the server; the type 11 result carries the server's type code
        // and its error text rather than a message of the service's own.
        AccountUtil_.getInstance_(app).saveAccountData(nobody);
        NetDataBean data = new NetDataBean();
        data.setGameId(301);
        data.setPlayType(1);
        app.sendBroadcast(new Intent(NetBattleService.ACTION_START_MATCH).putExtra("netDataBean", data));
        NetBattleLoginRep refused = await(11);
        assertEquals(4, refused.getServer_type());
        assertEquals("登录验证失败", refused.getErrContent());
    }

    @Test
    public void cancellingWhileWaitingForAnOpponentLeavesTheQueue() throws Exception {
        NetDataBean data = new NetDataBean();
        data.setGameId(302);
        data.setPlayType(1);
        app.sendBroadcast(new Intent(NetBattleService.ACTION_START_MATCH).putExtra("netDataBean", data));
        await(0);
        // Without this pause the cancel could overtake the match request, and the test would not
        // be cancelling a player who is actually queued.
        Thread.sleep(300); // the match request goes out on the service's background thread
        app.sendBroadcast(new Intent(NetBattleService.ACTION_CANCEL_MATCH));
        // A type 3 result confirms the cancel, and the null socket shows the service dropped its
        // connection.
        await(3);
        assertTrue(service.socket == null);
    }

    @Test
    public void anInviteRoomIsCreatedAndTheInvitedPlayerJoinsIt() throws Exception {
        NetDataBean data = new NetDataBean();
        data.setGameId(303);
        // Play type 3 makes an invite room instead of queuing: type 19 returns it with the fight
        // id an invited player needs to join.
        data.setPlayType(3);
        app.sendBroadcast(new Intent(NetBattleService.ACTION_START_MATCH).putExtra("netDataBean", data));
        NetBattleLoginRep created = await(19);
        assertEquals(303, created.getGameId());

        Opponent invited = new Opponent(12);
        // Uid 12 joins by game and fight id, and type 20 tells the creator who joined (tuid 12)
        // and which room.
        invited.join(303, created.getFightid());
        NetBattleLoginRep joined = await(20);
        assertEquals(12, joined.getTuid());
        assertEquals(created.getFightid(), joined.getFightid());
        invited.close();
    }

    /** Waits until the service has broadcast a result of the given type. */
    NetBattleLoginRep await(int type) throws InterruptedException {
        // Polls for up to four seconds: each round runs pending main-looper work, which delivers
        // queued broadcasts, then sleeps 20 ms so other threads can progress.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (NetBattleLoginRep rep : reps) {
                if (rep.getType() == type) {
                    // Returning right after the remove keeps the for-each from going on over a
                    // changed list.
                    reps.remove(rep);
                    return rep;
                }
            }
            Thread.sleep(20);
        }
        // The message lists the types that did arrive, e.g. "no result 14; got [13]", showing
        // where the flow stopped.
        throw new AssertionError("no result " + type + "; got " + types());
    }

    List<Integer> types() {
        List<Integer> t = new ArrayList<Integer>();
        for (NetBattleLoginRep rep : reps) {
            t.add(rep.getType());
        }
        return t;
    }

    /** The other player: a second client that logs in and asks for the same game. */
    class Opponent {
        final Socket socket;
        final OutputStream out;

        /**
         * Connects and logs in at once, then reads the login answer to the end so the later match,
         * join or ready frames follow it on the socket.
         */
        Opponent(long uid) throws IOException {
            socket = new Socket("127.0.0.1", server.getPort());
            out = socket.getOutputStream();
            byte[] credential = "x".getBytes();
            // Body: 2-byte command, 8-byte uid, three single bytes, 4-byte credential length and
            // the credential, so 2+8+1+1+1+4 = 17 bytes plus the credential, 18 for "x".
            send(ByteBuffer.allocate(17 + credential.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x101)
                    .putLong(uid).put((byte) 1).put((byte) 1).put((byte) 1).putInt(credential.length).put(credential));
            read();
        }

        void match(long gameId) throws IOException {
            // 2-byte command, 8-byte game id and a 4-byte int: 14 bytes.
            send(ByteBuffer.allocate(14).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x102).putLong(gameId).putInt(5));
        }

        void join(long gameId, long fightId) throws IOException {
            // 2-byte command, 8-byte game id, 8-byte fight id, 4-byte int and one byte: 23 bytes.
            send(ByteBuffer.allocate(23).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x107).putLong(gameId)
                    .putLong(fightId).putInt(5).put((byte) 2));
        }

        void ready() throws IOException {
            send(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 0x106));
        }

        /**
         * Frames a message as a 4-byte little-endian body length then the body, e.g. the 14-byte
         * match body goes out as 18 bytes starting 0E 00 00 00. It uses capacity and the whole
         * backing array, so each body must be filled exactly to its allocated size.
         */
        void send(ByteBuffer body) throws IOException {
            ByteBuffer frame = ByteBuffer.allocate(body.capacity() + 4).order(ByteOrder.LITTLE_ENDIAN);
            frame.putInt(body.capacity()).put(body.array());
            out.write(frame.array());
            out.flush();
        }

        /**
         * Reads one frame the same way: the 4-byte length, then exactly that many bytes, which are
         * dropped; readFully blocks until they arrive and throws EOFException if the socket closes
         * first.
         */
        void read() throws IOException {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] header = new byte[4];
            in.readFully(header);
            in.readFully(new byte[ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt()]);
        }

        void close() throws IOException {
            socket.close();
        }
    }
}
