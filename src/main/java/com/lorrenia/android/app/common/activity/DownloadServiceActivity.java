/*
 * Demo screen for the download stack, driven by the buttons. A tap on the WeChat button builds a
 * DownloadTask and passes it to DownloadTool. Three broadcasts, for progress, interrupt and
 * completion, update that button's label, and only for the task whose crc link value is "weixin".
 * The completion broadcast also copies the finished file path into the kept task, and the install
 * button depends on that path.
 */
package com.lorrenia.android.app.common.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.servcie.DownloadCoreService_;
import com.lorrenia.android.app.common.utils.APKUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.activity.DownloadingMYGameActivity_;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.rpc.RpcRoot;
import com.php25.PDownload.DownloadFile;
import com.php25.PDownload.DownloadTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The download service demo: starts the download service, downloads one app (the WeChat apk the
 * content server serves) with its state shown beside its button, installs or deletes it, lists
 * the installed packages and opens the download center.
 */
@EActivity(R.layout.download_service_activity_layout)
public class DownloadServiceActivity extends BaseActivity {

    /**
     * Serves as both the task's crc link value and the apk file name, and isWeixin matches
     * broadcasts by it.
     */
    static final String WEIXIN_ID = "weixin";

    @Bean
    APKUtils apkUtils;

    @ViewById
    ListView listView;
    @ViewById
    Button btnWeixin, installedList, btnStartService, downloadCenter, doInstall, deleteDownload;
    @ViewById
    TextView txtIndicator, txtWeixinIndicator;

    /** The demo's download, once started. */
    DownloadTask weixin;

    @AfterViews
    void afterViews() {
        // Until the service is started or a download begins, the main label shows idle.
        txtIndicator.setText(R.string.download_demo_idle);
    }

    @Click
    void btnStartServiceClicked() {
        // Only starts the service; the WeChat download itself goes through DownloadTool, whatever
        // this label says.
        startService(new Intent(this, DownloadCoreService_.class));
        txtIndicator.setText(R.string.download_demo_service_started);
    }

    @Click
    void btnWeixinClicked() {
        // Each tap builds a new task and drops the reference to the previous one.
        weixin = new DownloadTask();
        weixin.setCrc_link_type_val(WEIXIN_ID);
        weixin.setShowName(getString(R.string.download_demo_weixin));
        weixin.setFileType(Dtype.android.name());
        // The address is the RPC root followed directly by "files/apk/weixin.apk". For a root R
        // the result is R + "files/apk/weixin.apk", so the root needs a trailing slash.
        weixin.setUrl(RpcRoot.get(this) + "files/apk/" + WEIXIN_ID + ".apk");
        DownloadTool.download(weixin, this);
        txtWeixinIndicator.setText(R.string.download_demo_downloading);
    }

    @Click
    void doInstallClicked() {
        // gameZipPath is set only by the completion handler below, so this button does nothing
        // until a completion broadcast reaches this activity.
        if (weixin != null && weixin.getGameZipPath() != null) {
            apkUtils.installAPK(this, new File(weixin.getGameZipPath()));
        }
    }

    @Click
    void deleteDownloadClicked() {
        if (weixin != null) {
            // The reference is cleared after deletion, so later broadcasts for this task change
            // only the label and install has nothing to act on.
            DownloadTool.del(weixin);
            weixin = null;
            txtWeixinIndicator.setText(R.string.download_demo_deleted);
        }
    }

    @Click
    void installedListClicked() {
        List<String> names = new ArrayList<String>();
        // Flags 0 list the package names only. The list is rebuilt on every tap.
        for (PackageInfo p : getPackageManager().getInstalledPackages(0)) {
            names.add(p.packageName);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Click
    void downloadCenterClicked() {
        DownloadingMYGameActivity_.intent(this).start();
    }

    private boolean isWeixin(DownloadFile file) {
        // A null file, or one with another crc value, matches nothing, so broadcasts about other
        // downloads leave this screen alone.
        return file != null && WEIXIN_ID.equals(file.getCrc_link_type_val());
    }

    /**
     * The receiver code switches to the UI thread before the label is changed.
     */
    @UiThread
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.download_update_progress")
    void onDownloadUpdateProgress(@Receiver.Extra("file") DownloadFile file) {
        if (isWeixin(file)) {
            txtWeixinIndicator.setText(R.string.download_demo_downloading);
        }
    }

    @UiThread
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.interrupt")
    void onDownloadInterrupt(@Receiver.Extra("file") DownloadFile file) {
        if (isWeixin(file)) {
            txtWeixinIndicator.setText(R.string.download_demo_interrupted);
        }
    }

    @UiThread
    @Receiver(actions = "com.lorrenia.android.app.mgsim.broadcast.downloadComplete")
    void onDownloadCompete(@Receiver.Extra("file") DownloadFile file) {
        if (isWeixin(file)) {
            // After a delete, weixin is null, so the completion broadcast updates only the label.
            if (weixin != null) {
                weixin.setGameZipPath(file.getGameZipPath());
            }
            txtWeixinIndicator.setText(R.string.download_demo_complete);
        }
    }
}
