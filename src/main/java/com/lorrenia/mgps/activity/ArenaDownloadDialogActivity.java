/*
 * Shows a dialog that checks whether an arena game and the plugin it needs are on the device,
 * offers to download whichever is missing, and lets the user join the room once both are ready. On
 * start, afterView shows the loading view, which posts a call to loadDownloadState. That method
 * first reads the locally stored download task for the game. When the game is not finished, it
 * falls back to getData, which fetches the game's details from the server and calls
 * loadDownloadState again with them, ending in refreshView on the UI thread. Download progress and
 * completion arrive as EventBus DownloadEvents that update the bars and set apkReady and
 * pluginReady, and match results arrive as a broadcast while the activity is resumed.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.servcie.DownloadService;
import com.lorrenia.android.app.common.utils.EmuPluginUtils;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.Util.CacheHelper;
import com.lorrenia.mgps.Util.EventBusUtil;
import com.lorrenia.mgps.Util.ToastUtil;
import com.lorrenia.mgps.customview.ReboundFrameLayout;
import com.lorrenia.mgps.customview.StrokeTextViewNoAnim;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.dto.ArenaGameInfo;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.db.manager.EMUApkTableManager;
import com.lorrenia.mgps.enums.Dtype;
import com.lorrenia.mgps.event.DownloadEvent;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.php25.PDownload.DownloadTool;
import com.lorrenia.android.app.common.utils.MyImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.arena_download_dialog)
public class ArenaDownloadDialogActivity extends BaseActivity {

    public static String pendingMessage;
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;

    @ViewById
    LinearLayout failedLayout,contentLayout;

    @ViewById ProgressBar apkProgressBar,pluginProgressBar;


    long startTime;
    String tagId;

    @ViewById
    TextView hintText;

    DetailResultBean detailResult;

    @ViewById
    StrokeTextViewNoAnim leftButton, rightButton;

    @ViewById
    ReboundFrameLayout rightButtonContainer, leftButtonContainer;

    @ViewById
    SimpleDraweeView gameIcon;

    @ViewById
    TextView gameNameText, gameSizeText;

    @ViewById
    SimpleDraweeView pluginIcon;

    @ViewById
    TextView pluginNameText, pluginSizeText;

    @ViewById
    LinearLayout gameSection, gameLayout, pluginLayout, loadingLayout;

    /**
     * The four extras arrive under the short keys v, w, x and y. gameId serves both as a
     * download-task key and as a number, because the join-room broadcast parses it with
     * Long.parseLong and throws unless it holds only digits.
     */
    @Extra("v")
    String gameId;

    @Extra("w")
    int groupId;

    /**
     * pluginReady starts from the caller's value. loadDownloadState overwrites it when the stored
     * game task is finished or when a plugin table row is found. apkReady, by contrast, is
     * overwritten on every path through loadDownloadState.
     */
    @Extra("x")
    boolean pluginReady;

    @Extra("y")
    boolean apkReady;

    /**
     * Set in afterView before any load starts, so getData can rely on it being present.
     */
    RpcClient dataService;

    /**
     * The Handler is created with the activity on the main thread, so posted runnables run on the
     * main looper. loadDownloadState is then moved to a background thread by the generated
     * subclass.
     */
    Handler handler = new Handler();
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadDownloadState(null);
        }
    };

    /**
     * Reports a package as installed when getPackageInfo finds it, and as not installed when it
     * throws NameNotFoundException.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Runs in the background, and the null argument selects the local check. A finished stored
     * task settles the game and then decides the plugin. Anything else hands off to the server
     * path, which calls back here with the fetched details.
     */
    @Background
    void loadDownloadState(DetailResultBean detailResultBean) {
        if (detailResultBean == null) {
            DownloadTask apkTask = DownloadTaskManager.getInstance().getByGameId(gameId + "");
            // status 5: the game download has finished
            if (apkTask != null && apkTask.getStatus() == 5) {
                apkReady = true;
                // A missing table row is treated like an installed plugin, so only a known plugin
                // that is not installed is offered for download.
                EMUApkTable emuApkTable = EMUApkTableManager.getInstance().findByPluginNum(apkTask.getPlugin_num());
                if (emuApkTable == null || EmuPluginUtils.isPluginInstalled(ArenaDownloadDialogActivity.this, emuApkTable, false)) {
                    pluginReady = true;
                } else {
                    // tagId is kept so the download button and the progress events can find this
                    // plugin again later.
                    tagId = emuApkTable.getTag_id();
                    pluginReady = false;
                    pluginLogo = emuApkTable.getLogo();
                    apkName = emuApkTable.getApk_name();
                    pluginSize = emuApkTable.getSize();
                }

            } else {
                // Returning here skips refreshView. getData either calls back into this method
                // with the server details or shows the failed view.
                apkReady = false;
                getData();
                return;
            }
        } else {
            // This branch runs only from getData, which is reached only when the stored game task
            // was missing or unfinished, so the game is marked as not ready.
            gameName = detailResultBean.getGame_name();
            iconUrl = detailResultBean.getIco_remote();
            gameSize = detailResultBean.getSize();
            apkReady = false;
            EMUApkTable emuApkTable = EMUApkTableManager.getInstance().findByPluginNum("" + detailResultBean.getPlugin_num());
            // With no table row, pluginReady keeps its current value and the plugin fields stay
            // unset.
            if (emuApkTable != null) {
                if (EmuPluginUtils.isPluginInstalled(ArenaDownloadDialogActivity.this, emuApkTable, false)) {
                    pluginReady = true;
                } else {
                    pluginReady = false;
                    pluginLogo = emuApkTable.getLogo();
                    apkName = emuApkTable.getApk_name();
                    pluginSize = emuApkTable.getSize();
                    tagId = emuApkTable.getTag_id();
                }
            }
        }
        refreshView();
    }

    /**
     * Called from afterView and from the retry click. It posts the load instead of calling it
     * directly, so the visibility changes are applied first.
     */
    @UiThread
    void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
        handler.post(loadRunnable);
    }

    /**
     * Registered only between onResume and onPause, so results that arrive while the dialog is
     * paused are not seen.
     */
    @Receiver(actions = "papa_broadcast_arena_start_match_result", registerAt = Receiver.RegisterAt.OnResumeOnPause)
    void onMatchResult(@Receiver.Extra("papa_broadcast_arena_response") ArenaLoginRep rep) {
        switch (rep.getType()) {
            // Type 103 closes this dialog and opens the arena detail screen, handing it the whole
            // response.
            case 103:
                finish();
                ArenaGameInfo gameInfo = null;
                try {
                    gameInfo = (ArenaGameInfo) CacheHelper.readObject(this, String.valueOf(rep.getGameId()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ArenaDetailActivity_.intentBuilder(ArenaDownloadDialogActivity.this).setArenaLoginRep(rep).start();
                break;
            // Type 3100 shows the server's error text and closes the dialog.
            case 3100:
                showError(rep);
                break;
        }
    }


    /**
     * The isFinishing check skips the toast once the dialog is already closing. Any exception from
     * reading the message or showing it is only logged.
     */
    void showError(ArenaLoginRep rep) {
        if (!isFinishing()) {
            try {
                String msg = rep.getErrContent();
                ToastUtil.getInstance(this).show(msg);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the UI thread. When both parts are present, it returns without touching any view.
     */
    @UiThread
    void refreshView() {
        if (pluginReady && apkReady) {
            return;
        }

        failedLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);

        // Each missing part unhides its own row, fills the icon, name and size, and hides the
        // loading view. Sizes are shown in megabytes, so a size of 35 shows as "35M".
        if (!apkReady) {
            rightButton.setVisibility(View.VISIBLE);
            rightButtonContainer.setVisibility(View.VISIBLE);
            gameSection.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            gameLayout.setVisibility(View.VISIBLE);
            MyImageLoader.load(gameIcon, iconUrl);
            gameNameText.setText(gameName);
            gameSizeText.setText(gameSize + "M");
        }
        if (!pluginReady) {
            rightButton.setVisibility(View.VISIBLE);
            rightButtonContainer.setVisibility(View.VISIBLE);
            gameSection.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            pluginLayout.setVisibility(View.VISIBLE);
            MyImageLoader.load(pluginIcon, pluginLogo);
            pluginNameText.setText(apkName);
            pluginSizeText.setText(pluginSize + "M");
        }

        // The hint names whichever parts are missing. The longer two-part text is left-aligned and
        // the single-part texts are centred.
        if(!apkReady&&!pluginReady){
            hintText.setText("你需要先下载游戏<"+gameName+">和"+apkName);
            hintText.setGravity(Gravity.LEFT);
        }else {
            if(!apkReady){
                hintText.setText("你需要先下载游戏<"+gameName+">");
                hintText.setGravity(Gravity.CENTER);
            }else if(!pluginReady){
                hintText.setText("你需要先下载"+apkName);
                hintText.setGravity(Gravity.CENTER);
            }

        }

        if (!apkReady || !pluginReady) {
            leftButton.setText("再逛逛");
            rightButton.setText("立即下载");
            rightButtonContainer.setOnClickListener(v -> {
                // Pressing the button starts the download of each missing part, the game and the
                // plugin. detailResult is set only by getData, so the game branch depends on that
                // server path having run.
                if (!apkReady) {
                    DownloadTask apkTask = detailResult.getDownloadtaskDown();
                    if (apkTask != null) {
                        apkTask.setDisableShowSpeedUpPrompt(true);
                    }
                    // The result of interceptDownload decides whether anything more happens. When
                    // it returns false, a server status of 5 (finished) passes the task to the
                    // finished handler, and any other status starts it through DownloadTool.
                    boolean isInstalling = UtilsMy.interceptDownload(v.getContext(), apkTask);
                    if (!isInstalling) {
                        if (detailResult.getDown_status() == 5) {
                            UtilsMy.handleDownloadFinished(v.getContext(), apkTask);
                        } else {
                            DownloadTool.download(apkTask, ArenaDownloadDialogActivity.this);
                        }
                    }
                }
                // tagId is the missing plugin's number, kept by both loadDownloadState paths; the
                // game's task is not stored yet when its download was just started above.
                if (!pluginReady) {
                    EMUApkTable apkTable = EMUApkTableManager.getInstance().findByPluginNum(tagId);
                    UtilsMy.downloadPlugin(apkTable, ArenaDownloadDialogActivity.this);
                }
                // After starting, the left button becomes "download in background" and closes the
                // dialog, and the right button becomes an inactive "join room". This is the same
                // state the first progress event sets.
                leftButtonContainer.setBackgroundResource(R.drawable.arena_dialog_cancel_normal);
                leftButton.setText("后台下载");
                leftButtonContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                rightButtonContainer.setBackgroundResource(R.drawable.arena_dialog_no_btn);
                rightButton.setText("加入房间");
                // With the listener cleared, further presses do nothing until a completion event
                // installs the join action.
                rightButtonContainer.setOnClickListener(null);
            });
        }
    }

    /**
     * EventBus registration here pairs with the unregister in onDestroy. Outside taps no longer
     * close the dialog, and the left button closes it until a later state replaces that listener.
     */
    @AfterViews
    void afterView() {
        dataService = new RpcClient_(this);
        EventBusUtil.getInstance().register(this);
        setFinishOnTouchOutside(false);
        showLoading();
        leftButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs in the background and checks the network first. Every failure path, including a null
     * response, a flag of 0 or any exception, ends in showLodingFailed.
     */
    @Background
    void getData() {
        if (!NetWorkUtils.isNetworkAvailable(ArenaDownloadDialogActivity.this)) {
            showLodingFailed();
            return;
        }
        try {
            // A uid of 0 is sent when no account data is stored.
            int uid = 0;

            AccountBean accountBean = AccountUtil_.getInstance_(ArenaDownloadDialogActivity.this).getAccountData();
            if (accountBean != null) {
                uid = accountBean.getUid();
            }

            RecomRequestBean<RequestAppDetialArgs> recomRequestBean = RequestBeanUtil.getInstance(this).getAppDetialBean(gameId + "", uid, null);
            ResultMainBean<List<DetailResultBean>> listResultMainBean = dataService.getAppDetialData(recomRequestBean);
            if (listResultMainBean == null || listResultMainBean.getFlag() == 0) {
                if (listResultMainBean != null) {
                    listResultMainBean.getFlag();
                }
                showLodingFailed();
                return;
            }

            List<DetailResultBean> listResultMainBeanData = listResultMainBean.getMessages().getData();
            // An empty list neither shows the failed view nor refreshes, so the loading view stays
            // up. Only the first detail entry is used.
            if (listResultMainBeanData.size() != 0) {
                detailResult = listResultMainBeanData.get(0);
                loadDownloadState(detailResult);
            }

        } catch (Exception e) {
            showLodingFailed();
        }
    }

    /**
     * These fields are filled by loadDownloadState from the server details or the plugin table,
     * and are read by refreshView.
     */
    private String gameName,iconUrl,gameSize,pluginLogo,apkName,pluginSize;


    @Override
    protected void onDestroy() {
        EventBusUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent eventBusAdapter) {
        switch (eventBusAdapter.getType()) {
            // 8: download progress update
            case 8: {
                // Once both parts are present, progress events are ignored.
                if (pluginReady && apkReady)
                    return;
                // The left button's text marks whether the buttons were already switched, so the
                // switch happens once per dialog.
                if (!leftButton.getText().toString().contains("后台下载")) {
                    leftButtonContainer.setBackgroundResource(R.drawable.arena_dialog_cancel_normal);
                    leftButton.setText("后台下载");
                    leftButtonContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    rightButtonContainer.setBackgroundResource(R.drawable.arena_dialog_no_btn);
                    rightButton.setText("加入房间");
                    rightButton.setTextColor(getResources().getColor(com.calrarex.mix.R.color.white));
                    rightButtonContainer.setOnClickListener(null);
                }
                // The plugin's own service fetches it outside DownloadService, so it may have no task.
                if (!pluginReady && DownloadService.getTask(tagId + "") != null) {
                    DownloadTask curTask = DownloadService.getTask(tagId + "");

                    pluginProgressBar.setVisibility(View.VISIBLE);
                    pluginProgressBar.setProgress((int) curTask.getProgress());

                    double t1 = Double.parseDouble(curTask.getShowSize());
                    long t2 = (long) (t1 * 1024 * 1024);
                    pluginSizeText.setText(UtilsMy.FormatFileSize(curTask.getCurrentSize()) + "/" + UtilsMy.FormatFileSize(t2));
                }
                // The game's progress is read from the DownloadService task stored under gameId.
                if (!apkReady) {
                    DownloadTask curTask = DownloadService.getTask(gameId + "");
                    apkProgressBar.setVisibility(View.VISIBLE);
                    apkProgressBar.setProgress((int) curTask.getProgress());
                    double t1 = Double.parseDouble(curTask.getShowSize());
                    long t2 = (long) (t1 * 1024 * 1024);
                    gameSizeText.setText(UtilsMy.FormatFileSize(curTask.getCurrentSize()) + "/" + UtilsMy.FormatFileSize(t2));
                }
                break;
            }
            // 5 and 11: a download has completed
            case 5:
            case 11:
                DownloadTask taskInfo = eventBusAdapter.getTask();
                // Events without a task or for other games are dropped. Plugin events are always
                // accepted, because a plugin task is not tied to this game id.
                if (taskInfo == null || !taskInfo.getCrc_link_type_val().equals(gameId)
                        && !taskInfo.getFileType().equals(Dtype.chajian.name()))
                    return;

                // The file type decides which flag is set. An event of any other type sets neither
                // flag.
                if (taskInfo.getFileType().equals(Dtype.chajian.name())) {
                    pluginReady = true;
                    pluginSizeText.setText("下载完成");
                    pluginProgressBar.setVisibility(View.INVISIBLE);
                } else if (taskInfo.getFileType().equals(Dtype.game.name())) {
                    apkReady = true;
                    gameSizeText.setText("下载完成");
                    apkProgressBar.setVisibility(View.INVISIBLE);
                }

                // With both parts present, the left button becomes "cancel" and the right button
                // turns yellow and becomes the working join action.
                if (pluginReady && apkReady) {
                    leftButton.setText("取消");
                    leftButtonContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    rightButtonContainer.setBackgroundResource(R.drawable.arena_dialog_yellow_normal);
                    rightButton.setText("加入房间");
                    rightButton.setTextColor(getResources().getColor(R.color.arena_dialog_yellow_btn));
                    hintText.setText("下载完成，请点击加入房间按钮");
                    rightButtonContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The broadcast carries the group id from the intent extra and a
                            // one-item list holding this game's id. It uses the same action and
                            // extra key as the find-room dialog.
                            Intent intent = new Intent("papa_broadcast_begin_group");
                            ArenaDataBean data = new ArenaDataBean();
                            data.setGroupid(groupId);
                            ArrayList<Long> gameIds = new ArrayList<>();
                            gameIds.add(Long.parseLong(gameId));
                            data.setGameids(gameIds);
                            intent.putExtra("arenaDataBean", data);
                            sendBroadcast(intent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Bound to the view whose id matches this method's name. Retrying reruns the whole loading
     * path.
     */
    @Click
    void relodingimag() {
        showLoading();
    }

    /**
     * Hands the user to the network settings through UtilsMy.
     */
    @Click
    void setNetwork(){
        UtilsMy.setNetWorlk(ArenaDownloadDialogActivity.this);
    }




    /**
     * Runs on the UI thread. The left button is turned into an acknowledge button that closes the
     * dialog, and everything but the failed layout is hidden.
     */
    @UiThread
    void showLodingFailed() {

        leftButton.setText("我知道了");
        leftButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setVisibility(View.GONE);
        rightButtonContainer.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);

        gameSection.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);
    }

}
