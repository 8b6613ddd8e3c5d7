/*
 * Extends GameMainActivity with the setup its annotations call for. onCreate reads the gameId
 * extra and registers this activity as a view listener; the later setContentView then fires
 * onViewChanged, which binds every view field, attaches the click handlers and calls loadData. The
 * overridden methods reroute the parent's bodies. The load, check, progress and startSimulator
 * methods run as BackgroundExecutor tasks. The show, hide, refresh and loadMainData methods are
 * posted to the main looper, so their work runs on the UI thread. IntentBuilder_ builds launch
 * intents that carry gameId under the key readIntentExtras reads.
 */
package com.lorrenia.mgps.activity;

import android.os.Looper;
import android.os.Handler;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.ArenaWelcomeLobby;
import com.lorrenia.mgps.dto.GameMainDataBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.GameMainSimulatorResponse;
import com.lorrenia.mgps.dto.MatchBattleManagementBean;
import com.lorrenia.mgps.pref.PrefDef_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GameMainActivity_
    extends GameMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bound to the main looper, so every Runnable posted through it runs on the UI thread,
     * whichever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Key under which the launching intent carries the game id. IntentBuilder_.withGameId writes
     * the same literal, so the two must change together.
     */
    public final static String EXTRA_GAME_ID = "gameId";
    /**
     * Receives the notifyViewChanged calls from each setContentView override and passes them to
     * the listener registered during init_.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bean registry. It has one slot per class, so a second bean for the same
     * class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes viewNotifier the current notifier and returns the one it
        // displaced. registerOnViewChangedListener inside init_ attaches to whichever notifier is
        // current. init_ must therefore run between this call and the restore below, or
        // onViewChanged would never be called on this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // init_ runs before the parent's onCreate, so prefs and gameId are already set when the
        // parent body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts back the notifier that was current before, which limits the swap to this activity's
        // setup.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so onViewChanged, and with it loadData,
        // runs once the parent's onCreate has finished.
        setContentView(R.layout.activity_game_main);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new PrefDef_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Each of the three setContentView variants calls notifyViewChanged after the parent installs
     * the content. Every layout change therefore rebinds all view fields and reruns onViewChanged,
     * including its loadData call.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras after the intent is replaced, because getIntent now returns newIntent
     * and gameId should follow it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    /**
     * gameId is overwritten only when the key is present. With no extras, or extras without
     * gameId, the field keeps its previous value, for example one read from an earlier intent.
     */
    private void readIntentExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EXTRA_GAME_ID)) {
                gameId = extras_.getString(EXTRA_GAME_ID);
            }
        }
    }

    public static GameMainActivity_.IntentBuilder_ buildIntent(Context context) {
        return new GameMainActivity_.IntentBuilder_(context);
    }

    /**
     * Uses the fragment's host activity as the context and keeps the fragment, so startForResult
     * can return the result to that fragment.
     */
    public static GameMainActivity_.IntentBuilder_ buildIntentFromFragment(Fragment fragment) {
        return new GameMainActivity_.IntentBuilder_(fragment);
    }

    /**
     * Runs after each setContentView. A view that is absent from the layout gives a null field,
     * and its listener is skipped. Both title and notice are resolved from com.calrarex.mix.R, not
     * from the app's R class.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // loadingLayout is kept as a plain View, while every other field is cast to its declared
        // widget type. If an id maps to a different widget class in the layout, the cast throws
        // ClassCastException here.
        loadingLayout = hasViews.findViewById(R.id.ll_loading);
        topBackground = ((ImageView) hasViews.findViewById(R.id.topBg));
        netFightParent = ((RelativeLayout) hasViews.findViewById(R.id.ll_netfight_parent));
        localFightLayout = ((RelativeLayout) hasViews.findViewById(R.id.rl_localfight));
        localFightImage = ((SimpleDraweeView) hasViews.findViewById(R.id.rl_localfight_image));
        rankLayout = ((RelativeLayout) hasViews.findViewById(R.id.netmatch_paiwei));
        rankImage = ((SimpleDraweeView) hasViews.findViewById(R.id.netmatch_paiwei_image));
        netFightLayout = ((RelativeLayout) hasViews.findViewById(R.id.netmatch_fight));
        netFightImage = ((SimpleDraweeView) hasViews.findViewById(R.id.netmatch_fight_image));
        testButton = ((ImageView) hasViews.findViewById(R.id.gameTest));
        switchNetFightImage = ((ImageView) hasViews.findViewById(R.id.iv_switch_netfight));
        networkGameImage = ((SimpleDraweeView) hasViews.findViewById(R.id.networkgameImage));
        singleGameImage = ((SimpleDraweeView) hasViews.findViewById(R.id.singgameImage));
        networkPlayerText = ((TextView) hasViews.findViewById(R.id.network_palayer));
        titleText = ((TextView) hasViews.findViewById(com.calrarex.mix.R.id.title));
        joinSwitchLayout = ((LinearLayout) hasViews.findViewById(R.id.joiinSwitchLayout));
        noticeLayout = ((LinearLayout) hasViews.findViewById(R.id.noticeLayout));
        noticeText = ((TextView) hasViews.findViewById(com.calrarex.mix.R.id.notice));
        redPointImage = ((ImageView) hasViews.findViewById(R.id.redRoundPoint));
        archiveLayout = ((LinearLayout) hasViews.findViewById(R.id.gamemainarchiveLayout));
        onekeyLayout = ((LinearLayout) hasViews.findViewById(R.id.gamemainOnekeyLayout));
        adFirstImage = ((SimpleDraweeView) hasViews.findViewById(R.id.adFirstImage));
        fengerLayout = ((LinearLayout) hasViews.findViewById(R.id.gamemainfengerLayout));
        adSecondImage = ((SimpleDraweeView) hasViews.findViewById(R.id.adseconedImage));
        videoLayout = ((LinearLayout) hasViews.findViewById(R.id.gamemainvidioLayout));
        simulatorLayout = ((LinearLayout) hasViews.findViewById(R.id.simulatorlayout));
        videoImage = ((SimpleDraweeView) hasViews.findViewById(R.id.gamemainvidioImage));
        simulatorImage = ((ImageView) hasViews.findViewById(R.id.simulatorImage));
        simulatorText = ((TextView) hasViews.findViewById(R.id.simulatorText));
        simulatorProgressText = ((TextView) hasViews.findViewById(R.id.simulatorProgressText));
        simulatorProgress = ((ProgressBar) hasViews.findViewById(R.id.simulatorProgress));
        // These four views get click listeners only and are not stored in fields, so they are
        // looked up again on each layout change.
        View view_btnFastGame = hasViews.findViewById(R.id.btnFastGame);
        View view_gamemainForumLayout = hasViews.findViewById(R.id.gamemainForumLayout);
        View view_backButton = hasViews.findViewById(R.id.backButton);
        View view_rl_video = hasViews.findViewById(R.id.rl_video);
        // A listener is attached only when its view exists in the current layout. A layout without
        // btnFastGame, for example, simply has no fast-game click.
        if (view_btnFastGame!= null) {
            view_btnFastGame.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.startFastGame();
                }

            }
            );
        }
        if (testButton!= null) {
            testButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.startTest();
                }

            }
            );
        }
        if (view_gamemainForumLayout!= null) {
            view_gamemainForumLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.openForum();
                }

            }
            );
        }
        if (rankImage!= null) {
            rankImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.openRank();
                }

            }
            );
        }
        if (netFightImage!= null) {
            netFightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.startNetFight();
                }

            }
            );
        }
        if (localFightLayout!= null) {
            localFightLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.startLocalFight();
                }

            }
            );
        }
        if (view_backButton!= null) {
            view_backButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.onBackClicked();
                }

            }
            );
        }
        if (netFightParent!= null) {
            netFightParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.openNetFightPage();
                }

            }
            );
        }
        if (archiveLayout!= null) {
            archiveLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.openArchive();
                }

            }
            );
        }
        if (view_rl_video!= null) {
            view_rl_video.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.openVideo();
                }

            }
            );
        }
        if (switchNetFightImage!= null) {
            switchNetFightImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    GameMainActivity_.this.switchNetFight();
                }

            }
            );
        }
        // loadData runs last, after every field is bound and every listener is attached. It runs
        // again after each later setContentView.
        loadData();
    }

    /**
     * HasViews requires findViewById. This override only passes the call through, so onViewChanged
     * can look up ids on this activity.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    void updateProgress(final int progress) {
        // The parent's body runs as a BackgroundExecutor task with no delay, and the caller
        // returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameMainActivity_.super.updateProgress(progress);
                } catch (Throwable e) {
                    // As in each background wrapper here, a Throwable from the parent's body goes
                    // to the default uncaught-exception handler instead of being lost inside the
                    // executor task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * These wrappers post the parent's body to the main thread with no delay. The
     * result objects are captured as given, not copied.
     */
    @Override
    void hideLoading() {
        // A delay of 0 ms still queues the call behind messages already pending on the main
        // looper. Even a call made on the UI thread returns before the parent's body runs.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameMainActivity_.super.hideLoading();
            }

        }
, 0L);
    }

    @Override
    void showSimulatorResponse(final GameMainSimulatorResponse result) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameMainActivity_.super.showSimulatorResponse(result);
            }

        }
, 0L);
    }

    @Override
    void showMatchManagement(final MatchBattleManagementBean result) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameMainActivity_.super.showMatchManagement(result);
            }

        }
, 0L);
    }

    @Override
    void showMainData(final GameMainDataBean result) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameMainActivity_.super.showMainData(result);
            }

        }
, 0L);
    }

    @Override
    void loadSimulator() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameMainActivity_.super.loadSimulator();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadNetwork() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameMainActivity_.super.loadNetwork();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadMainData() {
        // Unlike the other load wrappers, this one posts to the main looper instead of using a
        // background task, so the parent's loadMainData runs on the UI thread.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameMainActivity_.super.loadMainData();
            }

        }
, 0L);
    }

    @Override
    void checkNotice() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameMainActivity_.super.checkNotice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void checkUpdate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameMainActivity_.super.checkUpdate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadArena() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    GameMainActivity_.super.loadArena();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void showArena(final GameWorldResponse<ArenaWelcomeLobby> result) {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameMainActivity_.super.showArena(result);
            }

        }
, 0L);
    }

    @Override
    void refreshBadge() {
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GameMainActivity_.super.refreshBadge();
            }

        }
, 0L);
    }


    @Override
    void startSimulator() {
        // Unlike the other background wrappers, this task is scheduled with a 1500 ms delay. The
        // parent's startSimulator therefore begins about 1.5 s after the call, not at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1500, "") {


            @Override
            public void execute() {
                try {
                    GameMainActivity_.super.startSimulator();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder over ActivityIntentBuilder whose intent targets GameMainActivity_. Extras set
     * here are read back by readIntentExtras when the activity starts.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<GameMainActivity_.IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor. When it is non-null, startForResult launches
         * through the fragment instead of the context.
         */
        private  Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, GameMainActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GameMainActivity_.class);
            this.fragment = fragment;
        }

        public GameMainActivity_.IntentBuilder_ withGameId(String gameId) {
            // Stores the value under the literal key gameId, the same string as EXTRA_GAME_ID. The
            // cast back matches the builder's self type parameter.
            return ((GameMainActivity_.IntentBuilder_) super.extra("gameId", gameId));
        }

        @Override
        public void startForResult(int requestCode) {
            // Launching through the fragment first means the result reaches the fragment's
            // onActivityResult.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context gets a for-result launch that also passes any options
                    // stored on the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other context, such as an application context, gets a plain launch.
                    // requestCode is dropped and no result comes back.
                    context.startActivity(intent);
                }
            }
        }

    }

}
