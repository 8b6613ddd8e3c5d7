// Stand-in for the net-battle match server (TCP), on loopback only. It answers NetBattleService's
// frames from its own state: ping, login, match (pairs two players of the same game), cancel,
// ready (both ready: the battle address), invite rooms (create, join, cancel) and heartbeats.
package com.lorrenia.stub.server.battle;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetMatchServer {

    /** Players waiting for an opponent, by game id. */
    final Map<Long, Player> waiting = new HashMap<Long, Player>();
    /** Invite rooms by fight id. */
    final Map<Long, Match> invites = new HashMap<Long, Match>();
    private long nextId = 7000;
    private ServerSocket server;

    public void start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Player p = new Player(server.accept());
                        Thread t = new Thread(new Runnable() {
                            public void run() {
                                p.run();
                            }
                        }, "net-match-client");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "net-match");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    static final class Match {
        long id;
        long gameId;
        byte archive;
        final List<Player> players = new ArrayList<Player>();
    }

    final class Player {
        final Socket socket;
        final OutputStream out;
        long uid;
        int ping;
        boolean loggedIn;
        boolean ready;
        Match match;

        Player(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void run() {
            try {
                ByteBuffer in;
                while ((in = Frames.read(socket.getInputStream())) != null) {
                    short cmd = in.getShort();
                    synchronized (NetMatchServer.this) {
                        handle(cmd, in);
                    }
                }
            } catch (IOException e) {
                // the player went away
            } finally {
                synchronized (NetMatchServer.this) {
                    try {
                        quit();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        void handle(short cmd, ByteBuffer in) throws IOException {
            if (cmd == 0x104) { // ping and heartbeat: echo the id
                new Frames.Out(0x16A).s(in.getShort()).send(out);
                return;
            }
            if (cmd == 0x101) { // login
                uid = in.getLong();
                in.get();
                in.get();
                in.get();
                String credential = Frames.string(in);
                loggedIn = uid != 0 && !credential.isEmpty();
                new Frames.Out(0x166).b(loggedIn ? 0 : 4).l(0).l(0).send(out);
                return;
            }
            if (!loggedIn) {
                new Frames.Out(0x167).b(1).send(out);
                return;
            }
            switch (cmd) {
                case 0x102: { // match: pair with a waiting player of the same game
                    long gameId = in.getLong();
                    ping = in.getInt();
                    Player other = waiting.get(gameId);
                    if (other == null || other == this) {
                        waiting.put(gameId, this);
                        break;
                    }
                    waiting.remove(gameId);
                    Match m = new Match();
                    m.id = ++nextId;
                    m.gameId = gameId;
                    m.players.add(other);
                    m.players.add(this);
                    for (Player p : m.players) {
                        p.match = m;
                        p.ready = false;
                    }
                    Frames.Out list = new Frames.Out(0x16D).s(2).l(other.uid).l(uid).s(2).i(other.ping).i(ping);
                    for (Player p : m.players) {
                        list.send(p.out);
                        new Frames.Out(0x168).b(10).send(p.out);
                    }
                    break;
                }
                case 0x103: // cancel the match
                    waiting.values().remove(this);
                    new Frames.Out(0x16B).l(uid).send(out);
                    break;
                case 0x106: { // ready; when all are ready, the battle server's address
                    Match m = match;
                    if (m == null) {
                        new Frames.Out(0x167).b(3).send(out);
                        break;
                    }
                    ready = true;
                    boolean all = true;
                    for (Player p : m.players) {
                        new Frames.Out(0x16E).l(uid).send(p.out);
                        all &= p.ready;
                    }
                    if (all && m.players.size() == 2) {
                        for (Player p : m.players) {
                            new Frames.Out(0x169).str("127.0.0.1").i(getPort()).l(m.id).l(m.gameId).l(m.id)
                                    .i(getPort()).b(1).send(p.out);
                        }
                    }
                    break;
                }
                case 0x105: // cancel ready: leaves the match, the opponent is told
                    quit();
                    new Frames.Out(0x16B).l(uid).send(out);
                    break;
                case 0x108: { // create an invite room
                    long gameId = in.getLong();
                    ping = in.getInt();
                    in.get();
                    Match m = new Match();
                    m.id = ++nextId;
                    m.gameId = gameId;
                    m.archive = in.get();
                    m.players.add(this);
                    match = m;
                    invites.put(m.id, m);
                    new Frames.Out(0x170).l(gameId).b(1).l(m.id).b(10).send(out);
                    break;
                }
                case 0x107: { // join an invite room
                    long gameId = in.getLong();
                    long fightId = in.getLong();
                    ping = in.getInt();
                    Match m = invites.get(fightId);
                    if (m == null || m.gameId != gameId) {
                        new Frames.Out(0x170).l(gameId).b(2).l(fightId).b(3).send(out);
                    } else if (m.players.size() >= 2) {
                        new Frames.Out(0x170).l(gameId).b(2).l(fightId).b(6).send(out);
                    } else {
                        m.players.add(this);
                        match = m;
                        invites.remove(fightId);
                        new Frames.Out(0x170).l(gameId).b(2).l(fightId).b(10).send(out);
                        Player creator = m.players.get(0);
                        new Frames.Out(0x16F).l(uid).b(2).l(fightId).l(gameId).b(10).b(m.archive).send(creator.out);
                    }
                    break;
                }
                case 0x109: // cancel the invite room
                    if (match != null) {
                        invites.remove(match.id);
                    }
                    quit();
                    new Frames.Out(0x171).send(out);
                    break;
                default:
                    new Frames.Out(0x167).b(12).send(out);
            }
        }

        /** Leaves the queue and the match; the opponent is told to reset its match screen. */
        void quit() throws IOException {
            waiting.values().remove(this);
            Match m = match;
            match = null;
            ready = false;
            if (m != null) {
                m.players.remove(this);
                for (Player p : m.players) {
                    p.match = null;
                    new Frames.Out(0x16B).l(uid).send(p.out);
                }
                invites.remove(m.id);
            }
        }
    }
}
