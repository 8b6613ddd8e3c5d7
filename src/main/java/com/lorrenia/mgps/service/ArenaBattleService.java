/*
 * Runs the client side of a TCP arena lobby protocol, plus a UDP latency probe, as an Android
 * service that cannot be bound. Requests are little-endian buffers that start with a 16-bit
 * command; they are passed through NetMatchJni.EnCode and framed with a 4-byte length. A reader
 * thread reads frames the same way and decodes them, and dispatchCommand sends each one by command
 * to a handler that parses the shared readBuffer field in wire order. Handlers wrap replies in
 * ArenaLoginRep objects of numbered types and send them out on one of two broadcast actions, and
 * several replies trigger the next request, so login leads to entering an area and then to a
 * group-list refresh. A heartbeat thread writes a keep-alive frame about every 10 s while running
 * holds, and each teardown path stops the reader, closes the socket and nulls it so the next
 * request reconnects.
 */
package com.lorrenia.mgps.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.CacheHelper;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.NetMatchJni;
import com.lorrenia.mgps.Util.NotificationBuilder;
import com.lorrenia.mgps.Util.HashHelper;
import com.lorrenia.mgps.activity.ArenaDetailActivity_;
import com.lorrenia.mgps.activity.ArenaFragment;
import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.dto.ArenaGameNotice;
import com.lorrenia.mgps.dto.ArenaGroupStateBean;
import com.lorrenia.mgps.dto.ArenaLobbyPlayCheck;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.mgps.dto.ArenaSearchInfo;
import com.lorrenia.mgps.dto.ArenaUserBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.LastGameInfo;
import com.lorrenia.mgps.dto.NetBattleUdpPortBean;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Each request method checks the connection through ensureConnected, builds its body, frames it
 * with encodePacket and writes it with sendPacket. An exception anywhere in that chain ends in
 * disconnectWithError, which broadcasts the error code as the reply type. The static fields hold
 * state that outlives a single connection and can be read from other classes.
 */
public class ArenaBattleService extends Service {

    /**
     * Result of the last successful lobby-play check in sendBeginGroup. It keeps its earlier value
     * when the check throws or returns a non-zero error, and it decides the canPlay byte of the
     * begin-group request.
     */
    public static ArenaLobbyPlayCheck lobbyPlayCheck = new ArenaLobbyPlayCheck();
    /**
     * Number of occupied seats seen the last time notifyNewPlayers ran. A notification is shown
     * only when the new count is larger; since this starts at 0, the first room with any player
     * counts as new.
     */
    public static int lastUserCount;
    /**
     * Sent as the second short of every heartbeat frame.
     */
    private final short PROTOCOL_VERSION = 888;
    /**
     * Appended to the account token before hashing in login2, so the hash text, not the raw token,
     * goes on the wire.
     */
    private final String SECRET_KEY = "YOUR_LOGIN_SALT";

    /**
     * Supplies the uid and token for login2 and sendBeginGroup, and the uid the handlers compare
     * against to pick out this account.
     */
    AccountUtil_ accountManager;
    ArenaApi gameApi;
    /**
     * Read by connectSocket on every connect, so a change takes effect on the next connection, not
     * the current one.
     */
    public static String serverHost = "";
    public static int serverPort = 0;
    /**
     * Source of the ping, area number, game filters and flags that enter-area, refresh, create,
     * begin and quick-find requests copy in at send time.
     */
    public static ArenaSearchInfo searchInfo = new ArenaSearchInfo();
    /**
     * Set back to true when the account changes or the arena closes.
     */
    public static boolean searchActive = true;
    /** Set when the lobby connection is lost: the lobby page loads again when it shows. */
    public static boolean needExit;
    /** Set when the account changes: the battle tab refreshes when it shows again. */
    public static boolean needRefresh;
    /**
     * Last reply object built by a handler. Each handler replaces it before broadcasting, so it
     * does not stay tied to any one reply.
     */
    private ArenaLoginRep loginRep;
    /**
     * Null means no connection. ensureConnected reconnects when this is null, closed or has
     * keep-alive off, and every teardown path sets it back to null.
     */
    private Socket tcpSocket;
    private BufferedOutputStream outputStream;
    /**
     * Reader for the current socket. Teardown marks it stopped before the socket closes, so the
     * reader thread's resulting exception is not reported as a lost connection.
     */
    private PacketReader packetReader;
    private HeartbeatThread heartbeatThread;
    /**
     * Current incoming frame, set by MessageReaderThread with the command short already consumed.
     * Handlers read their fields from it in order, so reading one field too many or too few shifts
     * every later field.
     */
    private ByteBuffer readBuffer;
    /**
     * Set by handleMatchStart for a non-zero match type and consumed by the next
     * handleGroupUserState, which then reports start mode 10 instead of 9.
     */
    boolean pendingStartMode;
    private short command;
    /**
     * Keeps the heartbeat loop alive. stopRunning clears it before any socket is closed, so the
     * heartbeat's failed write is not treated as a lost connection.
     */
    private boolean running = true;
    /**
     * Serialises the two broadcast methods, which are called from the reader thread, the UDP
     * receive thread and the threads that call the request methods.
     */
    Object broadcastLock = new Object();
    WifiManager.MulticastLock multicastLock;
    /**
     * First UDP port tried by initUdpSocket. It goes up by one for each port that cannot be bound
     * and keeps the last value for later calls.
     */
    int udpPort = 18201;
    /**
     * Shared by every send thread and the receive thread. The receive thread closes and nulls it
     * when probing ends.
     */
    DatagramSocket udpSocket;
    /**
     * Password from the last begin-group request. It is stored in the recent-group cache and
     * reported as firstPassord in group-user-state replies.
     */
    private String groupPassword;
    /**
     * Group creator id from the last group-user-state reply.
     */
    private long creatorId;
    /**
     * Per area key: 0 at start, then the running sum of round-trip milliseconds, which is replaced
     * by the average once the area has enough samples.
     */
    HashMap<Integer, Long> pingSumByKey;
    /**
     * Per area key: the number of the sample being taken. It starts at 1, so it already counts the
     * sample the next echo adds.
     */
    HashMap<Integer, Integer> pingCountByKey;
    /**
     * Number of samples wanted per area, copied from the lobby config when startUdpPing runs.
     */
    int pingCount;
    /**
     * Area number from the last enter-area reply; sendGroupLeaveArea sends it back to the server.
     */
    private int groupArea;
    int udpRetryCount = 15;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Runs on MessageReaderThread after the command short has been read. Each branch calls the
     * handler for one reply command; a command that matches no branch is left unread and is
     * dropped when the next frame replaces readBuffer.
     */
    private void dispatchCommand() {
        // 0x16A is the only command kept out of this log, and no branch below handles it.
        if (this.command != 0x16A) {
            Log.d("ArenaBattleService", "cmd------------" + Integer.toHexString(this.command));
        }
        if (this.command == 0x166) {
            this.handleLogin();
        } else if (this.command == 0x167) {
            this.handleServerError();
        } else if (this.command == 0x177) {
            this.handleGroupEnterArea();
        } else if (this.command == 0x176) {
            this.handleRefreshGroupState();
        } else if (this.command == 0x173) {
            this.handleCreateGroup();
        } else if (this.command == 0x175) {
            this.handleGroupUserState();
        } else if (this.command == 0x17A) {
            this.handleGroupUpdateState();
        } else if (this.command == 0x179) {
            this.handleListGroupState();
        } else if (this.command == 0x174) {
            this.handleCancelGroup();
        } else if (this.command == 0x17C) {
            this.handleGroupSetOption();
        } else if (this.command == 0x16E) {
            this.handleEnterBattle();
        } else if (this.command == 0x16F) {
            this.handleBeginFightRes();
        } else if (this.command == 0x169) {
            this.handleRoomIpPort();
        } else if (this.command == 0x17B) {
            this.handleGroupChangePos();
        } else if (this.command == 0x172) {
            this.handleBeginGroup();
        } else if (this.command == 0x17E) {
            this.handleKickGroupUserRes();
        } else if (this.command == 0x17D) {
            this.handleMatchStart();
        } else if (this.command == 0x178) {
            // 0x178 just sends the enter-area request again.
            this.retryEnterArea();
        } else if (this.command == 0x17F) {
            this.handleS2cUserCount();
        }
        else if (this.command == 0x165){
            this.onRoomNotice();
        }
        else if (this.command == 0x180){
            handlePlatformNotice();
        }
    }

    // Encodes the body and prefixes it with the given length.
    private ByteBuffer encodePacket(ByteBuffer body, int offset) {
        // Example: a 7-byte user-count body becomes an 11-byte frame, 07 00 00 00 followed by the
        // 7 bytes. Callers pass the body size as the length, and the whole backing array is used,
        // so the body buffer must be allocated at exactly its size.
        byte[] bytes = body.array();
        // The same array is then copied into the frame, so whatever EnCode leaves in it is what
        // gets sent.
        NetMatchJni.EnCode(bytes, bytes.length, 0);
        ByteBuffer bodyBuffer = allocateLittleEndian(bytes.length + 4);
        bodyBuffer.putInt(offset);
        bodyBuffer.put(bytes);
        return bodyBuffer;
    }

    /**
     * Writes and flushes the whole frame. On IOException it tears the connection down through
     * disconnectWithError with the caller's code, then logs.
     */
    private void sendPacket(ByteBuffer packet, String tag, int errorCode) {
        try {
            outputStream.write(packet.array());
            outputStream.flush();
        } catch (IOException e) {
            this.disconnectWithError(errorCode);
            LogUtil.log(tag + "-------------" + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a usable socket exists or connectSocket has just opened one. On failure it
     * nulls the socket, disconnects with -1000 and returns false, so callers skip building the
     * request.
     */
    private boolean ensureConnected(String errorTag, int errorCode) {
        try {
            // connectSocket turns keep-alive on right after connecting, so a socket it set up
            // passes this check for as long as it stays open.
            if (this.tcpSocket == null || this.tcpSocket.isClosed() || !this.tcpSocket.getKeepAlive()) {
                this.connectSocket();
            }
            return true;
        } catch (Exception e) {
            this.tcpSocket = null;
            e.printStackTrace();
            this.disconnectWithError(-1000);
            LogUtil.log(errorTag + "------------------");
            return false;
        }
    }

    /**
     * Counts seats with a non-zero user id and, when that count grows, posts a notification that
     * opens ArenaDetailActivity_ with the reply. Example: lastUserCount 2 and a reply with ids 7,
     * 9, 0 and 12 gives 3, so the notification shows and lastUserCount becomes 3; a later reply
     * with 3 or fewer players shows nothing.
     */
    private void notifyNewPlayers(ArenaLoginRep rep) {
        int players = 0;
        for(ArenaUserBean i:rep.getUserList()) {
            if(i.getUserid()!=0){
                players++;
            }
        }
        if(lastUserCount < players){

            NotificationBuilder notificationBuilder = new NotificationBuilder(ArenaBattleService.this,1);
            Intent intent = new Intent(ArenaBattleService.this, ArenaDetailActivity_.class);
            intent.putExtra("arenaLoginRep",rep);

            RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.customer_notitfication_layout);
            contentView.setImageViewResource(R.id.icon, R.drawable.icon);
            contentView.setTextViewText(R.id.title, "有新玩家进入了房间" + rep.getShowGroupId());
            notificationBuilder.show(contentView, intent, R.drawable.icon,
                    "有新玩家进入了房间" + rep.getShowGroupId());
        }
        // Updated even when no notification is shown, so one player leaving and another joining
        // later counts as growth again.
        lastUserCount = players;

    }

    /**
     * Returns true only for status 1–5, 7–9, 11–13, 16, 18 and 22. Every other value gives false,
     * including 0 and the statuses named in the second group.
     */
    public static boolean isValidCode(int status) {
        boolean recoverable = false;
        switch(status) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 16:
            case 18:
            case 22:
                recoverable = true;
                break;
            case 6:
            case 14:
            case 15:
            case 17:
            case 19:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            default:
                recoverable = false;
        }

        return recoverable;
    }

    /**
     * Every request and heartbeat body is built little-endian, the same byte order PacketReader
     * uses for replies.
     */
    private ByteBuffer allocateLittleEndian(int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    /**
     * Opens a new socket to serverHost:serverPort with a 10 s connect timeout and starts a new
     * reader thread for it. It starts a heartbeat only when none is alive. Exceptions are logged
     * and rethrown so that ensureConnected can disconnect.
     */
    void connectSocket() throws IOException {
        LogUtil.debug("ArenaBattleService", "method initSocket() called.");

        try {
            LogUtil.log("ArenaBattleService", "method initSocket() called.");
            this.tcpSocket = new Socket();
            InetSocketAddress remote = new InetSocketAddress(serverHost, serverPort);
            this.tcpSocket.connect(remote, 10000);
            this.tcpSocket.setKeepAlive(true);
            this.tcpSocket.setTcpNoDelay(true);
            // With a 20 s read timeout, a server that sends nothing for 20 s makes the reader
            // thread's read throw, which disconnects unless the reader has been stopped.
            this.tcpSocket.setSoTimeout(20000);
            this.packetReader = new PacketReader(this.tcpSocket.getInputStream());
            this.outputStream = new BufferedOutputStream(this.tcpSocket.getOutputStream());
            // A new reader thread per connection. It captures this packetReader, so after a
            // reconnect an older thread keeps its own, stopped reader.
            MessageReaderThread reader = new MessageReaderThread();
            reader.start();
            if (this.heartbeatThread == null || !this.heartbeatThread.isAlive()) {
                // running is set true only together with a new heartbeat, so a reconnect undoes a
                // teardown that cleared it.
                this.running = true;
                this.heartbeatThread = new HeartbeatThread();
                this.heartbeatThread.start();
            }
        } catch (Exception e) {
            LogUtil.log("e1---------------" + e);
            throw e;
        }

    }
    /**
     * Handles 0x165: skips one long of payload and broadcasts a bare type-112 reply on the
     * background channel.
     */
    void onRoomNotice(){

        this.readBuffer.getLong();
        loginRep = new ArenaLoginRep();
        loginRep.setType(112);
        broadcastBackgroundResult(loginRep);
    }

    /**
     * Only clears the heartbeat flag; the socket stays open until a teardown path closes it.
     */
    void stopRunning() {
        this.running = false;
    }

    /**
     * Binds the UDP socket used for pinging and gives it a 10 s receive timeout. When the port
     * cannot be bound, it moves udpPort up by one and calls itself again while udpRetryCount is
     * positive.
     */
    void initUdpSocket() {
        LogUtil.debug("ArenaBattleService", "method initUdpClient() called.");

        try {
            this.udpSocket = new DatagramSocket(this.udpPort);
            this.udpSocket.setSoTimeout(10000);
        } catch (SocketException e) {
            if(udpRetryCount>0) {
                udpPort++;
                initUdpSocket();
            }
            udpRetryCount--;
        }

    }

    /**
     * Starts latency probing. It reads the sample count from the lobby config, resets both
     * per-area maps, binds the UDP socket, starts one receive thread and then one send thread per
     * server group. It does nothing when the lobby or its config is not loaded.
     */
    void startUdpPing() {
        LogUtil.debug("ArenaBattleService", "method initUDPsocket() called.");
        if (ArenaFragment.welcomeLobby == null || ArenaFragment.welcomeLobby.getConfig() == null) {
            return;
        }
        this.pingCount = ArenaFragment.welcomeLobby.getConfig().getPing_count();
        this.pingSumByKey = new HashMap<>();
        this.pingCountByKey = new HashMap<>();
        // The multicast lock is created once and reused; UdpReceiveThread acquires it for as long
        // as it runs and releases it in its finally block.
        if (this.multicastLock == null) {
            WifiManager manager = (WifiManager)this.getSystemService(Context.WIFI_SERVICE);
            this.multicastLock = manager.createMulticastLock("test wifi");
        }
        this.initUdpSocket();
        // Started before any probe is sent. It ends once every area has its average, or after a
        // receive fails or times out.
        new UdpReceiveThread().start();

        for(int i=0;i<ArenaFragment.welcomeLobby.getFilter_config().getServer_group().size();i++){
            NetBattleUdpPortBean pingTarget = ArenaFragment.welcomeLobby.getFilter_config().getServer_group().get(i).getPing();
            int area = ArenaFragment.welcomeLobby.getFilter_config().getServer_group().get(i).getKey();
            // Each area key starts with count 1 and sum 0. The receive thread looks both up by the
            // area the echo carries, and a repeated key resets the same entry.
            this.pingCountByKey.put(area, 1);
            this.pingSumByKey.put(area, 0L);
            new UdpSendThread(pingTarget, area).start();
        }
    }


    /**
     * Marks the account switch for ArenaFragment and the battle tab, then closes the connection
     * quietly, without an error broadcast.
     */
    void onAccountChange() {
        LogUtil.debug("ArenaBattleService", "method accountChange() called.");
        ArenaFragment.accountSwitched = true;
        needRefresh = true;
        searchActive = true;
        closeConnection();
    }

    /**
     * Closes the connection quietly and sets searchActive again.
     */
    void onArenaClose() {
        searchActive = true;
        closeConnection();
    }

    /**
     * Quiet teardown: the same steps as disconnectWithError, but needExit is not set and nothing
     * is broadcast. The order matters: running goes false and the reader is marked stopped before
     * the socket closes, so the heartbeat and reader threads, which both fail once the socket is
     * gone, exit without reporting a lost connection.
     */
    void closeConnection() {
        LogUtil.debug("ArenaBattleService", "method noErrorLocalExit() called.");
        this.stopRunning();

        if (this.tcpSocket != null) {
            try {
                if (this.packetReader != null) {
                    this.packetReader.setStopped(true);
                }

                // An exception at any step skips the steps after it, but the finally block still
                // clears both fields, so the next ensureConnected reconnects.
                this.tcpSocket.shutdownInput();
                this.tcpSocket.shutdownOutput();
                this.tcpSocket.close();
                // Interrupting wakes the heartbeat from its one-second sleep; running is already
                // false, so it exits without disconnecting.
                this.heartbeatThread.interrupt();
            } catch (Exception e) {
                LogUtil.log("e16---------------" + e);
                e.printStackTrace();
            } finally {
                this.tcpSocket = null;
                this.heartbeatThread = null;
            }
        }

        LogUtil.debug("ArenaBattleService", "method noErrorLocalExit() called completed.");
    }

    void onAppFinish(){
        this.closeConnection();
    }


    /**
     * Starts a session only when no socket exists: ensureConnected opens one and login2 sends the
     * login frame. If a socket reference is already present, it returns at once, even when that
     * socket is closed.
     */
    void startMatch2() {
        LogUtil.debug("ArenaBattleService", "method startMatch() called.");

        try {
            if (this.tcpSocket != null || !this.ensureConnected("ping-Init", 0xFFFFFC18)) {
                return;
            }

            this.login2();
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }
    }


    /**
     * Sends 0x10D as 14 bytes: command 2, offsetRequest 1, constant byte 3 (1), game type 4,
     * action type 4, visit flag 1 and free flag 1, all from searchInfo except offsetRequest.
     * handleGroupEnterArea sends it with offset 1 after a successful area entry, and
     * handleRefreshGroupState parses the 0x176 reply.
     */
    void sendRefreshGroupState(byte offsetRequest) {
        LogUtil.debug("ArenaBattleService", "method refreshGroupstate() called.");

        try {
            if (this.ensureConnected("refreshGroupstate-Init", 0xFFFFFC18)) {
                int gameType = searchInfo.getGametype();
                int actionType = searchInfo.getGame_actiontype();
                byte isvisit = searchInfo.getIsvisit();
                byte isfree = searchInfo.getIsfree();

                ByteBuffer requestBuffer = this.allocateLittleEndian(14);
                requestBuffer.putShort((short)0x10D);
                requestBuffer.put(offsetRequest);
                requestBuffer.put((byte)3);
                requestBuffer.putInt(gameType);
                requestBuffer.putInt(actionType);
                requestBuffer.put(isvisit);
                requestBuffer.put(isfree);
                requestBuffer = this.encodePacket(requestBuffer, 14);
                this.sendPacket(requestBuffer, "refreshGroupstate-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Sends 0x116 for the given area: command 2, constant byte 3 (1) and area 4, 7 bytes in all.
     * handleS2cUserCount handles the 0x17F reply, and sendGetUserCount sends the same frame with
     * searchInfo's area.
     */
    void sendGetUserCountArea(int area) {
        LogUtil.debug("ArenaBattleService", "method getUserCountArea() called.");

        try {
            if (this.ensureConnected("getUserCount-Init", 0xFFFFFC18)) {
                ByteBuffer requestBuffer = this.allocateLittleEndian(7);
                requestBuffer.putShort((short)0x116);
                requestBuffer.put((byte)3);
                requestBuffer.putInt(area);
                requestBuffer = this.encodePacket(requestBuffer, 7);
                this.sendPacket(requestBuffer, "getUserCount-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Sends an error to the UI according to its type. 9100 first tears the connection down like
     * closeConnection and then uses the background channel; 6100 uses the background channel;
     * every other type, including 3100 from processResultCode, uses the start-match channel.
     * resultByte goes in as server_type and content as errContent.
     */
    void handleError(int errorType, int resultByte, String content) {
        if(errorType == 9100){

            // Unlike disconnectWithError, this leaves needExit unset and broadcasts only once.
            this.stopRunning();
            if (this.tcpSocket != null) {
                try {
                    if (this.packetReader != null) {
                        this.packetReader.setStopped(true);
                    }

                    this.tcpSocket.shutdownInput();
                    this.tcpSocket.shutdownOutput();
                    this.tcpSocket.close();
                    this.heartbeatThread.interrupt();
                } catch (Exception e) {
                    LogUtil.log("e16---------------" + e);
                    e.printStackTrace();
                } finally {
                    this.tcpSocket = null;
                    this.heartbeatThread = null;
                }
            }
            loginRep = new ArenaLoginRep();
            loginRep.setType(errorType);
            loginRep.setServer_type(resultByte);
            loginRep.setErrContent(content);
            broadcastBackgroundResult(loginRep);
        }else if(errorType == 6100){
            loginRep = new ArenaLoginRep();
            loginRep.setType(errorType);
            loginRep.setServer_type(resultByte);
            loginRep.setErrContent(content);
            broadcastBackgroundResult(loginRep);
        }else {
            loginRep = new ArenaLoginRep();
            loginRep.setType(errorType);
            loginRep.setServer_type(resultByte);
            loginRep.setErrContent(content);
            broadcastStartMatchResult(loginRep);
        }

    }

    /**
     * Sends 0x115: command 2, user id 8, group id 4 and constant 3 (1), 15 bytes in all.
     * handleKickGroupUserRes handles the 0x17E reply.
     */
    void sendKickGroupUserRes(long userId, int groupId) {
        LogUtil.debug("ArenaBattleService", "method kickgroupuserres() called.");

        try {
            if (this.ensureConnected("kickgroupuserres-Init", 0xFFFFFC18)) {
                ByteBuffer requestBuffer = this.allocateLittleEndian(15);
                requestBuffer.putShort((short)0x115);
                requestBuffer.putLong(userId);
                requestBuffer.putInt(groupId);
                requestBuffer.put((byte)3);
                requestBuffer = this.encodePacket(requestBuffer, 15);
                this.sendPacket(requestBuffer, "kickgroupuserres-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Sends 0x10B: command 2, game id 8, ping from searchInfo 4, constant 3 (1) and archive byte
     * 1, 16 bytes in all. After a successful 0x173 reply, handleCreateGroup asks for the new
     * group's user state.
     */
    void sendCreateGroup(ArenaDataBean arenaBean) {
        LogUtil.debug("ArenaBattleService", "method createGroup() called.");

        try {
            if (this.ensureConnected("login-Init", 0xFFFFFC18)) {
                long id = arenaBean.getGameid();
                int ping = searchInfo.getPing();
                byte archiveMode = arenaBean.getArchive();
                ByteBuffer requestBuffer = this.allocateLittleEndian(16);
                requestBuffer.putShort((short)0x10B);
                requestBuffer.putLong(id);
                requestBuffer.putInt(ping);
                requestBuffer.put((byte)3);
                requestBuffer.put(archiveMode);
                requestBuffer = this.encodePacket(requestBuffer, 16);
                this.sendPacket(requestBuffer, "ping-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Broadcasts obj on the start-match action under the key papa_broadcast_arena_response; a null
     * obj is ignored.
     */
    void broadcastStartMatchResult(ArenaLoginRep obj) {
        if (obj != null) {
            try {
                synchronized(this.broadcastLock) {
                    Intent intent = new Intent("papa_broadcast_arena_start_match_result");
                    intent.putExtra("papa_broadcast_arena_response", obj);
                    this.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends 0x114 with a count and one (game id, queue id) pair per entry. The length is 9 plus 12
     * per entry: command 2, ping 4, constant 3 (1) and count 2, then a long 8 and an int 4 for
     * each entry. Example: three entries give 9 + 36 = 45 bytes, and an empty list sends only the
     * 9-byte header with count 0.
     */
    void sendQuickFindGroup(ArrayList<LastGameInfo> lastGameInfos) {
        LogUtil.debug("ArenaBattleService", "method quickFindgroup() called.");
        try {
            if (this.ensureConnected("quickFindgroup-Init", 0xFFFFFC18)) {
                LastGameInfo gameInfo = null;
                int len=9+lastGameInfos.size() * 12 ;
                int ping = searchInfo.getPing();
                ByteBuffer requestBuffer = this.allocateLittleEndian(len);
                requestBuffer.putShort((short) 0x114);
                requestBuffer.putInt(ping);
                requestBuffer.put((byte) 0x03);
                requestBuffer.putShort((short) lastGameInfos.size());
                for(int i=0;i<lastGameInfos.size();i++){
                    gameInfo = lastGameInfos.get(i);
                    requestBuffer.putLong(gameInfo.getGameid().longValue());
                    requestBuffer.putInt(gameInfo.getQueueid());
                }

                requestBuffer = this.encodePacket(requestBuffer, len);
                this.sendPacket(requestBuffer, "quickFindgroup-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * True when the top task's top activity belongs to another package; an empty task list counts
     * as being in the foreground.
     */
    public boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
        List tasks = activityManager.getRunningTasks(1);
        return !tasks.isEmpty() && !((ActivityManager.RunningTaskInfo)tasks.get(0)).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * Maps the active network to the byte sent in the login frame. No active network gives -1.
     * Wi-Fi (type 1), and any type or subtype not matched below, gives 1. For mobile (type 0), the
     * GPRS, EDGE and CDMA subtypes (1, 2, 4) give 4, the listed UMTS, EVDO, HSPA and eHRPD
     * subtypes give 3, and LTE (13) gives 2. Example: an unlisted mobile subtype such as 7 gives
     * 1.
     */
    public byte getNetworkType(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService("connectivity");
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        int netType = 1;
        if (info == null) {
            netType = -1;
        } else if (info.getType() == 1) {
            netType = 1;
        } else if (info.getType() == 0) {
            int nSubType = info.getSubtype();
            if (nSubType != 4 && nSubType != 1 && nSubType != 2) {
                if (nSubType != 3 && nSubType != 8 && nSubType != 6 && nSubType != 5 && nSubType != 12 && nSubType != 9 && nSubType != 10 && nSubType != 14 && nSubType != 15) {
                    if (nSubType == 13) {
                        netType = 2;
                    }
                } else {
                    netType = 3;
                }
            } else {
                netType = 4;
            }
        }


        return (byte)netType;
    }

    /**
     * Sends 0x10F with groupArea, in 7 bytes. groupArea holds an area from a reply only after
     * handleGroupEnterArea has run; before that it is 0.
     */
    void sendGroupLeaveArea() {
        LogUtil.debug("ArenaBattleService", "method groupLeavearea() called.");

        try {
            if (this.ensureConnected("groupEnterarea-Init", 0xFFFFFC18)) {
                ByteBuffer requestBuffer = this.allocateLittleEndian(7);
                requestBuffer.putShort((short)0x10F);
                requestBuffer.put((byte)3);
                requestBuffer.putInt(this.groupArea);
                requestBuffer = this.encodePacket(requestBuffer, 7);
                this.sendPacket(requestBuffer, "ping-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Sends 0x112 to ask for a group's member list: command 2, group id 4 and constant 3 (1), 7
     * bytes in all. Handlers call it after a create, a seat change, a kick or another user's
     * cancel, and handleGroupUserState parses the 0x175 reply.
     */
    void sendGroupUserState(int groupId) {
        LogUtil.debug("ArenaBattleService", "method groupUserstate() called.");

        try {
            if (this.ensureConnected("login-Init", 0xFFFFFC18)) {
                ByteBuffer requestBuffer = this.allocateLittleEndian(7);
                requestBuffer.putShort((short)0x112);
                requestBuffer.putInt(groupId);
                requestBuffer.put((byte)3);
                requestBuffer = this.encodePacket(requestBuffer, 7);
                this.sendPacket(requestBuffer, "ping-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * First refreshes lobbyPlayCheck through the API, ignoring failures, then sends 0x10A to join
     * a group. The length is password bytes + 15 + 1 + 2 + 8 per game id: command 2, group id 4,
     * ping 4, constant 3 (1), password length 4, the password, canPlay 1, id count 2, then the
     * ids. Example: password "abc" and two ids give 3 + 15 + 1 + 2 + 16 = 37 bytes; an empty or
     * null password sends length 0 and no bytes.
     */
    void sendBeginGroup(ArenaDataBean arenaBean) {
        LogUtil.debug("ArenaBattleService", "method beginGroup() called.");

        try {
            // The API check finishes before any socket work begins; if it throws or reports an
            // error, the earlier lobbyPlayCheck stays in place.
            GameWorldResponse<ArenaLobbyPlayCheck> response = gameApi.checkLobbyPlay(accountManager.getUid(), accountManager.getToken());
            if (response.getError() == 0) {
                lobbyPlayCheck = response.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!this.ensureConnected("beginGroup-Init", 0xFFFFFC18)) {
                return;
            }

            this.groupPassword = arenaBean.getPassword();
            int passwordLength = TextUtils.isEmpty(arenaBean.getPassword()) ? 0 : arenaBean.getPassword().getBytes().length;
            int len = passwordLength + 15 + 1 + 2 + arenaBean.getGameids().size() * 8;
            int groupid = arenaBean.getGroupid();
            int ping = searchInfo.getPing();
            // canPlay becomes 0 only when a check result exists and allows joining; otherwise it
            // is sent as 1.
            byte canPlay = 1;
            if (lobbyPlayCheck != null && lobbyPlayCheck.canJoin()) {
                canPlay = 0;
            }

            ByteBuffer requestBuffer = this.allocateLittleEndian(len);
            requestBuffer.putShort((short)0x10A);
            requestBuffer.putInt(groupid);
            requestBuffer.putInt(ping);
            requestBuffer.put((byte)3);
            requestBuffer.putInt(passwordLength);
            if (passwordLength != 0) {
                requestBuffer.put(arenaBean.getPassword().getBytes());
            }

            requestBuffer.put(canPlay);
            requestBuffer.putShort((short)arenaBean.getGameids().size());

            for(int i = 0; i < arenaBean.getGameids().size(); ++i) {
                requestBuffer.putLong(arenaBean.getGameids().get(i).longValue());
            }

            requestBuffer = this.encodePacket(requestBuffer, len);
            this.sendPacket(requestBuffer, "ping-Error", 0xFFFFFC18);
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Same as broadcastStartMatchResult, but on the background action, which carries counts,
     * notices, list updates and some errors.
     */
    void broadcastBackgroundResult(ArenaLoginRep obj) {
        if (obj != null) {
            try {
                synchronized(this.broadcastLock) {
                    Intent intent = new Intent("papa_broadcast_arena_background_start_match_result");
                    intent.putExtra("papa_broadcast_arena_response", obj);
                    this.sendBroadcast(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true for status 0 and 10, the only values that let a handler go on. Any other status
     * sends an error through handleError and returns false. Statuses 1–30 (except 10) and unknown
     * values go out as type 3100 with a user-facing message, which is empty for unknown values.
     * Status 31 goes out as type 9100, which also closes the connection, and status 32 as type
     * 6100.
     */
    boolean processResultCode(byte status) {
        boolean ok = true;
        LogUtil.log("processRs------------" + (int) status);
        switch(status) {
            case 0:
                break;
            case 1:
                this.handleError(3100, status, "身份验证异常，请重新登录");
                ok = false;
                return ok;
            case 2:
                this.handleError(3100, status, "您的账号在其他地方登陆，您已被迫下线");
                ok = false;
                return ok;
            case 3:
                this.handleError(3100, status, "由于天体运动，游戏房间消失在浩瀚银河中...");
                ok = false;
                return ok;
            case 4:
                this.handleError(3100, status, "抱歉，登录失败");
                ok = false;
                return ok;
            case 5:
                this.handleError(3100, status, "抱歉，服务器异常");
                ok = false;
                return ok;
            case 6:
                this.handleError(3100, status, "抱歉，房间人数已达上限");
                ok = false;
                return ok;
            case 7:
                this.handleError(3100, status, "咦？似乎您和其他人玩的不是一个游戏");
                ok = false;
                return ok;
            case 8:
                this.handleError(3100, status, "版本号错误");
                ok = false;
                return ok;
            case 9:
                this.handleError(3100, status, "咦？您似乎有还未完成的游戏");
                ok = false;
                return ok;
            case 10:
                break;
            case 11:
                this.handleError(3100, status, "准备进入战斗超时");
                ok = false;
                return ok;
            case 12:
                this.handleError(3100, status, "协议错误");
                ok = false;
                return ok;
            case 13:
                this.handleError(3100, status, "这场战斗已经开始了~");
                ok = false;
                return ok;
            case 14:
                this.handleError(3100, status, "密码错误");
                ok = false;
                return ok;
            case 15:
                this.handleError(3100, status, "这个位置上已经有人了哦~");
                ok = false;
                return ok;
            case 16:
                this.handleError(3100, status, "抱歉，游戏房间出现异常");
                ok = false;
                return ok;
            case 17:
                this.handleError(3100, status, "抱歉，您不能发起踢人投票");
                ok = false;
                return ok;
            case 18:
                this.handleError(3100, status, "没有找到合适的房间");
                ok = false;
                return ok;
            case 19:
                this.handleError(3100, status, "您当前在非推荐战区房间中，只能观战");
                ok = false;
                return ok;
            case 20:
                this.handleError(3100, status, "当前房间内已有观战者，您不能取消观战");
                ok = false;
                return ok;
            case 21:
                this.handleError(3100, status, "抱歉，房主不能切换位置");
                ok = false;
                return ok;
            case 22:
                this.handleError(3100, status, "该房间不存在");
                ok = false;
                return ok;
            case 23:
                this.handleError(3100, status, "你需要下载当前游戏");
                ok = false;
                return ok;
            case 24:
                this.handleError(3100, status, "该房间禁止观战");
                ok = false;
                return ok;
            case 25:
                this.handleError(3100, status, "抱歉，加入失败请重试");
                ok = false;
                return ok;
            case 26:
                this.handleError(3100, status, "该玩家已离开房间");
                ok = false;
                return ok;
            case 27:
                this.handleError(3100, status, "密码过长，请重新输入");
                ok = false;
                return ok;
            case 28:
                this.handleError(3100, status, "旁观人数已满");
                ok = false;
                return ok;
            case 29:
                this.handleError(3100, status, "在非推荐区您只能以观战者身份加入，但目前观众席已满，您已被移出房间");
                ok = false;
                return ok;
            case 30:
                this.handleError(3100, status, "铜板不足您只能以观战者身份加入，但目前观众席已满，您已被移出房间");
                ok = false;
                return ok;
            case 31:
                this.handleError(9100,status,"禁赛期");
                ok = false;
                return ok;
            case 32:
                this.handleError(6100, status, "版本太低");
                ok = false;
                return ok;
            default:
                this.handleError(3100, status, "");
                ok = false;
                return ok;
        }
        return ok;
    }

    /**
     * Reply 0x178 sends the same enter-area request again, built from searchInfo.
     */
    void retryEnterArea() {
        sendEnterArea();
    }

    /**
     * Error teardown: sets needExit, clears the heartbeat flag, marks the reader stopped, closes
     * and nulls the socket, then broadcasts a reply whose type is errorCode on both channels. When
     * the socket is already null, only the flag and the broadcasts happen. The request methods
     * pass 0xFFFFFC18, which is the same int as the -1000 used elsewhere.
     */
    void disconnectWithError(int errorCode) {
        needExit = true;
        this.stopRunning();
        if (this.tcpSocket != null) {
            try {
                if (this.packetReader != null) {
                    this.packetReader.setStopped(true);
                }

                this.tcpSocket.shutdownInput();
                this.tcpSocket.shutdownOutput();
                this.tcpSocket.close();
                this.heartbeatThread.interrupt();
            } catch (Exception e) {
                LogUtil.log("e16---------------" + e);
                e.printStackTrace();
            } finally {
                this.tcpSocket = null;
                this.heartbeatThread = null;
            }
        }
        loginRep = new ArenaLoginRep();
        loginRep.setType(errorCode);
        broadcastStartMatchResult(loginRep);
        broadcastBackgroundResult(loginRep);
    }

    /**
     * Sends 0x111 to move to seat pos in a group: command 2, constant 3 (1), group id 4 and pos 1,
     * 8 bytes in all. After a successful 0x17B reply, the group's user state is requested again.
     */
    void sendGroupChangePos(ArenaDataBean arenaBean) {
        LogUtil.debug("ArenaBattleService", "method groupChangepos() called.");

        try {
            if (this.ensureConnected("groupChangepos-Init", 0xFFFFFC18)) {
                int groupid = arenaBean.getGroupid();
                byte pos = arenaBean.getPos();
                ByteBuffer requestBuffer = this.allocateLittleEndian(8);
                requestBuffer.putShort((short)0x111);
                requestBuffer.put((byte)3);
                requestBuffer.putInt(groupid);
                requestBuffer.put(pos);
                requestBuffer = this.encodePacket(requestBuffer, 8);
                this.sendPacket(requestBuffer, "groupChangepos-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Sends 0x10E with searchInfo's area number and can-play byte: command 2, constant 3 (1), area
     * 4 and flag 1, 8 bytes in all. It is sent after a successful login and after any 0x178 reply,
     * and the 0x177 reply sets groupArea.
     */
    void sendEnterArea() {
        LogUtil.debug("ArenaBattleService", "method groupEnterarea() called.");

        try {
            if (this.ensureConnected("groupEnterarea-Init", 0xFFFFFC18)) {
                int areaNumber = searchInfo.getAreaNumber();
                byte canPlayGame = searchInfo.getCanplaygame();
                ByteBuffer requestBuffer = this.allocateLittleEndian(8);
                requestBuffer.putShort((short)0x10E);
                requestBuffer.put((byte)3);
                requestBuffer.putInt(areaNumber);
                requestBuffer.put(canPlayGame);
                requestBuffer = this.encodePacket(requestBuffer, 8);
                this.sendPacket(requestBuffer, "ping-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Sends 0x10C for a group id: command 2, constant 3 (1) and group id 4, 7 bytes in all.
     * handleCancelGroup handles the 0x174 reply.
     */
    void sendCancelGroup(ArenaDataBean arenaBean) {
        LogUtil.debug("ArenaBattleService", "method cancelGroup() called.");

        try {
            if (this.ensureConnected("cancelGroup-Init", 0xFFFFFC18)) {
                int groupid = arenaBean.getGroupid();
                ByteBuffer requestBuffer = this.allocateLittleEndian(7);
                requestBuffer.putShort((short)0x10C);
                requestBuffer.put((byte)3);
                requestBuffer.putInt(groupid);
                requestBuffer = this.encodePacket(requestBuffer, 7);
                this.sendPacket(requestBuffer, "ping-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Reply 0x177: one skipped byte, then the area, which is stored in groupArea before the result
     * is checked, then the result byte. On success it asks for the group list with offset byte 1.
     */
    void handleGroupEnterArea() {
        LogUtil.debug("ArenaBattleService", "method s2cGroupEnterarea() called.");
        this.readBuffer.get();
        this.groupArea = this.readBuffer.getInt();
        byte result = this.readBuffer.get();
        if(this.processResultCode(result)) {
            this.sendRefreshGroupState((byte)1);
        }

    }

    /**
     * Sends 0x113 with the group's visit flag and password. The length is password bytes + 12:
     * command 2, group id 4, constant 3 (1), visit 1 and password length 4. Example: password
     * "1234" gives 16 bytes, and an empty password sends length 0 and no bytes. A null password
     * throws at getBytes and ends in disconnectWithError.
     */
    void sendGroupSetOption(ArenaDataBean arenaBean) {
        LogUtil.debug("ArenaBattleService", "method groupSetoption() called.");

        try {
            if (!this.ensureConnected("login-Init", 0xFFFFFC18)) {
                return;
            }

            String password = arenaBean.getPassword();
            int len = password.getBytes().length + 12;
            int groupid = arenaBean.getGroupid();
            byte isVisit = arenaBean.getIsvisit();
            int passwordLength = password.getBytes().length;
            ByteBuffer requestBuffer = this.allocateLittleEndian(len);
            requestBuffer.putShort((short)0x113);
            requestBuffer.putInt(groupid);
            requestBuffer.put((byte)3);
            requestBuffer.put(isVisit);
            requestBuffer.putInt(passwordLength);
            if (!TextUtils.isEmpty(password)) {
                requestBuffer.put(password.getBytes());
            }

            requestBuffer = this.encodePacket(requestBuffer, len);
            this.sendPacket(requestBuffer, "ping-Error", 0xFFFFFC18);
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Same 7-byte 0x116 frame as sendGetUserCountArea, with the area taken from searchInfo.
     */
    void sendGetUserCount() {
        LogUtil.debug("ArenaBattleService", "method getUserCount() called.");

        try {
            if (this.ensureConnected("getUserCount-Init", 0xFFFFFC18)) {
                int areaNumber = searchInfo.getAreaNumber();
                ByteBuffer requestBuffer = this.allocateLittleEndian(7);
                requestBuffer.putShort((short)0x116);
                requestBuffer.put((byte)3);
                requestBuffer.putInt(areaNumber);
                requestBuffer = this.encodePacket(requestBuffer, 7);
                this.sendPacket(requestBuffer, "getUserCount-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }

    /**
     * Reply 0x17F: skips a byte, reads the area and then the user count, and broadcasts type 111
     * with the count as data and the area set, on the background channel.
     */
    void handleS2cUserCount() {
        LogUtil.debug("ArenaBattleService", "method s2GtUserCount() called.");
        this.readBuffer.get();
        int area = this.readBuffer.getInt();
        int num = this.readBuffer.getInt();
        loginRep = new ArenaLoginRep();
        loginRep.setType(111);
        loginRep.setData(num);
        loginRep.setArea(area);
        broadcastBackgroundResult(loginRep);
    }

    /**
     * Reply 0x176: refresh type, room type, area, then a short count of groups. Each group has id
     * 4, game id 8, room state, password, visit, archive and start-battle bytes, start time 8, a
     * user-count byte, and then a short count of users. Each user has id 8, then an icon and a
     * name, each given as an int length followed by that many bytes. A trailing VIP section
     * follows, and the whole list goes out as type 101 on the start-match channel.
     */
    void handleRefreshGroupState() {
        LogUtil.debug("ArenaBattleService", "method s2crefreshGroupstate() called.");
        byte refreshtype = this.readBuffer.get();
        byte roomtype = this.readBuffer.get();
        int area = this.readBuffer.getInt();
        short size = this.readBuffer.getShort();
        ArrayList<ArenaGroupStateBean> bean = new ArrayList<>();

        // size is a signed short and the loop counts it down, so a count of 0 or less parses no
        // groups.
        for(; size > 0; --size) {
            ArenaGroupStateBean statebean = new ArenaGroupStateBean();
            statebean.setGroupid(this.readBuffer.getInt());
            statebean.setShowGroupId(statebean.getGroupid());
            statebean.setGameid(this.readBuffer.getLong());
            // Non-zero game ids are added as strings to ArenaFragment.gameIds; 0 is skipped.
            if(statebean.getGameid()!=0)
                ArenaFragment.gameIds.add(""+statebean.getGameid());
            statebean.setRoomstate(this.readBuffer.get());
            statebean.setPassword(this.readBuffer.get());
            statebean.setIsvisit(this.readBuffer.get());
            statebean.setIsarchive(this.readBuffer.get());
            statebean.setStartbattle(this.readBuffer.get());
            statebean.setStarttime(this.readBuffer.getLong());
            statebean.setUsercount(this.readBuffer.get());
            short si = this.readBuffer.getShort();
            List<ArenaUserBean> userlist = new ArrayList<>();

            for(short index = 0; index < si; ++index) {
                ArenaUserBean userBean = new ArenaUserBean();
                userBean.setUserid(this.readBuffer.getLong());
                int iconLength = this.readBuffer.getInt();
                // A zero icon length sets an empty URL and reads no bytes. The name has no such
                // branch, but a zero length gives an empty array and so an empty name.
                if(iconLength==0){
                    userBean.setIconurl("");
                }
                else {
                    try {
                        byte[] iconBytes = new byte[iconLength];
                        this.readBuffer.get(iconBytes);
                        userBean.setIconurl(new String(iconBytes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                byte[] nameBytes = new byte[this.readBuffer.getInt()];
                this.readBuffer.get(nameBytes);

                try {
                    userBean.setName(new String(nameBytes, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                userlist.add(userBean);
            }

            statebean.setUserBeanList(userlist);
            bean.add(statebean);
        }

        // VIP flags follow per group: first for each user, then for the group itself.
        short groupVipCount = this.readBuffer.getShort();
        // The VIP section matches groups and users by position, not by id. For each group it holds
        // a short user count, a vip and svip pair per user, then the group's own pair. Example: a
        // group count of 2, then 3 users' pairs plus the first group's pair, then 1 user's pair
        // plus the second group's pair, fills groups 0 and 1.
        int groupIndex = 0;
        while (groupVipCount > 0) {
            short userVipCount = this.readBuffer.getShort();
            int userIndex = 0;
            ArenaGroupStateBean groupBean = bean.get(groupIndex);
            groupIndex++;
            while (userVipCount > 0) {
                List<ArenaUserBean> userBeanList = groupBean.getUserBeanList();
                ArenaUserBean userBean = userBeanList.get(userIndex);
                userIndex++;
                // Entries are created fresh above and are never null, so both bytes are always
                // read and the buffer stays aligned.
                if (userBean != null) {
                    userBean.setVip(this.readBuffer.get());
                    userBean.setSvip(this.readBuffer.get());
                }
                userVipCount--;
            }

            groupBean.setVip(this.readBuffer.get());
            groupBean.setSvip(this.readBuffer.get());
            groupVipCount--;
        }

        loginRep = new ArenaLoginRep();
        loginRep.setType(101);
        loginRep.setRefreshtype(refreshtype);
        loginRep.setRoomtype(roomtype);
        loginRep.setArea(area);
        loginRep.setGrouplist(bean);
        broadcastStartMatchResult(loginRep);
    }

    /**
     * Reply 0x173: the user id, room type and group id are read to reach the result byte. On
     * success the new group's user state is requested; on failure processResultCode has already
     * reported the error.
     */
    void handleCreateGroup() {
        LogUtil.debug("ArenaBattleService", "method s2cCreateGroup() called.");
        long userid = this.readBuffer.getLong();
        byte roomtype = this.readBuffer.get();
        int groupid = this.readBuffer.getInt();
        byte result = this.readBuffer.get();
        if(this.processResultCode(result)) {
            LogUtil.log("groupUserstate------------");
           this.sendGroupUserState(groupid);
        }

    }

    /**
     * Reply 0x172: on success it puts the group, with the password sent in sendBeginGroup and the
     * current time, at the front of the cached recent-group list. On failure it broadcasts a bare
     * type 108 after the error.
     */
    void handleBeginGroup() {
        LogUtil.debug("ArenaBattleService", "method s2cBeginGroup() called.");
        long userid = this.readBuffer.getLong();
        long roomtype = (long)this.readBuffer.get();
        int groupid = this.readBuffer.getInt();
        long gameid = this.readBuffer.getLong();
        byte result = this.readBuffer.get();
        if(this.processResultCode(result)) {
            ArenaDataBean bean = new ArenaDataBean();
            bean.setGroupid(groupid);
            bean.setShowGroupId(bean.getGroupid());
            bean.setPassword(this.groupPassword);
            bean.setTime(System.currentTimeMillis());

            // Keep the five most recent groups, newest first.
            try {
                ArrayList groupidlist = (ArrayList) CacheHelper.readObject(this, "group");
                if(groupidlist == null) {
                    groupidlist = new ArrayList();
                }

                // Removing an equal entry first moves a group that is joined again to the front
                // instead of listing it twice; what counts as equal is up to ArenaDataBean.
                // Example: with five cached groups, inserting a new one makes six, and the last
                // and oldest is dropped.
                if(groupidlist.contains(bean)) {
                    groupidlist.remove(bean);
                }

                groupidlist.add(0, bean);
                if(groupidlist.size() > 5) {
                    groupidlist.remove(groupidlist.size() - 1);
                }

                CacheHelper.writeObject(this, "group", groupidlist);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            loginRep = new ArenaLoginRep();
            loginRep.setType(108);
            broadcastStartMatchResult(loginRep);
        }
    }

    /**
     * Reply 0x175, the full state of one group. The header holds group id, room type, game id,
     * creator, the visit, archive, archive-flag, password and start-battle bytes, start time, max
     * players and max visitors. Players and then visitors follow, each with id 8, ping 4, state 1,
     * and an icon and a name given as int length plus bytes. Two VIP sections follow, one for
     * players and one for visitors, each entry a vip, an svip and four ints, then the group's own
     * pair; the result goes out as type 103.
     */
    void handleGroupUserState() {
        LogUtil.log("ArenaBattleService", "method s2cGroupUserstate() called.");
        int groupid = this.readBuffer.getInt();
        byte roomtype = this.readBuffer.get();
        long gameid = this.readBuffer.getLong();
        this.creatorId = this.readBuffer.getLong();
        byte isvisit = this.readBuffer.get();
        byte isarchive = this.readBuffer.get();
        byte isarchive_flg = this.readBuffer.get();
        byte password = this.readBuffer.get();
        byte startbattle = this.readBuffer.get();
        long starttime = this.readBuffer.getLong();
        int maxperson = this.readBuffer.getInt();
        int maxvisitor = this.readBuffer.getInt();
        short size = this.readBuffer.getShort();
        ArrayList<ArenaUserBean> userlist = new ArrayList<>();
        loginRep = new ArenaLoginRep();

        for(; size > 0; --size) {
            ArenaUserBean player = new ArenaUserBean();
            player.setUserid(this.readBuffer.getLong());
            player.setPing(this.readBuffer.getInt());
            player.setState(this.readBuffer.get());
            // Ready is set when this account sits among the players with state 1; the visitor loop
            // below can still change it for this account.
            if(player.getState() == 1 && accountManager.getAccountData().getUid() == player.getUserid()) {
                loginRep.setReady(true);
            }

            int iconLength = this.readBuffer.getInt();
            if(iconLength==0){
                player.setIconurl("");
            }
            else {
                byte[] iconBytes = new byte[iconLength];
                this.readBuffer.get(iconBytes);

                try {
                    player.setIconurl(new String(iconBytes, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            byte[] nameBytes = new byte[this.readBuffer.getInt()];
            this.readBuffer.get(nameBytes);

            try {
                player.setName(new String(nameBytes, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            userlist.add(player);
        }

        short visitorSize = this.readBuffer.getShort();
        ArrayList<ArenaUserBean> visitorlist = new ArrayList<>();

        for(; visitorSize > 0; --visitorSize) {
            ArenaUserBean visitor = new ArenaUserBean();
            visitor.setUserid(this.readBuffer.getLong());
            visitor.setPing(this.readBuffer.getInt());
            visitor.setState(this.readBuffer.get());
            int iconLength = this.readBuffer.getInt();
            if(iconLength==0){
                visitor.setIconurl("");
            }
            else {
                byte[] iconBytes = new byte[iconLength];
                this.readBuffer.get(iconBytes);

                try {
                    visitor.setIconurl(new String(iconBytes, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            byte[] nameBytes = new byte[this.readBuffer.getInt()];
            this.readBuffer.get(nameBytes);

            try {
                visitor.setName(new String(nameBytes, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // When this account is a visitor, the reply marks it as one and carries its entry as
            // me. State 0 or 1 sets ready; any other state leaves it unchanged.
            if(visitor.getUserid() == accountManager.getAccountData().getUid()) {
                loginRep.setJudgeVisit(true);
                loginRep.setMe(visitor);
                if(visitor.getState() == 0) {
                    loginRep.setReady(false);
                } else if(visitor.getState() == 1) {
                    loginRep.setReady(true);
                }
            }

            visitorlist.add(visitor);
        }

        short vipsize = this.readBuffer.getShort();
        int index = 0;
        // Players are matched to VIP entries by position. The four stat ints are read only inside
        // the null check, which passes for every parsed player, so the buffer stays aligned.
        while (vipsize > 0) {
            byte vip = this.readBuffer.get();
            byte svip = this.readBuffer.get();
            ArenaUserBean player = userlist.get(index);
            index++;
            if(player != null) {
                player.setVip(vip);
                player.setSvip(svip);
                player.setWincount(this.readBuffer.getInt());
                player.setFailcount(this.readBuffer.getInt());
                player.setCurlv(this.readBuffer.getInt());
                player.setNextexp(this.readBuffer.getInt());
            }
            vipsize--;
        }

        // Same layout again, for visitors.
        vipsize = this.readBuffer.getShort();
        index = 0;
        while (vipsize > 0) {
            byte vip = this.readBuffer.get();
            byte svip = this.readBuffer.get();
            ArenaUserBean visitor = visitorlist.get(index);
            index++;
            if(visitor != null) {
                visitor.setVip(vip);
                visitor.setSvip(svip);
                visitor.setWincount(this.readBuffer.getInt());
                visitor.setFailcount(this.readBuffer.getInt());
                visitor.setCurlv(this.readBuffer.getInt());
                visitor.setNextexp(this.readBuffer.getInt());
            }
            vipsize--;
        }

        byte groupVip = this.readBuffer.get();
        byte groupSvip = this.readBuffer.get();
        loginRep.setVip(groupVip);
        loginRep.setSvip(groupSvip);
        loginRep.setType(103);
        loginRep.setGroupid(groupid);
        loginRep.setShowGroupId(groupid);
        loginRep.setRoomtype(roomtype);
        loginRep.setGameId(gameid);
        loginRep.setCreator(this.creatorId);
        loginRep.setIsvisit(isvisit);
        loginRep.setPassword(password);
        loginRep.setStartbattle(startbattle);
        loginRep.setIsarchive_flg(isarchive_flg);
        loginRep.setStarttime(starttime);
        loginRep.setUserList(userlist);
        loginRep.setVisitorList(visitorlist);
        loginRep.setIsarchive(isarchive);
        loginRep.setMaxperson(maxperson);
        loginRep.setMaxvisitor(maxvisitor);
        loginRep.setFirstPassord(groupPassword);
        // Start mode 10 marks the first group state after a non-zero match start. The flag is
        // cleared here, so later states use 9.
        if(this.pendingStartMode) {
            this.pendingStartMode = false;
            loginRep.setStartMode(10);
        } else {
            loginRep.setStartMode(9);
        }

        broadcastStartMatchResult(loginRep);
        // The new-player notification is considered only while ArenaFragment reports being in a
        // room and another app is in front.
        if(ArenaFragment.inRoom && isAppInBackground(this)){
            notifyNewPlayers(loginRep);
        }
    }

    /**
     * Reply 0x17A: room type, one skipped int, then the same group and VIP layout as in
     * handleRefreshGroupState. The list is broadcast as type 104 on the background channel.
     */
    void handleGroupUpdateState() {
        LogUtil.debug("ArenaBattleService", "method s2cGroupUpdatestate() called.");
        byte roomtype = this.readBuffer.get();
        this.readBuffer.getInt();
        short size = this.readBuffer.getShort();
        ArrayList<ArenaGroupStateBean> bean = new ArrayList<>();
        List<ArenaUserBean> userlist = null;

        for(; size > 0; --size) {
            ArenaGroupStateBean statebean = new ArenaGroupStateBean();
            statebean.setGroupid(this.readBuffer.getInt());
            statebean.setShowGroupId(statebean.getGroupid());
            statebean.setGameid(this.readBuffer.getLong());
            if(statebean.getGameid()!=0)
                ArenaFragment.gameIds.add(""+statebean.getGameid());
            statebean.setRoomstate(this.readBuffer.get());
            statebean.setPassword(this.readBuffer.get());
            statebean.setIsvisit(this.readBuffer.get());
            statebean.setIsarchive(this.readBuffer.get());
            statebean.setStartbattle(this.readBuffer.get());
            statebean.setStarttime(this.readBuffer.getLong());
            statebean.setUsercount(this.readBuffer.get());
            short si = this.readBuffer.getShort();
            userlist = new ArrayList<>();

            for(short index = 0; index < si; ++index) {
                ArenaUserBean userBean = new ArenaUserBean();
                userBean.setUserid(this.readBuffer.getLong());
                int iconLength = this.readBuffer.getInt();
                if(iconLength==0){
                    userBean.setIconurl("");
                }
                else {
                    byte[] iconBytes = new byte[iconLength];
                    this.readBuffer.get(iconBytes);

                    try {
                        userBean.setIconurl(new String(iconBytes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                byte[] nameBytes = new byte[this.readBuffer.getInt()];
                this.readBuffer.get(nameBytes);

                try {
                    userBean.setName(new String(nameBytes, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                userlist.add(userBean);
            }

            statebean.setUserBeanList(userlist);
            bean.add(statebean);
        }

        short groupVipCount = this.readBuffer.getShort();

        // Unlike the refresh parser, this loop has no null check; entries are matched by position
        // to the parsed groups and their users.
        for(int groupIndex = 0; groupVipCount > 0; --groupVipCount) {
            short userc = this.readBuffer.getShort();
            ArenaGroupStateBean groupBean = bean.get(groupIndex);
            List<ArenaUserBean> groupUsers = groupBean.getUserBeanList();

            for(int userIndex = 0; userc > 0; --userc) {
                ArenaUserBean userBean = groupUsers.get(userIndex);
                userBean.setVip(this.readBuffer.get());
                userBean.setSvip(this.readBuffer.get());
                ++userIndex;
            }

            groupBean.setVip(this.readBuffer.get());
            groupBean.setSvip(this.readBuffer.get());
            ++groupIndex;
        }

        loginRep = new ArenaLoginRep();
        loginRep.setType(104);
        loginRep.setRoomtype(roomtype);
        loginRep.setGrouplist(bean);
        broadcastBackgroundResult(loginRep);
    }

    /**
     * Reply 0x17D: on success, match type 0 broadcasts type 1010 with the error type as data. Any
     * other match type only sets pendingStartMode for the next group-state reply.
     */
    void handleMatchStart() {
        long userid = this.readBuffer.getLong();
        byte roomtype = this.readBuffer.get();
        int matchtype = this.readBuffer.getInt();
        long gameid = this.readBuffer.getLong();
        byte result = this.readBuffer.get();
        int errtype = this.readBuffer.getInt();
        if(this.processResultCode(result)) {
            if(matchtype == 0) {
                loginRep = new ArenaLoginRep();
                loginRep.setType(1010);
                loginRep.setData(errtype);
                broadcastStartMatchResult(loginRep);
            } else {
                this.pendingStartMode = true;
            }
        }

    }

    /**
     * Reply 0x179: room type and a group count, then groups laid out as in the refresh reply but
     * without the archive byte. vip and svip come inline after each user and after each group
     * instead of in a trailing section. The list is broadcast as type 104 on the background
     * channel.
     */
    void handleListGroupState() {
        LogUtil.debug("ArenaBattleService", "method s2cListGroupstate() called.");
        byte roomtype = this.readBuffer.get();
        short size = this.readBuffer.getShort();
        ArrayList<ArenaGroupStateBean> bean = new ArrayList<>();

        for(; size > 0; --size) {
            ArenaGroupStateBean statebean = new ArenaGroupStateBean();
            statebean.setGroupid(this.readBuffer.getInt());
            statebean.setShowGroupId(statebean.getGroupid());
            statebean.setGameid(this.readBuffer.getLong());
            if(statebean.getGameid()!=0)
                ArenaFragment.gameIds.add(""+statebean.getGameid());
            statebean.setRoomstate(this.readBuffer.get());
            statebean.setPassword(this.readBuffer.get());
            statebean.setIsvisit(this.readBuffer.get());
            statebean.setStartbattle(this.readBuffer.get());
            statebean.setStarttime(this.readBuffer.getLong());
            statebean.setUsercount(this.readBuffer.get());
            short si = this.readBuffer.getShort();
            List<ArenaUserBean> userlist = new ArrayList<>();

            for(short index = 0; index < si; ++index) {
                ArenaUserBean userBean = new ArenaUserBean();
                userBean.setUserid(this.readBuffer.getLong());
                int iconLength = this.readBuffer.getInt();
                if(iconLength==0){
                    userBean.setIconurl("");
                }
                else {
                    byte[] iconBytes = new byte[iconLength];
                    this.readBuffer.get(iconBytes);

                    try {
                        userBean.setIconurl(new String(iconBytes, "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                byte[] nameBytes = new byte[this.readBuffer.getInt()];
                this.readBuffer.get(nameBytes);

                try {
                    userBean.setName(new String(nameBytes, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                userBean.setVip(this.readBuffer.get());
                userBean.setSvip(this.readBuffer.get());
                userlist.add(userBean);
            }

            statebean.setVip(this.readBuffer.get());
            statebean.setSvip(this.readBuffer.get());
            statebean.setUserBeanList(userlist);
            bean.add(statebean);
        }

        loginRep = new ArenaLoginRep();
        loginRep.setType(104);
        loginRep.setRoomtype(roomtype);
        loginRep.setGrouplist(bean);
        broadcastBackgroundResult(loginRep);
    }

    /**
     * Reply 0x17B: the user id and pos are read only to reach the result byte. On success the
     * group's user state is requested again.
     */
    void handleGroupChangePos() {
        LogUtil.debug("ArenaBattleService", "method s2cGroupChangepos() called.");
        long userid = this.readBuffer.getLong();
        byte roomtype = this.readBuffer.get();
        int groupid = this.readBuffer.getInt();
        byte pos = this.readBuffer.get();
        byte result = this.readBuffer.get();
        if(this.processResultCode(result)) {
           this.sendGroupUserState(groupid);
        }

    }

    /**
     * Reply 0x17E: when the removed user is this account, type 110 goes to both channels;
     * otherwise the group's user state is requested again.
     */
    void handleKickGroupUserRes() {
        LogUtil.debug("ArenaBattleService", "method s2cKickgroupuserres() called.");
        long userid = this.readBuffer.getLong();
        byte roomtype = this.readBuffer.get();
        int groupid = this.readBuffer.getInt();
        byte result = this.readBuffer.get();
        if(this.processResultCode(result)) {
            if(userid == accountManager.getAccountData().getUid()) {
                loginRep = new ArenaLoginRep();
                loginRep.setType(110);
                broadcastStartMatchResult(loginRep);
                broadcastBackgroundResult(loginRep);
            } else {
               this.sendGroupUserState(groupid);
            }
        }

    }

    /**
     * Reply 0x174 has no result byte. If another user left a non-zero group, the group state is
     * requested again. If this account left, or the group id is 0, type 105 goes to the
     * start-match channel with the ids.
     */
    void handleCancelGroup() {
        LogUtil.debug("ArenaBattleService", "method s2cCancelGroup() called.");
        long userid = this.readBuffer.getLong();
        byte roomtype = this.readBuffer.get();
        int groupid = this.readBuffer.getInt();
        if(accountManager.getAccountData().getUid() != userid && groupid != 0) {
           this.sendGroupUserState(groupid);
        } else {
            loginRep = new ArenaLoginRep();
            loginRep.setType(105);
            loginRep.setUserid(userid);
            loginRep.setRoomtype(roomtype);
            loginRep.setGroupid(groupid);
            loginRep.setShowGroupId(groupid);
            broadcastStartMatchResult(loginRep);
        }

    }

    /**
     * Reply 0x17C: group id, room type, visit flag, a password given as int length plus bytes,
     * then the result. On success, type 106 carries the new options. The password is always read
     * first, since the result byte comes after it.
     */
    void handleGroupSetOption() {
        LogUtil.debug("ArenaBattleService", "method s2cGroupSetoption() called.");
        int groupid = this.readBuffer.getInt();
        byte roomtype = this.readBuffer.get();
        byte isvisit = this.readBuffer.get();
        int len = this.readBuffer.getInt();
        byte[] password = new byte[len];
        this.readBuffer.get(password);
        String pwd = "";

        try {
            pwd = new String(password, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte result = this.readBuffer.get();
        if(this.processResultCode(result)) {
            loginRep = new ArenaLoginRep();
            loginRep.setType(106);
            loginRep.setGroupid(groupid);
            loginRep.setShowGroupId(groupid);
            loginRep.setRoomtype(roomtype);
            loginRep.setIsvisit(isvisit);
            loginRep.setPassWord(pwd);
            broadcastStartMatchResult(loginRep);
        }

    }


    /**
     * Sends 0x106, a 2-byte body holding only the command; handleEnterBattle handles the 0x16E
     * reply.
     */
    void sendEnterBattle() {
        LogUtil.debug("ArenaBattleService", "method enterBattle() called.");

        try {
            if (this.ensureConnected("enterBattle-Init", 0xFFFFFC18)) {
                ByteBuffer requestBuffer = this.allocateLittleEndian(2);
                requestBuffer.putShort((short)0x106);
                requestBuffer = this.encodePacket(requestBuffer, 2);
                this.sendPacket(requestBuffer, "enterBattle-Error", 0xFFFFFC18);
            }
        } catch (Exception e) {
            this.disconnectWithError(0xFFFFFC18);
            e.printStackTrace();
        }

    }



    /**
     * Reply 0x16E has no result byte; it broadcasts type 107 with the user id.
     */
    void handleEnterBattle() {
        LogUtil.debug("ArenaBattleService", "method s2cEnterBattle() called.");
        long userid = this.readBuffer.getLong();
        loginRep = new ArenaLoginRep();
        loginRep.setType(107);
        loginRep.setUserid(userid);
        broadcastStartMatchResult(loginRep);
    }

    /**
     * Reply 0x16F: on success it broadcasts type 108 with the user id, room type, group id and
     * game id.
     */
    void handleBeginFightRes() {
        LogUtil.debug("ArenaBattleService", "method s2cBeginFightRes() called.");
        long userid = this.readBuffer.getLong();
        byte roomtype = this.readBuffer.get();
        int groupid = this.readBuffer.getInt();
        long gameid = this.readBuffer.getLong();
        byte result = this.readBuffer.get();
        if(this.processResultCode(result)) {
            loginRep = new ArenaLoginRep();
            loginRep.setType(108);
            loginRep.setUserid(userid);
            loginRep.setRoomtype(roomtype);
            loginRep.setGroupid(groupid);
            loginRep.setShowGroupId(groupid);
            loginRep.setGameId(gameid);
            broadcastStartMatchResult(loginRep);
        }

    }

    /**
     * Reply 0x169: the battle server address as an int length followed by that many bytes, decoded
     * with the platform charset. Then come port, room id, game id, log id, UDP port and a TCP type
     * byte, all broadcast as type 109.
     */
    void handleRoomIpPort() {
        LogUtil.debug("ArenaBattleService", "method s2cRoomIpport() called.");
        int size = this.readBuffer.getInt();
        byte[] ipBytes = new byte[size];

        for(int index = 0; index < size; ++index) {
            ipBytes[index] = this.readBuffer.get();
        }

        String ip = new String(ipBytes);
        int port = this.readBuffer.getInt();
        long roomId = this.readBuffer.getLong();
        long gameid = this.readBuffer.getLong();
        long logid = this.readBuffer.getLong();
        int udpport = this.readBuffer.getInt();
        byte tcptype = this.readBuffer.get();
        loginRep = new ArenaLoginRep();
        loginRep.setType(109);
        loginRep.setPort(port);
        loginRep.setRoomId(roomId);
        loginRep.setGameId(gameid);
        loginRep.setIp(ip);
        loginRep.setLogid(logid);
        loginRep.setUdpport(udpport);
        loginRep.setTcptype(tcptype);
        broadcastStartMatchResult(loginRep);
    }

    /**
     * Sends 0x101 (257), the login frame. The length is hash bytes + 21: command 2, uid 8, byte 1,
     * network type 1, byte 1, hash length 4, the hash, then the int 1000 (4). Example: a 32-byte
     * hash string gives a 53-byte body. handleLogin handles the 0x166 reply.
     */
    void login2() {
        LogUtil.debug("ArenaBattleService", "method login() called.");

        try {
            if(!this.ensureConnected("login-Init", -1000)){
                return;
            }
            // The token with SECRET_KEY appended is hashed, and the bytes of the hash string in
            // the platform charset are sent.
            byte[] tokenBytes = HashHelper.hash(accountManager.getAccountData().getToken() + SECRET_KEY).getBytes();
            int len = tokenBytes.length;
            int len4 = len + 17 + 4;
            ByteBuffer macMobile = this.allocateLittleEndian(len4);
            long id = accountManager.getAccountData().getUid();
            byte networkType = this.getNetworkType(this);
            macMobile.putShort((short)257);
            macMobile.putLong(id);
            macMobile.put((byte)1);
            macMobile.put(networkType);
            macMobile.put((byte)1);
            macMobile.putInt(len);
            macMobile.put(tokenBytes);
            macMobile.putInt(1000);
            macMobile = this.encodePacket(macMobile, len4);
            this.sendPacket(macMobile, "login-Error", -1000);
        } catch (Exception e) {
            this.disconnectWithError(-1000);
            e.printStackTrace();
        }
    }

    /**
     * Reply 0x166: on a good result it skips two longs and goes on to enter the area.
     */
    void handleLogin() {
        LogUtil.debug("ArenaBattleService", "method s2cLogin() called.");
        byte success = this.readBuffer.get();
        if(this.processResultCode(success)) {
            this.readBuffer.getLong();
            this.readBuffer.getLong();
            this.sendEnterArea();

        }

    }

    /**
     * Reply 0x167: processResultCode reports the result byte, then the connection is dropped with
     * -1000, so the UI can get both an error message and a disconnect broadcast.
     */
    void handleServerError() {
        LogUtil.debug("ArenaBattleService", "method s2cError() called.");
        this.processResultCode(this.readBuffer.get());
        this.disconnectWithError(-1000);
    }

    /**
     * Reply 0x180: UTF-8 JSON text with an int length. content, target, url, title and type are
     * copied with optString, which gives an empty string for a missing key, and sent as type 113
     * on the background channel. Malformed JSON is logged and dropped.
     */
    void handlePlatformNotice() {
        LogUtil.debug("ArenaBattleService", "method s2cPlatformNotice() called.");
        int size = this.readBuffer.getInt();
        byte[] title = new byte[size];
        this.readBuffer.get(title);
        String titleStr = "";

        try {
            titleStr = new String(title,"utf-8");
            JSONObject notice = new JSONObject(titleStr);
            ArenaGameNotice bean = new ArenaGameNotice();

            bean.setContent(notice.optString("content"));
            bean.setTarget(notice.optString("target"));
            bean.setUrl(notice.optString("url"));
            bean.setTitle(notice.optString("title"));
            bean.setType(notice.optString("type"));

            loginRep = new ArenaLoginRep();
            loginRep.setType(113);
            loginRep.setData(bean);
            broadcastBackgroundResult(loginRep);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    class UdpSendThread extends Thread {
        private NetBattleUdpPortBean target;
        private int areaKey;

        public UdpSendThread(NetBattleUdpPortBean target, int areaKey) {
            this.target = target;
            this.areaKey = areaKey;
        }

        @Override
        public void run() {
            try {
                LogUtil.debug("ArenaBattleService", "method UDPSendThread() run...");
                if (ArenaBattleService.this.udpSocket != null && !ArenaBattleService.this.udpSocket.isClosed()) {
                    String ip = this.target.getIp();
                    // The send time travels inside the datagram, so the round trip is measured
                    // from the value that comes back and no per-probe state is kept here.
                    Long timestamp = System.currentTimeMillis();
                    int len = ip.length() + 2 + 8 + 4 + 4;
                    short ipLen = (short)ip.length();
                    byte[] ipBytes = ip.getBytes();
                    int port = this.target.getPort();
                    ByteBuffer requestBuffer = ArenaBattleService.this.allocateLittleEndian(len);
                    requestBuffer.putShort(ipLen);
                    requestBuffer.put(ipBytes);
                    requestBuffer.putLong(timestamp.longValue());
                    requestBuffer.putInt(port);
                    requestBuffer.putInt(this.areaKey);
                    DatagramPacket packet = new DatagramPacket(requestBuffer.array(), requestBuffer.array().length, InetAddress.getByName(this.target.getIp()), this.target.getPort());
                    ArenaBattleService.this.udpSocket.send(packet);
                } else {
                    LogUtil.debug("ArenaBattleService", "client is null or client is closed." + ArenaBattleService.this.udpSocket);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects echoes one at a time on the shared UDP socket. Each echo adds its round trip to its
     * area's sum, and while that area has fewer samples than pingCount, the next probe goes to the
     * echoed address. When an area reaches pingCount its sum is divided into an average. Once
     * every area is averaged, or a receive fails or times out after 10 s, the finally block closes
     * the socket and broadcasts the map as type 10000.
     */
    class UdpReceiveThread extends Thread {
        @Override
        public void run() {
            try {
                LogUtil.debug("ArenaBattleService", "method thread UDPReceiveThread run...");
                ArenaBattleService.this.multicastLock.acquire();
                byte[] receiveBytes = new byte[10240];
                DatagramPacket packet = new DatagramPacket(receiveBytes, receiveBytes.length);
                int finishedCount = 0;

                while(ArenaBattleService.this.udpSocket != null && !ArenaBattleService.this.udpSocket.isClosed()) {
                    if (ArenaBattleService.this.pingSumByKey == null) {
                        ArenaBattleService.this.pingSumByKey = new HashMap<>();
                    }

                    if (ArenaBattleService.this.pingCountByKey == null) {
                        ArenaBattleService.this.pingCountByKey = new HashMap<>();
                    }

                    ArenaBattleService.this.udpSocket.receive(packet);
                    // The array is wrapped again from the start each time, so only the leading
                    // bytes of each datagram are parsed, and bytes left over from a longer earlier
                    // one are ignored.
                    ByteBuffer receiveBuffer = ByteBuffer.wrap(receiveBytes);
                    receiveBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    short ipLength = receiveBuffer.getShort();
                    byte[] ipBytes = new byte[ipLength];
                    receiveBuffer.get(ipBytes);
                    long requestTimestamp = receiveBuffer.getLong();
                    String ip = new String(ipBytes);
                    int port = receiveBuffer.getInt();
                    int area = receiveBuffer.getInt();
                    // The echoed area key has to be one that startUdpPing put into the maps.
                    int pingCount = ArenaBattleService.this.pingCountByKey.get(area).intValue();
                    long time = System.currentTimeMillis() - requestTimestamp;
                    long pingSum = 300L;
                    if (ArenaBattleService.this.pingSumByKey != null) {
                        pingSum = ArenaBattleService.this.pingSumByKey.get(area).longValue();
                    }

                    // Example with pingCount 3 and echoes of 40, 50 and 60 ms: the first two make
                    // sums 40 and 90 and raise the count to 2 and 3. The third makes 150, which
                    // fails the count check and becomes the average 150 / 3 = 50.
                    pingSum += time;
                    if (pingCount < ArenaBattleService.this.pingCount) {
                        ArenaBattleService.this.pingSumByKey.put(area, pingSum);
                        ArenaBattleService.this.pingCountByKey.put(area, pingCount + 1);
                        NetBattleUdpPortBean target = new NetBattleUdpPortBean();
                        target.setIp(ip);
                        target.setPort(port);
                        (new UdpSendThread(target, area)).start();
                    } else {
                        // Enough samples for this area: store the average ping.
                        pingSum /= (long)pingCount;
                        ArenaBattleService.this.pingSumByKey.put(area, pingSum);
                        // The thread returns once the number of averaged areas equals the number
                        // of keys in the map.
                        finishedCount = finishedCount + 1;
                        if (finishedCount == ArenaBattleService.this.pingSumByKey.size()) {
                            return;
                        }
                    }
                }

            } catch (Exception e) {
                LogUtil.log("udpe-----------" + e);
                e.printStackTrace();
            } finally {
                try {
                    LogUtil.debug("ArenaBattleService", "areaAndPing=" + ArenaBattleService.this.pingSumByKey);
                    LogUtil.log("areaAndPing-----------" + ArenaBattleService.this.pingSumByKey);
                    // After an early exit, areas that had not finished still hold running sums,
                    // not averages, in the broadcast map.
                    ArenaBattleService.this.multicastLock.release();
                    if (ArenaBattleService.this.udpSocket != null) {
                        ArenaBattleService.this.udpSocket.close();
                        ArenaBattleService.this.udpSocket = null;
                    }
                    ArenaLoginRep pingRep = new ArenaLoginRep();
                    pingRep.setType(10000);
                    pingRep.setData(ArenaBattleService.this.pingSumByKey);
                    ArenaBattleService.this.broadcastStartMatchResult(pingRep);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Reads frames until its reader is stopped. Each frame's first short becomes command and the
     * rest stays in readBuffer for dispatchCommand, so every handler runs on this thread. A read
     * error or timeout disconnects with -1000 unless a teardown has stopped the reader.
     */
    class MessageReaderThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Captured once, so this thread keeps reading from its own connection's reader even
            // after a reconnect replaces packetReader.
            PacketReader reader = packetReader;

            try {
                while((readBuffer = reader.readPacket()) != null) {
                    command = readBuffer.getShort();
                    dispatchCommand();
                }
            } catch (Exception e) {
                LogUtil.log("e12---------------" + e);
                if (!reader.stopped) {
                    disconnectWithError(-1000);
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * Checks the clock every second and, once more than 10 s have passed since the last beat,
     * writes a 0x104 frame carrying PROTOCOL_VERSION; the first beat therefore goes out about 11 s
     * after start. A write error while running disconnects with -1000. When running is false, or a
     * teardown interrupts the thread, it ends without reporting an error.
     */
    private class HeartbeatThread extends Thread {
        @Override
        public void run() {
            long lastBeat = System.currentTimeMillis();
            super.run();

            try {
                while(running) {
                    ByteBuffer body;
                    if (System.currentTimeMillis() - lastBeat > 10000L) {
                        lastBeat = System.currentTimeMillis();
                        body = allocateLittleEndian(4);
                        body.putShort((short)0x104);
                        body.putShort(PROTOCOL_VERSION);
                        byte[] bodyBytes = body.array();
                        NetMatchJni.EnCode(bodyBytes, bodyBytes.length, 0);
                        ByteBuffer packet = allocateLittleEndian(bodyBytes.length + 4);
                        // Framed by hand the same way encodePacket does it: length 4, then the 4
                        // encoded body bytes, 8 bytes in all.
                        packet.putInt(4);
                        packet.put(bodyBytes);
                        outputStream.write(packet.array());
                        outputStream.flush();
                    }

                    sleep(1000L);
                }
            } catch (Exception e) {
                LogUtil.log("e20---------------" + e);
                if (running) {
                    disconnectWithError(-1000);
                }
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads length-prefixed frames from the socket stream and decodes them. stopped is volatile,
     * so a teardown on another thread is seen by the reading thread.
     */
    private static class PacketReader {
        private final InputStream input;
        private final byte[] header = new byte[4];
        private volatile boolean stopped;

        public PacketReader(InputStream iStream) {
            this.input = iStream;
        }

        /**
         * Returns null when stopped. Otherwise it blocks for a 4-byte little-endian length and
         * then the body, decodes the body with NetMatchJni.DeCode and wraps it little-endian.
         * Example: header bytes 2C 01 00 00 give a 300-byte body. A stream that ends partway
         * through a frame throws IOException.
         */
        public ByteBuffer readPacket() throws IOException {
            if (this.stopped) {
                return null;
            } else {
                LogUtil.log("ArenaBattleService", "start read size.");
                this.readFully(this.header);
                // Little-endian packet length header.
                int size=((this.header[3] << 24)&0xFF000000)|((this.header[2] << 16)&0x00FF0000)|((this.header[1] << 8)&0x0000FF00)|(this.header[0] & 0x000000FF);
                LogUtil.log("NetBattleService", "read size=" + size);
                byte[] buf = new byte[size];
                LogUtil.log("NetBattleService", "start read content");
                this.readFully(buf);
                NetMatchJni.DeCode(buf, buf.length, 0);
                ByteBuffer buffer = ByteBuffer.wrap(buf);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                return buffer;
            }
        }

        public void setStopped(boolean s) {
            this.stopped = s;
        }

        /**
         * Loops until the buffer is full, since one read can return fewer bytes than asked for; -1
         * (end of stream) throws. If stopped is set partway through, it returns with the buffer
         * only partly filled.
         */
        public void readFully(byte[] buffer) throws IOException {
            LogUtil.log("NetBattleService", "method readBytes() called.buffer=" + buffer.toString());
            if (!this.stopped) {
                int len;
                for(int i = 0; i < buffer.length && !this.stopped; i += len) {
                    len = this.input.read(buffer, i, buffer.length - i);
                    if (len < 0) {
                        throw new IOException();
                    }
                }

            }
        }
    }
}
