package com.lorrenia.android.app.common.activity;

import android.content.Intent;
import android.widget.Button;

import com.BaseActivity;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.activity.DownloadingMYGameActivity_;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.lorrenia.mgps.rpc.StatisticFactory;
import com.lorrenia.mgps.test.MytestActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The common library's developer menu: each button opens one of its demo screens. Buttons whose
 * screen or service is not part of this build (sign-in, share, web pages, Bluetooth, emulator
 * start, silent install and the small API demos) do nothing.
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
    }

    @Click
    void asyn() {
    }

    @Click
    void qqLogin() {
    }

    @Click
    void netMatch() {
    }

    @Click
    void startSimClicked() {
    }

    @Click
    void startOtherAppClicked() {
    }

    @Click
    void lgwebview() {
    }

    @Click
    void hLgwebview() {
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

    @Click
    void startgame() {
    }

    @Click
    void shareClicked() {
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
