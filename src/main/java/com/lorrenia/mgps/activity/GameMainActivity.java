/*
 * Fills one game's hub screen from several requests that start once the views are bound. loadData
 * creates the api client and looks up the local download task for gameId, then starts the title
 * and loading step and three background loads: hub data with its match state, the emulator, and
 * the arena. Each background result goes to a @UiThread show method. mainData is shared state:
 * loadNetwork sets it, and checkNotice, openForum and openVideo read it; it stays null until a hub
 * answer with error 0 arrives. task is null when the game has no download record, and every method
 * that uses it checks for null first.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseFragmentActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.api.ArenaApi_;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ArenaWelcomeLobby;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.GameMainDataBean;
import com.lorrenia.mgps.dto.GameMainSimulatorResponse;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.MatchBattleManagementBean;
import com.lorrenia.mgps.pref.PrefDef_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * One downloaded game's battle hub: its notice, ads and video, the fast game, local fight, net
 * match and ranking cards, the arena entry, its forum and the emulator it runs in, from the
 * game-world server's answers for the game (extra "gameId").
 */
@EActivity(R.layout.activity_game_main)
public class GameMainActivity extends BaseFragmentActivity {

    /**
     * Game id used for every api call, for the download-task lookup and as the key under which
     * checkNotice stores the last seen notice.
     */
    @Extra
    String gameId;
    @Pref
    PrefDef_ prefs;

    View loadingLayout;
    ImageView topBackground, testButton, switchNetFightImage, redPointImage, simulatorImage;
    RelativeLayout netFightParent, localFightLayout, rankLayout, netFightLayout;
    SimpleDraweeView localFightImage, rankImage, netFightImage, networkGameImage, singleGameImage,
            adFirstImage, adSecondImage, videoImage;
    TextView networkPlayerText, titleText, noticeText, simulatorText, simulatorProgressText;
    LinearLayout joinSwitchLayout, noticeLayout, archiveLayout, onekeyLayout, fengerLayout, videoLayout,
            simulatorLayout;
    ProgressBar simulatorProgress;

    /**
     * Looked up once in loadData and null when no download record exists for gameId.
     */
    DownloadTask task;
    /**
     * Null until loadNetwork receives a hub answer with error 0.
     */
    GameMainDataBean mainData;
    ArenaApi api;

    /**
     * api and task are set first because every load below reads them. The background loads run on
     * their own threads, so their results can arrive in any order.
     */
    @AfterViews
    void loadData() {
        api = new ArenaApi_(this);
        task = DownloadTaskManager.getInstance().getByGameId(gameId);
        loadMainData();
        loadNetwork();
        loadSimulator();
        loadArena();
        checkUpdate();
    }

    @UiThread
    void loadMainData() {
        // Only hideLoading, from loadNetwork's finally block, hides this again, so the spinner
        // stays until the hub requests end.
        loadingLayout.setVisibility(View.VISIBLE);
        if (task != null) {
            titleText.setText(task.getShowName());
        }
    }

    /** The game's hub data and its battles' state. */
    @Background
    void loadNetwork() {
        try {
            // Both requests run in sequence on this thread. If either throws, nothing after it
            // runs, including the match display, and control goes to the catch.
            GameWorldResponse<GameMainDataBean> main = api.getGameMain(gameId);
            GameWorldResponse<MatchBattleManagementBean> match = api.getMatchManagement(gameId);
            // Error 0 means success. With any other code, mainData keeps whatever value it already
            // had.
            if (main.getError() == 0) {
                mainData = main.getData();
                showMainData(mainData);
                // checkNotice reads mainData, so it must come after the assignment above.
                checkNotice();
            }
            if (match.getError() == 0) {
                showMatchManagement(match.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the spinner is removed even when a request throws.
            hideLoading();
        }
    }

    @Background
    void loadSimulator() {
        try {
            GameWorldResponse<GameMainSimulatorResponse> simulator = api.getGameSimulator(gameId);
            if (simulator.getError() == 0) {
                showSimulatorResponse(simulator.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Whether the arena is open to the signed-in player. */
    @Background
    void loadArena() {
        // Without a signed-in account no request is made, and joinSwitchLayout keeps its layout
        // default.
        AccountBean me = AccountUtil_.getInstance_(this).getAccountData();
        if (me == null) {
            return;
        }
        try {
            showArena(api.getWelcomeLobby(me.getUid(), me.getToken()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A notice not seen before marks the hub with the red point. */
    @Background
    void checkNotice() {
        // Keeps the last seen notice for each game. For example, if "A" is stored and "B" arrives,
        // "B" is saved and the badge shows; next time "B" matches and nothing happens. A null
        // notice is never saved and never marks the hub.
        android.content.SharedPreferences seen = getSharedPreferences("game_main_notice", MODE_PRIVATE);
        String notice = mainData.getNotice();
        if (notice != null && !notice.equals(seen.getString(gameId, null))) {
            seen.edit().putString(gameId, notice).apply();
            refreshBadge();
        }
    }

    /** A game whose download has an update waiting (status 9) is marked too. */
    @Background
    void checkUpdate() {
        // With no download record there is nothing to check, so no badge is shown.
        if (task != null && task.getStatus() == 9) {
            refreshBadge();
        }
    }

    @Background
    void updateProgress(int progress) {
        simulatorProgress.setProgress(progress);
    }

    @UiThread
    void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @UiThread
    void showMainData(GameMainDataBean data) {
        titleText.setText(data.getGame_name());
        noticeText.setText(data.getNotice());
        // Only a null notice hides the layout; an empty string still shows it.
        noticeLayout.setVisibility(data.getNotice() == null ? View.GONE : View.VISIBLE);
        MyImageLoader.display(singleGameImage, data.getIco_remote());
        MyImageLoader.display(adFirstImage, data.getAd_first_pic());
        MyImageLoader.display(adSecondImage, data.getAd_second_pic());
        MyImageLoader.display(videoImage, data.getVideo_pic());
        // Same null test as openVideo, so the video card is shown exactly when openVideo has a URL
        // to open.
        videoLayout.setVisibility(data.getVideo_url() == null ? View.GONE : View.VISIBLE);
    }

    @UiThread
    void showMatchManagement(MatchBattleManagementBean match) {
        // Only the value 1 shows a card; any other value hides it.
        netFightLayout.setVisibility(match.getMatch_open() == 1 ? View.VISIBLE : View.GONE);
        rankLayout.setVisibility(match.getRank_open() == 1 ? View.VISIBLE : View.GONE);
        // Online count followed by a Chinese label meaning "people online".
        networkPlayerText.setText(match.getOnline() + "人在线");
    }

    @UiThread
    void showSimulatorResponse(GameMainSimulatorResponse simulator) {
        simulatorText.setText(simulator.getName());
    }

    @UiThread
    void showArena(GameWorldResponse<ArenaWelcomeLobby> lobby) {
        // Open only when the outer error is 0, data is present, and the lobby's own error is null
        // or empty. For example, outer error 0 with an inner error "closed" hides the entry.
        boolean open = lobby.getError() == 0 && lobby.getData() != null
                && (lobby.getData().getError() == null || lobby.getData().getError().isEmpty());
        joinSwitchLayout.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @UiThread
    void refreshBadge() {
        redPointImage.setVisibility(View.VISIBLE);
    }

    /** The fast game: the game starts in its emulator after a short wait. */
    void startFastGame() {
        simulatorLayout.setVisibility(View.VISIBLE);
        startSimulator();
    }

    @Background
    void startSimulator() {
        // The bar is set to full before the game is launched.
        updateProgress(100);
        if (task != null) {
            // On the UI thread: a missing game file is told with a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UtilsMy.startGame(GameMainActivity.this, task);
                }
            });
        }
    }

    void startTest() {
        UtilsMy.showNetworkHelp(this);
    }

    void openForum() {
        ForumBean forum = new ForumBean();
        // Falls back to forum id 8 while the hub data has not arrived.
        forum.setFid(mainData == null ? 8 : mainData.getForum_id());
        ForumUtil.goForumActivity(this, forum);
    }

    void openRank() {
        GameWorldFightRecoderActivity_.intentBuilder(this).gameId(gameId).start();
    }

    void startNetFight() {
        // EXTRA_IS_MATCH set to true is what separates this from openNetFightPage, which sends
        // only the game id.
        startActivity(new Intent(this, NetWorkFightActivity_.class).putExtra(NetWorkFightActivity_.EXTRA_GAME_ID, gameId)
                .putExtra(NetWorkFightActivity_.EXTRA_IS_MATCH, true));
    }

    void openNetFightPage() {
        startActivity(new Intent(this, NetWorkFightActivity_.class).putExtra(NetWorkFightActivity_.EXTRA_GAME_ID, gameId));
    }

    void startLocalFight() {
        if (task != null) {
            // The rom path and name come from the download record, so nothing happens for a game
            // with no record.
            ApFightActivity_.intent(this).gId(gameId).gName(task.getShowName()).romPath(task.getGameZipPath()).start();
        }
    }

    /** The game's saves: the archive entry starts the game, whose emulator offers them. */
    void openArchive() {
        if (task != null) {
            UtilsMy.startGame(this, task);
        }
    }

    void openVideo() {
        if (mainData != null && mainData.getVideo_url() != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mainData.getVideo_url())));
        }
    }

    /** Shows the net match card or the ranking card. */
    void switchNetFight() {
        // After each call exactly one of the two cards is visible, whatever showMatchManagement
        // set. For example, both visible becomes ranking only, and both hidden becomes match only.
        boolean match = netFightLayout.getVisibility() == View.VISIBLE;
        netFightLayout.setVisibility(match ? View.GONE : View.VISIBLE);
        rankLayout.setVisibility(match ? View.VISIBLE : View.GONE);
    }

    void onBackClicked() {
        finish();
    }
}
