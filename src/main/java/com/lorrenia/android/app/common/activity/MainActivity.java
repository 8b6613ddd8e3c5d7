package com.lorrenia.android.app.common.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.Toast;

import com.BaseActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.android.app.mgsim.TestActivity;
import com.lorrenia.mgps.Util.CommonUtil;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.activity.DownloadingMYGameActivity_;
import com.lorrenia.mgps.activity.NetMatchActivity_;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.rpc.StatisticFactory;
import com.lorrenia.mgps.test.MytestActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

/**
 * The common library's developer menu: each button opens one of its demo screens or the app's
 * screen, service or call its name points at (cloud-save test, download service, net-battle
 * matching, emulator, in-app web page, QQ sign-in, share, game start). The Bluetooth, silent
 * install, other app, asyn, DB, pref, fragment and AA buttons have empty handlers.
 */
@EActivity(R.layout.main_activity_layout)
public class MainActivity extends BaseActivity {

    @Bean
    StatisticFactory statisticFactory;

    @ViewById
    Button btnPref, layoutRotation, downloadService, test, downloadCenter, newDownload, btnFragment,
            startOtherApp, btnProgressBar, share, appActive, btnImgListView, btnAA, startSim, btnDB,
            installInSilence, wifi, btnRestFul, lgwebview, worldInterface;

    @AfterViews
    void afterViews() {
    }

    /** Reports the app's activation to the statistics server. */
    @Background
    public void activeApp() {
        statisticFactory.appActive(this);
    }

    @Click
    void appActive() {
        activeApp();
    }

    @Click
    void netBattle() {
        NetBattleActivity_.intent(this).start();
    }

    @Click
    void downloadCenterClicked() {
        DownloadServiceActivity_.intent(this).start();
    }

    @Click
    void newDownload() {
        DownloadingMYGameActivity_.intent(this).start();
    }

    @Click
    void btnProgressBarClicked() {
        ProgressActivity_.intent(this).start();
    }

    /** An image the content server serves, beside the app's own icon. */
    @Click
    void btnImgListViewClicked() {
        ImageCacheDetailActivity_.intent(this).url(RpcRoot.get(this) + "files/banner/1.png").start();
    }

    @Click
    void layoutRotationClicked() {
        LayoutRotationActivity_.intent(this).start();
    }

    @Click
    void photoSelect() {
        startActivity(new Intent(this, HomePicActivity.class));
    }

    @Click
    void aidlService() {
        AIDLClientDemoActivity_.intent(this).start();
    }

    @Click
    void wifi() {
        startActivity(new Intent(this, TempActivity.class));
    }

    @Click
    void btnRestFulClicked() {
        MytestActivity_.intent(this).start();
    }

    @Click
    void testClicked() {
        startActivity(new Intent(this, TestActivity.class));
    }

    @Click
    void downloadService() {
        DownloadServiceActivity_.intent(this).start();
    }

    @Click
    void asyn() {
    }

    /** Signs in with QQ through ShareSDK and shows the QQ user's name. */
    @Click
    void qqLogin() {
        ShareSDK.initSDK(this);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, platform.getDb().getUserName(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        qq.showUser(null);
    }

    @Click
    void netMatch() {
        NetMatchActivity_.intentBuilder(this).start();
    }

    /** Starts the newest downloaded game (not an Android one) in its emulator. */
    @Click
    void startSimClicked() {
        for (DownloadTask task : DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null)) {
            if (!Dtype.android.name().equals(task.getFileType())) {
                UtilsMy.startGame(this, task);
                return;
            }
        }
    }

    @Click
    void startOtherAppClicked() {
    }

    @Click
    void lgwebview() {
        openWebPage(4);
    }

    @Click
    void hLgwebview() {
        openWebPage(5);
    }

    /** The in-app web page (link type 4 or 5) of the content server's home page. */
    void openWebPage(int linkType) {
        IntentDateBean bean = new IntentDateBean();
        bean.setLink_type(linkType);
        bean.setLink_type_val(RpcRoot.get(this));
        IntentUtil.intentActivity(this, bean);
    }

    @Click
    void blueToothMainActivityClicked() {
    }

    @Click
    void btnDBClicked() {
    }

    @Click
    void btnPrefClicked() {
    }

    /** Starts the newest downloaded game as the app does (its emulator, or the installer for an Android game). */
    @Click
    void startgame() {
        List<DownloadTask> games = DownloadTaskManager.getInstance().queryAllDownloadedByOrder(null);
        if (!games.isEmpty()) {
            UtilsMy.startGame(this, games.get(0));
        }
    }

    @Click
    void shareClicked() {
        CommonUtil.shareClicked(this);
    }

    @Click
    void installInSilenceClicked() {
    }

    @Click
    void btnFragmentClicked() {
    }

    @Click
    void btnAAClicked() {
    }
}
