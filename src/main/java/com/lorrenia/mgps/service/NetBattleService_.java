/*
 * Connects a battle service to app broadcasts and moves its handler work off the calling thread.
 * onCreate first fills the action filters and two inherited fields, then registers thirteen
 * receivers. Each receiver turns one broadcast action into a call on a handler method, and
 * onDestroy unregisters the same thirteen. Every handler override here, plus sendLogin and
 * startUdpTest, queues the base-class implementation on BackgroundExecutor instead of running it
 * inline, so broadcast delivery returns at once. IntentBuilder_ builds the Intent that starts this
 * subclass.
 */
package com.lorrenia.mgps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.NetBattleUdpPortBean;
import com.lorrenia.mgps.dto.NetDataBean;

/**
 * Subclass of NetBattleService that holds only lifecycle, receiver wiring and threading; every
 * handler body it runs comes from the base class through super calls.
 */
public final class NetBattleService_ extends NetBattleService {


    /**
     * Filters start empty and get their single action in initServiceState, which must run before
     * registration in onCreate or the receivers would match nothing.
     */
    private final IntentFilter startMatchFilter = new IntentFilter();
    private final BroadcastReceiver startMatchReceiver = new BroadcastReceiver() {

        // Key under which the sender must put a Serializable NetDataBean for the start-match
        // handler.
        public static final String NET_DATA_BEAN_EXTRA = "netDataBean";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // A broadcast without extras gets an empty Bundle, so the lookup below returns null
            // instead of throwing a NullPointerException.
            if (extras == null) {
                extras = new Bundle();
            }

            // A missing extra yields null, which is passed on unchanged; a value of another
            // Serializable type fails this cast with ClassCastException inside onReceive.
            NetDataBean netDataBean = (NetDataBean) extras.getSerializable(NET_DATA_BEAN_EXTRA);
            // Returns as soon as the work is queued; the start-match handling itself runs later on
            // a background thread.
            NetBattleService_.this.onStartMatch(netDataBean);
        }

    };

    private final IntentFilter pingFilter = new IntentFilter();
    private final BroadcastReceiver pingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The ping broadcast carries no data and only triggers the call.
            NetBattleService_.this.sendPing();
        }

    };

    private final IntentFilter reMatchFilter = new IntentFilter();
    private final BroadcastReceiver reMatchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.sendReMatch();
        }

    };

    private final IntentFilter enterBattleFilter = new IntentFilter();
    private final BroadcastReceiver enterBattleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onEnterBattle();
        }

    };

    private final IntentFilter cancelEnterBattleFilter = new IntentFilter();
    private final BroadcastReceiver cancelEnterBattleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onCancelEnterBattle();
        }

    };

    private final IntentFilter quitMatchFilter = new IntentFilter();
    private final BroadcastReceiver quitMatchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onQuitMatch();
        }

    };

    private final IntentFilter cancelMatchFilter = new IntentFilter();
    private final BroadcastReceiver cancelMatchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onCancelMatch();
        }

    };

    private final IntentFilter connectivityFilter = new IntentFilter();
    /**
     * Fires on the system connectivity action; the intent's network details are not read, and the
     * handler takes no arguments.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onConnectivityChange();
        }

    };

    private final IntentFilter askBeginFightFilter = new IntentFilter();
    /**
     * The ask-begin-fight action maps to onBeginFight, not to a method with a matching name.
     */
    private final BroadcastReceiver askBeginFightReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onBeginFight();
        }

    };

    private final IntentFilter askCreateFightFilter = new IntentFilter();
    private final BroadcastReceiver askCreateFightReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onAskCreateFight();
        }

    };

    private final IntentFilter askCancelFightFilter = new IntentFilter();
    private final BroadcastReceiver askCancelFightReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            NetBattleService_.this.onCancelFight();
        }

    };

    private final IntentFilter udpTestFilter = new IntentFilter();
    private final BroadcastReceiver udpResponseReceiver = new BroadcastReceiver() {

        // The extra key differs from this receiver's action, test_udp, so senders must put the
        // port bean under this exact key.
        public static final String UDP_PORT_BEAN_EXTRA = "papa_broadcast_net_fight_response";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }

            // As with the start-match bean, a missing extra arrives at onTestUdp as null.
            NetBattleUdpPortBean udpPortBean = (NetBattleUdpPortBean) extras.getSerializable(UDP_PORT_BEAN_EXTRA);
            NetBattleService_.this.onTestUdp(udpPortBean);
        }

    };

    /**
     * This filter pairs with gameEndReceiver in onCreate; the two names differ, so keep them
     * registered together.
     */
    private final IntentFilter continueMatchFilter = new IntentFilter();
    private final BroadcastReceiver gameEndReceiver = new BroadcastReceiver() {

        public static final String GAME_END_STATE_EXTRA = "game_end_state";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }


            // getInt returns 0 when the key is absent, so a broadcast without the extra is handled
            // as end state 0.
            int gameEndState = extras.getInt(GAME_END_STATE_EXTRA);
            NetBattleService_.this.onContinueMatchFight(gameEndState);
        }

    };

    /**
     * Sets two inherited fields and one action per filter, so each receiver reacts to exactly one
     * broadcast action.
     */
    private void initServiceState() {
        // Reads a string resource, which needs the service's Context; onCreate calls this once the
        // service is attached.
        timeoutMessage = getResources().getString(com.lorrenia.android.app.mgsim.R.string.net_fight_timeout);
        accountHelper = AccountUtil_.getInstance_(this);
        startMatchFilter.addAction("papa_broadcast_net_fight_start_match");
        pingFilter.addAction("papa_broadcast_net_fight_ping");
        reMatchFilter.addAction("papa_broadcast_net_re_match");
        enterBattleFilter.addAction("papa_broadcast_net_fight_enter_battle");
        cancelEnterBattleFilter.addAction("papa_broadcast_net_cancel_fight_enter_battle");
        quitMatchFilter.addAction("papa_broadcast_net_fight_quit_match");
        cancelMatchFilter.addAction("papa_broadcast_net_fight_cancel_match");
        // The only filter on a platform action rather than an app-defined string.
        connectivityFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        askBeginFightFilter.addAction("papa_broadcast_ask_begin_fight");
        askCreateFightFilter.addAction("papa_broadcast_ask_create_fight");
        askCancelFightFilter.addAction("papa_broadcast_ask_cancel_fight");
        udpTestFilter.addAction("test_udp");
        continueMatchFilter.addAction("papa_broadcast_continue_match_fight");
    }

    /**
     * Entry point for callers that start this service; the builder targets NetBattleService_, so
     * the receivers here get registered.
     */
    public static NetBattleService_.IntentBuilder_ builder(Context context) {
        return new NetBattleService_.IntentBuilder_(context);
    }

    /**
     * On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so only
     * broadcasts from this app reach it. Older levels lack that flag and use the two-argument
     * call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the timeout text, the account helper and the filter
        // actions are already set when the base onCreate runs.
        initServiceState();
        super.onCreate();
        registerAppReceiver(startMatchReceiver, startMatchFilter);
        registerAppReceiver(pingReceiver, pingFilter);
        registerAppReceiver(reMatchReceiver, reMatchFilter);
        registerAppReceiver(enterBattleReceiver, enterBattleFilter);
        registerAppReceiver(cancelEnterBattleReceiver, cancelEnterBattleFilter);
        registerAppReceiver(quitMatchReceiver, quitMatchFilter);
        registerAppReceiver(cancelMatchReceiver, cancelMatchFilter);
        // Uses plain registerReceiver, so the connectivity receiver gets no export flag on any API
        // level, unlike the other twelve.
        registerReceiver(connectivityReceiver, connectivityFilter);
        registerAppReceiver(askBeginFightReceiver, askBeginFightFilter);
        registerAppReceiver(askCreateFightReceiver, askCreateFightFilter);
        registerAppReceiver(askCancelFightReceiver, askCancelFightFilter);
        registerAppReceiver(udpResponseReceiver, udpTestFilter);
        registerAppReceiver(gameEndReceiver, continueMatchFilter);
    }

    @Override
    public void onDestroy() {
        // Each receiver registered in onCreate is removed here. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so receivers must be
        // added to or removed from both methods together.
        unregisterReceiver(startMatchReceiver);
        unregisterReceiver(pingReceiver);
        unregisterReceiver(reMatchReceiver);
        unregisterReceiver(enterBattleReceiver);
        unregisterReceiver(cancelEnterBattleReceiver);
        unregisterReceiver(quitMatchReceiver);
        unregisterReceiver(cancelMatchReceiver);
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(askBeginFightReceiver);
        unregisterReceiver(askCreateFightReceiver);
        unregisterReceiver(askCancelFightReceiver);
        unregisterReceiver(udpResponseReceiver);
        unregisterReceiver(gameEndReceiver);
        // Called only after every receiver is gone, so no broadcast can reach a handler while the
        // base class tears down.
        super.onDestroy();
    }

    @Override
    void onAskCreateFight() {
        // The base handler is queued through BackgroundExecutor rather than run on the
        // calling thread; the receiver's onReceive returns at once and the work runs later.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onAskCreateFight();
                } catch (Throwable e) {
                    // A Throwable from the base handler goes to the default uncaught handler on
                    // the worker thread, so a failure surfaces as an uncaught exception instead of
                    // vanishing inside the task. Every override below repeats this pattern.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * No receiver in this class triggers sendLogin. Any caller gets the same queued dispatch, so
     * the caller cannot assume the login has been sent when the call returns.
     */
    @Override
    void sendLogin() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.sendLogin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Reached from reMatchReceiver; the base re-match logic runs only after onReceive has
     * returned.
     */
    @Override
    void sendReMatch() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.sendReMatch();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * gameEndState is final so the task can capture it. The value read from the broadcast is
     * passed unchanged, for example 0 when the extra was absent.
     */
    @Override
    void onContinueMatchFight(final int gameEndState) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onContinueMatchFight(gameEndState);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each connectivity broadcast queues its own task, and nothing in this override merges
     * repeated calls, so a burst of network changes runs the base handler once per broadcast.
     */
    @Override
    void onConnectivityChange() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onConnectivityChange();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each ping broadcast queues one call of the base sendPing; the receiver does not wait for it.
     */
    @Override
    void sendPing() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.sendPing();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Queued like the other handlers. A quit broadcast that arrives while an earlier handler is
     * still queued is not ordered against it here.
     */
    @Override
    void onQuitMatch() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onQuitMatch();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * netDataBean may be null when the broadcast lacked the extra; it reaches the base method as
     * is, after onReceive has already returned.
     */
    @Override
    void onStartMatch(final NetDataBean netDataBean) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onStartMatch(netDataBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * udpPortBean comes from udpResponseReceiver and may be null when the extra was missing; it is
     * captured as a final parameter for the task.
     */
    @Override
    void onTestUdp(final NetBattleUdpPortBean udpPortBean) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onTestUdp(udpPortBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Handles the cancel-enter-battle broadcast; like its counterpart onEnterBattle, it runs later
     * on a background thread.
     */
    @Override
    void onCancelEnterBattle() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onCancelEnterBattle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Handles the cancel-match broadcast on a background thread; failures reach the default
     * uncaught handler.
     */
    @Override
    void onCancelMatch() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onCancelMatch();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Handles the enter-battle broadcast on a background thread, so onReceive returns before the
     * base handler starts.
     */
    @Override
    void onEnterBattle() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onEnterBattle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * No receiver in this class triggers startUdpTest; whoever calls it gets background dispatch
     * and returns before the test runs.
     */
    @Override
    void startUdpTest() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.startUdpTest();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Triggered by the ask-begin-fight action, queued the same way as the other handlers.
     */
    @Override
    void onBeginFight() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onBeginFight();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Triggered by the ask-cancel-fight action. Because create, begin and cancel each queue
     * separately, their relative order is not fixed by this class.
     */
    @Override
    void onCancelFight() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetBattleService_.super.onCancelFight();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * AndroidAnnotations service intent builder bound to this subclass, so intents built with it
     * start NetBattleService_ with its receiver wiring rather than the bare base class.
     */
    public static class IntentBuilder_ extends org.androidannotations.api.builder.ServiceIntentBuilder<NetBattleService_.IntentBuilder_> {

        public IntentBuilder_(Context context) {
            // Passes the target class to the library builder, which creates the Intent aimed at
            // this service.
            super(context, NetBattleService_.class);
        }

    }

}
