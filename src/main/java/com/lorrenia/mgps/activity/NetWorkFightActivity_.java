/*
 * Extends NetWorkFightActivity with setup that runs around its lifecycle. Before the parent's
 * onCreate, it loads message strings, preferences, the account helper and intent extras; after
 * setContentView, it looks up views, attaches click handlers and calls afterViews. Each overridden
 * hook either posts the parent's body to the main thread or runs it on BackgroundExecutor, so a
 * caller on any thread reaches the intended one. A broadcast receiver, registered only between
 * onResume and onPause, hands match responses to onMatchResult. The nested IntentBuilder packs the
 * four extras that injectExtras_ reads back.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.dto.NetBattleLoginRep;
import com.lorrenia.mgps.dto.NetBattleOnlineCount;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.pref.PrefDef_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Each package-private override below calls the same-named parent method through
 * NetWorkFightActivity_.super, so the parent keeps the behavior and this class only chooses the
 * thread it runs on.
 */
public final class NetWorkFightActivity_
        extends NetWorkFightActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread whichever
     * thread posted it. A delay of 0 still queues the work, so even a call made on the UI thread
     * returns before the parent's method runs.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Extra keys shared by IntentBuilder's with* methods and injectExtras_. The isMatch value
     * lands in autoStart and the isInvite value in autoRetry, so key names and field names do not
     * line up.
     */
    public static final String EXTRA_EMU_APK_TABLE = "emuApkTable";
    public static final String EXTRA_GAME_ID = "gameId";
    public static final String EXTRA_IS_INVITE = "isInvite";
    public static final String EXTRA_IS_MATCH = "isMatch";
    /**
     * Receives this activity as a listener in init_, because onCreate installs it as the current
     * notifier first. Each setContentView overload tells it about new views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind getBean and putBean. It holds one entry per class, so a second
     * putBean for the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Starts empty and gets its single action in init_, which onCreate runs before onResume can
     * register the receiver with this filter.
     */
    private final IntentFilter receiverFilter = new IntentFilter();

    /**
     * Builds an intent for this activity from any context; how it launches depends on whether that
     * context is an Activity (see startForResult).
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    /**
     * Uses the fragment's host activity as the context and keeps the fragment, so a result from
     * startForResult comes back to the fragment.
     */
    public static IntentBuilder intentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }
    /**
     * Fills fields the parent needs before its onCreate runs: message strings from resources,
     * preferences, the account helper and the extras.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        this.prefs = new PrefDef_(this);
        // Registers on whichever notifier is current; that is onViewChangedNotifier_ only because
        // onCreate swapped it in just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        netExceptionMsg = resources_.getString(R.string.net_excption);
        serverErrorMsg = resources_.getString(R.string.connect_server_excption);
        matchingMsg = resources_.getString(R.string.net_fight_matching);
        joinMsg = resources_.getString(R.string.net_fight_join);
        loadHttpMsg = resources_.getString(R.string.net_fight_load_http);
        connectFailMsg = resources_.getString(R.string.net_fight_connect_fail);
        badNetworkMsg = resources_.getString(R.string.net_fight_bad_network);
        badNetworkToastMsg = resources_.getString(R.string.net_fight_bad_network_toast);
        accountManager = AccountUtil_.getInstance_(this);
        injectExtras_();
        // The receiver matches only this action; the response itself travels in an extra whose key
        // is a different string (see responseReceiver).
        receiverFilter.addAction("papa_broadcast_net_fight_start_match_result");
    }

    /**
     * Copies extras into fields key by key. A missing key leaves its field unchanged, and a null
     * extras bundle changes nothing. Runs on creation and again from setIntent.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_IS_MATCH)) {
                autoStart = extras_.getBoolean(EXTRA_IS_MATCH);
            }
            if (extras_.containsKey(EXTRA_IS_INVITE)) {
                autoRetry = extras_.getBoolean(EXTRA_IS_INVITE);
            }
            if (extras_.containsKey(EXTRA_GAME_ID)) {
                gameId = extras_.getString(EXTRA_GAME_ID);
            }
            if (extras_.containsKey(EXTRA_EMU_APK_TABLE)) {
                apkTable = ((EMUApkTable) extras_.getSerializable(EXTRA_EMU_APK_TABLE));
            }
        }
    }

    /**
     * Posting makes this safe to call from the background wrappers, since the parent's body then
     * runs on the UI thread with msg carried in the final parameter.
     */
    @Override
    void showUserInfo(final String msg) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showUserInfo(msg);
            }
        }, 0);
    }

    @Override
    void beginTestUdp() {
        // Queues the parent's body on BackgroundExecutor, so this method returns at once and that
        // body runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.beginTestUdp();
                } catch (Throwable e) {
                    // A Throwable from the background body goes to the default uncaught-exception
                    // handler, together with the worker thread it was thrown on.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showFetchError() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showFetchError();
            }
        }, 0);
    }

    @Override
    void showMatchError() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showMatchError();
            }
        }, 0);
    }

    @Override
    void onLoginExpired() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.onLoginExpired();
            }
        }, 0);
    }

    @Override
    void showMatchLabelDefault() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showMatchLabelDefault();
            }
        }, 0);
    }

    @Override
    void loadRecommendAd() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.loadRecommendAd();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadAppDetail() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.loadAppDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void startInvite() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.startInvite();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void startMatchHttp() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.startMatchHttp();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void refreshUserInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.refreshUserInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadPspServers() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.loadPspServers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadUdpPort() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.loadUdpPort();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void openInviteActivity() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.openInviteActivity();
            }
        }, 0);
    }

    @Override
    void sendMatchStartBroadcast() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.sendMatchStartBroadcast();
            }
        }, 0);
    }

    @Override
    void startGame(final String gameNo, final NetBattleLoginRep netBattleLoginRep) {
        // Both arguments are captured as finals and passed unchanged to the parent once the
        // runnable reaches the UI thread.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.startGame(gameNo, netBattleLoginRep);
            }
        }, 0);
    }

    /**
     * Returns null for a class never given to putBean. The unchecked cast holds because putBean's
     * signature ties each key class to a value of that type.
     */
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    void renderGameDetail() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.renderGameDetail();
            }
        }, 0);
    }

    /**
     * Plain delegation; onViewChanged looks views up through the HasViews interface, which this
     * method satisfies.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    void showErrorDialog(final String msg) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showErrorDialog(msg);
            }
        }, 0);
    }

    @Override
    void showTopAd(final RecomDatabean adData) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showTopAd(adData);
            }
        }, 0);
    }

    /**
     * Order matters. The notifier swap wraps init_ so the listener registers on this activity's
     * notifier. init_ precedes super.onCreate so the parent sees messages, prefs and extras.
     * setContentView comes last and triggers onViewChanged and then afterViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before, so later registrations made elsewhere do
        // not land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.network_fight_activity);
    }

    /**
     * Reads the response from an extra keyed by RESPONSE_ACTION; that string is an extra key here,
     * not the action the filter matches. A broadcast with no extras gets an empty bundle, so
     * getSerializable yields null and onMatchResult receives null instead of this method throwing.
     */
    private final BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        public static final String RESPONSE_ACTION = "papa_broadcast_net_fight_response";
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }

            NetBattleLoginRep response = (NetBattleLoginRep)bundle.getSerializable(RESPONSE_ACTION);
            onMatchResult(response);
        }
    };

    /**
     * Pairs with onResume. The receiver is registered only while the activity is resumed, so each
     * unregister matches one earlier register.
     */
    @Override
    public void onPause() {
        this.unregisterReceiver(responseReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.registerReceiver(responseReceiver,receiverFilter);
    }

    /**
     * Runs after every setContentView. A view absent from the layout leaves its field null, and
     * its listener is then not attached. afterViews runs last, once all fields and click listeners
     * are in place.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        topLayout = ((FrameLayout) hasViews.findViewById(R.id.layoutInfo));
        avatarImage = ((SimpleDraweeView) hasViews.findViewById(R.id.iconImage));
        nicknameText = ((TextView) hasViews.findViewById(R.id.accountName));
        moneyText = ((TextView) hasViews.findViewById(R.id.accountPb));
        remindText = ((TextView) hasViews.findViewById(R.id.notNotice));
        remindLayout = ((LinearLayout) hasViews.findViewById(R.id.notNoticeLayout));
        adLayout = ((LinearLayout) hasViews.findViewById(R.id.baiduAd));
        adImage = ((SimpleDraweeView) hasViews.findViewById(R.id.adImageView));
        loginLayout = ((FrameLayout) hasViews.findViewById(R.id.unLogin_lay));
        userLayout = ((LinearLayout) hasViews.findViewById(R.id.login_lay));
        gameNameText = ((TextView) hasViews.findViewById(R.id.titleTxt));
        backgroundImage = ((ImageView) hasViews.findViewById(R.id.topBg));
        battleButton = ((Button) hasViews.findViewById(R.id.net_match2_training_btn));
        contentLayout = ((FrameLayout) hasViews.findViewById(R.id.root_lay));
        vipView = ((com.lorrenia.mgps.customview.VipView) hasViews.findViewById(R.id.vipImage));
        guideImage = ((ImageView) hasViews.findViewById(R.id.guideImg));
        guideLayout = ((FrameLayout) hasViews.findViewById(R.id.guideImg_lay));
        infoImage = ((ImageView) hasViews.findViewById(R.id.infoImage));
        topImage = ((ImageView) hasViews.findViewById(R.id.topImage));
        alertImage = ((ImageView) hasViews.findViewById(R.id.alertImage));
        // These three views are needed only for click listeners, so they stay local instead of
        // becoming fields.
        View yesImage = hasViews.findViewById(R.id.img_yes);
        View noImage = hasViews.findViewById(R.id.img_no);
        adContainer = ((LinearLayout) hasViews.findViewById(R.id.advert_lay));
        View view_back = (View) hasViews.findViewById(R.id.back);

        // img_yes hides the detail hint and img_no shows it.
        if (yesImage != null) {
            yesImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetWorkFightActivity_.this.hideDetailHint();
                }
            });
        }
        if (noImage != null) {
            noImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetWorkFightActivity_.this.showDetailHint();
                }
            });
        }
        // The battle button calls onDownloadClick, the not-logged-in layout onLoginClick, the user
        // layout onRecordClick and the back view back.
        if (battleButton != null) {
            battleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetWorkFightActivity_.this.onDownloadClick();
                }
            });
        }
        if (loginLayout != null) {
            loginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetWorkFightActivity_.this.onLoginClick();
                }
            });
        }
        if (userLayout != null) {
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetWorkFightActivity_.this.onRecordClick();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetWorkFightActivity_.this.back();
                }
            });
        }
        afterViews();
    }

    /**
     * Stores bean under its class; getBean later casts it back to that class.
     */
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    /**
     * Background wrapper with the same pattern and error route as beginTestUdp.
     */
    @Override
    void fetchOnlineCount() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetWorkFightActivity_.super.fetchOnlineCount();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void goLoginBattle2() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.goLoginBattle2();
            }
        }, 0);
    }

    /**
     * Every setContentView overload notifies onViewChangedNotifier_ after the parent call, so
     * fields are re-bound whenever content is replaced, not only from onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads extras from the new intent; fields whose keys the new intent lacks keep their old
     * values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void showMessage(final String msg) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showMessage(msg);
            }
        }, 0);
    }

    @Override
    void showPspDialog() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showPspDialog();
            }
        }, 0);
    }

    /**
     * onlineCount is passed through exactly as given, null included.
     */
    @Override
    void showOnlineCount(final NetBattleOnlineCount onlineCount) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showOnlineCount(onlineCount);
            }
        }, 0);
    }

    @Override
    void showLoginLayout() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetWorkFightActivity_.super.showLoginLayout();
            }
        }, 0);
    }

    /**
     * Fluent builder. Each with* call stores one extra under a key that injectExtras_ reads, and
     * the generic parameter lets those calls return this builder type for chaining.
     */
    public static class IntentBuilder
            extends ActivityIntentBuilder<NetWorkFightActivity_.IntentBuilder> {

        /**
         * Null when built from a Context; set only by the Fragment constructor and checked first
         * in startForResult.
         */
        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, NetWorkFightActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), NetWorkFightActivity_.class);
            fragment_ = fragment;
        }

        /**
         * The table travels as a Serializable extra and comes back through getSerializable in
         * injectExtras_.
         */
        public NetWorkFightActivity_.IntentBuilder withEmuApkTable(EMUApkTable emuApkTable) {
            return super.extra(EXTRA_EMU_APK_TABLE, emuApkTable);
        }


        public NetWorkFightActivity_.IntentBuilder withGameId(String gameId) {
            return super.extra(EXTRA_GAME_ID, gameId);
        }


        /**
         * Stored under isInvite, which injectExtras_ copies into autoRetry.
         */
        public NetWorkFightActivity_.IntentBuilder withInvite(boolean invite) {
            return super.extra(EXTRA_IS_INVITE, invite);
        }


        /**
         * Stored under isMatch, which injectExtras_ copies into autoStart.
         */
        public NetWorkFightActivity_.IntentBuilder withMatch(boolean match) {
            return super.extra(EXTRA_IS_MATCH, match);
        }

        /**
         * A fragment receives the result itself. An Activity context launches with the builder's
         * last options. Any other context, such as an application context, only starts the
         * activity and drops requestCode, so no result returns.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

    }

}
