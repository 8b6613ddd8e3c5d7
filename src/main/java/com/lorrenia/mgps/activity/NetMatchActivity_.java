/*
 * Wires the net match screen at runtime. It loads string resources and the account helper, copies
 * launch extras into fields of NetMatchActivity, binds layout views and click handlers, and
 * registers a receiver for match results. Control runs onCreate, then init_ (strings, extras,
 * receiver), then super.onCreate, then setContentView, whose view-changed notification reaches
 * onViewChanged; that method binds views and finally calls afterViews. Overridden work methods are
 * split by thread: requestMatch, fetchOpponentInfo and beginTestUdp run the parent's code through
 * BackgroundExecutor, while the dialog and UI-update methods are posted to the main looper.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.dto.GameWorldFightRecoderUserInfoBean;
import com.lorrenia.mgps.dto.NetBattleLoginRep;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so its own findViewById can be the view source handed to onViewChanged, and
 * OnViewChangedListener so it gets that callback once a content view is set.
 */
public final class NetMatchActivity_
    extends NetMatchActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread
     * whichever thread calls the wrapper method.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Extra keys read by injectExtras_; the builder setters below write the same literal strings,
     * so renaming one side alone would leave the extra absent and the field unchanged.
     */
    public final static String GAME_ID_KEY = "gameId";
    public final static String PING_KEY = "ping";
    public final static String FROM_LOCAL_KEY = "fromLocal";
    public final static String ME_KEY = "me";
    public final static String CLIENT_IP_KEY = "clientIp";
    public final static String READY_KEY = "ready";
    public final static String REP_KEY = "rep";
    /**
     * Collects this activity as a listener during init_ and fires onViewChanged each time one of
     * the setContentView overloads completes.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds the single action added in init_, so the receiver only hears broadcasts with that
     * action.
     */
    private final IntentFilter receiverFilter = new IntentFilter();
    // Receives net-fight match results and forwards them to the activity
    private final BroadcastReceiver responseReceiver = new BroadcastReceiver() {

        // Extra name the match result is read under; it differs from the action string in the
        // filter, so a sender has to set both.
        public final static String RESPONSE_KEY = "papa_broadcast_net_fight_response";

        // A broadcast with no extras falls back to an empty Bundle, so getSerializable returns
        // null and onReceivedMatchResult2 is still called, with null, rather than skipped.
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            NetBattleLoginRep rep = (NetBattleLoginRep) bundle.getSerializable(RESPONSE_KEY);
            onReceivedMatchResult2(rep);
        }
    }
    ;
    /**
     * Entry point for launching from a Context; chain setters and then start, e.g.
     * intentBuilder(ctx).gameId(5).ping(2).
     */
    public static NetMatchActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new NetMatchActivity_ .IntentBuilder_(context);
    }

    /**
     * Fragment variant; startForResult then routes through the fragment so the result returns to
     * it.
     */
    public static NetMatchActivity_ .IntentBuilder_ intentBuilder(android.support.v4.app.Fragment fragment) {
        return new NetMatchActivity_ .IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_: registerOnViewChangedListener in init_ adds this
        // activity to whichever notifier is current, so it lands in viewChangedNotifier_. init_
        // also runs before super.onCreate, so strings, extras and the receiver are in place when
        // the parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the prior notifier so later registrations elsewhere are not captured by this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still reaches onViewChanged, because the override
        // notifies viewChangedNotifier_ directly.
        setContentView(R.layout.net_match_activity);
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in init_; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered, so the two calls have to stay on the
        // create and destroy path together.
        unregisterReceiver(responseReceiver);
        super.onDestroy();
    }

    /**
     * Resolves strings into parent fields and obtains the account helper, injects extras, and only
     * then registers the broadcast receiver, so those fields are set by the time registration
     * happens.
     */
    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        getInfoFailInfo = resources_.getString(R.string.net_fight_room_get_info_fail_info);
        disconnectTitle = resources_.getString(R.string.net_fight_room_disconnect_title);
        accountManager = AccountUtil_.getInstance_(this);
        getInfoFailTitle = resources_.getString(R.string.net_fight_room_get_info_fail_title);
        loadingInfoText = resources_.getString(R.string.net_fight_room_get_info_loading);
        badNetworkText = resources_.getString(R.string.net_fight_bad_network);
        changeInfoText = resources_.getString(R.string.net_fight_room_change_info);
        exitInfo = resources_.getString(R.string.net_fight_room_exit_info);
        exitTitle = resources_.getString(R.string.net_fight_room_exit_title);
        changeTitle = resources_.getString(R.string.net_fight_room_change_title);
        disconnectInfo = resources_.getString(R.string.net_fight_room_disconnect_info);
        injectExtras_();
        receiverFilter.addAction("papa_broadcast_net_fight_start_match_result");
        registerReceiver(responseReceiver, receiverFilter);
    }

    /**
     * Copies only keys that are present; a missing key leaves the field's current value. Example:
     * an intent with ping(3) and no gameId sets matchType to 3 and leaves gameId untouched. With
     * no extras at all nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(REP_KEY)) {
                matchRep = ((NetBattleLoginRep) extras_.getSerializable(REP_KEY));
            }
            if (extras_.containsKey(READY_KEY)) {
                needsData = extras_.getBoolean(READY_KEY);
            }
            if (extras_.containsKey(PING_KEY)) {
                matchType = extras_.getInt(PING_KEY);
            }
            if (extras_.containsKey(GAME_ID_KEY)) {
                gameId = extras_.getLong(GAME_ID_KEY);
            }
            if (extras_.containsKey(FROM_LOCAL_KEY)) {
                needsReload = extras_.getBoolean(FROM_LOCAL_KEY);
            }
            if (extras_.containsKey(ME_KEY)) {
                extraUserInfo = ((GameWorldFightRecoderUserInfoBean) extras_.getSerializable(ME_KEY));
            }
            if (extras_.containsKey(CLIENT_IP_KEY)) {
                clientIp = extras_.getString(CLIENT_IP_KEY);
            }
        }
    }

    /**
     * Each overload notifies after the parent has attached the view, so onViewChanged can find the
     * views it binds.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Delegates unchanged; it satisfies HasViews, which onViewChanged uses as its view lookup.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Replaces the stored intent and re-reads its extras; view binding and the receiver are not
     * redone, and fields whose keys the new intent lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Runs after each setContentView: it rebinds every view field, re-attaches click listeners,
     * then calls afterViews, so the parent's setup code sees bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        changeRoomButton = ((Button) hasViews.findViewById(R.id.changeRoom));
        p2Vip = ((VipView) hasViews.findViewById(R.id.vip_2));
        p1Vip = ((VipView) hasViews.findViewById(R.id.vip_1));
        ruleButton = ((Button) hasViews.findViewById(R.id.rule));
        p1NameText = ((TextView) hasViews.findViewById(R.id.p1));
        p2NameText = ((TextView) hasViews.findViewById(R.id.p2));
        p1LevelText = ((TextView) hasViews.findViewById(R.id.levelP1));
        p2LevelText = ((TextView) hasViews.findViewById(R.id.levelP2));
        p1Avatar = ((SimpleDraweeView) hasViews.findViewById(R.id.p1Portrait));
        p2Avatar = ((SimpleDraweeView) hasViews.findViewById(R.id.p2Portrait));
        p1SignalBar1 = ((ImageView) hasViews.findViewById(R.id.p1Signal1));
        p1SignalBar2 = ((ImageView) hasViews.findViewById(R.id.p1Signal2));
        p1SignalBar3 = ((ImageView) hasViews.findViewById(R.id.p1Signal3));
        p1SignalBar4 = ((ImageView) hasViews.findViewById(R.id.p1Signal4));
        p1SignalBar5 = ((ImageView) hasViews.findViewById(R.id.p1Signal5));
        p2SignalBar1 = ((ImageView) hasViews.findViewById(R.id.p2Signal1));
        p2SignalBar2 = ((ImageView) hasViews.findViewById(R.id.p2Signal2));
        p2SignalBar3 = ((ImageView) hasViews.findViewById(R.id.p2Signal3));
        p2SignalBar4 = ((ImageView) hasViews.findViewById(R.id.p2Signal4));
        p2SignalBar5 = ((ImageView) hasViews.findViewById(R.id.p2Signal5));
        p1WinRateText = ((TextView) hasViews.findViewById(R.id.p1WinRate));
        p2WinRateText = ((TextView) hasViews.findViewById(R.id.p2WinRate));
        p1MatchCountText = ((TextView) hasViews.findViewById(R.id.p1FightNum));
        p2MatchCountText = ((TextView) hasViews.findViewById(R.id.p2FightNum));
        p1PingText = ((TextView) hasViews.findViewById(R.id.p1PingTxt));
        p2PingText = ((TextView) hasViews.findViewById(R.id.p2PingTxt));
        opponentIcon = ((ImageView) hasViews.findViewById(R.id.p2status_btn_around_img));
        p1Panel = ((LinearLayout) hasViews.findViewById(R.id.p1SignalContainer));
        p2Panel = ((LinearLayout) hasViews.findViewById(R.id.p2SignalContainer));
        p1Button = ((Button) hasViews.findViewById(R.id.p1Status_btn));
        p2Button = ((Button) hasViews.findViewById(R.id.p2Status_btn));
        matchingImage = ((ImageView) hasViews.findViewById(R.id.matching_img));
        prizeText = ((TextView) hasViews.findViewById(R.id.net_match_tip));
        actionButton = ((Button) hasViews.findViewById(R.id.back));
        p1InfoRow = ((LinearLayout) hasViews.findViewById(R.id.p1_lay));
        p2InfoRow = ((LinearLayout) hasViews.findViewById(R.id.p2_lay));
        bottomRow = ((RelativeLayout) hasViews.findViewById(R.id.net_match_1p_msg_lay));
        actionRow = ((LinearLayout) hasViews.findViewById(R.id.net_match_2p_msg1_lay));
        rulesRow = ((LinearLayout) hasViews.findViewById(R.id.net_match_2p_msg2_lay));
        statsRow = ((LinearLayout) hasViews.findViewById(R.id.net_match_2p_msg3_lay));
        p1Frame = ((FrameLayout) hasViews.findViewById(R.id.p1Frame));
        p2Frame = ((FrameLayout) hasViews.findViewById(R.id.p2Frame));
        p1Wrapper = ((FrameLayout) hasViews.findViewById(R.id.p1Wrapper));
        p2Wrapper = ((FrameLayout) hasViews.findViewById(R.id.p2Wrapper));
        p1Applaud = ((ImageView) hasViews.findViewById(R.id.p1Applaud));
        p2Applaud = ((ImageView) hasViews.findViewById(R.id.p2Applaud));
        p1ApplaudRow = ((LinearLayout) hasViews.findViewById(R.id.p1ApplaudRow));
        p2ApplaudRow = ((LinearLayout) hasViews.findViewById(R.id.p2ApplaudRow));
        waitIcon = ((ImageView) hasViews.findViewById(R.id.ap_net_match_info_1p_anim_bg_img));
        waitIcon2 = ((ImageView) hasViews.findViewById(R.id.ap_net_match_info_2p_anim_bg_img));
        matchingAnimView = ((ImageView) hasViews.findViewById(R.id.p1status_btn_around_img));
        ruleAnchor = ((ImageView) hasViews.findViewById(R.id.pop_img));
        // Each listener is set only when its view exists, since findViewById returns null for an
        // id absent from the current layout; the handler methods themselves are in the parent.
        if (p1Button!= null) {
            p1Button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onP1EnterClick();
                }
            }
            );
        }
        if (p2Button!= null) {
            p2Button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onP2EnterClick();
                }
            }
            );
        }
        if (ruleButton!= null) {
            ruleButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleRule();
                }
            }
            );
        }
        if (changeRoomButton!= null) {
            changeRoomButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showChangeRoomDialog();
                }
            }
            );
        }
        if (actionButton!= null) {
            actionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    back();
                }
            }
            );
        }
        // Called last so it sees every view field and listener already in place.
        afterViews();
    }

    @Override
    void requestMatch() {
        // Runs the parent's implementation off the UI thread and returns at once; the caller
        // cannot assume the request has finished when this returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NetMatchActivity_.super.requestMatch();
                } catch (final Throwable e) {
                    // Throwables go to the default uncaught exception handler, so a failure
                    // surfaces like a crash instead of being lost inside the executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Same background pattern; id1 and id2 are captured as final and passed to the parent
     * unchanged.
     */
    @Override
    void fetchOpponentInfo(final int id1, final int id2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NetMatchActivity_.super.fetchOpponentInfo(id1, id2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Also runs the parent's code through BackgroundExecutor, wrapped the same way.
     */
    @Override
    void beginTestUdp() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NetMatchActivity_.super.beginTestUdp();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void showGetInfoFailed() {
        // Posting with a zero delay queues the call on the main thread even when already on it, so
        // the parent's method runs after the current message finishes rather than inline.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.showGetInfoFailed();
            }
        }
        , 0L);
    }

    /**
     * Queued like the other UI wrappers; posts made with zero delay run in the order they were
     * made, so a dismissLoading posted before showMatchedRoom runs first.
     */
    @Override
    void dismissLoading() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.dismissLoading();
            }
        }
        , 0L);
    }

    /**
     * Lets background code report a failed match request; the parent's handling runs on the UI
     * thread.
     */
    @Override
    void onMatchRequestFailed() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.onMatchRequestFailed();
            }
        }
        , 0L);
    }

    /**
     * message is captured as final and read when the Runnable runs, then forwarded unchanged.
     */
    @Override
    void showErrorDialog(final String message) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.showErrorDialog(message);
            }
        }
        , 0L);
    }

    /**
     * Deferred to the main thread like the other UI wrappers.
     */
    @Override
    void resetMatchUi() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.resetMatchUi();
            }
        }
        , 0L);
    }

    /**
     * Deferred to the main thread; safe to call from the background methods above.
     */
    @Override
    void updateMyInfo2() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.updateMyInfo2();
            }
        }
        , 0L);
    }

    /**
     * Deferred to the main thread; safe to call from the background methods above.
     */
    @Override
    void showMatchedRoom() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.showMatchedRoom();
            }
        }
        , 0L);
    }

    /**
     * Deferred to the main thread; safe to call from the background methods above.
     */
    @Override
    void updateP2Info2() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.updateP2Info2();
            }
        }
        , 0L);
    }

    /**
     * isP1 is captured as final and forwarded unchanged when the posted Runnable runs.
     */
    @Override
    void updatePing(final boolean isP1) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                NetMatchActivity_.super.updatePing(isP1);
            }
        }
        , 0L);
    }

    /**
     * Builds the launch intent. Each setter writes the same key that injectExtras_ reads, for
     * example ping(3) stores 3 under "ping", and that value ends up in matchType.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<NetMatchActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when it is non-null, startForResult goes through
         * the fragment.
         */
        private android.support.v4.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NetMatchActivity_ .class);
        }

        /**
         * Uses the fragment's current activity as the context, so the fragment has to be attached
         * when the builder is made.
         */
        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NetMatchActivity_ .class);
            fragment_ = fragment;
        }

        /**
         * Picks how to start: through the fragment, through an Activity with the stored options,
         * or, for a plain Context, a normal start in which requestCode is dropped and no result
         * comes back.
         */
        @Override
        public void startForResult(int requestCode) {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Stored under "ready"; injectExtras_ reads it into needsData.
         */
        public NetMatchActivity_ .IntentBuilder_ hasLoginRep(boolean extraReady) {
            return super.extra("ready", extraReady);
        }

        /**
         * Stored under "rep" and read back into matchRep with a cast to NetBattleLoginRep.
         */
        public NetMatchActivity_ .IntentBuilder_ loginRep(NetBattleLoginRep extraRep) {
            return super.extra("rep", extraRep);
        }

        /**
         * Stored under "ping"; injectExtras_ reads it with getInt into matchType.
         */
        public NetMatchActivity_ .IntentBuilder_ ping(int extraPing) {
            return super.extra("ping", extraPing);
        }

        /**
         * gameId(42L) puts 42 under "gameId", read back with getLong into gameId.
         */
        public NetMatchActivity_ .IntentBuilder_ gameId(long extraGameId) {
            return super.extra("gameId", extraGameId);
        }

        /**
         * isMatch(true) stores true under "fromLocal", which becomes needsReload.
         */
        public NetMatchActivity_ .IntentBuilder_ isMatch(boolean extraFromLocal) {
            return super.extra("fromLocal", extraFromLocal);
        }

        /**
         * Stored under "me" and read back as extraUserInfo.
         */
        public NetMatchActivity_ .IntentBuilder_ userInfo(GameWorldFightRecoderUserInfoBean extraMe) {
            return super.extra("me", extraMe);
        }

        /**
         * Stored under "clientIp"; a null value is still a present key, so clientIp is set to
         * null.
         */
        public NetMatchActivity_ .IntentBuilder_ clientIp(String extraClientIp) {
            return super.extra("clientIp", extraClientIp);
        }
    }
}
