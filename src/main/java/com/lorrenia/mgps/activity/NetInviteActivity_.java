/*
 * Prepares the online invite room screen. Before its own setup runs, it loads a set of UI strings,
 * gets the account helper, reads the download task, game link and fight id extras, and registers a
 * broadcast receiver that hands battle responses to onBattleMessage. Setting the layout fires
 * onViewChanged, which binds the players, buttons and share panel, attaches seven click handlers
 * and then calls afterViews. Network-bound steps run on a background executor: creating or joining
 * a battle, loading archives, fetching player info, reporting and sharing. Dialogs, toasts and the
 * host and guest panels are queued onto the main looper. The receiver stays registered from
 * onCreate until onDestroy.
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
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.customview.EmojiTextView;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.dto.NetBattleLoginRep;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetInviteActivity_ extends NetInviteActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Tied to the main looper so every posted Runnable runs on the UI thread, whichever thread
     * calls the wrapper.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * The three keys are shared with the builder's setters. GAME_ID_KEY fills linkId here, not a
     * field named gameId, and FIGHT_ID_KEY carries a long.
     */
    public final static String FIGHT_ID_KEY = "fightId";
    public final static String DOWNLOAD_TASK_KEY = "downloadTask";
    public final static String GAME_ID_KEY = "gameId";
    /**
     * Holds this activity's view-change registration; notifyViewChanged on it triggers
     * onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        // Delegates to Activity; onViewChanged looks views up through it via the HasViews
        // parameter.
        return super.findViewById(id);
    }

    // Passes the battle response carried in the broadcast extras to the activity.
    private final BroadcastReceiver fightResponseReceiver = new BroadcastReceiver() {

        // Used here as the extras key under which the serialized NetBattleLoginRep is read.
        final String FIGHT_RESPONSE_ACTION = "papa_broadcast_net_fight_response";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // A broadcast with no extras is treated as an empty Bundle, so onBattleMessage then
            // gets null instead of the receiver throwing.
            if (extras == null) {
                extras = new Bundle();
            }
            // A missing key gives null; the cast throws ClassCastException if the key holds a
            // different Serializable type.
            NetBattleLoginRep netBattleLoginRep = ((NetBattleLoginRep) extras.getSerializable(FIGHT_RESPONSE_ACTION));
            // A receiver registered without a Handler runs onReceive on the main thread, so
            // onBattleMessage is called on the UI thread.
            NetInviteActivity_ .this.onBattleMessage(netBattleLoginRep);
        }
    };
    /**
     * Gets its single action in init_, just before the receiver is registered with it.
     */
    private final IntentFilter receiverFilter = new IntentFilter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the listener registration inside init_
        // attaches to it, then restores the previous one after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings, accountUtil, extras and receiver are all in
        // place when the parent's creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, which fires onViewChanged and then
        // afterViews.
        setContentView(R.layout.net_invite_activity);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each string is read once from resources here, so it follows the configuration in effect
        // when the activity was created.
        changeRoomTitle = resources_.getString(R.string.net_fight_room_change_title);
        exitInfo = resources_.getString(R.string.net_invite_room_exit_info);
        moneyBtnText1 = resources_.getString(R.string.net_invite_papa_money_btn_txt_1);
        moneyBtnText2 = resources_.getString(R.string.net_invite_papa_money_btn_txt_2);
        readyText1 = resources_.getString(R.string.net_invite_ready_txt1);
        readyText2 = resources_.getString(R.string.net_invite_ready_txt2);
        readyText3 = resources_.getString(R.string.net_invite_ready_txt3);
        readyText4 = resources_.getString(R.string.net_invite_ready_txt4);
        readyText6 = resources_.getString(R.string.net_invite_ready_txt6);
        readyText7 = resources_.getString(R.string.net_invite_ready_txt7);
        cancelFightText = resources_.getString(R.string.net_invite_fight_cancel);
        // Obtained with this activity as the context.
        accountUtil = AccountUtil_.getInstance_(this);
        injectExtras_();
        // The receiver only sees broadcasts with this action.
        receiverFilter.addAction("papa_broadcast_net_fight_start_match_result");
        // Registered during onCreate and unregistered in onDestroy, so broadcasts reach the
        // activity for its whole lifetime.
        registerReceiver(fightResponseReceiver, receiverFilter);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each extra is copied only when its key is present; a missing key leaves the field as
            // it was, so fightId keeps its earlier value instead of dropping to 0.
            if (extras_.containsKey(DOWNLOAD_TASK_KEY)) {
                // The cast throws ClassCastException if that key holds some other Serializable
                // type.
                this.downloadTask = ((DownloadTask) extras_.getSerializable(DOWNLOAD_TASK_KEY));
            }
            if (extras_.containsKey(GAME_ID_KEY)) {
                this.linkId = extras_.getString(GAME_ID_KEY);
            }
            if (extras_.containsKey(FIGHT_ID_KEY)) {
                this.fightId = extras_.getLong(FIGHT_ID_KEY);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration from init_ before the parent's teardown; Android's
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        unregisterReceiver(fightResponseReceiver);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so replacing the layout rebinds every view field and runs
        // afterViews again.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the layout lacks that id, and each cast throws
        // ClassCastException if the id holds a different widget type.
        leftWaitIcon = ((ImageView) hasViews.findViewById(R.id.p1status_btn_around_img));
        leftButton = ((Button) hasViews.findViewById(R.id.p1Status_btn));
        rightButton = ((Button) hasViews.findViewById(R.id.p2Status_btn));
        leftName = ((TextView) hasViews.findViewById(R.id.name_1p_txt));
        rightName = ((TextView) hasViews.findViewById(R.id.name_2p_txt));
        rightWaitIcon = ((ImageView) hasViews.findViewById(R.id.p2status_btn_around_img));
        roomLayout = ((LinearLayout) hasViews.findViewById(R.id.fightId_lay));
        fightIdText = ((TextView) hasViews.findViewById(R.id.fightIdTxt));
        statusText = ((TextView) hasViews.findViewById(R.id.tipTxt));
        leftAvatar = ((SimpleDraweeView) hasViews.findViewById(R.id.p1Portrait));
        rightAvatar = ((SimpleDraweeView) hasViews.findViewById(R.id.p2Portrait));
        rightTipIcon = ((ImageView) hasViews.findViewById(R.id.readyOkBtn));
        leftTipIcon = ((ImageView) hasViews.findViewById(R.id.net_match_info_1p_anim_bg_img));
        rightFightIcon = ((ImageView) hasViews.findViewById(R.id.net_match_info_2p_anim_bg_img));
        actionButton = ((Button) hasViews.findViewById(R.id.passwordBtn));
        inviteText = ((EmojiTextView) hasViews.findViewById(R.id.shareTxt));
        leftVipView = ((VipView) hasViews.findViewById(R.id.vip_1));
        rightVipView = ((VipView) hasViews.findViewById(R.id.vip_2));
        archiveIcon = ((ImageView) hasViews.findViewById(R.id.net_invite_archive_tip_img));
        sharePanel = ((FrameLayout) hasViews.findViewById(R.id.share_lay));
        // These five views are needed only for click handlers, so they stay local instead of
        // becoming fields.
        View view_help = hasViews.findViewById(R.id.help);
        View view_shareCloseBtn = hasViews.findViewById(R.id.shareCloseBtn);
        View view_qq = hasViews.findViewById(R.id.qq);
        View view_weixin = hasViews.findViewById(R.id.weixin);
        View view_back = hasViews.findViewById(R.id.back);
        // Handlers are attached only to views that were found; a missing view is left without a
        // handler and without an error.
        if (view_help!= null) {
            view_help.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NetInviteActivity_ .this.openGameLink();
                }
            });
        }
        // leftButton and actionButton reuse the fields bound above rather than a fresh lookup.
        if (leftButton!= null) {
            leftButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NetInviteActivity_ .this.onStartClick();
                }
            });
        }
        if (actionButton!= null) {
            actionButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NetInviteActivity_ .this.onCopyInviteClick();
                }
            });
        }
        if (view_shareCloseBtn!= null) {
            view_shareCloseBtn.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NetInviteActivity_ .this.hideSharePanel();
                }
            });
        }
        if (view_qq!= null) {
            view_qq.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NetInviteActivity_ .this.shareInviteToQq();
                }
            });
        }
        if (view_weixin!= null) {
            view_weixin.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NetInviteActivity_ .this.shareInviteToWechat();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NetInviteActivity_ .this.back();
                }
            });
        }
        // Called last, once every field and handler is set, so afterViews can use all of them.
        afterViews();
    }

    /**
     * The returned builder's setters fill the extras that injectExtras_ reads on launch.
     */
    public static NetInviteActivity_ .NetInviteActivityBuilder intentBuilder(Context context) {
        return new NetInviteActivity_ .NetInviteActivityBuilder(context);
    }

    /**
     * The fragment must be attached, since its host activity is used as the builder's context.
     */
    public static NetInviteActivity_ .NetInviteActivityBuilder fragmentIntentBuilder(Fragment fragment) {
        return new NetInviteActivity_ .NetInviteActivityBuilder(fragment);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras from the new Intent; only keys present in it overwrite downloadTask,
        // linkId or fightId.
        injectExtras_();
    }

    @Override
    void showErrorDialog(final String errorMessage) {
        // A 0 ms delay still queues the call behind pending main-thread messages, so the dialog
        // shows after this method returns, even on the main thread.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInviteActivity_ .super.showErrorDialog(errorMessage);
            }
        }, 0L);
    }

    @Override
    void loadArchives() {
        // Runs the parent's loadArchives off the main thread, so any view update it makes has to
        // go through one of the main-thread wrappers here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetInviteActivity_ .super.loadArchives();
                } catch (Throwable exception) {
                    // Any throwable is handed to the process-wide default uncaught exception
                    // handler instead of staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void createBattle() {
        // Runs battle creation off the main thread; failures follow the same uncaught-handler path
        // as loadArchives.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetInviteActivity_ .super.createBattle();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void onLoginExpired() {
        // Queued on the main looper, so this can be called from the background network tasks.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInviteActivity_ .super.onLoginExpired();
            }
        }, 0L);
    }

    @Override
    void fetchPlayerInfo(final int id1P, final int id2P) {
        // Both ids are final so the task can capture them; they reach the parent's fetchPlayerInfo
        // unchanged on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetInviteActivity_ .super.fetchPlayerInfo(id1P, id2P);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void showGuestInfo() {
        // The guest panel update is queued on the main looper, so background tasks can call this
        // directly.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInviteActivity_ .super.showGuestInfo();
            }
        }, 0L);
    }

    @Override
    void showHostInfo() {
        // The host panel update is queued on the main looper like showGuestInfo.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInviteActivity_ .super.showHostInfo();
            }
        }, 0L);
    }

    @Override
    void showResultDialog(final String resultText) {
        // resultText is captured and shown from the main thread after the caller returns.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInviteActivity_ .super.showResultDialog(resultText);
            }
        }, 0L);
    }

    @Override
    void joinBattle() {
        // Joining a battle runs off the main thread, with the same error forwarding as the other
        // background tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetInviteActivity_ .super.joinBattle();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void shareQq() {
        // Runs the parent's shareQq on a background thread; the click handler bound to the qq view
        // calls shareInviteToQq instead.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetInviteActivity_ .super.shareQq();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void showToast(final String message) {
        // message is captured and shown on the main thread, so background tasks can call this.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInviteActivity_ .super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void reportMatch() {
        // Reporting the match runs off the main thread, and any throwable goes to the default
        // uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetInviteActivity_ .super.reportMatch();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void shareWechat() {
        // Runs the parent's shareWechat in the background; the weixin view's handler calls
        // shareInviteToWechat.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    NetInviteActivity_ .super.shareWechat();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    void dismissLoading() {
        // Queued on the main looper, so a background task can hide the loading view once it
        // finishes.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetInviteActivity_ .super.dismissLoading();
            }
        }, 0L);
    }

    /**
     * Builds Intents aimed at this subclass, so the extras set here are read by injectExtras_.
     */
    public static class NetInviteActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<NetInviteActivity_ .NetInviteActivityBuilder>
    {

        private Fragment fragment_;

        public NetInviteActivityBuilder(Context context) {
            super(context, NetInviteActivity_ .class);
        }

        public NetInviteActivityBuilder(Fragment fragment) {
            super(fragment.getActivity(), NetInviteActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // A fragment, when set, receives the result. Otherwise an Activity context starts with
            // the builder's last options, and any other context starts with no result, so
            // requestCode is dropped.
            if (fragment_!= null) {
                fragment_ .startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        public NetInviteActivity_ .NetInviteActivityBuilder setDownloadTask(DownloadTask downloadTask) {
            // Stored as a Serializable under DOWNLOAD_TASK_KEY and read back into downloadTask.
            return ((NetInviteActivity_ .NetInviteActivityBuilder) super.extra(DOWNLOAD_TASK_KEY, downloadTask));
        }

        public NetInviteActivity_ .NetInviteActivityBuilder setFightId(long fightId) {
            // Stored as a long, matching the getLong read in injectExtras_.
            return ((NetInviteActivity_ .NetInviteActivityBuilder) super.extra(FIGHT_ID_KEY, fightId));
        }

        public NetInviteActivity_ .NetInviteActivityBuilder gameId(String gameId) {
            // Put under GAME_ID_KEY, so the value ends up in linkId on the receiving side.
            return ((NetInviteActivity_ .NetInviteActivityBuilder) super.extra(GAME_ID_KEY, gameId));
        }

    }

}
