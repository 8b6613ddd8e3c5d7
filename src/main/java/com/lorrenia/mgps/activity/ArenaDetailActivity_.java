/*
 * Prepares ArenaDetailActivity for use: injects its launch extras and the account session, binds
 * the layout's views and click handlers, listens for an arena broadcast, and moves selected
 * superclass methods onto the main thread or a background executor. onCreate first runs init_,
 * which registers the activity for view notifications and registers the receiver. It then calls
 * the superclass onCreate and sets the layout, which fires onViewChanged to fill the view fields
 * and finally call afterView. The IntentBuilder starts the activity with the same extra keys that
 * injectExtras_ later reads back. onDestroy unregisters the receiver that init_ registered.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lorrenia.mgps.customview.EmojiTextView;
import com.lorrenia.mgps.customview.ReboundFrameLayout;
import com.lorrenia.mgps.customview.StrokeTextView;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.dto.ArenaLoginRep;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArenaDetailActivity_ extends ArenaDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread,
     * whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Extra key shared by IntentBuilder.setArenaLoginRep and injectExtras_; renaming one side
     * alone would leave loginRep unset.
     */
    public static final String ARENA_LOGIN_REP_EXTRA = "arenaLoginRep";
    /**
     * Extra key shared by IntentBuilder.setPath and injectExtras_, whose value ends up in
     * gameSource.
     */
    public static final String PATH_EXTRA = "path";
    /**
     * Per-instance notifier; it only receives this activity as a listener because onCreate
     * installs it as the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Objects stored per class by putBean and looked up by getBean; a second put for the same
     * class replaces the first.
     */
    private final Map<Class<?>, Object> beans = new HashMap();
    // Hands the arena response carried by the broadcast over to the activity.
    private final BroadcastReceiver arenaResponseReceiver = new BroadcastReceiver() {
        public static final String ARENA_RESPONSE_ACTION = "papa_broadcast_arena_response";

        // A broadcast with no extras is read from an empty Bundle, so onArenaResult receives null
        // instead of the lookup throwing.
        public void onReceive(Context context, Intent intent) {
            ArenaLoginRep value = (ArenaLoginRep) (intent.getExtras() != null ? intent.getExtras() : new Bundle()).getSerializable("papa_broadcast_arena_response");
            ArenaDetailActivity_.this.onArenaResult(value);
        }
    };
    /**
     * Gets its action added in init_ just before the receiver is registered with it.
     */
    private final IntentFilter intentFilter = new IntentFilter();

    /**
     * Fluent launcher for this activity; each setter stores one extra and returns the builder so
     * calls can be chained.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        private Fragment fragment_;

        public IntentBuilder(Context context) {
            super(context, ArenaDetailActivity_.class);
        }

        /**
         * Takes the host activity from the fragment for the intent, but keeps the fragment so
         * startForResult can deliver the result to it.
         */
        public IntentBuilder(Fragment fragment) {
            super(fragment.getActivity(), ArenaDetailActivity_.class);
            this.fragment_ = fragment;
        }

        public IntentBuilder setArenaLoginRep(ArenaLoginRep arenaLoginRep) {
            return (IntentBuilder) super.extra(ArenaDetailActivity_.ARENA_LOGIN_REP_EXTRA, arenaLoginRep);
        }

        public IntentBuilder setPath(String path) {
            return (IntentBuilder) super.extra(ArenaDetailActivity_.PATH_EXTRA, path);
        }

        /**
         * Picks the launcher by priority: a fragment first, so its own onActivityResult gets the
         * result, then an Activity context with any stored options. A non-Activity context can't
         * receive results, so it falls back to a plain start and ignores requestCode.
         */
        public void startForResult(int requestCode) {
            if (this.fragment_ != null) {
                this.fragment_.startActivityForResult(this.intent, requestCode);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent);
            }
        }
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    public static IntentBuilder fragmentIntentBuilder(Fragment fragment) {
        return new IntentBuilder(fragment);
    }

    /**
     * Must run while viewNotifier is the current notifier (see onCreate), so
     * registerOnViewChangedListener attaches this activity to it. Session and extras are set here,
     * before the superclass onCreate runs, so they are ready when it needs them.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.userSession = AccountUtil_.getInstance_(this);
        injectExtras_();
        this.intentFilter.addAction("papa_broadcast_arena_start_match_result");
        // Registered on every create and paired with the unregister in onDestroy; a second
        // register without that pairing would leave the receiver attached after the activity is
        // gone.
        registerReceiver(this.arenaResponseReceiver, this.intentFilter);
    }

    /**
     * Each field is overwritten only when its key is present. With no extras at all, or a missing
     * key, loginRep and gameSource keep their current values.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(ARENA_LOGIN_REP_EXTRA)) {
                this.loginRep = (ArenaLoginRep) extras_.getSerializable(ARENA_LOGIN_REP_EXTRA);
            }
            if (extras_.containsKey(PATH_EXTRA)) {
                this.gameSource = extras_.getString(PATH_EXTRA);
            }
        }
    }

    /**
     * Re-reads the extras so a replacement intent updates loginRep and gameSource too, not only
     * the value returned by getIntent.
     */
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        injectExtras_();
    }

    public void onCreate(Bundle savedInstanceState) {
        // Route view notifications to this activity's notifier while it is being set up.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        // init_ is called before super.onCreate so that its listener registration happens while
        // viewNotifier is installed.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so other components built later don't
        // register with this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged; that is what binds
        // every view field and then calls afterView.
        setContentView(R.layout.arena_detail);
    }

    /**
     * Each setContentView overload notifies listeners after the new content is in place, so view
     * lookups in onViewChanged see the new hierarchy.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    /**
     * Unregistered before the superclass teardown, matching the registration made in init_ during
     * onCreate.
     */
    public void onDestroy() {
        unregisterReceiver(this.arenaResponseReceiver);
        super.onDestroy();
    }

    public <T> void putBean(Class<T> cls, T t) {
        this.beans.put(cls, t);
    }

    /**
     * Unchecked cast based on the class key; returns null for a class never passed to putBean.
     */
    public <T> T getBean(Class<T> cls) {
        return (T) this.beans.get(cls);
    }

    /**
     * Runs once per content change. It looks up each view by id, so a field is null when the
     * layout lacks that id. Listeners are attached only to views that exist, and afterView is
     * called last so it runs with every field already bound.
     */
    public void onViewChanged(HasViews hasViews) {
        this.roomTitleText = (TextView) hasViews.findViewById(R.id.group_num);
        this.startInfoText = (TextView) hasViews.findViewById(R.id.game_state);
        this.passwordLockIcon1 = (ImageView) hasViews.findViewById(R.id.lock);
        this.passwordLockIcon2 = (ImageView) hasViews.findViewById(R.id.userIcon);
        this.ownerLayoutA = (LinearLayout) hasViews.findViewById(R.id.owner);
        this.guestLayoutA = (LinearLayout) hasViews.findViewById(R.id.guest);
        this.visitIcon = (ImageView) hasViews.findViewById(R.id.isvisitIcon);
        this.slot1Avatar = (SimpleDraweeView) hasViews.findViewById(R.id.userIcon_1p);
        this.slot3Avatar = (SimpleDraweeView) hasViews.findViewById(R.id.userIcon_3p);
        this.slot4Avatar = (SimpleDraweeView) hasViews.findViewById(R.id.userIcon_4p);
        this.slot1PosText = (TextView) hasViews.findViewById(R.id.p1_txt);
        this.slot1NameText = (TextView) hasViews.findViewById(R.id.name_1p);
        this.slot1Background = (ImageView) hasViews.findViewById(R.id.userIcon_1p_bg);
        this.roomPasswordEdit = (TextView) hasViews.findViewById(R.id.passwordEdit);
        this.guestIconA = (ImageView) hasViews.findViewById(R.id.watch_yes);
        this.ownerIconA = (ImageView) hasViews.findViewById(R.id.watch_no);
        this.slot2Background = (ImageView) hasViews.findViewById(R.id.userIcon_2p_bg);
        this.slot3Background = (ImageView) hasViews.findViewById(R.id.userIcon_3p_bg);
        this.slot4Background = (ImageView) hasViews.findViewById(R.id.userIcon_4p_bg);
        this.slot2PosText = (TextView) hasViews.findViewById(R.id.p2_txt);
        this.slot3Label = (TextView) hasViews.findViewById(R.id.p3_txt);
        this.slot4Label = (TextView) hasViews.findViewById(R.id.p4_txt);
        this.slot2NameView = (TextView) hasViews.findViewById(R.id.name_2p);
        this.slot3NameView = (TextView) hasViews.findViewById(R.id.name_3p);
        this.slot4NameView = (TextView) hasViews.findViewById(R.id.name_4p);
        this.slot2Avatar = (SimpleDraweeView) hasViews.findViewById(R.id.userIcon_2p);
        this.playerActionsLayout = (LinearLayout) hasViews.findViewById(R.id.noVisit_lay);
        this.ownerActionsLayout = (LinearLayout) hasViews.findViewById(R.id.yesVisit_lay);
        this.waitingLayout = (FrameLayout) hasViews.findViewById(R.id.closeVisit_lay);
        this.titleView = (StrokeTextView) hasViews.findViewById(R.id.game_name);
        this.screenshotView = (SimpleDraweeView) hasViews.findViewById(R.id.img);
        this.slot1RoleLabel = (StrokeTextView) hasViews.findViewById(R.id.p1_txt_creator);
        this.slot2RoleLabel = (StrokeTextView) hasViews.findViewById(R.id.p2_txt_creator);
        this.slot3RoleLabel = (StrokeTextView) hasViews.findViewById(R.id.p3_txt_creator);
        this.slot4RoleLabel = (StrokeTextView) hasViews.findViewById(R.id.p4_txt_creator);
        // Some ids come from the com.calrarex.mix resource class rather than this app's R; they
        // still have to exist in the arena_detail layout or the field stays null.
        this.progressLayout = (FrameLayout) hasViews.findViewById(com.calrarex.mix.R.id.tip);
        this.guestLockIcon = (ImageView) hasViews.findViewById(R.id.arena_guest_lock);
        this.passwordText = (TextView) hasViews.findViewById(R.id.arena_guest_password);
        this.slot1Layout = (FrameLayout) hasViews.findViewById(R.id.p1_person_lay);
        this.slot2Layout = (FrameLayout) hasViews.findViewById(R.id.p2_person_lay);
        this.slot3Layout = (FrameLayout) hasViews.findViewById(R.id.p3_person_lay);
        this.slot4Layout = (FrameLayout) hasViews.findViewById(R.id.p4_person_lay);
        this.quitButton = (StrokeTextView) hasViews.findViewById(com.calrarex.mix.R.id.exit);
        this.inviteButton = (StrokeTextView) hasViews.findViewById(R.id.invite);
        this.readyButton = (StrokeTextView) hasViews.findViewById(R.id.ready);
        this.readyLayout = (ReboundFrameLayout) hasViews.findViewById(R.id.ready_lay);
        this.slot1KickIcon = (ImageView) hasViews.findViewById(R.id.arena_ti_1p);
        this.slot2KickIcon = (ImageView) hasViews.findViewById(R.id.arena_ti_2p);
        this.slot3KickIcon = (ImageView) hasViews.findViewById(R.id.arena_ti_3p);
        this.slot4KickIcon = (ImageView) hasViews.findViewById(R.id.arena_ti_4p);
        this.slot1PingView = (TextView) hasViews.findViewById(R.id.ping_1p);
        this.slot2PingView = (TextView) hasViews.findViewById(R.id.ping_2p);
        this.slot3PingView = (TextView) hasViews.findViewById(R.id.ping_3p);
        this.slot4PingView = (TextView) hasViews.findViewById(R.id.ping_4p);
        this.slot1InviteButton = (Button) hasViews.findViewById(R.id.percentbutn1);
        this.slot2InviteButton = (Button) hasViews.findViewById(R.id.percentbutn2);
        this.slot3InviteButton = (Button) hasViews.findViewById(R.id.percentbutn3);
        this.slot4InviteButton = (Button) hasViews.findViewById(R.id.percentbutn4);
        this.archiveIcon = (ImageView) hasViews.findViewById(R.id.archive);
        this.waitingHintView = (TextView) hasViews.findViewById(R.id.moneyTip_1);
        this.spectatorTipView = (TextView) hasViews.findViewById(R.id.moneyTip_2);
        this.hintView = (TextView) hasViews.findViewById(R.id.moneyTip_3);
        this.changePosButton = (StrokeTextView) hasViews.findViewById(R.id.visit);
        this.slot1Vip = (VipView) hasViews.findViewById(R.id.p1_vip);
        this.slot2Vip = (VipView) hasViews.findViewById(R.id.p2_vip);
        this.slot3Vip = (VipView) hasViews.findViewById(R.id.p3_vip);
        this.slot4Vip = (VipView) hasViews.findViewById(R.id.p4_vip);
        this.meVip = (VipView) hasViews.findViewById(R.id.vip_see);
        this.bigBg1 = (ImageView) hasViews.findViewById(R.id.arena_game_big_1);
        this.bigBg2 = (ImageView) hasViews.findViewById(R.id.arena_game_big_2);
        this.bigBg3 = (ImageView) hasViews.findViewById(R.id.arena_game_big_3);
        this.romBadgeIcon = (ImageView) hasViews.findViewById(R.id.fc_icon);
        this.romIcon = (ImageView) hasViews.findViewById(R.id.fba_icon);
        this.roomStatusText = (TextView) hasViews.findViewById(R.id.visitorDsc);
        this.inviteTypeText = (TextView) hasViews.findViewById(com.calrarex.mix.R.id.title);
        this.slot3PosText = (TextView) hasViews.findViewById(R.id.yesVisitDsc);
        this.meNameText = (TextView) hasViews.findViewById(R.id.visitName);
        this.meAvatar = (SimpleDraweeView) hasViews.findViewById(R.id.visitImg);
        this.spectatorCountText = (TextView) hasViews.findViewById(R.id.noVisitDsc);
        this.slot1PasswordIcon = (ImageView) hasViews.findViewById(R.id.lock_icon);
        this.slot1ReadyIcon = (ImageView) hasViews.findViewById(R.id.ready_1p);
        this.slot2ReadyIcon = (ImageView) hasViews.findViewById(R.id.ready_2p);
        this.slot3ReadyIcon = (ImageView) hasViews.findViewById(R.id.ready_3p);
        this.slot4ReadyIcon = (ImageView) hasViews.findViewById(R.id.ready_4p);
        this.inviteOverlay = (FrameLayout) hasViews.findViewById(R.id.share_lay);
        this.inviteMessageView = (EmojiTextView) hasViews.findViewById(R.id.shareTxt);
        this.cancelInviteButton = (StrokeTextView) hasViews.findViewById(R.id.cancel);
        this.confirmInviteButton = (StrokeTextView) hasViews.findViewById(R.id.ok);
        this.readyReboundFrame = (ReboundFrameLayout) hasViews.findViewById(R.id.letting);
        // Kept local because it only needs a click listener, not a field.
        View allowVisitView = hasViews.findViewById(R.id.allowVisit_lay);
        if (this.slot1Avatar != null) {
            this.slot1Avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArenaDetailActivity_.this.onSlot1Click();
                }
            });
        }
        if (this.slot2Avatar != null) {
            this.slot2Avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArenaDetailActivity_.this.onSlot2Click();
                }
            });
        }
        if (this.slot3Avatar != null) {
            this.slot3Avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArenaDetailActivity_.this.onSlot3Click();
                }
            });
        }
        if (this.slot4Avatar != null) {
            this.slot4Avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArenaDetailActivity_.this.onSlot4Click();
                }
            });
        }
        if (allowVisitView != null) {
            allowVisitView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArenaDetailActivity_.this.onVisitToggleClick();
                }
            });
        }
        // Taps on guestLayoutA always go to showNoPermission; this view has no other handler here.
        if (this.guestLayoutA != null) {
            this.guestLayoutA.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArenaDetailActivity_.this.showNoPermission();
                }
            });
        }
        // The view bound as readyReboundFrame (id letting) sends its clicks to onBackClick.
        if (this.readyReboundFrame != null) {
            this.readyReboundFrame.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ArenaDetailActivity_.this.onBackClick();
                }
            });
        }
        // Called after every field and listener is set up, so afterView can use any view this
        // method bound.
        afterView();
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * A 0 ms post still goes through the main queue, so the superclass body runs on the UI thread
     * after the current message, even when called from the UI thread.
     */
    void onGameInfoLoaded() {
        handler_.postDelayed(new Runnable() {
            public void run() {
                ArenaDetailActivity_.super.onGameInfoLoaded();
            }
        }, 0);
    }

    /**
     * Runs the superclass lookup on the background executor, so it never blocks the caller. slot
     * is final so the task can capture it. A Throwable is passed to the default uncaught-exception
     * handler instead of being lost inside the executor.
     */
    void fetchServerIp(final int slot) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ArenaDetailActivity_.super.fetchServerIp(slot);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same background hand-off as fetchServerIp: the superclass work runs off the calling thread,
     * and failures are reported to the default uncaught-exception handler.
     */
    void notifyRoleStatus() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ArenaDetailActivity_.super.notifyRoleStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Runs the superclass share on the background executor, so UI work inside it must post back to
     * the main thread, as the handler-based methods here do.
     */
    void shareToWechat() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ArenaDetailActivity_.super.shareToWechat();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Posted to the main looper so the dialog is touched only on the UI thread, even when a
     * background task asks for it.
     */
    void dismissWaitDialog() {
        handler_.postDelayed(new Runnable() {
            public void run() {
                ArenaDetailActivity_.super.dismissWaitDialog();
            }
        }, 0);
    }

    /**
     * Posted to the main looper, which lets background work such as fetchServerIp report the error
     * without touching views off the UI thread.
     */
    void showIpError() {
        handler_.postDelayed(new Runnable() {
            public void run() {
                ArenaDetailActivity_.super.showIpError();
            }
        }, 0);
    }

    /**
     * Background hand-off like shareToWechat; the caller returns at once, and any Throwable goes
     * to the default uncaught-exception handler.
     */
    void shareToQq() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ArenaDetailActivity_.super.shareToQq();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * gameUid is captured as a final parameter for the background task, which runs the superclass
     * load off the calling thread; exceptions are reported the same way as in the other executor
     * methods.
     */
    void loadGameInfos(final String gameUid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ArenaDetailActivity_.super.loadGameInfos(gameUid);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * message is captured for the main-thread post, so background tasks can show a toast without
     * touching UI from their own thread.
     */
    void showToast(final String message) {
        handler_.postDelayed(new Runnable() {
            public void run() {
                ArenaDetailActivity_.super.showToast(message);
            }
        }, 0);
    }
}
