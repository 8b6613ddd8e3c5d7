/*
 * Runs a two-device fight where one player hosts and the other joins. The host binds
 * SocketServerService and starts its server once the binder arrives. EventBus events then set
 * paired and show or hide the start button, and pressing it sends "start" to the client and
 * launches the game locally. The joiner's path runs through onWifiOpen and onConnectAp to a socket
 * on its own thread, which says hello and launches the game on every "start" line. bound and
 * joinSocket keep a player from taking both roles, serverBinder being non-null marks the host side
 * in the event handlers, and joining marks the joiner's.
 */
package com.lorrenia.mgps.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BaseActivity;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.ApWifiUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.dto.TipBean;
import com.lorrenia.mgps.event.ConnectApEvent;
import com.lorrenia.mgps.event.WifiOpenEvent;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.service.SocketServerService;
import com.lorrenia.mgps.socket.entity.SocketHearBeatEvent;
import com.lorrenia.mgps.socket.event.ErrorEvent;
import com.lorrenia.mgps.task.ConnectApThread;
import com.lorrenia.mgps.task.OpenWifiThread;
import com.ixbevo.sim.statistic.StatisticHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Local fight over a hotspot. One player creates the fight: the SocketServerService listens for
 * the other player. The other joins: Wi-Fi on, the host's network, then the host's socket, where
 * it says hello. When both are in, the host starts the game on both sides.
 */
@EActivity(R.layout.fight_activity)
public class ApFightActivity extends BaseActivity {

    /**
     * The port joinHost dials on the host's address.
     */
    static final int PORT = 4000;
    /**
     * Compared by equals with each line the joiner reads, and readLine strips the newline that
     * sendLine adds, so it must match exactly.
     */
    static final String START = "start";

    @Extra
    String gId;
    @Extra
    List<TipBean> tipBeans;
    @Extra
    String romPath;
    @Extra
    String gName;
    @Extra
    String gPackageName;
    @Extra
    String gIcon;
    @Extra
    String gLaunchName;

    @Pref
    PrefDef_ prefDef;

    @ViewById
    ImageView fightClientIcon;
    @ViewById
    ImageView joinServer;
    @ViewById
    ImageView lcon;
    @ViewById
    ImageView fightStart;
    @ViewById
    ImageView back;
    @ViewById
    ImageView createServer;
    @ViewById
    ImageView fightServerIcon;
    @ViewById
    ImageView gameIcon;
    @ViewById
    TextView num;
    @ViewById
    TextView waitHint;

    /**
     * Non-null only on the host after the service connects. The host-side event handlers ignore
     * events while it is null.
     */
    SocketServerService.LocalBinder serverBinder;
    Socket joinSocket;
    /**
     * The result of bindService. onDestroy unbinds and stops the service only when this is true.
     */
    boolean bound;
    /** Whether the other player is in (the host saw its hello, or the joiner reached the host). */
    boolean paired;
    /** Whether this player is joining another's fight. */
    boolean joining;

    final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serverBinder = (SocketServerService.LocalBinder) service;
            // Binding is asynchronous, so the server starts here, not in createServerClicked.
            serverBinder.startServer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serverBinder = null;
        }
    };

    @AfterViews
    void afterViews() {
        // Unregistered in onDestroy. The Subscribe methods below receive events only between these
        // two calls.
        EventBus.getDefault().register(this);
        num.setText(gName);
        waitHint.setText("创建或加入一场对战");
        // Hidden until the host receives its first heartbeat.
        fightStart.setVisibility(View.GONE);
    }

    void createServerClicked() {
        // Returns if a role is already taken: bound means hosting, and joinSocket means joined.
        if (bound || joinSocket != null) {
            return;
        }
        bound = bindService(new Intent(this, SocketServerService.class), connection, Context.BIND_AUTO_CREATE);
        waitHint.setText("等待对手加入");
        // Disabled so the player cannot also join while hosting.
        joinServer.setEnabled(false);
    }

    void joinServerClicked() {
        if (bound || joinSocket != null) {
            return;
        }
        // Set first because onWifiOpen and onConnectAp act only while joining is true.
        joining = true;
        waitHint.setText("正在打开WiFi");
        createServer.setEnabled(false);
        new OpenWifiThread(this).run();
    }

    void fightStartClicked() {
        // Starts only when paired and while the service still holds a client socket.
        if (!paired || serverBinder == null || serverBinder.getClientSocket() == null) {
            return;
        }
        // sendLine writes on its own thread, so startFight runs without waiting for the write to
        // finish.
        sendLine(serverBinder.getClientSocket(), START);
        startFight();
    }

    void backClicked() {
        finish();
    }

    @Background
    void statisticsStartGame() {
        StatisticHelper.getInstance(this).reportFightStart(gId, "", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiOpen(WifiOpenEvent event) {
        if (!joining) {
            return;
        }
        // Status 1 is success, and any other value shows the failure text.
        if (event.status == 1) {
            waitHint.setText("正在连接对战WiFi");
            // The id that connectAp returns is handed unchanged to ConnectApThread.
            int id = ApWifiUtil.getInstance(this).connectAp(getString(R.string.local_fight_ssid));
            new ConnectApThread(this, id).run();
        } else {
            waitHint.setText("WiFi打开失败");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectAp(ConnectApEvent event) {
        // Once joinSocket is set, a repeated event is ignored so a second connection is not
        // opened.
        if (!joining || joinSocket != null) {
            return;
        }
        if (event.status == 1) {
            connectHost(ApWifiUtil.getInstance(this).getHostAddress());
        } else {
            waitHint.setText("连接对战WiFi超时");
            // Re-enabled so the player can host instead after the timeout.
            createServer.setEnabled(true);
        }
    }

    /** The joiner's side: connects to the host, says hello and waits for the host's start. */
    void connectHost(final String host) {
        // Socket work must stay off the main thread, where Android throws
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                joinHost(host);
            }
        }).start();
    }

    void joinHost(String host) {
        Socket socket = new Socket();
        try {
            // Times out after 10000 ms, and any failure lands in showFailed.
            socket.connect(new InetSocketAddress(host, PORT), 10000);
            // Stored before the hello so that onDestroy can close it. Closing it there makes the
            // blocked readLine throw an IOException.
            joinSocket = socket;
            sendLine(socket, "hello");
            showJoined();
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            // Reads until the host closes the stream (readLine gives null). Every "start" line
            // launches the game, and other lines are ignored.
            while ((line = in.readLine()) != null) {
                if (START.equals(line)) {
                    startFightOnUi();
                }
            }
        } catch (IOException e) {
            // Covers connect, write and read failures alike, so a drop after joining also resets
            // the state.
            showFailed();
        } finally {
            try {
                // Closed on every exit path, normal end or exception.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    void showJoined() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set on the UI thread, where fightStartClicked and the event handlers also read
                // it.
                paired = true;
                waitHint.setText("已加入对战，等待房主开始");
            }
        });
    }

    void showFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears both the role and the pairing so the player can try again or host.
                joinSocket = null;
                joining = false;
                paired = false;
                waitHint.setText("加入对战失败");
                createServer.setEnabled(true);
            }
        });
    }

    void startFightOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startFight();
            }
        });
    }

    void startFight() {
        // The subclass override sends the report on a background thread, so the game launch does
        // not wait for it.
        statisticsStartGame();
        UtilsMy.startGame(this, DownloadTaskManager.getInstance().getByGameId(gId), gId, romPath, tipBeans);
    }

    /** The host's side: the other player's hello arrived. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeartBeat(SocketHearBeatEvent event) {
        // A null binder means this device is not hosting, so the joiner ignores heartbeats.
        if (serverBinder == null) {
            return;
        }
        // Any heartbeat marks the opponent as present and shows the start button.
        paired = true;
        waitHint.setText("对手已加入");
        fightStart.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketError(ErrorEvent event) {
        if (serverBinder == null) {
            return;
        }
        paired = false;
        fightStart.setVisibility(View.GONE);
        // Code 2 shows the create-failure text, and every other code shows the opponent-left text.
        waitHint.setText(event.code == 2 ? "创建对战失败" : "对手已断开");
    }

    /** The hotspot went off or its players changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotspotChanged(String event) {
        // Every String posted on EventBus reaches this method. Only "dis" while the service holds
        // no client socket clears the pairing.
        if ("dis".equals(event) && serverBinder != null && serverBinder.getClientSocket() == null) {
            paired = false;
            fightStart.setVisibility(View.GONE);
        }
    }

    /**
     * Writes a newline-terminated UTF-8 line so the other side's readLine splits on it. Write
     * errors are only printed.
     */
    void sendLine(final Socket socket, final String line) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write((line + "\n").getBytes("UTF-8"));
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no events reach handlers while the socket and service are torn
        // down.
        EventBus.getDefault().unregister(this);
        if (joinSocket != null) {
            try {
                joinSocket.close();
            } catch (IOException ignored) {
            }
        }
        if (bound) {
            unbindService(connection);
            // Stopping after unbinding ends the service together with its server.
            stopService(new Intent(this, SocketServerService.class));
        }
        super.onDestroy();
    }
}
