/*
 * Shows the two names from the start extra, then counts down once a second on a main-thread
 * Handler and launches the game from the download-task extra. tick() reschedules itself until the
 * count reaches zero or the screen goes away.
 */
package com.lorrenia.mgps.activity;

import android.os.Handler;
import android.widget.TextView;

import com.BaseActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.dto.NetBattleStartGameDto;

import org.androidannotations.annotations.EActivity;

/**
 * The countdown before a net battle: both players' names and 3, 2, 1, then the game starts with
 * the battle's start data (UtilsMy.startNetBattleGame opens it).
 */
@EActivity(R.layout.net_battle_countdown_activity)
public class NetBattleCountDownActivity extends BaseActivity {

    public static final String EXTRA_START = "netBattleStartGameDto";
    public static final String EXTRA_TASK = "downloadTask";

    TextView countText;
    /**
     * Post-decremented in tick, so the shown values are 3, 2 and 1. The fourth tick sees 0 and
     * launches the game, about three seconds after initViews.
     */
    int secondsLeft = 3;
    private final Handler handler = new Handler();

    void initViews() {
        countText = (TextView) findViewById(R.id.countdown_text);
        NetBattleStartGameDto start = (NetBattleStartGameDto) getIntent().getSerializableExtra(EXTRA_START);
        if (start != null) {
            ((TextView) findViewById(R.id.countdown_players)).setText(start.getP1Name() + " VS " + start.getP2Name());
        }
        tick();
    }

    void tick() {
        // Ends the chain once the user leaves. Without this check, a pending tick would still
        // start the game for a closed screen.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (secondsLeft == 0) {
            DownloadTask task = (DownloadTask) getIntent().getSerializableExtra(EXTRA_TASK);
            // Without the task extra the screen still closes, but no game starts.
            if (task != null) {
                UtilsMy.startGame(this, task);
            }
            finish();
            return;
        }
        countText.setText(String.valueOf(secondsLeft--));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, 1000);
    }
}
