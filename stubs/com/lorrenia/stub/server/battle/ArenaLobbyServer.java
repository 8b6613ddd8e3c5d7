// Stand-in for the arena lobby game server (TCP) and its UDP ping responder, on loopback only.
// It answers ArenaBattleService's frames from its own state: login, areas, room lists, create,
// join, seat change, options, kick, leave, quick find, user counts, ready and battle start.
package com.lorrenia.stub.server.battle;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class ArenaLobbyServer {

    static final int SEATS = 4;
    static final int MAX_VISITORS = 4;
    static final byte ROOM_TYPE = 3;

    /** Room ids start at 101 within an area: area 1001 gives 1001101, 1001102 ... */
    final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    final List<Client> clients = new ArrayList<Client>();
    private final AtomicLong battleIds = new AtomicLong(5000);
    private ServerSocket server;
    private DatagramSocket udp;

    /** Starts the TCP lobby and the UDP ping responder on loopback ports chosen by the system. */
    public void start() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = new ServerSocket(0, 50, loopback);
        udp = new DatagramSocket(0, loopback);
        Thread accept = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "arena-lobby");
        accept.setDaemon(true);
        accept.start();
        Thread ping = new Thread(new Runnable() {
            public void run() {
                pingLoop();
            }
        }, "arena-ping");
        ping.setDaemon(true);
        ping.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public int getUdpPort() {
        return udp.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        udp.close();
        synchronized (this) {
            for (Client c : clients) {
                c.close();
            }
        }
    }

    private void pingLoop() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                udp.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Client c = new Client(server.accept());
                synchronized (this) {
                    clients.add(c);
                }
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        c.run();
                    }
                }, "arena-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static final class Room {
        int id;
        int area;
        long gameId;
        long creator;
        byte archive;
        byte visit = 1;
        String password = "";
        boolean started;
        long startTime = System.currentTimeMillis() / 1000;
        final Client[] seats = new Client[SEATS];
        final List<Client> visitors = new ArrayList<Client>();

        int count() {
            int n = 0;
            for (Client c : seats) {
                if (c != null) {
                    n++;
                }
            }
            return n;
        }

        List<Client> members() {
            List<Client> all = new ArrayList<Client>();
            for (Client c : seats) {
                if (c != null) {
                    all.add(c);
                }
            }
            all.addAll(visitors);
            return all;
        }
    }

    final class Client {
        final Socket socket;
        final OutputStream out;
        long uid;
        int area;
        int ping;
        boolean ready;
        Room room;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        String name() {
            return "玩家" + uid;
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void run() {
            try {
                ByteBuffer in;
                while ((in = Frames.read(socket.getInputStream())) != null) {
                    short cmd = in.getShort();
                    synchronized (ArenaLobbyServer.this) {
                        handle(cmd, in);
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                synchronized (ArenaLobbyServer.this) {
                    try {
                        leaveRoom(this, false);
                    } catch (IOException ignored) {
                    }
                    clients.remove(this);
                }
                close();
            }
        }

        void handle(short cmd, ByteBuffer in) throws IOException {
            switch (cmd) {
                case 0x101: { // login: uid, client type, net type, transport, token
                    uid = in.getLong();
                    in.get();
                    in.get();
                    in.get();
                    String token = Frames.string(in);
                    int version = in.getInt();
                    byte result = token.isEmpty() ? (byte) 4 : version < 1000 ? (byte) 32 : 0;
                    for (Client other : clients) {
                        if (other != this && other.uid == uid && result == 0) {
                            new Frames.Out(0x167).b(2).send(other.out);
                        }
                    }
                    new Frames.Out(0x166).b(result).l(uid).l(System.currentTimeMillis()).send(out);
                    break;
                }
                case 0x104: // heartbeat
                    break;
                case 0x10E: { // enter area
                    in.get();
                    area = in.getInt();
                    new Frames.Out(0x177).b(ROOM_TYPE).i(area).b(0).send(out);
                    break;
                }
                case 0x10F: { // leave area: the client enters its newly chosen area again
                    in.get();
                    in.getInt();
                    new Frames.Out(0x178).send(out);
                    break;
                }
                case 0x10D: { // room list
                    byte refreshType = in.get();
                    in.get();
                    in.getInt();
                    in.getInt();
                    byte visit = in.get();
                    in.get();
                    sendRoomList(this, refreshType, visit);
                    break;
                }
                case 0x116: { // user count of an area
                    in.get();
                    int countArea = in.getInt();
                    int n = 0;
                    for (Client c : clients) {
                        if (c.uid != 0 && c.area == countArea) {
                            n++;
                        }
                    }
                    new Frames.Out(0x17F).b(ROOM_TYPE).i(countArea).i(n).send(out);
                    break;
                }
                case 0x10B: { // create a room
                    long gameId = in.getLong();
                    ping = in.getInt();
                    in.get();
                    byte archive = in.get();
                    byte result = 0;
                    int id = 0;
                    if (room != null) {
                        result = 9;
                    } else {
                        Room r = new Room();
                        id = area * 1000 + 101;
                        while (rooms.containsKey(id)) {
                            id++;
                        }
                        r.id = id;
                        r.area = area;
                        r.gameId = gameId;
                        r.archive = archive;
                        r.creator = uid;
                        r.seats[0] = this;
                        rooms.put(id, r);
                        room = r;
                        ready = false;
                    }
                    new Frames.Out(0x173).l(uid).b(ROOM_TYPE).i(id).b(result).send(out);
                    break;
                }
                case 0x10A: { // join a room
                    int id = in.getInt();
                    ping = in.getInt();
                    in.get();
                    String password = Frames.string(in);
                    in.get();
                    short n = in.getShort();
                    List<Long> games = new ArrayList<Long>();
                    for (int i = 0; i < n; i++) {
                        games.add(in.getLong());
                    }
                    Room r = rooms.get(id);
                    byte result = 0;
                    if (r == null) {
                        result = 22;
                    } else if (r.members().contains(this)) {
                        result = 0;
                    } else if (room != null) {
                        result = 9;
                    } else if (!r.password.isEmpty() && !r.password.equals(password)) {
                        result = 14;
                    } else if (r.started) {
                        result = 13;
                    } else if (!games.contains(r.gameId)) {
                        result = 23;
                    } else if (r.count() >= SEATS) {
                        if (r.visit == 0) {
                            result = 6;
                        } else if (r.visitors.size() >= MAX_VISITORS) {
                            result = 28;
                        } else {
                            r.visitors.add(this);
                        }
                    } else {
                        r.seats[freeSeat(r)] = this;
                    }
                    if (result == 0 && room == null) {
                        room = r;
                        ready = false;
                    }
                    new Frames.Out(0x172).l(uid).b(ROOM_TYPE).i(id).l(r == null ? 0 : r.gameId).b(result)
                            .send(out);
                    if (result == 0) {
                        sendRoomState(r, null);
                    }
                    break;
                }
                case 0x112: { // room state
                    int id = in.getInt();
                    Room r = rooms.get(id);
                    if (r == null) {
                        new Frames.Out(0x167).b(22).send(out);
                    } else {
                        sendRoomState(r, this);
                    }
                    break;
                }
                case 0x10C: { // leave the room
                    in.get();
                    in.getInt();
                    leaveRoom(this, true);
                    break;
                }
                case 0x111: { // change seat
                    in.get();
                    int id = in.getInt();
                    byte pos = in.get();
                    Room r = rooms.get(id);
                    byte result = 0;
                    if (r == null || room != r) {
                        result = 22;
                    } else if (uid == r.creator) {
                        result = 21;
                    } else if (pos < 0 || pos >= SEATS || r.seats[pos] != null) {
                        result = 15;
                    } else {
                        removeFrom(r, this);
                        r.seats[pos] = this;
                    }
                    new Frames.Out(0x17B).l(uid).b(ROOM_TYPE).i(id).b(pos).b(result).send(out);
                    if (result == 0) {
                        sendRoomState(r, this);
                    }
                    break;
                }
                case 0x113: { // room options
                    int id = in.getInt();
                    in.get();
                    byte visit = in.get();
                    String password = Frames.string(in);
                    Room r = rooms.get(id);
                    byte result = r == null ? 22 : r.creator != uid ? (byte) 16 : 0;
                    if (result == 0) {
                        r.visit = visit;
                        r.password = password;
                    }
                    new Frames.Out(0x17C).i(id).b(ROOM_TYPE).b(visit).str(password).b(result).send(out);
                    break;
                }
                case 0x115: { // kick a player
                    long target = in.getLong();
                    int id = in.getInt();
                    Room r = rooms.get(id);
                    Client victim = null;
                    if (r != null) {
                        for (Client c : r.members()) {
                            if (c.uid == target) {
                                victim = c;
                            }
                        }
                    }
                    byte result = r == null ? 22 : r.creator != uid ? (byte) 17 : victim == null ? (byte) 26 : 0;
                    if (result != 0) {
                        new Frames.Out(0x17E).l(target).b(ROOM_TYPE).i(id).b(result).send(out);
                        break;
                    }
                    removeFrom(r, victim);
                    victim.room = null;
                    new Frames.Out(0x17E).l(target).b(ROOM_TYPE).i(id).b(0).send(victim.out);
                    for (Client c : r.members()) {
                        new Frames.Out(0x17E).l(target).b(ROOM_TYPE).i(id).b(0).send(c.out);
                    }
                    break;
                }
                case 0x114: { // quick find: the first open room of one of the given games
                    ping = in.getInt();
                    in.get();
                    short n = in.getShort();
                    List<Long> games = new ArrayList<Long>();
                    for (int i = 0; i < n; i++) {
                        games.add(in.getLong());
                        in.getInt();
                    }
                    Room found = null;
                    for (Room r : rooms.values()) {
                        if (found == null && room == null && r.area == area && !r.started && r.password.isEmpty()
                                && r.count() < SEATS && games.contains(r.gameId)) {
                            found = r;
                        }
                    }
                    if (found == null) {
                        new Frames.Out(0x17D).l(uid).b(ROOM_TYPE).i(0).l(0).b(0).i(18).send(out);
                    } else {
                        found.seats[freeSeat(found)] = this;
                        room = found;
                        ready = false;
                        new Frames.Out(0x17D).l(uid).b(ROOM_TYPE).i(1).l(found.gameId).b(0).i(0).send(out);
                        sendRoomState(found, null);
                    }
                    break;
                }
                case 0x106: { // ready: when every seated player is ready, the battle starts
                    Room r = room;
                    if (r == null) {
                        break;
                    }
                    ready = true;
                    for (Client c : r.members()) {
                        new Frames.Out(0x16E).l(uid).send(c.out);
                    }
                    boolean all = r.count() > 1;
                    for (Client c : r.seats) {
                        if (c != null && !c.ready) {
                            all = false;
                        }
                    }
                    if (all) {
                        r.started = true;
                        long battle = battleIds.incrementAndGet();
                        for (Client c : r.members()) {
                            new Frames.Out(0x16F).l(c.uid).b(ROOM_TYPE).i(r.id).l(r.gameId).b(0).send(c.out);
                            new Frames.Out(0x169).str("127.0.0.1").i(getPort()).l(r.id).l(r.gameId).l(battle)
                                    .i(getUdpPort()).b(1).send(c.out);
                        }
                    } else {
                        sendRoomState(r, null);
                    }
                    break;
                }
                default:
                    new Frames.Out(0x167).b(12).send(out);
            }
        }
    }

    int freeSeat(Room r) {
        for (int i = 0; i < SEATS; i++) {
            if (r.seats[i] == null) {
                return i;
            }
        }
        return -1;
    }

    void removeFrom(Room r, Client c) {
        for (int i = 0; i < SEATS; i++) {
            if (r.seats[i] == c) {
                r.seats[i] = null;
            }
        }
        r.visitors.remove(c);
    }

    /** Takes the client out of its room; the room goes when empty, else its first player leads. */
    void leaveRoom(Client c, boolean answer) throws IOException {
        Room r = c.room;
        int id = r == null ? 0 : r.id;
        if (r != null) {
            removeFrom(r, c);
            c.room = null;
            c.ready = false;
            List<Client> rest = r.members();
            if (r.count() == 0) {
                rooms.remove(r.id);
                for (Client v : rest) {
                    v.room = null;
                    new Frames.Out(0x174).l(v.uid).b(ROOM_TYPE).i(r.id).send(v.out);
                }
            } else {
                if (r.creator == c.uid) {
                    r.creator = rest.get(0).uid;
                }
                for (Client other : rest) {
                    new Frames.Out(0x174).l(c.uid).b(ROOM_TYPE).i(r.id).send(other.out);
                }
            }
        }
        if (answer) {
            new Frames.Out(0x174).l(c.uid).b(ROOM_TYPE).i(id).send(c.out);
        }
    }

    /** The rooms of the client's area (only those open to visitors when it asks so). */
    void sendRoomList(Client to, byte refreshType, byte visit) throws IOException {
        List<Room> list = new ArrayList<Room>();
        for (Room r : rooms.values()) {
            if (r.area == to.area && (visit == 0 || r.visit == 1)) {
                list.add(r);
            }
        }
        Frames.Out o = new Frames.Out(0x176).b(refreshType).b(ROOM_TYPE).i(to.area).s(list.size());
        for (Room r : list) {
            List<Client> players = new ArrayList<Client>();
            for (Client c : r.seats) {
                if (c != null) {
                    players.add(c);
                }
            }
            o.i(r.id).l(r.gameId).b(r.started ? 1 : 0).b(r.password.isEmpty() ? 0 : 1).b(r.visit).b(r.archive)
                    .b(r.started ? 1 : 0).l(r.startTime).b(players.size()).s(players.size());
            for (Client c : players) {
                o.l(c.uid).str("").str(c.name());
            }
        }
        o.s(list.size());
        for (Room r : list) {
            o.s(r.count());
            for (int i = 0; i < r.count(); i++) {
                o.b(0).b(0);
            }
            o.b(0).b(0);
        }
        o.send(to.out);
    }

    /** Sends the room's seats and visitors to one client, or to every member when to is null. */
    void sendRoomState(Room r, Client to) throws IOException {
        List<Client> targets = new ArrayList<Client>();
        if (to != null) {
            targets.add(to);
        } else {
            targets.addAll(r.members());
        }
        Frames.Out o = new Frames.Out(0x175).i(r.id).b(ROOM_TYPE).l(r.gameId).l(r.creator).b(r.visit).b(r.archive)
                .b(r.archive).b(r.password.isEmpty() ? 0 : 1).b(r.started ? 1 : 0).l(r.startTime).i(SEATS)
                .i(MAX_VISITORS).s(SEATS);
        for (Client c : r.seats) {
            if (c == null) {
                o.l(0).i(0).b(0).str("").str("");
            } else {
                o.l(c.uid).i(c.ping).b(c.ready ? 1 : 0).str("").str(c.name());
            }
        }
        o.s(r.visitors.size());
        for (Client c : r.visitors) {
            o.l(c.uid).i(c.ping).b(c.ready ? 1 : 0).str("").str(c.name());
        }
        o.s(SEATS);
        for (int i = 0; i < SEATS; i++) {
            o.b(0).b(0).i(0).i(0).i(1).i(100);
        }
        o.s(r.visitors.size());
        for (int i = 0; i < r.visitors.size(); i++) {
            o.b(0).b(0).i(0).i(0).i(1).i(100);
        }
        o.b(0).b(0);
        for (Client c : targets) {
            o.send(c.out);
        }
    }
}
