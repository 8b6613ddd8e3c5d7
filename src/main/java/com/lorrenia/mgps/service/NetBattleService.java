/*
 * Runs a background Android service that talks to a match server over one TCP socket and reports
 * results to the app as broadcasts carrying a NetBattleLoginRep, whose type field tells the
 * receiver which event happened. Broadcast receivers build request frames on background threads,
 * and checkConnection opens the socket on demand. Opening the socket starts TcpReceiveThread,
 * which reads frames through PacketReader, stores the command and buffer in shared fields and
 * calls dispatchCommand to parse the rest. A start request first runs ping rounds through sendPing
 * and handlePing, then sends the login, and the login reply leads to dispatchPlayType. Timeout,
 * heartbeat and ping-watchdog threads run on boolean flags that resetState clears, and a separate
 * UDP probe sets the UDP_TCP_TYPE byte that the login sends.
 */
package com.lorrenia.mgps.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.HashHelper;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.NetMatchJni;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.NetBattleLoginRep;
import com.lorrenia.mgps.dto.NetBattleUdpPortBean;
import com.lorrenia.mgps.dto.NetDataBean;
import com.ixbevo.sim.statistic.StatisticHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.res.StringRes;

@EService
public class NetBattleService extends Service {
	/**
	 * broadcastRep sends every result with this action and puts the NetBattleLoginRep under the
	 * ACTION_RESPONSE extra key.
	 */
	public static final String ACTION_START_MATCH_RESULT = "papa_broadcast_net_fight_start_match_result";
	public static final boolean ENABLED = true;
	public static final String ACTION_TEST_UDP = "test_udp";
	public static long recordTime;

	/**
	 * Request passed to onStartMatch. It supplies the game id, fight id, archive byte and play
	 * type; it is null until the first start.
	 */
	private NetDataBean matchData;

	/**
	 * Time the current start began; FightTimeoutThread measures its 5 s window from here.
	 */
	private long startTime;
	/**
	 * Loop flag of FightTimeoutThread. resetState clears it, handleStartFight clears it on result
	 * 10, and the thread clears it when it times out.
	 */
	private boolean matchRunning = true;

	/**
	 * Loop flag of PingThread; it is set only when handleStartFight sees result 10, and cleared by
	 * resetState and handleUserList.
	 */
	private boolean pingEnabled;
	/**
	 * Loop flag of HeartbeatThread; cleared by resetState.
	 */
	private boolean heartbeatRunning = true;

	PingThread pingThread;
	private HeartbeatThread heartbeatThread;
	FightTimeoutThread timeoutThread;

	/**
	 * One-shot flag set by serverExit and errorExit; the next disconnect call clears it and
	 * returns before broadcasting its type.
	 */
	private boolean skipReconnect;
	/**
	 * Limit in ms for the summed round-trip times of three ping replies, checked in handlePing.
	 */
	int pingThreshold = 2000;
	/**
	 * Number of ping replies counted in the current round; reset by startMatch.
	 */
	int pingRetry = 0;
	/**
	 * Counts resends after failed ping writes in sendPacket; after three, the next failure
	 * disconnects with type 8.
	 */
	int reconnectCount = 0;
	/**
	 * Set by each sendPing so handlePing can add the elapsed time to pingValue.
	 */
	long pingSendTime;
	/**
	 * Sum, not average, of ping round trips, e.g. replies after 120, 150 and 180 ms from 0 give
	 * 450. It is sent in re-match, begin and create requests and zeroed on a connectivity change
	 * or when it exceeds the limit.
	 */
	int pingValue;
	/**
	 * Set when a fight starts and used by handleUserList to compute the duration; every exit path
	 * sets it back to 0.
	 */
	long battleStartTime;
	/**
	 * Injected string resource used as the error text for result code 11.
	 */
	@StringRes(resName = "net_fight_timeout")
	String timeoutMessage;

	/**
	 * Static id from the last fight-ready packet, reset by startMatch and handleEnterMatch.
	 */
	public static long logId;

	/**
	 * Command codes are read as the first little-endian short of each decoded server frame, and
	 * dispatchCommand maps each one to a single handler. Outgoing requests use the separate codes
	 * 0x0101 to 0x0109.
	 */
	public static final int CMD_MATCH_RESULT = 0x166;
	public static final int CMD_START_FIGHT = 0x168;
	public static final int CMD_SERVER_ADDRESS = 0x169;
	public static final int CMD_PING_RESPONSE = 0x16A;
	public static final int CMD_CANCEL_MATCH_ACK = 0x16B;
	public static final int CMD_EXIT = 0x165;
	public static final int CMD_RESULT_CODE = 0x167;

	public static final int CMD_USER_LIST = 0x16D;
	public static final int CMD_FIGHT_READY = 0x16E;
	public static final int CMD_ENTER_MATCH = 0x16C;
	public static final int CMD_FIGHT_ENTER = 0x16F;
	public static final int CMD_MATCH_SUCCESS = 0x170;
	public static final int CMD_SERVER_CLOSE = 0x171;

	/**
	 * cmd and packetBuffer are overwritten by TcpReceiveThread before each dispatch. Handlers read
	 * onward from the position just after the command short, so each one must read fields in the
	 * server's order.
	 */
	short cmd;
	ByteBuffer packetBuffer;
	Socket socket;
	BufferedOutputStream outputStream;
	/**
	 * The reader and output stream are replaced by each connect.
	 */
	DataInputStream inputStream;
	PacketReader reader;

	long gameId;
	/**
	 * Set only when a login reply passes processResult; handleUserList and handleServerAddress
	 * broadcast only while it is 0.
	 */
	long roomId;
	public int reserved;

	/**
	 * Shared slot for the response most recently built. Handlers and PingThread overwrite it
	 * before each broadcast.
	 */
	NetBattleLoginRep rep;
	NetBattleLoginRep pendingRep;

	/**
	 * Probe socket bound to the port in udpPortBean; stopUdp closes and nulls it, and both UDP
	 * threads stop once it is null or closed.
	 */
	DatagramSocket udpSocket;
	NetBattleUdpPortBean udpPortBean;
	/**
	 * Created once on the first UDP test and acquired by the receive thread for the duration of
	 * the probe.
	 */
	WifiManager.MulticastLock multicastLock;

	/**
	 * Account uid captured by startMatch; handleFightStart compares it with the uid in the packet.
	 */
	long myUid;
	@Bean
	AccountUtil_ accountHelper;
	/**
	 * Appended to the account token before hashing in sendLogin.
	 */
	private String secretKey = "YOUR_SECRET_KEY";

	/**
	 * pingId and heartbeatId go in the second short of a ping frame. handlePing reads that value
	 * back from the reply, so heartbeat echoes are ignored and only ping replies are counted.
	 */
	private short pingId = 999;
	private short heartbeatId = 888;

	/**
	 * Zeroed by sendPing and set to now by handleStartFight; PingThread gives up once it is more
	 * than 3 s old.
	 */
	long lastPongTime;

	/**
	 * Runs on TcpReceiveThread. Ping replies are left out of the log, and commands with no
	 * matching branch are dropped without reading further.
	 */
	private void dispatchCommand() {
		if (this.cmd != CMD_PING_RESPONSE) {
			LogUtil.log("cmd------------" + Integer.toHexString(this.cmd));
		}
		if (this.cmd == CMD_PING_RESPONSE) {
			handlePing();
		} else if (this.cmd == CMD_MATCH_RESULT) {
			handleMatchResult();
		} else if (this.cmd == CMD_START_FIGHT) {
			handleStartFight();
		} else if (this.cmd == CMD_USER_LIST) {
			handleUserList();
		} else if (this.cmd == CMD_CANCEL_MATCH_ACK) {
			handleFightStart();
		} else if (this.cmd == CMD_SERVER_ADDRESS) {
			handleServerAddress();
		} else if (this.cmd == CMD_EXIT) {
			handleExit();
		} else if (this.cmd == CMD_RESULT_CODE) {
			handleResultCode();
		} else if (this.cmd == CMD_FIGHT_READY) {
			handleFightReady();
		} else if (this.cmd == CMD_ENTER_MATCH) {
			handleEnterMatch();
		} else if (this.cmd == CMD_FIGHT_ENTER) {
			handleFightEnter();
		} else if (this.cmd == CMD_MATCH_SUCCESS) {
			handleFightConfirm();
		} else if (this.cmd == CMD_SERVER_CLOSE) {
			handleServerClose();
		}
	}

	/**
	 * Writes the whole backing array, so the buffer must be exactly the frame that encodePacket
	 * produced. A failed ping write resends the ping up to three times, and the fourth failure
	 * calls disconnect(serverType); any other failed write logs and disconnects at once.
	 */
	private void sendPacket(ByteBuffer buffer, String error, int serverType) {
		try {
			this.outputStream.write(buffer.array());
			this.outputStream.flush();
		} catch (IOException e) {
			if (error.equals("ping-Error")) {
				e.printStackTrace();
				if (reconnectCount < 3) {
					reconnectCount++;
					sendPing();
				} else {
					disconnect(serverType);
				}
			} else {
				LogUtil.log(error + "-------------" + e);
				disconnect(serverType);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reconnects when there is no socket, when it is closed or when keep-alive is off. If connect
	 * throws, it disconnects with serverType, which broadcasts when that value is positive, and
	 * returns false so the caller sends nothing.
	 */
	private boolean checkConnection(String error, int serverType ) {
		try {
			if (this.socket == null || this.socket.isClosed() || !this.socket.getKeepAlive()) {
				connect();
			}
		} catch (Exception e) {
			LogUtil.log(error + "------------------");
			disconnect(serverType);
			return false;
		}
		return true;
	}

	public static final int ROLE_CREATOR = 0x01;
	public static final int ROLE_JOINER = 0x02;
	public static final int ROLE_SPECTATOR = 0x03;

	/**
	 * Little-endian order matches PacketReader. The whole capacity is written later, so any byte
	 * that is allocated but not put goes out as zero.
	 */
	private ByteBuffer allocBuffer(int capacity) {
		ByteBuffer buffer = ByteBuffer.allocate(capacity);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer;
	}

	/**
	 * Encodes the body in place through the native routine, which also changes the array of the
	 * buffer passed in, then prefixes size as a 4-byte little-endian int. For example, a 4-byte
	 * ping body becomes an 8-byte frame that begins with the length 4.
	 */
	private ByteBuffer encodePacket(ByteBuffer packet, int size) {
		byte[] data = packet.array();
		NetMatchJni.EnCode(data, data.length, 0);
		ByteBuffer result = allocBuffer(packet.array().length + 4);
		result.putInt(size);
		result.put(data);
		return result;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

	/**
	 * The service is used through broadcasts and start intents and cannot be bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Closes any earlier connection without a broadcast, because type -1 is not positive. It then
	 * resets the counters and, for play type 1, starts a timeout thread. matchRunning is set back
	 * to true after disconnect, because disconnect's resetState cleared it.
	 */
	private void startMatch(NetDataBean data) {
		disconnect(-1);
		this.reconnectCount = 0;
		this.myUid = this.accountHelper.getAccountData().getUid();
		this.pingRetry = 0;
		logId = 0;
		this.matchData = data;
		if (data.getPlayType() == 1) {
			this.matchRunning = true;
			this.startTime = System.currentTimeMillis();
			(this.timeoutThread = new FightTimeoutThread()).start();
		}
	}

	/**
	 * Closing the socket makes a blocked receive in UdpReceiveThread throw, which ends the probe.
	 * Clearing udpTesting lets the next test_udp broadcast start a new probe.
	 */
	private void stopUdp() {
		if (this.udpSocket != null) {
			this.udpSocket.close();
			this.udpSocket = null;
		}
		udpStopped = true;
		udpTesting = false;
	}

	public static final String ACTION_PING = "papa_broadcast_net_fight_ping";
	public static boolean pingFirst = true;
	public static boolean udpStopped;
	public static boolean udpTesting;

	@Receiver(actions = "android.net.conn.CONNECTIVITY_CHANGE")
	@Background
	void onConnectivityChange() {
		udpStopped = false;
		UDP_TCP_TYPE = 1;
		pingFirst = true;
		pingValue = 0;
	}

	/**
	 * resetState runs first so the worker loops end at their next check. The reader is marked
	 * closed before the socket is shut so its read loops exit. The finally block nulls the socket
	 * so the next checkConnection opens a new one. A positive type such as 6 or 8 is broadcast; -1
	 * closes silently.
	 */
	void disconnect(int type) {
		battleStartTime = 0;
		resetState();
		if (this.socket != null) {
			try {
				if (this.reader != null) {
					this.reader.setClosed(true);
				}
				this.socket.shutdownInput();
				this.socket.shutdownOutput();
				this.socket.close();
			} catch (Exception e) {
				LogUtil.log("e16---------------" + e);
				e.printStackTrace();
			}finally {
				this.socket = null;
			}
		}
		if (skipReconnect) {
			skipReconnect = false;
			return;
		}
		if (type > 0) {
			this.rep = new NetBattleLoginRep();
			this.rep.setType(type);
			broadcastRep(this.rep);
		}
	}

	/**
	 * Stops the timeout, ping and heartbeat loops at their next check and clears fightStarted.
	 */
	void resetState() {
		this.matchRunning = false;
		this.pingEnabled = false;
		this.heartbeatRunning = false;
		fightStarted = false;
	}

	/**
	 * Connects to the static serverIp and serverPort with a 10 s timeout. Each successful connect
	 * starts a fresh receive thread with a new reader. If connect fails, the field keeps the
	 * unconnected Socket, and the caller's disconnect closes it.
	 */
	void connect() throws Exception {
		try {
			this.socket = new Socket();
			InetSocketAddress remoteAddr = new InetSocketAddress(serverIp, serverPort);
			this.socket.connect(remoteAddr, 10000);
			this.socket.setKeepAlive(true);
			this.socket.setTcpNoDelay(true);
			this.reader = new PacketReader(this.socket.getInputStream());
			this.outputStream = new BufferedOutputStream(this.socket.getOutputStream());
			new TcpReceiveThread().start();
		} catch (Exception e) {
			LogUtil.log("e11---------------" + e);
			throw e;
		}
	}

	@Background
	void startUdpTest() {
		try {
			this.udpSocket = new DatagramSocket(this.udpPortBean.getPort());
			new UdpReceiveThread().start();
			new UdpSendThread().start();
		} catch (SocketException e) {
			stopUdp();
			e.printStackTrace();
		}
	}

	@Receiver(actions = ACTION_PING)
	@Background
	void sendPing() {
		this.pingSendTime = System.currentTimeMillis();
		lastPongTime = 0;
		if (!checkConnection("ping-Init", 8)) {
			return;
		}
		ByteBuffer buffer = allocBuffer(4);
		buffer.putShort((short) 0x0104);
		buffer.putShort(this.pingId);
		sendPacket(encodePacket(buffer, 4), "ping-Error", 8);
	}

	@Background
	void sendLogin() {
		if (!checkConnection("login-Init", 8)) {
			return;
		}

		byte[] credentialBytes = HashHelper
				.hash(this.accountHelper.getAccountData().getToken() + this.secretKey).getBytes();
		int credentialLength = credentialBytes.length;

		ByteBuffer buffer = allocBuffer(17 + credentialLength);

		long uid = this.accountHelper.getAccountData().getUid();
		byte netType = getNetworkType(this);
		byte clientType = 0x1;

		buffer.putShort((short) 0x0101);
		buffer.putLong(uid);
		buffer.put(clientType);
		buffer.put(netType);
		buffer.put(UDP_TCP_TYPE);
		buffer.putInt(credentialLength);
		buffer.put(credentialBytes);

		sendPacket(encodePacket(buffer, buffer.array().length), "login-Error", 6);
	}

	@Receiver(actions = "papa_broadcast_net_re_match")
	@Background
	void sendReMatch() {
		if (!checkConnection("match-Init", 6)) {
			return;
		}
		long gid = this.matchData.getGameId();
		ByteBuffer buffer = allocBuffer(14);
		buffer.putShort((short) 0x0102);
		buffer.putLong(gid);
		buffer.putInt(this.pingValue);

		sendPacket(encodePacket(buffer, buffer.array().length), "match-Error", 6);
	}

	public static byte UDP_TCP_TYPE = 1;
	public static final String ACTION_CANCEL_MATCH = "papa_broadcast_net_fight_cancel_match";

	@Receiver(actions = "papa_broadcast_net_fight_cancel_match")
	@Background
	void onCancelMatch() {
		if (!checkConnection("cancelMatch-Init", 6)) {
			return;
		}
		ByteBuffer buffer = allocBuffer(2);
		buffer.putShort((short) 0x0103);
		sendPacket(encodePacket(buffer, buffer.array().length), "cancelMatch-Error", 6);
	}

	@Receiver(actions = "papa_broadcast_net_fight_quit_match")
	@Background
	void onQuitMatch() {
		disconnect(-1);
	}

	@Receiver(actions = "papa_broadcast_net_fight_start_match")
	@Background
	void onStartMatch(@Receiver.Extra NetDataBean data) {
		if (!ensureAccount()) {
			return;
		}
		startMatch(data);
		if (pingFirst) {
			sendPing();
		} else {
			sendLogin();
		}
	}

	/**
	 * Treats a missing account or an empty account name as no account.
	 */
	private boolean ensureAccount() {
		AccountBean ab = this.accountHelper.getAccountData();
		if (ab == null || StringUtils.isEmpty(ab.getAccount())) {
			this.rep = new NetBattleLoginRep();
			this.rep.setType(7);
			broadcastRep(this.rep);
			return false;
		}
		return true;
	}

	@Receiver(actions = "test_udp")
	@Background
	void onTestUdp(@Receiver.Extra(ACTION_RESPONSE) NetBattleUdpPortBean data) {
		if (udpTesting) {
			return;
		}
		udpTesting = true;
		if (this.multicastLock == null) {
			WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
			this.multicastLock = manager.createMulticastLock("test wifi");
		}
		this.udpPortBean = data;
		startUdpTest();
	}

	/**
	 * Probes whether UDP works by receiving up to seven datagrams with a 10 s timeout each. The
	 * command of the first datagram is recorded, and when a later one carries the same command
	 * UDP_TCP_TYPE becomes 2. A timeout throws and leaves the value unchanged.
	 */
	class UdpReceiveThread extends Thread {
		@Override
		public void run() {
			try {
				multicastLock.acquire();
				short firstCmd = 0;
				for (int i = 0; i <= 6; i++) {
					byte[] recvData = new byte[10240];
					DatagramPacket recvPack = new DatagramPacket(recvData, recvData.length);
					// When the socket is already null or closed, the iteration does nothing, so
					// the loop ends quickly.
					if (NetBattleService.this.udpSocket != null && !NetBattleService.this.udpSocket.isClosed()) {
						NetBattleService.this.udpSocket.setSoTimeout(10000);
						NetBattleService.this.udpSocket.receive(recvPack);
						int resultLength = recvPack.getLength();
						// Only the received length is decoded in place, and only the leading
						// command short is read from it.
						NetMatchJni.DeCode(recvData, resultLength, 0);
						ByteBuffer buffer = ByteBuffer.wrap(recvData);
						buffer.order(ByteOrder.LITTLE_ENDIAN);
						if (firstCmd == 0) {
							firstCmd = buffer.getShort();
						} else if (firstCmd == buffer.getShort()) {
							UDP_TCP_TYPE = 2;
							break;
						}
					}
				}
			} catch (Exception e) {
				// the result is logged and the socket closed in finally
			}finally{
				// The lock is released here on every path, before finally closes the socket.
				if (multicastLock.isHeld()) {
					multicastLock.release();
				}
				LogUtil.log("UDP_TCP_TYPE-----------" + UDP_TCP_TYPE);
				stopUdp();
			}
		}
	}

	/**
	 * Sends the same frame as sendPing, command 0x0104 with pingId, three times at 1 s intervals
	 * to the bean's address and port, and stops early once the probe socket is closed.
	 */
	class UdpSendThread extends Thread {
		@Override
		public void run() {
			short command = 0x104;// ping
			ByteBuffer sendData = allocBuffer(4);
			sendData.putShort(command);
			sendData.putShort(NetBattleService.this.pingId);

			byte[] packetData = sendData.array();
			int size = packetData.length;
			NetMatchJni.EnCode(packetData, size, 0);

			ByteBuffer encoded = allocBuffer(packetData.length + 4);
			encoded.putInt(4);
			encoded.put(packetData);

			try {
				for (int i = 0; i < 3; i++) {
					if (NetBattleService.this.udpSocket != null && !NetBattleService.this.udpSocket.isClosed()) {
						DatagramPacket sendPacket = new DatagramPacket(encoded.array(), encoded.array().length,
								InetAddress.getByName(NetBattleService.this.udpPortBean.getIp()),
										NetBattleService.this.udpPortBean.getPort());
						NetBattleService.this.udpSocket.send(sendPacket);
						Thread.sleep(1000);
					} else {
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles CMD_CANCEL_MATCH_ACK. A uid other than this user's reports a fight start, records
	 * the start time and broadcasts type 15. The user's own uid ends the session through
	 * serverExit(3), whose skipReconnect keeps the next disconnect silent.
	 */
	void handleFightStart() {
		long uid = this.packetBuffer.getLong();
		if (this.myUid != uid) {
			StatisticHelper.getInstance(this).reportFightStart("" + this.matchData.getGameId(), ""
					+ this.accountHelper.getAccountData().getUid(),
					DownloadTaskManager.getInstance().getByGameId("" + this.matchData.getGameId()));
			battleStartTime = System.currentTimeMillis();
			this.rep = new NetBattleLoginRep();
			this.rep.setType(15);
			broadcastRep(this.rep);
		} else {
			skipReconnect = true;
			serverExit(3);
		}
	}

	/**
	 * Stores the id in the static logId, broadcasts type 13 with it and sets fightStarted.
	 */
	void handleFightReady() {
		long id = this.packetBuffer.getLong();
		logId = id;
		this.rep = new NetBattleLoginRep();
		this.rep.setType(13);
		this.rep.setLogid(id);
		broadcastRep(this.rep);
		fightStarted = true;
	}

	/**
	 * Reports a fight start, clears logId and broadcasts type 15 with the packet's uid in the
	 * logid field.
	 */
	void handleEnterMatch() {
		StatisticHelper.getInstance(this).reportFightStart("" + this.matchData.getGameId(), ""
				+ this.accountHelper.getAccountData().getUid(),
				DownloadTaskManager.getInstance().getByGameId("" + this.matchData.getGameId()));
		battleStartTime = System.currentTimeMillis();
		logId = 0;
		long uid = this.packetBuffer.getLong();
		this.rep = new NetBattleLoginRep();
		this.rep.setType(15);
		this.rep.setLogid(uid);
		broadcastRep(this.rep);
	}

	/**
	 * A failing code ends the session through processResult; codes 0 and 10 have no further effect
	 * here.
	 */
	void handleResultCode() {
		byte rs = this.packetBuffer.get();
		this.processResult(rs);
	}

	/**
	 * Layout: uid long, one skipped byte, fight id long, one skipped long, result byte, archive
	 * byte. Only result 10 continues; 0 passes processResult but nothing else happens. On 10 it
	 * starts a heartbeat if none is alive and broadcasts type 20.
	 */
	void handleFightEnter() {
		long uid = this.packetBuffer.getLong();
		this.packetBuffer.get();
		long fightid = this.packetBuffer.getLong();
		this.packetBuffer.getLong();
		byte rs = this.packetBuffer.get();
		byte archive = this.packetBuffer.get();
		if (this.processResult(rs) && rs == 10) {
			if (this.heartbeatThread == null || !this.heartbeatThread.isAlive()) {
				this.heartbeatRunning = true;
				this.heartbeatThread = new HeartbeatThread();
				this.heartbeatThread.start();
			}
			this.rep = new NetBattleLoginRep();
			this.rep.setType(20);
			this.rep.setTuid(uid);
			this.rep.setFightid(fightid);
			this.rep.setArchive(archive);
			this.broadcastRep(this.rep);
		}
	}

	/**
	 * Broadcasts type 21 first, then disconnects with -1, so this path sends a single broadcast.
	 */
	void handleServerClose() {
		this.rep = new NetBattleLoginRep();
		this.rep.setType(21);
		this.broadcastRep(this.rep);
		this.disconnect(-1);
	}

	/**
	 * Layout: game id long, one skipped byte, log id long, result byte. On result 10 it broadcasts
	 * type 19 and starts a heartbeat if none is alive.
	 */
	void handleFightConfirm() {
		long gameid = this.packetBuffer.getLong();
		this.packetBuffer.get();
		long logid = this.packetBuffer.getLong();
		byte rs = this.packetBuffer.get();
		if (this.processResult(rs) && rs == 10) {
			this.rep = new NetBattleLoginRep();
			this.rep.setType(19);
			this.rep.setGameId(gameid);
			this.rep.setFightid(logid);
			this.broadcastRep(this.rep);
			if (this.heartbeatThread == null || !this.heartbeatThread.isAlive()) {
				this.heartbeatRunning = true;
				this.heartbeatThread = new HeartbeatThread();
				this.heartbeatThread.start();
			}
		}
	}

	public static final String ACTION_RESPONSE = "papa_broadcast_net_fight_response";

	/**
	 * Skips an 8-byte field, then ends the session and broadcasts type 5.
	 */
	void handleExit() {
		this.packetBuffer.getLong();
		this.serverExit(5);
	}

	/**
	 * Closes the connection in the same order as disconnect. It sets skipReconnect so the next
	 * disconnect, for example from the receive thread, does not broadcast again, and then
	 * broadcasts the given type when it is positive.
	 */
	void serverExit(int type) {
		LogUtil.log("serverExit-----------");
		battleStartTime = 0;
		this.skipReconnect = true;
		this.resetState();

		if (this.socket != null) {
			try {
				if (this.reader != null) {
					this.reader.setClosed(true);
				}
				this.socket.shutdownInput();
				this.socket.shutdownOutput();
				this.socket.close();
			} catch (Exception e) {
				LogUtil.log("e13---------------" + e);
				e.printStackTrace();
			}finally {
				this.socket = null;
			}
		}
		if (type > 0) {
			this.rep = new NetBattleLoginRep();
			this.rep.setType(type);
			this.broadcastRep(this.rep);
		}
	}

	/**
	 * Same close sequence as serverExit. The broadcast also carries serverType, which is the
	 * result code when called from processResult, and the error text.
	 */
	void errorExit(int type, int serverType, String errorContent) {
		battleStartTime = 0;
		this.skipReconnect = true;
		this.resetState();

		if (this.socket != null) {
			try {
				if (this.reader != null) {
					this.reader.setClosed(true);
				}
				this.socket.shutdownInput();
				this.socket.shutdownOutput();
				this.socket.close();
			} catch (Exception e) {
				LogUtil.log("e15---------------" + e);
				e.printStackTrace();
			}finally {
				this.socket = null;
			}
		}

		if (type > 0) {
			this.rep = new NetBattleLoginRep();
			this.rep.setType(type);
			this.rep.setServer_type(serverType);
			this.rep.setErrContent(errorContent);
			this.broadcastRep(this.rep);
		}
	}

	/**
	 * Room and game ids are read only after processResult accepts the code. With room 0 and result
	 * 0 it broadcasts type 0 and moves to the play-type request; with room 0 and result 10 it does
	 * nothing; a non-zero room ends the session with type 18.
	 */
	void handleMatchResult() {
		byte rs = this.packetBuffer.get();
		if (this.processResult(rs)) {
			this.roomId = this.packetBuffer.getLong();
			this.gameId = this.packetBuffer.getLong();
			if (this.roomId == 0) {
				if (rs == 0) {
					this.rep = new NetBattleLoginRep();
					this.rep.setType(0);
					this.rep.setRs(rs);
					this.rep.setRoomId(this.roomId);
					this.rep.setGameId(this.gameId);
					this.broadcastRep(this.rep);
					this.dispatchPlayType();
				}
			} else {
				this.serverExit(18);
			}
		}
	}

	/**
	 * Play type 2 sends a begin-fight request, type 3 a create-fight request, and type 1 or any
	 * other value a re-match request.
	 */
	void dispatchPlayType() {
		int playType = this.matchData.getPlayType();
		if (playType == 1) {
			this.sendReMatch();
		} else if (playType == 2) {
			this.onBeginFight();
		} else if (playType == 3) {
			this.onAskCreateFight();
		} else {
			this.sendReMatch();
		}
	}

	@Receiver(actions = "papa_broadcast_ask_begin_fight")
	@Background
	void onBeginFight() {
		if (!checkConnection("inviteBeginFight-Init", 8)) {
			return;
		}
		long gameid = this.matchData.getGameId();
		long fightid = this.matchData.getFightId();
		int pingValue = this.pingValue;
		ByteBuffer buffer = allocBuffer(21 + 2);
		buffer.putShort((short) 0x0107);
		buffer.putLong(gameid);
		buffer.putLong(fightid);
		buffer.putInt(pingValue);
		buffer.put((byte) ROLE_JOINER);
		sendPacket(encodePacket(buffer, buffer.array().length), "inviteBeginFight", 6);
	}

	public static final String ACTION_ASK_BEGIN_FIGHT = "papa_broadcast_ask_begin_fight";
	public static final String ACTION_ASK_CREATE_FIGHT = "papa_broadcast_ask_create_fight";
	public static final String ACTION_ASK_CANCEL_FIGHT = "papa_broadcast_ask_cancel_fight";

	@Receiver(actions = "papa_broadcast_ask_create_fight")
	@Background
	void onAskCreateFight() {
		if (!checkConnection("inviteBeginFight-Init", 8)) {
			return;
		}
		int pingValue = this.pingValue;
		long gameid = this.matchData.getGameId();
		byte archive = this.matchData.getArchive();
		ByteBuffer buffer = allocBuffer(14 + 2);
		buffer.putShort((short) 0x0108);
		buffer.putLong(gameid);
		buffer.putInt(pingValue);
		buffer.put((byte) ROLE_JOINER);
		buffer.put(archive);
		sendPacket(encodePacket(buffer, buffer.array().length), "inviteCreateFight", 6);
	}

	@Receiver(actions = ACTION_ASK_CANCEL_FIGHT)
	@Background
	void onCancelFight() {
		if (!checkConnection("inviteCancelFight-Init", 8)) {
			return;
		}
		ByteBuffer buffer = allocBuffer(3);
		buffer.putShort((short) 0x0109);
		sendPacket(encodePacket(buffer, buffer.array().length), "inviteCancelFight", 6);
	}

	/**
	 * Codes 0 and 10 are accepted. Every other code, including unknown ones, calls errorExit(11,
	 * rs, text) and returns false; for example, rs 6 ends the session and the caller parses
	 * nothing more. Code 11 takes its text from the injected resource. The name skipPing aside,
	 * the return value means the code was accepted.
	 */
	boolean processResult(byte rs) {
		LogUtil.log("processRs------------" + rs);
		String rsText = "";
		boolean skipPing = true;
		switch (rs) {
		case 0:
			skipPing = true;
			break;
		case 1:
			rsText = "用户ID非法";
			skipPing = false;
			break;
		case 2:
			rsText = "重复登录";
			skipPing = false;
			break;
		case 3:
			rsText = "房间错误";
			skipPing = false;
			break;
		case 4:
			rsText = "登录验证失败";
			skipPing = false;
			break;
		case 5:
			rsText = "系统错误";
			skipPing = false;
			break;
		case 6:
			rsText = "房间已满";
			skipPing = false;
			break;
		case 7:
			rsText = "游戏编号错误";
			skipPing = false;
			break;
		case 8:
			rsText = "版本号错误";
			skipPing = false;
			break;
		case 9:
			rsText = "战斗中";
			skipPing = false;
			break;
		case 10:
			skipPing = true;
			break;
		case 11:
			rsText = this.timeoutMessage;
			skipPing = false;
			break;
		default:
			rsText = "";
			skipPing = false;
			break;
		}
		if (!skipPing) {
			this.errorExit(11, rs, rsText);
		}
		return skipPing;
	}

	/**
	 * The static address used by every connect; it must be set before any request opens the
	 * socket.
	 */
	public static String serverIp = "";
	public static int serverPort = 0;
	public static final String ACTION_START_MATCH = "papa_broadcast_net_fight_start_match";
	public static final String ACTION_QUIT_MATCH = "papa_broadcast_net_fight_quit_match";

	public static final String ACTION_ENTER_BATTLE = "papa_broadcast_net_fight_enter_battle";
	public static final String ACTION_CANCEL_ENTER_BATTLE = "papa_broadcast_net_cancel_fight_enter_battle";
	/**
	 * Set by handleFightReady and cleared by resetState.
	 */
	public static boolean fightStarted;

	@Receiver(actions = ACTION_ENTER_BATTLE)
	@Background
	void onEnterBattle() {
		if (!checkConnection("enterBattle-Init", 8)) {
			return;
		}
		ByteBuffer buffer = allocBuffer(2);
		buffer.putShort((short) 0x0106);
		sendPacket(encodePacket(buffer, buffer.array().length), "enterBattle-Error", 6);
	}

	@Receiver(actions = ACTION_CANCEL_ENTER_BATTLE)
	@Background
	void onCancelEnterBattle() {
		if (!checkConnection("cancelEnterBattle-Init", 8)) {
			return;
		}
		ByteBuffer buffer = allocBuffer(2);
		buffer.putShort((short) 0x0105);
		sendPacket(encodePacket(buffer, buffer.array().length), "cancelEnterBattle-Error", 6);
	}

	/**
	 * For play type 1 it reports the time since battleStartTime, then stops the ping watchdog.
	 * Layout: user count short, that many longs, ping count short, that many ints; for example,
	 * count 2 takes 2+16 bytes before the ping count. A negative count throws, and the receive
	 * thread then disconnects with type 6. Type 12 is broadcast only while roomId is 0.
	 */
	void handleUserList() {
		long now = System.currentTimeMillis() - battleStartTime;
		if (matchData != null && matchData.getPlayType() == 1) {
			StatisticHelper.getInstance(this).reportFightDuration("" + this.matchData.getGameId(), now,
					"" + this.accountHelper.getAccountData().getUid(),
					DownloadTaskManager.getInstance().getByGameId("" + this.matchData.getGameId()));
		}
		pingEnabled = false;
		short count = packetBuffer.getShort();
		long[] userList = new long[count];
		for (int i = 0; i < count; i++) {
			userList[i] = packetBuffer.getLong();
		}
		short pingCount = packetBuffer.getShort();
		int[] pingList = new int[pingCount];
		for (int i = 0; i < pingCount; i++) {
			pingList[i] = packetBuffer.getInt();
		}
		if (roomId == 0) {
			rep = new NetBattleLoginRep();
			rep.setType(12);
			rep.setUserlist(userList);
			rep.setPingList(pingList);
			broadcastRep(rep);
		}
	}

	/**
	 * Each ping reply adds its round trip to pingValue, and the first two replies trigger another
	 * ping. After the third, a sum above 2000 resets it and disconnects with type 8; otherwise
	 * pingFirst is cleared and the login is sent. For example, 300+400+500=1200 logs in, while
	 * 800+700+900=2400 disconnects. The type 1 response is built but not broadcast here.
	 */
	void handlePing() {
		int cmd = packetBuffer.getShort();
		if (heartbeatId == cmd) {
			return;
		}
		rep = new NetBattleLoginRep();
		rep.setType(1);
		pingValue += (System.currentTimeMillis() - pingSendTime);
		pingRetry++;
		if (pingRetry < 3) {
			sendPing();
		} else if (pingValue > pingThreshold) {
			LogUtil.log("errorPing---------" + pingValue);
			pingValue = 0;
			disconnect(8);
		} else {
			pingFirst = false;
			sendLogin();
		}
	}

	void handleServerAddress() {
		// The explicit check turns a negative or too-long address length into
		// BufferUnderflowException, which the receive thread turns into disconnect(6).
		int length = packetBuffer.getInt();
		if (length < 0 || length > packetBuffer.remaining()) {
			throw new BufferUnderflowException();
		}
		byte[] ipBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			ipBytes[i] = packetBuffer.get();
		}
		// Decoded with the platform default charset.
		String ip = new String(ipBytes);
		// After the address: port int, room id, game id and log id longs, UDP port int and TCP
		// type byte. Type 14 is broadcast only while the roomId field is 0.
		int port = packetBuffer.getInt();
		long roomid = packetBuffer.getLong();
		long gameid = packetBuffer.getLong();
		long logid = packetBuffer.getLong();
		int udpport = packetBuffer.getInt();
		byte tcptype = packetBuffer.get();
		if (roomId == 0) {
			rep = new NetBattleLoginRep();
			rep.setType(14);
			rep.setPort(port);
			rep.setRoomId(roomid);
			rep.setGameId(gameid);
			rep.setIp(ip);
			rep.setLogid(logid);
			rep.setUdpport(udpport);
			rep.setTcptype(tcptype);
			broadcastRep(rep);
		}
	}

	/**
	 * An accepted code broadcasts type 2 and resets lastPongTime so the watchdog starts from now.
	 * On 10 it also reports the start, ends the match timeout, starts a new PingThread and starts
	 * a heartbeat if none is alive.
	 */
	void handleStartFight() {
		byte rs = packetBuffer.get();
		if (processResult(rs)) {
			rep = new NetBattleLoginRep();
			rep.setType(2);
			rep.setRs(rs);
			broadcastRep(rep);
			lastPongTime = System.currentTimeMillis();
			if (rs == 10) {
				StatisticHelper.getInstance(this).reportFightStart("" + this.matchData.getGameId(), ""
						+ this.accountHelper.getAccountData().getUid(),
						DownloadTaskManager.getInstance().getByGameId("" + this.matchData.getGameId()));
				battleStartTime = System.currentTimeMillis();
				matchRunning = false;
				pingEnabled = true;
				pingThread = new PingThread();
				pingThread.start();
				if (heartbeatThread == null || !heartbeatThread.isAlive()) {
					heartbeatRunning = true;
					heartbeatThread = new HeartbeatThread();
					heartbeatThread.start();
				}
			}
		}
	}

	/**
	 * Polls once a second while matchRunning holds. Once more than 5000 ms have passed since
	 * startTime, e.g. at the check 6 s in, it disconnects with type 8 and stops.
	 */
	private class FightTimeoutThread extends Thread {

		public void stopHeartbeat() {
			heartbeatRunning = false;
		}

		@Override
		public void run() {
			super.run();
			try {
				while (matchRunning) {
					long now = System.currentTimeMillis();
					if (now - startTime > 5000) {
						NetBattleService.this.disconnect(8);
						matchRunning = false;
						break;
					}
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				LogUtil.log("e21---------------" + e);
				e.printStackTrace();
			}
		}
	}

	/***************************************************
	 * 检测心跳
	 */
	private class HeartbeatThread extends Thread {

		public void stopHeartbeat() {
			heartbeatRunning = false;
		}

		/**
		 * Starts timing at launch and checks once a second. After more than 10 s it writes a ping
		 * frame carrying heartbeatId on the shared output stream, so the first one goes out about
		 * 11 s in. Any write failure disconnects with type 6.
		 */
		@Override
		public void run() {
			long lastTime = System.currentTimeMillis();
			super.run();
			try {
				while (heartbeatRunning) {
					long now = System.currentTimeMillis();
					if (now - lastTime > 10000) {
						LogUtil.log("heart-----------" + accountHelper.getUid());
						lastTime = System.currentTimeMillis();
						int size1 = 4;
						short command1 = 0x104;// ping
						ByteBuffer sendData = allocBuffer(size1);
						sendData.putShort(command1);
						sendData.putShort(heartbeatId);

						byte[] packetData = sendData.array();
						int size = packetData.length;
						NetMatchJni.EnCode(packetData, size, 0);

						ByteBuffer encoded = allocBuffer(packetData.length + 4);
						encoded.putInt(4);
						encoded.put(packetData);

						NetBattleService.this.outputStream.write(encoded.array());
						NetBattleService.this.outputStream.flush();
					}
					Thread.sleep(1000);
				}
			} catch (Exception e) {
				LogUtil.log("e20---------------" + e);
				e.printStackTrace();
				NetBattleService.this.disconnect(6);
			}
		}
	}

	/**
	 * Reads frames made of a 4-byte little-endian length and a body, decodes the body in place and
	 * returns it as a little-endian buffer. The closed flag lets disconnect and the exit methods
	 * stop its loops.
	 */
	private static class PacketReader {
		private final InputStream input;
		private boolean closed;
		private final byte[] header = new byte[4];

		public PacketReader(InputStream input) {
			this.input = input;
		}

		/**
		 * Returns at once when closed. It waits for available bytes, then reads until the buffer
		 * is full, and end of stream throws IOException. If closed is set midway, it returns with
		 * the buffer only partly filled.
		 */
		public void readFully(byte[] buffer) throws IOException {
			String logContent = "method readBytes() called.";
			logContent = logContent + "buffer=" + buffer.toString();

			if (this.closed) {
				return;
			}

			int totalCount = 0;
			// Waits without sleeping until bytes arrive or closed is set.
			while (this.input.available() == 0 && !this.closed) {
			}

			while (totalCount < buffer.length && !this.closed) {
				int readCount = this.input.read(buffer, totalCount, buffer.length - totalCount);
				if (readCount < 0) {
					throw new IOException();
				}
				totalCount += readCount;
			}
		}

		public ByteBuffer readPacket() throws IOException {
			if (this.closed) {
				return null;
			}
			readFully(this.header);
			// Masks are needed because Java bytes are signed; without them a byte such as 0x80
			// would sign-extend over the higher bytes. For example, header bytes 04 00 00 00 give
			// 4.
			int size = (this.header[3] << 24) & 0xFF000000 | (this.header[2] << 16) & 0x00FF0000
					| (this.header[1] << 8) & 0x0000FF00 | (this.header[0] << 0) & 0x000000FF;
			String msg = "read size=" + size;
			// A length with the top bit set comes out negative and is rejected.
			if (size < 0) {
				throw new IOException(msg);
			}
			// Returns null only when already closed, which ends TcpReceiveThread's loop without an
			// error.
			byte[] buffer = readBody(size);
			NetMatchJni.DeCode(buffer, buffer.length, 0);
			ByteBuffer bb = ByteBuffer.wrap(buffer);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			return bb;
		}

		/**
		 * Bodies up to 8192 bytes are read in one call; larger ones are read in chunks of at most
		 * 8192, e.g. 20000 is read as 8192, 8192 and 3616. If the reader is closed midway, the
		 * result is shorter than size.
		 */
		private byte[] readBody(int size) throws IOException {
			if (size <= 8192) {
				byte[] buffer = new byte[size];
				readFully(buffer);
				return buffer;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream(8192);
			int remaining = size;
			while (remaining > 0 && !this.closed) {
				byte[] chunk = new byte[Math.min(remaining, 8192)];
				readFully(chunk);
				body.write(chunk, 0, chunk.length);
				remaining -= chunk.length;
			}
			return body.toByteArray();
		}

		public void setClosed(boolean closed) {
			this.closed = closed;
		}
	}

	private static class PacketWriter {
		private OutputStream output;

		public PacketWriter(OutputStream output) {
			this.output = output;
		}

		public static ByteBuffer allocPacket(int length) {
			ByteBuffer bb = ByteBuffer.allocate(length + 4);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.putInt(length);
			return bb;
		}

		private void writeBytes(byte[] data) throws IOException {
			this.output.write(data);
			this.output.flush();
		}

		public void writeBuffer(ByteBuffer buffer) throws IOException {
			writeBytes(buffer.array());
		}
	}

	/**
	 * A null response is ignored. Broadcast failures are printed rather than thrown, so the
	 * calling handler carries on.
	 */
	void broadcastRep(NetBattleLoginRep rep) {
		if (rep == null) {
			return;
		}

		try {
			Intent retIt = new Intent(ACTION_START_MATCH_RESULT);
			retIt.putExtra(ACTION_RESPONSE, rep);
			sendBroadcast(retIt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static final String ACTION_CONTINUE_MATCH_FIGHT = "papa_broadcast_continue_match_fight";
	public static int continueValue;
	public static boolean continueRequested;

	@Receiver(actions = ACTION_CONTINUE_MATCH_FIGHT)
	@Background
	void onContinueMatchFight(@Receiver.Extra int timeValue) {
		continueValue = timeValue;
		continueRequested = true;
	}

	/**
	 * While pingEnabled holds, it checks once a second. When more than 3 s have passed since
	 * lastPongTime, it broadcasts type 9 with the ping sum and exits. An interrupt is logged and
	 * the loop continues.
	 */
	private class PingThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (pingEnabled) {
				try {
					long now = System.currentTimeMillis();
					if (now - lastPongTime > 3000) {
						rep = new NetBattleLoginRep();
						rep.setType(9);
						rep.setPing(pingValue);
						broadcastRep(rep);
						break;
					} else {
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					LogUtil.log("e19---------------" + e);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Maps the active network to the byte sent in the login: 1 for Wi-Fi, 2 for LTE, 3 for the
	 * listed UMTS, HSDPA and EVDO subtypes, and 4 for CDMA, GPRS, EDGE, any other subtype, any
	 * other network and no network.
	 */
	public byte getNetworkType(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cManager.getActiveNetworkInfo();
		if (nInfo != null) {
			if (nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return 1;
			} else if (nInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				int subType = nInfo.getSubtype();
				if (subType == TelephonyManager.NETWORK_TYPE_CDMA
						|| subType == TelephonyManager.NETWORK_TYPE_GPRS
						|| subType == TelephonyManager.NETWORK_TYPE_EDGE) {
					return 4;
				} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
						|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| subType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
					return 3;
				} else if (subType == TelephonyManager.NETWORK_TYPE_LTE) {
					return 2;
				}
			}
		}
		return 4;
	}

	/**
	 * Handles one frame completely before reading the next, because the shared cmd and
	 * packetBuffer fields are reused. Any exception from reading or parsing disconnects with type
	 * 6, which stays silent if skipReconnect was set.
	 */
	class TcpReceiveThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				while ((NetBattleService.this.packetBuffer = NetBattleService.this.reader
						.readPacket()) != null) {
					NetBattleService.this.cmd = NetBattleService.this.packetBuffer.getShort();

					NetBattleService.this.dispatchCommand();
				}
			} catch (Exception e) {
				LogUtil.log("e12---------------" + e);
				NetBattleService.this.disconnect(6);
				e.printStackTrace();
			}
		}
	}
}
