/*
 * Drives the network-battle screen for one downloaded game. It loads the game task by gameId,
 * shows or hides each play-mode entry from the task's fight-flag string, and wires each entry to
 * its own launch path: solo start, HTTP matching, local AP fight, arena, PSP server list, and
 * invitation. Matching runs as a chain. startMatchHttp on a background thread fetches the shared
 * static udpPortResponse, waits for NetBattleService.udpTesting to clear, calls startBattle and
 * loads user info. Then sendMatchStartBroadcast hands off to a service, whose replies arrive in
 * onMatchResult while the activity is resumed. One loadingDialog and one fightDialog are shared by
 * all paths; each path dismisses and replaces them.
 */
package com.lorrenia.mgps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.common.utils.MyImageLoader;
import com.lorrenia.android.app.common.utils.NetWorkUtils;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.CacheHelper;
import com.lorrenia.mgps.Util.ForumUtil;
import com.lorrenia.mgps.Util.IntentDateBean;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.ToastUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.Util.WifiUtils;
import com.lorrenia.mgps.customview.TipDialog;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.db.tables.EMUApkTable;
import com.lorrenia.mgps.dialog.FightDialog;
import com.lorrenia.mgps.dialog.WaitDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AppBeanMain;
import com.lorrenia.mgps.dto.CommitIdBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.ForumBean;
import com.lorrenia.mgps.dto.GameWorldFightRecoderUserInfoBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.GamesurFaceDataBean;
import com.lorrenia.mgps.dto.GamesurFaceMainBean;
import com.lorrenia.mgps.dto.NetBattleLoginRep;
import com.lorrenia.mgps.dto.NetBattleOnlineCount;
import com.lorrenia.mgps.dto.NetBattleStartBattleBean;
import com.lorrenia.mgps.dto.NetBattleStartGameDto;
import com.lorrenia.mgps.dto.NetBattleUdpPortBean;
import com.lorrenia.mgps.dto.NetBattleUserInfoResultBean;
import com.lorrenia.mgps.dto.NetDataBean;
import com.lorrenia.mgps.dto.NetGetBattleUdpPortBean;
import com.lorrenia.mgps.dto.PspBattleServer;
import com.lorrenia.mgps.dto.RecomDatabean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.pref.PrefDef_;
import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.api.ArenaApi_;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.mgps.rpc.RpcClient_;
import com.lorrenia.mgps.service.NetBattleService;
import com.ixbevo.sim.statistic.StatisticHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 网游内部加入对战界面
 */
@EActivity(R.layout.network_fight_activity)
public class NetWorkFightActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance and outlives this activity. It is written by
     * loadUdpPort, beginTestUdp, startMatchHttp and startInvite. Once it is non-null, the match
     * and invite paths reuse it without fetching again. Its data holds separate match, invite and
     * test endpoints.
     */
    public static GameWorldResponse<NetGetBattleUdpPortBean> udpPortResponse;
    private final String tag = this.getClass().getSimpleName();

    @ViewById
    FrameLayout topLayout;

    FrameLayout fallbackLayout;

    @ViewById
    ImageView backgroundImage;

    /**
     * Found by id inside the inflated child layout in initModeViews, not injected. They stay null
     * until that runs, which is why onResume null-checks each one before touching it.
     */
    TextView soloText, matchText, localText, pspText, inviteText, arenaText;

    @ViewById
    TextView nicknameText;
    @ViewById
    TextView moneyText;

    LinearLayout regionLayout, titleLayout1, titleLayout2;

    GamesurFaceMainBean gameDetail;

    LinearLayout infoLayer;

    @ViewById
    LinearLayout userLayout;
    @ViewById
    LinearLayout remindLayout;
    @ViewById
    LinearLayout adLayout;

    @ViewById
    ImageView guideImage;

    LinearLayout gameLayout;

    /**
     * Characters of the game task's fight string, as read by setupFightModes. Index 0 is local, 1
     * is match, 3 is invite, 4 is the battle button, 5 is PSP and 6 is arena, and '1' shows the
     * entry. It stays null when the string is empty, which turns off onRecordClick.
     */
    char[] fightFlags;

    @ViewById
    SimpleDraweeView avatarImage;
    @ViewById
    SimpleDraweeView adImage;

    ProgressBar loadingBar;

    /**
     * Gates sendMatchStartBroadcast. It is set true when startMatchHttp begins and by the retry
     * button of result type 6. It is cleared after the broadcast is sent, on any error dialog, and
     * when the loading dialog is cancelled.
     */
    private boolean isMatching;//是否正在匹配对手

    TextView postTitleText, postTitleText2;

    ImageView title1Icon1, title1Icon2, title1Icon3,
            title2Icon1, title2Icon2, title2Icon3;
    String pspLabel, inviteLabel, arenaLabel, soloLabel;

    String matchLabel;

    String localLabel;
    @StringRes(resName = "net_excption")
    String netExceptionMsg;

    @ViewById
    TextView gameNameText;

    /**
     * Colour that onResume puts back on matchText together with matchLabel.
     */
    int matchColor;
    @StringRes(resName = "connect_server_excption")
    String serverErrorMsg;

    /**
     * Taken from the startBattle response in startMatchHttp. It is forwarded to NetMatchActivity
     * and into the PSP and net-battle start DTOs, so it stays null until one match request has
     * succeeded.
     */
    private String clientIp;
    Button regionButton;
    @ViewById
    LinearLayout adContainer;
    //等待加入
    @StringRes(resName = "net_fight_matching")
    String matchingMsg;

    //加入成功
    @StringRes(resName = "net_fight_join")
    String joinMsg;

    @StringRes(resName = "net_fight_load_http")
    String loadHttpMsg;

    //连接失败
    @StringRes(resName = "net_fight_connect_fail")
    String connectFailMsg;

    //网络异常
    @StringRes(resName = "net_fight_bad_network")
    String badNetworkMsg;

    @StringRes(resName = "net_fight_bad_network_toast")
    String badNetworkToastMsg;

    @ViewById
    FrameLayout loginLayout;
    @ViewById
    FrameLayout contentLayout;
    @ViewById
    ImageView topImage;
    @ViewById
    ImageView alertImage;
    @ViewById
    VipView vipView;
    @ViewById
    Button battleButton;
    Button failButton;
    /**
     * When true, afterViews starts HTTP matching at once, but only on a fresh (not restored)
     * creation, with network available and a stored token.
     */
    @Extra
    boolean autoStart;
    DownloadTask gameTask;
    TextView helpText;

    private AccountBean account;

    /**
     * When true on a fresh creation, afterViews starts the invite flow after a 1000 ms delay and
     * clears the flag so it runs once.
     */
    @Extra
    boolean autoRetry;
    @Extra
    String gameId;
    @Extra
    EMUApkTable apkTable;

    @Pref
    PrefDef_ prefs;

    @Bean
    AccountUtil accountManager;
    /**
     * Countdown read and decremented by remindHandler on each one-second tick. The "don't remind
     * again" action is enabled only once it reaches 0.
     */
    private int countdownSeconds = 5;

    TipDialog tipDialog = null;

    //网游广播
    @Receiver(actions = "papa_broadcast_net_fight_start_match_result",
            registerAt = Receiver.RegisterAt.OnResumeOnPause)
    void onMatchResult(@Receiver.Extra("papa_broadcast_net_fight_response") NetBattleLoginRep rep) {

        // Called on the UI thread for each result broadcast from the matching service, only
        // between onResume and onPause. Returning while finishing avoids opening dialogs on a
        // window that is going away.
        if (isFinishing()) {
            return;
        }
        // Types not listed here are ignored. Types 9 and 12 both open NetMatchActivity; 12 also
        // passes the whole response as loginRep with hasLoginRep set.
        switch (rep.getType()) {
            case 0:
                // Only updates an existing, visible dialog. If the user has cancelled it,
                // loadingDialog is null and no new one is created.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog
                            .setMessage(joinMsg);
                }
                break;
            case 3:
                dismissLoadingDialog();
                break;
            case 8:
                //网络连接失败
                dismissLoadingDialog();
                if (fightDialog != null) {
                    fightDialog.dismiss();
                }

                // The retry here reruns the whole HTTP flow, calling startBattle again. Type 6
                // below only re-sends the broadcast.
                fightDialog = new FightDialog(this,
                        R.style.HKDialogLoading);
                fightDialog.show();

                fightDialog.setContent(badNetworkMsg);
                fightDialog.setSingleButtonListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fightDialog.dismiss();
                        showLoadingDialog(loadHttpMsg);
                        startMatchHttp();
                    }
                });
                break;
            case 9:
                dismissLoadingDialog();
                dismissFightDialog();

                // Long.parseLong throws NumberFormatException if the task's link value is not
                // numeric; nothing here catches it.
                NetMatchActivity_.intentBuilder(NetWorkFightActivity.this).clientIp(clientIp)
                        .isMatch(true).userInfo(userInfo)
                        .gameId(Long.parseLong(gameTask.getCrc_link_type_val()))
                        .ping(rep.getPing()).start();
                break;
            case 6:
                //匹配出错啦
                dismissLoadingDialog();

                if (fightDialog != null && fightDialog.isShowing()) {
                    fightDialog.dismiss();
                }

                fightDialog = new FightDialog(this,
                        R.style.HKDialogLoading);
                fightDialog.show();

                fightDialog.setContent(connectFailMsg);
                fightDialog.setSingleButtonListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag must be set before the call, because sendMatchStartBroadcast
                        // does nothing while isMatching is false. The retry reuses clientIp and
                        // userInfo from the earlier HTTP step.
                        isMatching = true;
                        sendMatchStartBroadcast();
                        fightDialog.dismiss();
                    }
                });

                break;
            case 12:
                dismissLoadingDialog();
                dismissFightDialog();
                NetMatchActivity_.intentBuilder(NetWorkFightActivity.this).clientIp(clientIp)
                        .isMatch(true).userInfo(userInfo).hasLoginRep(true)
                        .gameId(Long.parseLong(gameTask.getCrc_link_type_val()))
                        .ping(rep.getPing()).loginRep(rep).start();
                break;
            case 11:
                //服务器错误
                dismissLoadingDialog();

                showServerError(rep);

                break;
            case 5:
                //被踢了
                dismissLoadingDialog();
                showDialogMessage("被踢了");
                break;
            case 7:
                // Shows a toast only; any loading dialog is left as it is.
                ToastUtil.getInstance(this).show("未登录");
                break;

            case 18:
                //游戏结算中
                dismissLoadingDialog();

                showDialogMessage("上一局游戏正在结算中，请稍候重试");

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // A non-null bundle means the activity was recreated. wasRestored then stops afterViews
        // from repeating autoStart or autoRetry.
        super.onCreate(bundle);
        setSystemUiHide(true);
        if (bundle != null) {
            wasRestored = true;
        }
        // Records whether WiFi was enabled when the screen opened, overwriting the previous value
        // each time.
        if (WifiUtils.getInstance(getApplicationContext()).isWifiEnable()) {
            prefs.isWifiConnectedBefore().put(true);
        } else {
            prefs.isWifiConnectedBefore().put(false);
        }
    }

    @Override
    protected void onDestroy() {

        // Dialogs are closed before super.onDestroy so they are not left attached to a destroyed
        // window.
        if (fightDialog != null && fightDialog.isShowing()) {
            fightDialog.dismiss();
        }
        dismissLoadingDialog();
        // Only the bitmap decoded from the game folder is held here. The resource bitmap set in
        // onResume is never stored in this field.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        // Wrapped in try so a failure in the exit statistic cannot stop super.onDestroy from
        // running.
        try {
            if (gameTask != null && accountManager != null)
                StatisticHelper
                        .getInstance(this)
                        .onFightPageExit(
                                gameTask
                                        .getCrc_link_type_val(),
                                accountManager.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Unlike dismissLoadingDialog, this keeps the fightDialog reference.
     */
    private void dismissFightDialog() {
        if (fightDialog != null && fightDialog.isShowing()) {
            fightDialog.dismiss();
        }
    }

    private void dismissTipDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    PspDialog pspDialog;
    private Context context;

    /**
     * Lists the PSP servers that loadPspServers stored in pspServers before showPspDialog created
     * this dialog. Tapping a row builds a start DTO from that server's ip and port and the current
     * account, then hands it to UtilsMy.startPspBattle.
     */
    class PspDialog extends Dialog {

        public PspDialog(Context context) {
            super(context);
        }

        public PspDialog(Context context, int theme) {
            super(context, theme);
        }

        protected PspDialog(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, which is called last in
            // this method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            requestWindowFeature(-1);
            View root = LayoutInflater.from(NetWorkFightActivity.this).inflate(
                    R.layout.network_psp_dialog, null);
            ListView listView = (ListView) root.findViewById(R.id.listview);
            listView.setAdapter(new PspServerAdapter());
            listView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Login is checked again on each tap. Without account data the user goes to
                    // login and no battle starts.
                    if (accountManager.getAccountData() == null) {
                        goLogin();
                        return;
                    }
                    PspBattleServer server = pspServers.get(position);
                    NetBattleStartGameDto mNetBattleStartGameDto = new NetBattleStartGameDto();
                    mNetBattleStartGameDto.setServerIP(server.getIp());
                    mNetBattleStartGameDto.setServerPort(server.getPort());
                    mNetBattleStartGameDto.setGameID(gameId + "");
                    mNetBattleStartGameDto.setUserID(accountManager.getAccountData()
                            .getUid() + "");
                    mNetBattleStartGameDto.setOldGame(0);
                    mNetBattleStartGameDto.setClientIp(clientIp);
                    mNetBattleStartGameDto.setUserName(accountManager
                            .getAccountData().getNickname());
                    mNetBattleStartGameDto.setUserIcon(accountManager
                            .getAccountData().getAvatarSrc());
                    mNetBattleStartGameDto.setPorder(0);
                    UtilsMy.startPspBattle(NetWorkFightActivity.this, mNetBattleStartGameDto,gameTask,13);
                }
            });
            setContentView(root);
        }

        /**
         * Reads pspServers directly on every call and keeps no copy. loadPspServers replaces the
         * list and then recreates the dialog, so a new list gets a new adapter.
         */
        private class PspServerAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return pspServers.size();
            }

            @Override
            public Object getItem(int position) {
                return pspServers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Reuses convertView when the list supplies one, and inflates with the context
                    // field assigned in afterViews.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.dialog_psp_item, null);
                }
                ((TextView) convertView.findViewById(R.id.name)).setText(pspServers
                        .get(position).getServer_name());
                ((TextView) convertView.findViewById(R.id.count)).setText(pspServers
                        .get(position).getPeople() + "人");

                return convertView;
            }

        }

    }

    /**
     * Fetches account data from the singleton on each call instead of using the cached account
     * field.
     */
    private AccountBean accountBean(Context cntext) {
        return AccountUtil_.getInstance_(cntext).getAccountData();
    }

    /**
     * True only for a non-null account whose token is not empty.
     */
    private boolean isLogined(Context cntext) {
        AccountBean bean = accountBean(cntext);
        if (bean != null) {

            return StringUtils.isNotEmpty(bean.getToken());

        }

        return false;
    }

    FrameLayout.LayoutParams layoutParams;

    private void initModeViews() {

        // Builds the mode-entry panel, binds its views, attaches every click listener and adds it
        // to topLayout. afterViews calls this before setupFightModes counts modes, so on first
        // creation modeCount is still 0 and the centred gravity is chosen. With modeCount 2 or
        // more, the panel is aligned left.
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        boolean hasSeveralModes = modeCount >= 2;
        int alignment = hasSeveralModes ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.gravity = alignment;
        FrameLayout childLay = (FrameLayout) this.getLayoutInflater().inflate(R.layout.network_fight_child_lay, null);
        soloText = (TextView) childLay.findViewById(
                R.id.cardImageSolo_lay);
        matchText = (TextView) childLay.findViewById(
                R.id.cardImageMatch_lay);
        localText = (TextView) childLay.findViewById(
                R.id.cardImageLocal_lay);
        inviteText = (TextView) childLay.findViewById(
                R.id.cardImageInvite_lay);
        pspText = (TextView) childLay.findViewById(R.id.psp_lay);
        arenaText = (TextView) childLay
                .findViewById(R.id.cardArena_lay);
        loadingBar = (ProgressBar) childLay.findViewById(R.id.mg_loading);
        gameLayout = (LinearLayout) childLay
                .findViewById(R.id.game_lay);


        titleLayout1 = (LinearLayout) childLay.findViewById(R.id.titlelay_1);
        title1Icon1 = (ImageView) childLay.findViewById(R.id.title1_icon_1);
        title1Icon2 = (ImageView) childLay.findViewById(R.id.title1_icon_2);
        title1Icon3 = (ImageView) childLay.findViewById(R.id.title1_icon_3);
        postTitleText = (TextView) childLay.findViewById(R.id.title_1);
        titleLayout2 = (LinearLayout) childLay.findViewById(R.id.titlelay_2);
        title2Icon1 = (ImageView) childLay.findViewById(R.id.title2_icon_1);
        title2Icon2 = (ImageView) childLay.findViewById(R.id.title2_icon_2);
        title2Icon3 = (ImageView) childLay.findViewById(R.id.title2_icon_3);
        postTitleText2 = (TextView) childLay.findViewById(R.id.title_2);


        infoLayer = (LinearLayout) childLay
                .findViewById(R.id.net_match2_game_fali_lay);
        failButton = (Button) childLay
                .findViewById(R.id.net_match2_game_fali_icon);
        helpText = (TextView) childLay
                .findViewById(R.id.net_match2_game_fali_txt);

        regionLayout = (LinearLayout) childLay.findViewById(R.id.region_lay);
        regionButton = (Button) childLay.findViewById(R.id.region);
        regionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ForumBean b = new ForumBean();
                // A plugin area value of 0 falls back to forum id 8. Any other value is cast from
                // long to int.
                if (gameTask.getPlugin_area_val() == 0) {
                    b.setFid(8);
                } else {
                    b.setFid((int) gameTask.getPlugin_area_val());
                }
                ForumUtil.goForumActivity(NetWorkFightActivity.this, b);
                StatisticHelper
                        .getInstance(NetWorkFightActivity.this)
                        .onRegionClick(
                                gameTask
                                        .getCrc_link_type_val(),
                                accountManager.getUid());

                StatisticHelper
                        .getInstance(NetWorkFightActivity.this)
                        .onForumEnter(accountManager.getUid(),gameTask
                                .getCrc_link_type_val());
            }
        });
        // Each mode entry follows the same pattern. A tap within 1000 ms of lastClickTime is
        // ignored; for example, taps at 5000 and 5800 ms give a gap of 800, so the second is
        // dropped. Otherwise the shared scaleAnim plays and the action runs 100 ms after it ends.
        soloText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // scaleAnim is shared by all entries, so each tap replaces its listener. Only the
                // entry tapped last acts when the animation ends.
                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Passes mode 0 to startGame; onDownloadClick passes 3 for the
                                // same call.
                                UtilsMy.startGame(apkTable, gameTask,NetWorkFightActivity.this,0);
                            }
                        },100);

                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this).onSoloClick(
                                gameTask.getCrc_link_type_val(),
                                accountManager.getUid());

                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this).onSoloStart(
                                accountManager.getUid(), gameTask.getCrc_link_type_val(), 0);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                soloText.startAnimation(scaleAnim);


            }
        });

        matchText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Re-reads the account when the delay ends, since login state may
                                // have changed. No token sends the user to login. A tourist
                                // account goes to the battle login. A real account with network
                                // shows the loading dialog and starts HTTP matching; without
                                // network it shows only a toast.
                                account = AccountUtil_
                                        .getInstance_(context).getAccountData();
                                if (account != null && StringUtils.isNotEmpty(account.getToken())) {
                                    if (!isRealAccount()) {
                                        goLoginBattle2();
                                    } else {
                                        if (!isFinishing()) {
                                            if (NetWorkUtils.isNetworkAvailable(NetWorkFightActivity.this)) {
                                                showLoadingDialog(loadHttpMsg);
                                                startMatchHttp();
                                            } else {
                                                ToastUtil.getInstance(NetWorkFightActivity.this).show("无网络连接");
                                            }

                                        }
                                    }
                                } else {
                                    goLogin();
                                }
                            }
                        },100);

                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this)
                                .onMatchClick(
                                        gameTask
                                                .getCrc_link_type_val(),
                                        accountManager.getUid());
                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this)
                                .onFightModeClick(accountManager.getUid(),gameTask
                                        .getCrc_link_type_val());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                matchText.startAnimation(scaleAnim);
            }
        });

        localText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                long nowTime = System.currentTimeMillis();

                if (nowTime - lastClickTime <= 1000) {
                    return;
                }

                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lastClickTime = System.currentTimeMillis();
                                // Opens the local AP fight screen with the game id, display name
                                // and ROM path from the task.
                                ApFightActivity_.intent(context).gId(gameId).gName(gameTask.getShowName()).romPath(gameTask.getGameZipPath()).start();
                            }
                        },100);

                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this)
                                .onLocalClick(
                                        gameTask
                                                .getCrc_link_type_val(),
                                        accountManager.getUid());

                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this)
                                .onFightModeClick(accountManager.getUid(),gameTask
                                        .getCrc_link_type_val());

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                localText.startAnimation(scaleAnim);


            }
        });

        arenaText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A tourist or absent account is sent to the battle login.
                                // Otherwise the app navigates with link and jump type 3, and the
                                // parsed game id is stored in the static
                                // ArenaFragment.pendingGameId after that call.
                                if (!isRealAccount()) {
                                    goLoginBattle2();
                                } else {
                                    IntentDateBean intentDateBean = new IntentDateBean();
                                    intentDateBean.setLink_type(3);
                                    intentDateBean.setJump_type(3);
                                    IntentUtil.getInstance().intentActivity(
                                            NetWorkFightActivity.this,
                                            intentDateBean);
                                    ArenaFragment.pendingGameId = Long.parseLong(gameTask.getCrc_link_type_val());

                                }
                            }
                        },100);

                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this)
                                .onArenaClick(AccountUtil_
                                        .getInstance_(
                                                NetWorkFightActivity.this)
                                        .getUid(), AccountUtil_
                                        .getInstance_(
                                                NetWorkFightActivity.this)
                                        .isTourist());
                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this)
                                .onArenaEnter(AccountUtil_
                                        .getInstance_(
                                                NetWorkFightActivity.this)
                                        .getUid());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                arenaText.startAnimation(scaleAnim);


            }
        });

        pspText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // Network is checked when the animation ends, before the delay. The server
                        // list loads in the background, and the dialog appears only if the
                        // response error is 0.
                        if (NetWorkUtils.isNetworkAvailable(context)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadPspServers();
                                }
                            },100);

                        } else {
                            ToastUtil.getInstance(context).show("请检查网络");
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                pspText.startAnimation(scaleAnim);


            }
        });

        inviteText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                long nowTime = System.currentTimeMillis();

                if (nowTime - lastClickTime <= 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                scaleAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                account = AccountUtil_
                                        .getInstance_(context).getAccountData();
                                if (account != null && StringUtils.isNotEmpty(account.getToken())) {
                                    if (!isRealAccount()) {
                                        goLoginBattle2();
                                    } else {
                                        // The loading dialog is skipped only when port data is
                                        // already cached and the UDP service reports stopped. When
                                        // the invite screen opens, onPause dismisses whatever
                                        // dialog is showing.
                                        if (udpPortResponse == null || !NetBattleService.udpStopped) {
                                            showLoadingDialog(loadHttpMsg);
                                        }
                                        startInvite();
                                    }
                                } else {
                                    goLogin();
                                }
                            }
                        },100);

                        StatisticHelper
                                .getInstance(NetWorkFightActivity.this)
                                .onInviteClick(
                                        gameTask
                                                .getCrc_link_type_val(),
                                        accountManager.getUid());
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                inviteText.startAnimation(scaleAnim);

            }
        });


        helpText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UtilsMy.showNetworkHelp(NetWorkFightActivity.this);
            }
        });
        // The retry shows the spinner, hides both the game pane and the failure pane, and reloads.
        // renderGameDetail later hides the spinner and shows one of the panes.
        failButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingBar.setVisibility(View.VISIBLE);
                gameLayout.setVisibility(View.GONE);
                infoLayer.setVisibility(View.GONE);
                loadAppDetail();
                fetchOnlineCount();
            }

        });

        childLay.setLayoutParams(layoutParams);

        // topLayout is injected by view id; without it the panel is built but never shown.
        if (topLayout != null) {
            topLayout.addView(childLay);
        }
    }

    private void showLoadingDialog(String message) {
        // Reuses a single WaitDialog. The cancel listener is attached again on every call.
        // Cancelling broadcasts quit-match, clears isMatching and drops the reference, so the next
        // call creates a new dialog.
        if (loadingDialog == null) {
            loadingDialog = new WaitDialog(this, R.style.HKDialogLoading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                sendBroadcast(new Intent("papa_broadcast_net_fight_quit_match"));
                isMatching = false;
                loadingDialog = null;
            }
        });
        loadingDialog.setMessage(message);
    }


    /**
     * Shared by every mode entry, so a tap on one entry also blocks a tap on another within the
     * same second.
     */
    long lastClickTime;

    /**
     * Number of local, match and invite entries shown, as counted by setupFightModes;
     * initModeViews reads it for alignment.
     */
    int modeCount;
    private boolean wasRestored;

    //发起匹配
    @Background
    void startMatchHttp() {
        // Runs on a background thread. The steps are: port data, wait for the UDP test, point the
        // service at the match server, startBattle, user info (fetched once), then the UI-thread
        // broadcast. Any exception, including a null account or null response data, ends in
        // showMatchError.
        isMatching = true;
        try {
            //加载对战服务器信息
            if (udpPortResponse == null) {
                udpPortResponse = api.getBattleUdpPort(gameId);
                beginTestUdp();
            }

            // Polls every 500 ms until the service clears udpTesting, holding this background
            // thread until then.
            while (NetBattleService.udpTesting) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Static fields on the service. openInviteActivity overwrites them with the invite
            // endpoint, so whichever path ran last decides the server.
            NetBattleService.serverIp = udpPortResponse.getData().getMatch()
                    .getIp();
            NetBattleService.serverPort = udpPortResponse.getData().getMatch()
                    .getPort();

            //发起游戏
            account = accountManager.getAccountData();

            GameWorldResponse<NetBattleStartBattleBean> startResponse = api
                    .startBattle(account.getUid(), account.getToken(),
                            gameTask.getCrc_link_type_val());
            // Error 701 is handled as an expired login: the dialog closes and the user is sent to
            // log in.
            if (startResponse.getError() == 701) {
                onLoginExpired();
                return;
            }
            // An empty error_msg in the data means the battle was accepted. Any text is shown to
            // the user as is.
            if (TextUtils.isEmpty(startResponse.getData().getError_msg())) {
                clientIp = startResponse.getData().getClient_ip();

                // Stored statically on NetMatchActivity so that screen can read the winning
                // reward.
                NetMatchActivity.rewardCount = startResponse.getData().getWinning_reward_money();
                // userInfo is fetched once per activity instance. Later matches reuse it, and only
                // the first fetch updates the saved money balance.
                if (userInfo == null) {
                    GameWorldResponse<NetBattleUserInfoResultBean> userResponse = api
                            .getBattleUserInfo(gameTask.getCrc_link_type_val(), account.getUid(),
                                    account.getUid(), account.getToken());

                    if (userResponse != null && userResponse.getError() == 0) {
                        userInfo = userResponse.getData().getUser_info();
                        account.setPapaMoney(userResponse.getData().getUser_info().getPapa_money());
                        accountManager.saveAccountData(account);
                    } else {
                        showMatchError();
                        return;
                    }
                }
                // Must run after clientIp and userInfo are set, because the result handler
                // forwards both to NetMatchActivity.
                sendMatchStartBroadcast();


            } else {
                showErrorDialog(startResponse.getData().getError_msg());
            }
        } catch (Exception e) {
            LogUtil.log("matchHttp--------" + e);
            showMatchError();
        }
    }

    /**
     * Shows the server's refusal text with a single confirm button. Clearing isMatching first
     * stops any late broadcast.
     */
    @UiThread
    void showErrorDialog(String errorMsg) {
        isMatching = false;
        if (!isFinishing()) {
            try {


                dismissLoadingDialog();
                if (fightDialog != null && fightDialog.isShowing()) {
                    fightDialog.dismiss();
                }

                fightDialog = new FightDialog(this,
                        R.style.HKDialogLoading);
                fightDialog.show();

                fightDialog.setTitleText("提示");
                fightDialog.setContent(errorMsg);
                fightDialog.setConfirmVisibility(View.VISIBLE);
                fightDialog.setCancelVisibility(View.GONE);
                fightDialog.setSingleButtonVisibility(View.GONE);
                fightDialog.setConfirmListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fightDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the bad-network dialog. Its retry reopens the loading dialog and reruns the full HTTP
     * matching flow.
     */
    @UiThread
    void showMatchError() {
        isMatching = false;
        dismissLoadingDialog();

        //加载错误
        if (!isFinishing()) {
            try {


                if (fightDialog != null) {
                    fightDialog.dismiss();
                }

                fightDialog = new FightDialog(this,
                        R.style.HKDialogLoading);
                fightDialog.show();

                fightDialog.setContent(badNetworkMsg);
                fightDialog.setSingleButtonListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoadingDialog(loadHttpMsg);
                        startMatchHttp();
                        fightDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Background
    void refreshUserInfo() {
        try {
            // Runs in the background using the account set by onResume. On success the saved
            // balance is refreshed and shown. On 701 the login panel replaces the user panel. On
            // any other failure the cached balance is shown. Exceptions are printed only.
            GameWorldResponse<NetBattleUserInfoResultBean> userResponse = api
                    .getBattleUserInfo(gameTask.getCrc_link_type_val(), account.getUid(),
                            account.getUid(), account.getToken());

            if (userResponse != null && userResponse.getError() == 0) {
                account.setPapaMoney(userResponse.getData().getUser_info().getPapa_money());
                accountManager.saveAccountData(account);
                showUserInfo(account.getPapaMoney() + "");
            } else if (userResponse != null && userResponse.getError() == 701) {

                showLoginLayout();

            } else {
                showUserInfo(account.getPapaMoney() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @UiThread
    void onLoginExpired() {
        // Runs on the UI thread because it is called from background methods.
        dismissLoadingDialog();
        ToastUtil.getInstance(this).show("登录已失效请您重新登录");
        goLogin();
    }

    @Click
    void onLoginClick() {
        // AndroidAnnotations binds @Click methods without ids to the view whose id matches the
        // method name.
        goLogin();
        StatisticHelper
                .getInstance(NetWorkFightActivity.this)
                .onUserPanelClick(gameTask.getCrc_link_type_val(),
                        accountManager.getUid());
    }

    private WaitDialog loadingDialog;

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is always dropped, even when the dialog was not showing, so the next
        // showLoadingDialog creates a new one.
        loadingDialog = null;
    }

    @UiThread
    void showMatchLabelDefault() {
        // 匹配对手 设置颜色
        matchText.setTextColor(getResources().getColor(
                R.color.net_invite_green_2));
        //匹配对手 设置文字
        matchText.setText("MATCH FIGHT");
    }

    /**
     * False with no stored account or for a tourist account; the token is not checked here.
     */
    boolean isRealAccount() {
        AccountBean accountBean = accountBean(this);
        if (accountBean == null) {
            return false;
        } else {
            // Built from a fresh singleton lookup instead of the injected accountManager.
            return !AccountUtil_.getInstance_(this).isTourist();
        }
    }

    @UiThread
    void showUserInfo(String money) {
        // Uses the account field, which must already be set by onResume or a caller before this
        // runs.
        loginLayout.setVisibility(View.GONE);
        userLayout.setVisibility(View.VISIBLE);
        loadAvatar(account);
        nicknameText.setText(account.getNickname());
        moneyText.setText(money);
    }

    @UiThread
    void showLoginLayout() {
        loginLayout.setVisibility(View.VISIBLE);
        userLayout.setVisibility(View.GONE);
    }

    /**
     * Sent from afterViews every time the screen opens.
     */
    void sendArenaCloseBroadcast() {
        sendBroadcast(new Intent("broadcast_arena_close"));
    }

    /**
     * Battle profile passed to NetMatchActivity; it stays null until startMatchHttp fetches it.
     */
    GameWorldFightRecoderUserInfoBean userInfo;


    @Background
    void beginTestUdp() {
        try {
            // Fetches port data itself if needed, so it also works when called alone from
            // onResume.
            if (udpPortResponse == null) {
                NetWorkFightActivity.udpPortResponse = api
                        .getBattleUdpPort(gameId);
            }
            // Sends the test endpoint to the service in a "test_udp" broadcast. Failures,
            // including missing data, are only logged and nothing is sent.
            NetBattleUdpPortBean portBean = new NetBattleUdpPortBean();
            portBean.setIp(udpPortResponse.getData().getTest().getIp());
            portBean.setPort(udpPortResponse.getData().getTest().getPort());
            Intent intent = new Intent("test_udp");
            intent.putExtra("papa_broadcast_net_fight_response", portBean);
            sendBroadcast(intent);

        } catch (Exception e) {
            LogUtil.log("beginTestUdp-------" + e);

        }
    }

    /**
     * Runs once the injected views exist. It builds both API clients before any background call
     * uses them, loads the game task (finishing if none is found), builds the mode panel, decodes
     * the background and starts the auto flows. scaleAnim is loaded before any tap can reach a
     * mode listener.
     */
    @AfterViews
    void afterViews() {
        dataService = new RpcClient_(this);
        api = new ArenaApi_(this);
        context = this;
        loadRecommendAd();
        // Replaces any apkTable given as an extra with the value held in UtilsMy.currentApkTable.
        apkTable = UtilsMy.currentApkTable;
        gameTask = DownloadTaskManager.getInstance().getByGameId(gameId);
        if (gameTask == null) {
            finish();
            return;
        }
        if (gameNameText != null) {
            gameNameText.setText(gameTask.getShowName());
        }
        initModeViews();
        setupFightModes(gameTask.getFight_fun());

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (gameTask != null) {
            // Looks for "fight_pic_background.jpg" inside the task's folder; decodeFile returns
            // null if it is missing, and then onResume falls back to a resource image.
            backgroundBitmap = BitmapFactory.decodeFile(gameTask
                    .getPath()
                    + "/" + "fight_pic_background.jpg");
            if (backgroundBitmap != null) {
                backgroundImage.setImageBitmap(backgroundBitmap);
            }
        }
        if (autoStart) {
            // Skipped after recreation so that restoring state does not start a second match.
            if (!wasRestored && NetWorkUtils.isNetworkAvailable(this)) {
                account = accountManager.getAccountData();
                if (account != null && StringUtils.isNotEmpty(account.getToken())) {
                    showLoadingDialog(loadHttpMsg);
                    startMatchHttp();
                }
            }
        }

        /* 初始化动画 */
        scaleAnim = AnimationUtils.loadAnimation(NetWorkFightActivity.this, R.anim.netmatch_scale);


        // Refetches port data on every creation and replaces the static value, so later match and
        // invite calls use fresh endpoints.
        loadUdpPort();

        // Clearing the flag keeps the delayed invite to a single run.
        if (autoRetry && !wasRestored) {
            autoRetry = false;
            showLoadingDialog(loadHttpMsg);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startInvite();
                }
            }, 1000);

        }

        sendArenaCloseBroadcast();
        StatisticHelper.getInstance(NetWorkFightActivity.this)
                .onFightPageShow(gameTask.getCrc_link_type_val(),
                        accountManager.getUid());
    }

    /**
     * On failure the previous static value is kept, which may be null.
     */
    @Background
    void loadUdpPort() {
        try {
            udpPortResponse = api.getBattleUdpPort(gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void back() {
        finish();
    }

    @UiThread
    void openInviteActivity() {
        // Points the service at the invite endpoint before opening the invite screen with the
        // game's link value as its id.
        NetBattleService.serverIp = udpPortResponse.getData().getInvite()
                .getIp();
        NetBattleService.serverPort = udpPortResponse.getData().getInvite()
                .getPort();
        NetInviteActivity_.intentBuilder(context).gameId(gameTask.getCrc_link_type_val()).start();
    }


    /**
     * Same prelude as startMatchHttp: fetch port data if missing and wait for the UDP test. It
     * then opens the invite screen on the UI thread. Missing data or any exception shows the
     * fetch-error dialog, whose retry calls this method again.
     */
    @Background
    void startInvite() {
        try {
            //加载对战服务器信息
            if (udpPortResponse == null) {
                udpPortResponse = api.getBattleUdpPort(gameId);
                beginTestUdp();
            }

            while (NetBattleService.udpTesting) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Guards only the data object; a null invite entry inside it throws and is handled by
            // the catch.
            if (udpPortResponse.getData() == null) {
                showFetchError();
                return;
            }
            openInviteActivity();

        } catch (Exception e) {
            LogUtil.log("e---------"+e);
            showFetchError();

        }
    }

    //将isMatching设置为true只是为了成功才发广播，失败的时候处理网络异常，不允许发广播
    @UiThread
    void sendMatchStartBroadcast() {
        // Builds the start request with the parsed game id and play type 1. Resetting the flag
        // afterwards means each armed attempt sends one broadcast; a repeat call does nothing
        // until isMatching is set again.
        if (isMatching && !this.isFinishing()) {
            showLoadingDialog(matchingMsg);
            Intent intent = new Intent(
                    "papa_broadcast_net_fight_start_match");
            NetDataBean matchBean = new NetDataBean();
            matchBean.setGameId(Long.parseLong(gameTask.getCrc_link_type_val()));
            matchBean.setPlayType(1);
            intent.putExtra("netDataBean", matchBean);
            sendBroadcast(intent);
            isMatching = false;

        }
    }

    /**
     * Shows the bad-network dialog for the invite path; its retry reruns startInvite.
     */
    @UiThread
    void showFetchError() {
        isMatching = false;
        dismissLoadingDialog();

        //加载错误
        if (!this.isFinishing()) {
            try {
                if (fightDialog != null) {
                    fightDialog.dismiss();
                }

                fightDialog = new FightDialog(this,
                        R.style.HKDialogLoading);
                fightDialog.show();

                fightDialog.setContent(badNetworkMsg);
                fightDialog.setSingleButtonListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLoadingDialog(loadHttpMsg);
                        startInvite();
                        fightDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The single shared result dialog. Every show path dismisses the current one before building a
     * new one.
     */
    FightDialog fightDialog;

    List<PspBattleServer> pspServers;

    Animation scaleAnim;

    @Click
    void onRecordClick() {

        // The record screen opens only when match flag index 1 is '1'. The id is parsed and turned
        // back into a string, so for example "0012" becomes "12".
        if (fightFlags != null && fightFlags[1] == '1') {
            GameWorldFightRecoderActivity_.intentBuilder(this)
                    .gameId(Long.parseLong(gameTask
                            .getCrc_link_type_val()) + "").start();
        }

        StatisticHelper
                .getInstance(NetWorkFightActivity.this)
                .onUserPanelClick(gameTask.getCrc_link_type_val(),
                        accountManager.getUid());
    }

    @Click
    void onDownloadClick() {
        // Starts the game with mode 3, compared with 0 for the solo entry.
        UtilsMy.startGame(apkTable, gameTask,this, 3);
        StatisticHelper
                .getInstance(NetWorkFightActivity.this)
                .onStartGameClick(gameTask.getCrc_link_type_val(),
                        accountManager.getUid());
    }


    @ViewById
    TextView remindText;

    @ViewById
    FrameLayout guideLayout;

    // 引导页倒计时，每秒刷新一次“不再提醒”按钮
    Handler remindHandler = new Handler() {
        // Each message reschedules the next one 1000 ms later. showGuideIfNeeded sets "(5)" and
        // posts the first tick. Ticks at 1 to 5 s show 5 down to 1 with a click listener that does
        // nothing. At about 6 s the counter is 0, so the button becomes active, and every later
        // tick takes that branch again as the counter keeps falling.
        @Override
        public void handleMessage(Message msg) {
            remindLayout.setVisibility(View.VISIBLE);
            remindHandler.sendEmptyMessageDelayed(1, 1000);
            if (countdownSeconds > 0) {
                remindText.setText(Html
                        .fromHtml("<font color = '#818181'>不再提醒</font>("
                                + countdownSeconds + ")"));
                remindLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                remindText.setText(Html.fromHtml("不再提醒"));
                remindLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Persists the dismissal so showGuideIfNeeded finds the flag false on
                        // later visits.
                        CacheHelper.put(NetWorkFightActivity.this,"isDetailFirst",false);
                        guideLayout.setVisibility(View.GONE);
                        remindLayout.setVisibility(View.GONE);
                    }
                });
            }
            countdownSeconds--;
        }
    };

    /**
     * Orders the players from the server's user list. When its first uid is this account, the
     * account is P1 with porder 0; otherwise it is P2 with porder 1. For example, list [1001,
     * 2002] seen by uid 2002 makes the opponent P1 and sets porder 1.
     */
    @UiThread
    void startGame(String opponent, NetBattleLoginRep rep) {
        dismissLoadingDialog();
        NetBattleStartGameDto mNetBattleStartGameDto = new NetBattleStartGameDto();
        if (rep.getUserlist()[0] == account.getUid()) {
            mNetBattleStartGameDto.setP1Name(account.getAccount());
            mNetBattleStartGameDto.setP2Name(opponent);
        } else {
            mNetBattleStartGameDto.setP1Name(opponent);
            mNetBattleStartGameDto.setP2Name(account.getAccount());
        }
        mNetBattleStartGameDto.setGameID(rep.getGameId() + "");
        mNetBattleStartGameDto.setRoomID(rep.getRoomId() + "");
        mNetBattleStartGameDto.setUserID(account.getUid() + "");
        mNetBattleStartGameDto.setServerIP(rep.getIp());
        mNetBattleStartGameDto.setServerPort(rep.getPort());
        mNetBattleStartGameDto.setOldGame(1);
        mNetBattleStartGameDto.setClientIp(clientIp);
        if (rep.getUserlist()[0] == account.getUid()) {
            mNetBattleStartGameDto.setPorder(0);
        } else {
            mNetBattleStartGameDto.setPorder(1);
        }
        if (rep == null) {
            Log.w(tag, "can't start game due to rep is null.");
        }
        // The download task is looked up by the game id in the response, not the one this screen
        // was opened with.
        UtilsMy.startNetBattleGame(NetWorkFightActivity.this,mNetBattleStartGameDto, DownloadTaskManager.getInstance().getByGameId(rep.getGameId()+""));
        // Tells the matching service to leave the match once the game has been handed off.
        sendBroadcast(new Intent(
                "papa_broadcast_net_fight_quit_match"));

    }

    @ViewById
    ImageView infoImage;

    @Click
    void showDetailHint() {
        infoImage.setVisibility(View.VISIBLE);
    }

    @Click
    void hideDetailHint() {
        infoImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs on the UI thread after loadAppDetail. A null detail shows the failure pane with its
     * retry button and clears the ads. Otherwise it fills the two post rows and rebuilds the ad
     * list. An exception anywhere stops the rest of the rendering and is only printed.
     */
    @UiThread
    void renderGameDetail() {
        List<CommitIdBean> listCommit;
        try {
            loadingBar.setVisibility(View.GONE);
            if(gameDetail != null){
                gameLayout.setVisibility(View.VISIBLE);
                infoLayer.setVisibility(View.GONE);
                gameLayout.setVisibility(View.VISIBLE);
                infoLayer.setVisibility(View.GONE);

                GamesurFaceDataBean bean = gameDetail.getMessages().getData();
                listCommit = bean.getPostid();
                // With no posts from the server, two fixed posts are shown instead, so this branch
                // always leaves at least two entries.
                if(listCommit == null || listCommit.size() == 0){
                    listCommit = new ArrayList<>();
                    CommitIdBean temp= new CommitIdBean();
                    temp.setTitle("社区每日签到教程！");
                    temp.setPic("1|0|0");
                    temp.setId(10586);
                    listCommit.add(temp);
                    CommitIdBean temp1= new CommitIdBean();
                    temp1.setTitle("【超级有料】蘑菇带你玩社区！");
                    temp1.setPic("1|0|0");
                    temp1.setId(144549);
                    listCommit.add(temp1);
                }
                if(listCommit != null && listCommit.size() == 1){
                    CommitIdBean idTemp = listCommit.get(0);
                    postTitleText.setText(idTemp.getTitle());
                    if(!TextUtils.isEmpty(idTemp.getPic())){
                        // The pic field holds three pipe-separated flags; "1" shows an icon, "0"
                        // hides it, and any other value leaves it unchanged. For example, "1|0|0"
                        // shows only the first icon. The pipe is escaped because split takes a
                        // regex.
                        String pics[] = idTemp.getPic().split("\\|");
                        if(pics[0].equals("1")){
                            title1Icon1.setVisibility(View.VISIBLE);
                        }else if(pics[0].equals("0")){
                            title1Icon1.setVisibility(View.GONE);
                        }
                        if(pics[1].equals("1")){
                            title1Icon2.setVisibility(View.VISIBLE);
                        }else if(pics[1].equals("0")){
                            title1Icon2.setVisibility(View.GONE);
                        }
                        if(pics[2].equals("1")){
                            title1Icon3.setVisibility(View.VISIBLE);
                        }else if(pics[2].equals("0")){
                            title1Icon3.setVisibility(View.GONE);
                        }
                    }
                    // Copied into a local so the anonymous listener can capture it.
                    int pid = listCommit.get(0).getId();
                    postTitleText.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ForumBean.ForumPostsBean postBean = new ForumBean.ForumPostsBean();
                            postBean.setPid(pid);
                            ExtBean extbean = new ExtBean();
                            extbean.setFrom("gameMain");
                            extbean.setPosition("postList");
                            ForumUtil
                                    .goForumPost(NetWorkFightActivity.this,
                                            postBean, extbean);
                            StatisticHelper
                                    .getInstance(NetWorkFightActivity.this)
                                    .onPostClick(
                                            gameTask
                                                    .getCrc_link_type_val(),
                                            accountManager.getUid(),
                                            1);
                        }
                    });

                }else if(listCommit != null && listCommit.size() >= 2){
                    CommitIdBean idTemp = listCommit.get(0);
                    postTitleText.setText(idTemp.getTitle());
                    if(!TextUtils.isEmpty(idTemp.getPic())){
                        String pics[] = idTemp.getPic().split("\\|");
                        if(pics[0].equals("1")){
                            title1Icon1.setVisibility(View.VISIBLE);
                        }else if(pics[0].equals("0")){
                            title1Icon1.setVisibility(View.GONE);
                        }
                        if(pics[1].equals("1")){
                            title1Icon2.setVisibility(View.VISIBLE);
                        }else if(pics[1].equals("0")){
                            title1Icon2.setVisibility(View.GONE);
                        }
                        if(pics[2].equals("1")){
                            title1Icon3.setVisibility(View.VISIBLE);
                        }else if(pics[2].equals("0")){
                            title1Icon3.setVisibility(View.GONE);
                        }
                    }

                    CommitIdBean idTemp2 = listCommit.get(1);
                    if(!TextUtils.isEmpty(idTemp2.getPic())){
                        String pics[] = idTemp2.getPic().split("\\|");
                        if(pics[0].equals("1")){
                            title2Icon1.setVisibility(View.VISIBLE);
                        }else if(pics[0].equals("0")){
                            title2Icon1.setVisibility(View.GONE);
                        }
                        if(pics[1].equals("1")){
                            title2Icon2.setVisibility(View.VISIBLE);
                        }else if(pics[1].equals("0")){
                            title2Icon2.setVisibility(View.GONE);
                        }
                        if(pics[2].equals("1")){
                            title2Icon3.setVisibility(View.VISIBLE);
                        }else if(pics[2].equals("0")){
                            title2Icon3.setVisibility(View.GONE);
                        }
                    }
                    postTitleText2.setText(idTemp2.getTitle());
                    int pid = listCommit.get(0).getId();
                    int pid1 = listCommit.get(1).getId();
                    postTitleText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForumBean.ForumPostsBean postBean = new ForumBean.ForumPostsBean();
                            postBean.setPid(pid);
                            ExtBean extbean = new ExtBean();
                            extbean.setFrom("gameMain");
                            extbean.setPosition("postList");
                            ForumUtil
                                    .goForumPost(NetWorkFightActivity.this,
                                            postBean, extbean);
                            StatisticHelper
                                    .getInstance(NetWorkFightActivity.this)
                                    .onPostClick(
                                            gameTask
                                                    .getCrc_link_type_val(),
                                            accountManager.getUid(),
                                            1);
                        }
                    });
                    postTitleText2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForumBean.ForumPostsBean postBean = new ForumBean.ForumPostsBean();
                            postBean.setPid(pid1);
                            ExtBean extbean = new ExtBean();
                            extbean.setFrom("gameMain");
                            extbean.setPosition("postList");
                            ForumUtil
                                    .goForumPost(NetWorkFightActivity.this,
                                            postBean, extbean);
                            StatisticHelper
                                    .getInstance(NetWorkFightActivity.this)
                                    .onPostClick(
                                            gameTask
                                                    .getCrc_link_type_val(),
                                            accountManager.getUid(),
                                            2);
                        }
                    });
                }
                // The container is cleared first so repeated renders on each resume do not stack
                // duplicate ads.
                adContainer.removeAllViews();
                int i=0;
                for (RecomDatabean ad : bean.getAdinfo()) {

                    i++;
                    FrameLayout adLay = (FrameLayout)this.getLayoutInflater().inflate(R.layout.net_match2_ad_lay, null);

                    SimpleDraweeView adImage = (SimpleDraweeView)adLay.findViewById(R.id.ad_img);
                    MyImageLoader.display(adImage, ad.getMain().getPic_remote());

                    // A 1-based position reported with the ad click; the third ad reports 3.
                    final int position = i;
                    List<AppBeanMain> mAppBeanMains = ad.getSub();
                    // Ads without sub entries are still shown but get no click listener.
                    if (mAppBeanMains != null && mAppBeanMains.size() > 0) {
                        final AppBeanMain mAppBeanMain = mAppBeanMains.get(0);
                        adLay.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                IntentDateBean intentDateBean = mAppBeanMain
                                        .getIntentDataBean();

                                IntentUtil.getInstance().intentActivity(
                                        context, intentDateBean);

                                StatisticHelper
                                        .getInstance(NetWorkFightActivity.this)
                                        .onAdClick(
                                                gameTask
                                                        .getCrc_link_type_val(),
                                                accountManager.getUid(), position);

                            }
                        });
                    }
                    adContainer.addView(adLay);
                }

            }else{
                adContainer.removeAllViews();
                gameLayout.setVisibility(View.GONE);
                infoLayer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches game detail in the background, with uid 0 when logged out. The finally block makes
     * sure renderGameDetail runs on both success and failure, and a failure sets gameDetail to
     * null so the failure pane appears.
     */
    @Background
    void loadAppDetail() {
        try {
            AccountBean account = AccountUtil_.getInstance_(this).getAccountData();
            int uid = 0;
            if (account != null) {
                uid = account.getUid();
            }
            RecomRequestBean<RequestAppDetialArgs> commonRequestBean = RequestBeanUtil.getInstance(this).getAppDetialBean(gameTask.getCrc_link_type_val(), uid,null);
            gameDetail = dataService.getAppDetail(commonRequestBean);

        } catch (Exception e) {
            gameDetail = null;
        } finally {
            renderGameDetail();
        }
    }

    /**
     * Shows only the first ad, and only when flag is 1 and the list is not empty. With no stored
     * account the uid lookup throws, the exception is caught, and no ad appears.
     */
    @Background
    void loadRecommendAd() {
        try {
            AccountBean account = AccountUtil_.getInstance_(context).getAccountData();
            CommonRequestBean commonRequestBean = RequestBeanUtil.getInstance(context).getMyGameTopAd(account.getUid());
            ResultMainBean<List<RecomDatabean>> resultMainBean = dataService.getMyGameTopAd(commonRequestBean);
            if (resultMainBean != null && resultMainBean.getFlag() == 1 && resultMainBean.getMessages() != null && resultMainBean.getMessages().getData() != null && resultMainBean.getMessages().getData().size() > 0) {
                showTopAd(resultMainBean.getMessages().getData().get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both clients are created in afterViews; every background loader here goes through them.
     */
    ArenaApi api;
    RpcClient dataService;

    /**
     * Error 701 goes to the expired-login path. Error 0 stores the list and shows the dialog. Any
     * other error does nothing visible.
     */
    @Background
    void loadPspServers() {
        try {
            GameWorldResponse<List<PspBattleServer>> startResponse = api
                    .getPspServers();
            if (startResponse.getError() == 701) {
                onLoginExpired();
                return;
            }

            if (startResponse.getError() == 0) {
                pspServers = startResponse.getData();
                showPspDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any open server dialog so it shows the list just loaded.
     */
    @UiThread
    void showPspDialog() {
        if (pspDialog != null && pspDialog.isShowing()) {
            pspDialog.dismiss();
        }

        pspDialog = new PspDialog(this, R.style.HKDialogLoading);
        pspDialog.show();
    }


    /**
     * Dismissing here clears loadingDialog whenever another screen covers this one, such as
     * NetMatchActivity or the invite screen. It also stops broadcast results from updating a
     * hidden dialog.
     */
    @Override
    protected void onPause() {
        dismissLoadingDialog();
        dismissFightDialog();

        super.onPause();
    }

    /**
     * Refreshes everything that may change while the user is away: game detail, the UDP test, the
     * user panel, the online count, the background and the mode labels.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAppDetail();

        // Restarts the UDP probe unless the service reports it has stopped.
        if (!NetBattleService.udpStopped) {
            beginTestUdp();
        }

        //发送广播，设置不可关闭
        sendBroadcast(new Intent(
                "com.lorrenia.android.app.mgsim.broadcast.action_local_battle_finish"));

        //初始化用户信息
        account = accountManager.getAccountData();
        // Shows the cached balance at once, then refreshUserInfo replaces it with the server value
        // in the background.
        if (account != null && StringUtils.isNotEmpty(account.getToken())) {
            vipView.setVipData(account.getVip_level(), account.getSvip_level());
            showUserInfo(account.getPapaMoney() + "");
            refreshUserInfo();
        } else {

            showLoginLayout();
        }
        if (NetWorkUtils.isNetworkAvailable(this)) {
            fetchOnlineCount();

        }

        // Used only when no game-specific background was decoded in afterViews.
        Drawable back1 = getResources().getDrawable(R.drawable.net_match_bg_bottom);

        if (backgroundBitmap == null) {
            backgroundImage.setImageBitmap(((BitmapDrawable) back1).getBitmap());
        }
        // Each label is restored only when it has been set. The match label additionally needs a
        // non-zero current text colour.
        if (matchText != null && matchLabel != null && matchText.getCurrentTextColor() != 0) {
            matchText.setText(matchLabel);
            matchText.setTextColor(matchColor);
        }
        if (localText != null && localLabel != null) {
            localText.setText(localLabel);
        }
        if (pspText != null && pspLabel != null) {
            pspText.setText(pspLabel);
        }
        if (inviteText != null && inviteLabel != null) {
            inviteText.setText(inviteLabel);
        }
        if (arenaText != null && arenaLabel != null) {
            arenaText.setText(arenaLabel);
        }

        if (soloText != null && soloLabel != null) {
            soloText.setText(soloLabel);
        }

        // Loads the avatar straight from the account manager, separately from showUserInfo's
        // loadAvatar.
        if (avatarImage != null) {

            AccountBean accountBean = accountManager.getAccountData();
            if (accountBean != null) {
                UtilsMy.displayAvatar(this,accountBean.getAvatarSrc(), avatarImage);
            }
        }
        // initModeViews normally sets failButton already; this path binds it from fallbackLayout
        // only when it is missing.
        if (failButton == null && fallbackLayout != null) {
            failButton = (Button) fallbackLayout
                    .findViewById(R.id.net_match2_game_fali_icon);
            failButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingBar.setVisibility(View.VISIBLE);
                    gameLayout.setVisibility(View.GONE);
                    infoLayer.setVisibility(View.GONE);
                    loadAppDetail();
                    fetchOnlineCount();
                }

            });
        }

    }

    //刷新在线人数
    @Background
    void fetchOnlineCount() {
        // Success shows the server's count string in red on the match entry. No network, a failed
        // response or an exception puts back the default green label.
        try {
            if (NetWorkUtils.isNetworkAvailable(NetWorkFightActivity.this)) {
                GameWorldResponse<NetBattleOnlineCount> startResponse = api
                        .getOnlineCount(gameTask.getCrc_link_type_val());

                if (startResponse != null && startResponse.getError() == 0) {
                    showOnlineCount(startResponse.getData());
                } else {
                    // 如果连接出错，则显示默认
                    showMatchLabelDefault();
                }
            } else {
                showMatchLabelDefault();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showMatchLabelDefault();
        }
    }

    /**
     * Does nothing for a null account.
     */
    void loadAvatar(AccountBean accInfo) {

        if (accInfo == null) {
            return;
        }
        UtilsMy.displayAvatar(this,accInfo.getAvatarSrc(), avatarImage);
    }

    /**
     * Shows the guide only while the "isDetailFirst" cache flag is true (its default), and only
     * when Build.MANUFACTURER contains one of two fixed strings. On any other device nothing is
     * shown and the countdown never starts.
     */
    void showGuideIfNeeded() {

        if (CacheHelper.get(this, "isDetailFirst", true)) {
            String model = android.os.Build.MANUFACTURER;
            if (remindText != null) {
                remindText.setText(Html
                        .fromHtml("<font color = '#818181'>不再提醒</font>(5)"));
            }
            if (model.contains("GiONEE")) {
                remindHandler.sendEmptyMessageDelayed(1, 1000);
                guideImage.setBackgroundResource(R.drawable.arena_goinee_guide);
                guideLayout.setVisibility(View.VISIBLE);
            } else if (model.contains("vivo")) {
                remindHandler.sendEmptyMessageDelayed(1, 1000);
                guideImage.setBackgroundResource(R.drawable.arena_bbk_guide);
                guideLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs on the UI thread because the delayed mode actions and background paths call it. goLogin
     * below makes the same call directly with the context field.
     */
    @UiThread
    void goLoginBattle2() {
        IntentUtil.getInstance().goLoginBattle(this);
    }

    void goLogin() {
        IntentUtil.getInstance().goLoginBattle(context);
    }

    @UiThread
    void showMessage(String message) {
        ToastUtil.getInstance(this).show(message);
    }


    /**
     * Example: "1101011" shows local, match and invite (modeCount 3), hides the battle button, and
     * since the length is at least 7 shows PSP and arena. Index 2 is never read. At indexes 0, 1
     * and 3, characters other than '0' or '1' leave the layout's visibility as it is.
     */
    void setupFightModes(String funStr) {
        // With an empty string it hides three entries and returns, leaving fightFlags null and
        // modeCount unchanged.
        if (TextUtils.isEmpty(funStr)) {

            localText.setVisibility(View.GONE);
            matchText.setVisibility(View.GONE);
            inviteText.setVisibility(View.GONE);
            return;
        }
        modeCount = 0;
        // Reads the flags from gameTask again; afterViews passes that same string in as funStr.
        fightFlags = gameTask.getFight_fun()
                .toCharArray();
        if (fightFlags[0] == '0') {
            localText.setVisibility(View.GONE);
        } else if (fightFlags[0] == '1') {
            localText.setVisibility(View.VISIBLE);
            modeCount++;
        }
        if (fightFlags[1] == '0') {
            matchText.setVisibility(View.GONE);
        } else if (fightFlags[1] == '1') {
            matchText.setVisibility(View.VISIBLE);
            modeCount++;
        }
        if (fightFlags[3] == '0') {
            inviteText.setVisibility(View.GONE);
        } else if (fightFlags[3] == '1') {
            inviteText.setVisibility(View.VISIBLE);
            modeCount++;
        }

        // Index 4 is read only when the string is longer than 4; otherwise the button keeps its
        // layout visibility.
        if (battleButton != null) {
            if (fightFlags.length > 4) {
                if (fightFlags[4] == '1') {
                    battleButton.setVisibility(View.VISIBLE);
                } else {
                    battleButton.setVisibility(View.GONE);
                }
            }
        }

        //1为支持，进入PSP链接列表。0为不支持
        if (fightFlags.length >= 7) {
            if (fightFlags[5] == '1') {
                pspText.setVisibility(View.VISIBLE);
            } else {
                pspText.setVisibility(View.GONE);
            }
            if (fightFlags[6] == '1') {
                arenaText.setVisibility(View.VISIBLE);
            } else {
                arenaText.setVisibility(View.GONE);
            }
        } else {
            pspText.setVisibility(View.GONE);
            arenaText.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the server's error type to a fixed message. Types 8, 9 and 11 use the server's own
     * text, and unlisted types give an empty message. It is called from the broadcast receiver, so
     * it runs on the UI thread.
     */
    void showServerError(NetBattleLoginRep rep) {
        if (!isFinishing()) {
            try {
                String errorMsg = "";
                switch (rep.getServer_type()) {
                    case 1:
                        errorMsg = "抱歉，无法识别您的身份";
                        break;
                    case 2:
                        errorMsg = "咦？您似乎有还未完成的游戏";
                        break;
                    case 3:
                        errorMsg = "由于天体运动，游戏房间消失在浩瀚银河中...";
                        break;
                    case 4:
                        errorMsg = "抱歉，对战服务器似乎傻掉了-_-#";
                        break;
                    case 5:
                        errorMsg = "服务器正在抽搐中，暂时无法进入游戏-_-#";
                        break;
                    case 6:
                        errorMsg = "服务器有点累，等会再来玩吧";
                        break;
                    case 7:
                        errorMsg = "可不是一个游戏哦~";
                        break;
                    case 8:
                    case 9:
                    case 11:
                        errorMsg = rep.getErrContent();
                        break;
                    default:
                        break;
                }
                // Replaces any visible dialog so only one result message is on screen.
                if (fightDialog != null && fightDialog.isShowing()) {
                    fightDialog.dismiss();
                }

                fightDialog = new FightDialog(this,
                        R.style.HKDialogLoading);
                fightDialog.show();

                fightDialog.setContent(errorMsg);
                fightDialog.setConfirmVisibility(View.VISIBLE);
                fightDialog.setCancelVisibility(View.GONE);
                fightDialog.setSingleButtonVisibility(View.GONE);
                fightDialog.setConfirmListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        fightDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plain message dialog with one confirm button that only dismisses it.
     */
    void showDialogMessage(String message) {
        if (fightDialog != null && fightDialog.isShowing()) {
            fightDialog.dismiss();
        }

        fightDialog = new FightDialog(this,
                R.style.HKDialogLoading);
        fightDialog.show();

        fightDialog.setContent(message);
        fightDialog.setConfirmVisibility(View.VISIBLE);
        fightDialog.setCancelVisibility(View.GONE);
        fightDialog.setSingleButtonVisibility(View.GONE);
        fightDialog.setConfirmListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fightDialog.dismiss();
            }
        });
    }

    /**
     * Decoded in afterViews and recycled in onDestroy; a null value makes onResume use the
     * resource background.
     */
    Bitmap backgroundBitmap;

    /**
     * Shows the top ad only when its switch is 1. A tap follows the first sub entry's intent data
     * and does nothing when there are no sub entries.
     */
    @UiThread
    void showTopAd(final RecomDatabean ad) {
        try {
            if (ad.getMain().getAd_switch() == 1) {
                adLayout.setVisibility(View.VISIBLE);
                MyImageLoader.display(adImage, ad.getMain().getPic_remote());
                adImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (ad.getSub() == null || ad.getSub().isEmpty()) {
                            return;
                        }
                        IntentDateBean intentDateBean = ad.getSub().get(0).getIntentDataBean();

                        IntentUtil.getInstance().intentActivity(context, intentDateBean);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //在线人数
    @UiThread
    void showOnlineCount(NetBattleOnlineCount onlineCount) {
        //匹配对手
        if (matchText != null) {
            // Red text marks a live count; showMatchLabelDefault turns the colour back to green.
            matchText.setTextColor(getResources().getColor(
                    R.color.net_invite_red));
            matchText.setText(onlineCount.getMatch());
        }
    }
}
