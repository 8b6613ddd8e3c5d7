/*
 * Test screen for a binary TCP protocol with the battle server. Each click handler runs on a
 * background thread, opens the shared socket through initSocket if needed, and writes one
 * little-endian frame. A frame is a 4-byte body length followed by a 2-byte message code and that
 * message's fields. initSocket also starts a ClientReceiver thread that reads reply frames,
 * decodes them by code and logs the fields. socket, in and writer are shared by the click threads
 * and the receiver, and onDestroy closes the socket, which ends the receiver.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Button;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.NetBattleLoginRep;
import com.lorrenia.mgps.service.NetBattleService;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.net_battle_test_activity)
public class NetBattleActivity extends Activity {

	/**
	 * Holds the runtime class's simple name, so log lines are tagged with the concrete subclass
	 * name.
	 */
	public String TAG = getClass().getSimpleName();

	public static final String SERVER = "192.168.78.6";

	public static final int PORT = 18101;

	@ViewById
	Button login;

	@AfterViews
	void afterViews() {
	}

	Socket socket;

	/**
	 * Synchronized so two clicks running on separate background threads cannot both open a socket;
	 * returns early when a socket is already open.
	 */
	synchronized void initSocket() throws Exception {
		if (socket != null && !socket.isClosed()) {
			return;
		}
		try {
			// the match server the app's setting names (NetBattleService's), not the fixed address above
			Socket s = new Socket(NetBattleService.serverIp, NetBattleService.serverPort);
			s.setKeepAlive(true);
			
			in = new DataInputStream(s.getInputStream());
			writer = new BufferedOutputStream(s.getOutputStream());
			// Assigned only after both streams are created, so a failed connect leaves socket
			// unchanged and the next click tries again.
			socket = s;
			// Each new socket gets its own receiver thread reading from the in stream set just
			// above.
			new ClientReceiver().start();
		} catch (Exception e) {
			throw e;
		}
	}

	BufferedOutputStream writer;

	/**
	 * Sent as the 2-byte index in every ping frame; the receiver logs the index from code 362
	 * replies.
	 */
	private short netPingIndex = 999;

	DataInputStream in;

	/**
	 * 用户登录
	 */
	@Background
	@Click
	void login() {
		try {
			if (socket == null || socket.isClosed()) {
				initSocket();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int datalength = 2 + 4 + 8 + 1;
		ByteBuffer buffer = ByteBuffer.allocate(4 + datalength);
		// Little-endian to match ClientReceiver, which decodes replies in the same byte order.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		short headLen = 257;
		long userId =1000;
		byte sex = 1;

		// The length prefix excludes its own 4 bytes: datalength is 15 here, so buffer.array()
		// sends 19 bytes, and any bytes not put remain zero.
		buffer.putInt(datalength);
		buffer.putShort(headLen);
		buffer.putLong(userId);
		buffer.put(sex);

		try {
			writer.write(buffer.array());
			writer.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	@Background
	@Click
	void ping() {
		try {
			if (socket == null || socket.isClosed()) {
				initSocket();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Body is the 2-byte code 260 plus the 2-byte index, 4 bytes in all, so the frame is 8
		// bytes.
		int datalength = 2 + 2 ;
		ByteBuffer buffer = ByteBuffer.allocate(4 + datalength);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		short headLen = 260;

		buffer.putInt(datalength);
		buffer.putShort(headLen);
		buffer.putShort(netPingIndex);

		try {
			writer.write(buffer.array());
			writer.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	@Background
	@Click
	void startMatch() {
		try {
			// Unlike login and ping, this also reconnects when keep-alive is reported off.
			if (socket == null || socket.isClosed() || !socket.getKeepAlive()) {
				initSocket();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Body is the code 258 plus a 4-byte game id: 6 bytes, 10-byte frame.
		int datalength = 2 + 4  ;
		ByteBuffer buffer = ByteBuffer.allocate(4 + datalength);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		short headLen = 258;
		int gameId = 509474702;

		buffer.putInt(datalength);
		buffer.putShort(headLen);
		buffer.putInt(gameId);

		try {
			writer.write(buffer.array());
			writer.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	@Background
	@Click
	void cancelMatch() {
		try {
			if (socket == null || socket.isClosed() || !socket.getKeepAlive()) {
				initSocket();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Body is the code 259 alone: 2 bytes, 6-byte frame.
		int datalength = 2  ;
		ByteBuffer buffer = ByteBuffer.allocate(4 + datalength);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		
		short headLen = 259;

		buffer.putInt(datalength);
		buffer.putShort(headLen);

		try {
			writer.write(buffer.array());
			writer.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	class ClientReceiver extends Thread {
		@Override
		public void run() {
			super.run();
			// Loops until the socket is seen closed or an exception ends the thread.
			while (true) {
				try {
					if (socket != null && socket.isClosed()) {
						break;
					}
					// Polls available() in a tight loop until data arrives, instead of blocking in
					// a read.
					int available = in.available();
					while (available == 0) {
						available = in.available();
					}

					byte[] head = new byte[4];
					in.readFully(head);
					// Reads the 4-byte length, then exactly frameLen more bytes, so res holds one
					// whole frame with its prefix. A negative length throws when the array is
					// allocated, and the catch below then closes the socket.
					int frameLen = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
					byte[] res = new byte[4 + frameLen];
					System.arraycopy(head, 0, res, 0, 4);
					in.readFully(res, 4, frameLen);

					Log.d(TAG, "receive data=" + available);
					ByteBuffer buffer = ByteBuffer.wrap(res);
					buffer.order(ByteOrder.LITTLE_ENDIAN);
					while (buffer.hasArray()) {
						if (!buffer.hasRemaining()) {
							break;
						}
						// Each package starts with its own 4-byte length. A length larger than the
						// frame's capacity stops parsing this frame.
						int packageLen = buffer.getInt();
						if (packageLen > buffer.capacity()) {
							break;
						}
						int bodyStart = buffer.position();
						short headLen = buffer.getShort();

						if (headLen == 358) { // 登录返回消息
							byte rs = buffer.get();
							long roomId = buffer.getLong();
							int gameId = buffer.getInt();

							NetBattleLoginRep rep = new NetBattleLoginRep();
							rep.setRs(rs);
							rep.setRoomId(roomId);
							rep.setGameId(gameId);
							Log.d(TAG, "login result::rs=" + rs);
						} else if (headLen == 362) { // ping
							short index = buffer.getShort();
							Log.d(TAG, "ping result::index=" + index);
						}else if (headLen == 360) {//发起匹配 360 
							byte rs = buffer.get();
							NetBattleLoginRep rep = new NetBattleLoginRep();
							rep.setRs(rs);
							Log.d(TAG, "startMatch result::rs=" + rs);
						} else if (headLen == 363) { //取消匹配
							byte rs = buffer.get();
							Log.d(TAG, "cancelMatch result::rs=" + rs);
						} else if (headLen == 361) { //匹配返回消息
							Log.d(TAG, "match success ");
							//connect info
							int connectInfolen = buffer.getInt();
							// Rejects a negative length or one longer than the remaining bytes
							// before allocating the array.
							if (connectInfolen < 0 || connectInfolen > buffer.remaining()) {
								break;
							}
							byte[] connectInfobyte = new byte[connectInfolen];
							for (int i = 0; i < connectInfolen; i++) {
								connectInfobyte[i] = buffer.get();
							}
							buffer.getInt();//gameid
							long roomid = buffer.getLong(); //roomid
							int luckId = buffer.getInt();

							short userlistlen = buffer.getShort(); //userlist
							// Each user id takes 8 bytes, so at most remaining()/8 can fit.
							if (userlistlen < 0 || userlistlen > buffer.remaining() / 8) {
								break;
							}
							long[] userlist = new long[userlistlen];
							for (short i = 0; i < userlistlen; i++) {
								userlist[i] = buffer.getLong();
							}
							long teamid = buffer.getLong();//teamid
							Log.d(TAG, "match success result::roomid=" + roomid);
						} else if (headLen == 357) {
							long userId = buffer.getLong();
							Log.d(TAG, "kicked result::userId=" + userId);
						}
						buffer.position(bodyStart + packageLen);
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					try {
						if (socket != null) {
							socket.close();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
						continue;
					}
					break;
				}

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closing the socket makes the receiver's next stream call throw, which ends that thread.
		super.onDestroy();
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
