/*
 * Runs an arena matchmaking service that listens for app-wide broadcasts and turns each one into a
 * call on the inherited arena request methods. When the service is created, it fills one intent
 * filter per action and registers a receiver for each. On destroy, it removes every receiver
 * again. Receivers pull their arguments from intent extras and call the overridden methods below.
 * Most of those methods queue the inherited implementation on the BackgroundExecutor instead of
 * running it on the broadcast thread, and they pass any Throwable to the default
 * uncaught-exception handler.
 */
package com.lorrenia.mgps.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.dto.LastGameInfo;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Holds the receiver wiring for the service and puts a background hand-off in front of most of the
 * package-private request methods inherited from ArenaBattleService.
 */
public final class ArenaBattleService_
        extends ArenaBattleService {

    /**
     * Sets the account and API dependencies and adds one action to each filter. The filters
     * themselves already exist, because field initializers run at construction, long before
     * onCreate. This method must run before any registerReceiver call, because a filter with no
     * actions matches nothing.
     */
    private void initFilters() {
        // The account helper is looked up through its static accessor, bound to this service as
        // Context.
        accountManager = AccountUtil_.getInstance_(this);
        // A new API object is built for each service instance, with this service as its Context.
        gameApi = new com.lorrenia.mgps.api.ArenaApi_(this);
        // Each filter gets exactly one action, so each receiver handles one broadcast kind.
        startGameFilter.addAction("papa_broadcast_start_game");
        leaveAreaFilter.addAction("papa_broadcast_group_leavearea");
        userCountFilter.addAction("broadcast_get_user_count");
        userCountAreaFilter.addAction("broadcast_get_user_count_area");
        groupStateFilter.addAction("papa_broadcast_efresh_groupstate ");
        createGroupFilter.addAction("papa_broadcast_create_group");
        beginGroupFilter.addAction("papa_broadcast_begin_group");
        groupUserStateFilter.addAction("papa_broadcast_groupuserstate ");
        quickFindFilter.addAction("broadcast_quick_findgroup");
        changePositionFilter.addAction("papa_broadcast_group_changepos");
        kickUserFilter.addAction("papa_broadcast_kickgroupuserres ");
        cancelGroupFilter.addAction("papa_broadcast_cancel_group");
        setOptionFilter.addAction("papa_broadcast_group_setoption");
        enterBattleFilter.addAction("papa_broadcast_arena_enter_battle");
        pingFilter.addAction("papa_broadcast_ping");
        // The account-status and app-finish actions use a fully qualified action name, unlike the
        // short names above. Senders must match these strings exactly.
        accountStatusFilter.addAction("com.lorrenia.android.app.mgsim.broadcast.account_status_uidchange");
        arenaCloseFilter.addAction("broadcast_arena_close");
        appFinishFilter.addAction("com.lorrenia.android.app.mgsim.broadcast.appfinish");
    }

    /**
     * Returns a builder whose intents target ArenaBattleService_. Starting the service through it
     * gets this subclass, with its receivers and background hand-offs, rather than the bare base
     * class.
     */
    public static ServiceBuilder newBuilder(Context context) {
        return new ServiceBuilder(context);
    }

    /**
     * Called from userCountAreaReceiver on the broadcast thread. It returns at once, and the
     * inherited request runs later on a background thread with the same num.
     */
    @Override
    void sendGetUserCountArea(final int num) {
        // Zero is passed as the delay, so the task is queued for immediate execution.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the base implementation. A plain call would
                    // dispatch back to this override and queue itself again without end.
                    ArenaBattleService_.super.sendGetUserCountArea(num);
                } catch (Throwable e) {
                    // Errors on the worker thread would otherwise vanish inside the executor.
                    // Handing them to the default handler makes them behave like an uncaught crash
                    // of that thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The ArenaDataBean reference is captured as final and read later on the worker. Changes the
     * sender makes to the same object before the task runs are visible to the base method.
     */
    @Override
    void sendGroupChangePos(final ArenaDataBean arenaData) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendGroupChangePos(arenaData);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Triggered by the leave-area broadcast, and it carries no arguments. The base method runs on
     * a worker thread.
     */
    @Override
    void sendGroupLeaveArea() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendGroupLeaveArea();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The groupId comes from the "groupid" extra, and it is 0 when the extra is absent.
     */
    @Override
    void sendGroupUserState(final int groupId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendGroupUserState(groupId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The ping broadcast lands here. Because the base startUdpPing runs on a worker, the UDP work
     * stays off the receiver thread.
     */
    @Override
    void startUdpPing() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.startUdpPing();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Takes the user id as long and the group id as int, matching how kickUserReceiver reads them
     * from the Bundle.
     */
    @Override
    void sendKickGroupUserRes(final long userId, final int groupId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendKickGroupUserRes(userId, groupId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Queues the inherited login2 on a worker. No receiver in this class calls it, so it runs only
     * when the base class or another caller invokes it.
     */
    @Override
    void login2() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.login2();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The list reference is handed to the worker unchanged, and it may be null when the broadcast
     * lacked the extra.
     */
    @Override
    void sendQuickFindGroup(final ArrayList<LastGameInfo> lastGameInfos) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendQuickFindGroup(lastGameInfos);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Receives the refresh type read as a byte. A missing extra gives 0.
     */
    @Override
    void sendRefreshGroupState(final byte refreshType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendRefreshGroupState(refreshType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Lifecycle order matters here. Dependencies and filter actions are set before super.onCreate,
     * so the base onCreate already sees accountManager and gameApi assigned. The receivers are
     * registered after it, so no broadcast reaches a method before base setup is done.
     */
    @Override
    public void onCreate() {
        initFilters();
        super.onCreate();
        // Registered without a Handler, so onReceive runs on the main thread. This is why the
        // heavier request methods hop to the executor.
        registerReceiver(startGameReceiver, startGameFilter);
        registerReceiver(leaveAreaReceiver, leaveAreaFilter);
        registerReceiver(userCountReceiver, userCountFilter);
        registerReceiver(userCountAreaReceiver, userCountAreaFilter);
        registerReceiver(groupStateReceiver, groupStateFilter);
        registerReceiver(createGroupReceiver, createGroupFilter);
        registerReceiver(beginGroupReceiver, beginGroupFilter);
        registerReceiver(groupUserStateReceiver, groupUserStateFilter);
        registerReceiver(quickFindReceiver, quickFindFilter);
        registerReceiver(changePositionReceiver, changePositionFilter);
        registerReceiver(kickUserReceiver, kickUserFilter);
        registerReceiver(cancelGroupReceiver, cancelGroupFilter);
        registerReceiver(setOptionReceiver, setOptionFilter);
        registerReceiver(enterBattleReceiver, enterBattleFilter);
        registerReceiver(pingReceiver, pingFilter);
        registerReceiver(accountStatusReceiver, accountStatusFilter);
        registerReceiver(arenaCloseReceiver, arenaCloseFilter);
        registerReceiver(appFinishReceiver, appFinishFilter);
    }

    /**
     * Unregisters every receiver that onCreate registered, before the base teardown, so no
     * broadcast can call into a service that is being destroyed.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(startGameReceiver);
        unregisterReceiver(leaveAreaReceiver);
        unregisterReceiver(userCountReceiver);
        unregisterReceiver(userCountAreaReceiver);
        unregisterReceiver(groupStateReceiver);
        unregisterReceiver(createGroupReceiver);
        unregisterReceiver(beginGroupReceiver);
        unregisterReceiver(groupUserStateReceiver);
        unregisterReceiver(quickFindReceiver);
        unregisterReceiver(changePositionReceiver);
        unregisterReceiver(kickUserReceiver);
        unregisterReceiver(cancelGroupReceiver);
        unregisterReceiver(setOptionReceiver);
        unregisterReceiver(enterBattleReceiver);
        unregisterReceiver(pingReceiver);
        unregisterReceiver(accountStatusReceiver);
        unregisterReceiver(arenaCloseReceiver);
        unregisterReceiver(appFinishReceiver);
        // The base onDestroy runs last, once no receiver can fire.
        super.onDestroy();
    }

    /**
     * Each filter and receiver pair is created in field initializers. The filter starts empty and
     * gets its action in initFilters.
     */
    private final IntentFilter startGameFilter = new IntentFilter();
    private final BroadcastReceiver startGameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // startMatch2 is overridden below, so this call only queues the base match start on a
            // worker.
            startMatch2();
        }
    };
    private final IntentFilter leaveAreaFilter = new IntentFilter();
    private final BroadcastReceiver leaveAreaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendGroupLeaveArea();
        }
    };
    private final IntentFilter userCountFilter = new IntentFilter();
    private final BroadcastReceiver userCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through the background override of sendGetUserCount further down.
            sendGetUserCount();
        }
    };
    private final IntentFilter userCountAreaFilter = new IntentFilter();
    private final BroadcastReceiver userCountAreaReceiver = new BroadcastReceiver() {

        public final static String EXTRA_NUM = "num";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast sent without extras yields null here. An empty Bundle stands in, so the
            // getters below return defaults instead of throwing.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // Example: an intent with no "num" extra gives getInt 0, so sendGetUserCountArea(0) is
            // queued. If "num" was put as a type other than int, Bundle also returns 0.
            int num = (extras.getInt("num"));
            sendGetUserCountArea(num);
        }
    };
    private final IntentFilter groupStateFilter = new IntentFilter();
    private final BroadcastReceiver groupStateReceiver = new BroadcastReceiver() {

        public final static String EXTRA_REFRESH_TYPE = "refreshtype";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // The sender must put this value with putByte. A value put as int makes getByte return
            // the default 0.
            byte refreshType = (extras.getByte("refreshtype"));
            sendRefreshGroupState(refreshType);
        }
    };
    private final IntentFilter createGroupFilter = new IntentFilter();
    private final BroadcastReceiver createGroupReceiver = new BroadcastReceiver() {

        public final static String EXTRA_ARENA_DATA = "arenaDataBean";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // Returns null when the extra is missing, and that null is passed on to
            // sendCreateGroup unchanged. A Serializable of another class makes the cast throw
            // here, on the main thread.
            ArenaDataBean arenaData = ((ArenaDataBean) extras.getSerializable("arenaDataBean"));
            sendCreateGroup(arenaData);
        }
    };
    private final IntentFilter beginGroupFilter = new IntentFilter();
    private final BroadcastReceiver beginGroupReceiver = new BroadcastReceiver() {

        public final static String EXTRA_ARENA_DATA = "arenaDataBean";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // Same extra key and cast as the create-group receiver, but it leads to
            // sendBeginGroup.
            ArenaDataBean arenaData = ((ArenaDataBean) extras.getSerializable("arenaDataBean"));
            sendBeginGroup(arenaData);
        }
    };
    private final IntentFilter groupUserStateFilter = new IntentFilter();
    private final BroadcastReceiver groupUserStateReceiver = new BroadcastReceiver() {

        public final static String EXTRA_GROUP_ID = "groupid";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            int groupId = (extras.getInt("groupid"));
            sendGroupUserState(groupId);
        }
    };
    private final IntentFilter quickFindFilter = new IntentFilter();
    private final BroadcastReceiver quickFindReceiver = new BroadcastReceiver() {

        public final static String EXTRA_LAST_GAME_INFOS = "lastGameInfos";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // The sender must have put an ArrayList. The cast is unchecked for the element type,
            // so wrong element types only show up when the base method reads the items.
            ArrayList<LastGameInfo> lastGameInfos = ((ArrayList<LastGameInfo> ) extras.getSerializable("lastGameInfos"));
            sendQuickFindGroup(lastGameInfos);
        }
    };
    private final IntentFilter changePositionFilter = new IntentFilter();
    private final BroadcastReceiver changePositionReceiver = new BroadcastReceiver() {

        public final static String EXTRA_ARENA_DATA = "arenaDataBean";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // The ArenaDataBean for a position change is read and passed through the background
            // override of sendGroupChangePos.
            ArenaDataBean arenaData = ((ArenaDataBean) extras.getSerializable("arenaDataBean"));
            sendGroupChangePos(arenaData);
        }
    };
    private final IntentFilter kickUserFilter = new IntentFilter();
    private final BroadcastReceiver kickUserReceiver = new BroadcastReceiver() {

        public final static String EXTRA_TUSER_ID = "tuserid";

        public final static String EXTRA_TGROUP_ID = "tgroupid";

        @Override
        public void onReceive(Context context, Intent intent) {
            long userId;
            int groupId;
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // The target user id must be put as a long and the group id as an int. For example,
            // putInt("tuserid", 7) makes getLong return 0, and the kick is sent for user 0.
            userId = (extras.getLong("tuserid"));
            groupId = (extras.getInt("tgroupid"));
            sendKickGroupUserRes(userId, groupId);
        }
    };
    private final IntentFilter cancelGroupFilter = new IntentFilter();
    private final BroadcastReceiver cancelGroupReceiver = new BroadcastReceiver() {

        public final static String EXTRA_ARENA_DATA = "arenaDataBean";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // Cancel-group uses the same "arenaDataBean" key as create, begin, change-position and
            // set-option, so one extra layout serves all five actions.
            ArenaDataBean arenaData = ((ArenaDataBean) extras.getSerializable("arenaDataBean"));
            sendCancelGroup(arenaData);
        }
    };
    private final IntentFilter setOptionFilter = new IntentFilter();
    private final BroadcastReceiver setOptionReceiver = new BroadcastReceiver() {

        public final static String EXTRA_ARENA_DATA = "arenaDataBean";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            ArenaDataBean arenaData = ((ArenaDataBean) extras.getSerializable("arenaDataBean"));
            // sendGroupSetOption is not overridden in this class, so it runs directly on the
            // broadcast thread with whatever the base method does.
            sendGroupSetOption(arenaData);
        }
    };
    private final IntentFilter enterBattleFilter = new IntentFilter();
    private final BroadcastReceiver enterBattleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Queued on a worker by the sendEnterBattle override below.
            sendEnterBattle();
        }
    };
    private final IntentFilter pingFilter = new IntentFilter();
    private final BroadcastReceiver pingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            startUdpPing();
        }
    };
    private final IntentFilter accountStatusFilter = new IntentFilter();
    private final BroadcastReceiver accountStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onAccountChange has no override here, so it runs synchronously on the main thread
            // when the account-status broadcast arrives.
            onAccountChange();
        }
    };
    private final IntentFilter arenaCloseFilter = new IntentFilter();
    private final BroadcastReceiver arenaCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs synchronously on the main thread, because this class has no background override
            // for onArenaClose.
            onArenaClose();
        }
    };
    private final IntentFilter appFinishFilter = new IntentFilter();
    private final BroadcastReceiver appFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Also called directly on the main thread, without the executor hand-off.
            onAppFinish();
        }
    };
    
    /**
     * Receives the bean from beginGroupReceiver and runs the base sendBeginGroup on a worker. A
     * null bean is passed through.
     */
    @Override
    void sendBeginGroup(final ArenaDataBean arenaData) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendBeginGroup(arenaData);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Queues the inherited cancel request. Like the other wrappers, it returns before the request
     * has been made.
     */
    @Override
    void sendCancelGroup(final ArenaDataBean arenaData) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendCancelGroup(arenaData);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Entry point for the start-game broadcast. The base startMatch2 executes on a worker thread.
     */
    @Override
    void startMatch2() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.startMatch2();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The create-group bean, possibly null, is captured and handed to the base method on a worker.
     */
    @Override
    void sendCreateGroup(final ArenaDataBean arenaData) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendCreateGroup(arenaData);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Takes no arguments, so the task only defers the base call and routes its failures to the
     * uncaught-exception handler.
     */
    @Override
    void sendEnterBattle() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendEnterBattle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Reached from userCountReceiver. The area-specific count goes through sendGetUserCountArea
     * instead.
     */
    @Override
    void sendGetUserCount() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ArenaBattleService_.super.sendGetUserCount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Intent builder for starting this service. Its type parameter is itself, so the chained
     * setter calls of ServiceIntentBuilder keep returning ServiceBuilder.
     */
    public static class ServiceBuilder
            extends ServiceIntentBuilder<ServiceBuilder> {

        public ServiceBuilder(Context context) {
            // Fixes the target component to ArenaBattleService_, so callers cannot start the base
            // class through this builder.
            super(context, ArenaBattleService_.class);
        }

    }

}
