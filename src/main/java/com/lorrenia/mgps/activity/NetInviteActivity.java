/*
 * Runs the room by talking to NetBattleService only through broadcasts. It sends start-match,
 * enter-battle, quit and cancel intents, and reacts to the typed replies delivered to
 * onBattleMessage. host and guest hold the two seat uids; whichever side is not yet known stays 0
 * until a reply fills it. isHost() compares host against the signed-in uid read in afterViews.
 * Profiles load in the background through ArenaApi and are drawn by the @UiThread methods. A
 * type-14 reply builds a NetBattleStartGameDto and hands off to the game.
 */
package com.lorrenia.mgps.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil;
import com.lorrenia.mgps.Util.IntentUtil;
import com.lorrenia.mgps.Util.ToastUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.api.ArenaApi_;
import com.lorrenia.mgps.customview.EmojiTextView;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.dialog.FightDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.GameWorldFightRecoderUserInfoBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.NetBattleLoginRep;
import com.lorrenia.mgps.dto.NetBattleStartGameDto;
import com.lorrenia.mgps.dto.NetBattleUserInfoResultBean;
import com.lorrenia.mgps.dto.NetDataBean;
import com.lorrenia.mgps.service.NetBattleService;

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

/**
 * The invite room of a net battle (NetWorkFightActivity's invite card opens it for a game). Without
 * a fight id the player creates a room (1P) whose number the other player is given; with one the
 * player joins that room (2P). When both are in, each taps start; once both are ready the match
 * server hands out the battle address and the game starts.
 */
@EActivity(R.layout.net_invite_activity)
public class NetInviteActivity extends BaseActivity {

    /**
     * Optional. When it is absent, afterViews looks the task up by linkId.
     */
    @Extra("downloadTask")
    DownloadTask downloadTask;
    @Extra("gameId")
    String linkId;
    /**
     * 0 means create a new room; any other value is the room to join.
     */
    @Extra("fightId")
    long fightId;

    @Bean
    AccountUtil accountUtil;

    @StringRes(resName = "net_fight_room_change_title")
    String changeRoomTitle;
    @StringRes(resName = "net_invite_room_exit_info")
    String exitInfo;
    @StringRes(resName = "net_invite_papa_money_btn_txt_1")
    String moneyBtnText1;
    @StringRes(resName = "net_invite_papa_money_btn_txt_2")
    String moneyBtnText2;
    @StringRes(resName = "net_invite_ready_txt1")
    String readyText1;
    @StringRes(resName = "net_invite_ready_txt2")
    String readyText2;
    @StringRes(resName = "net_invite_ready_txt3")
    String readyText3;
    @StringRes(resName = "net_invite_ready_txt4")
    String readyText4;
    @StringRes(resName = "net_invite_ready_txt6")
    String readyText6;
    @StringRes(resName = "net_invite_ready_txt7")
    String readyText7;
    @StringRes(resName = "net_invite_fight_cancel")
    String cancelFightText;

    @ViewById
    ImageView leftWaitIcon, rightWaitIcon, rightTipIcon, leftTipIcon, rightFightIcon, archiveIcon;
    @ViewById
    Button leftButton, rightButton, actionButton;
    @ViewById
    TextView leftName, rightName, fightIdText, statusText;
    @ViewById
    LinearLayout roomLayout;
    @ViewById
    SimpleDraweeView leftAvatar, rightAvatar;
    @ViewById
    EmojiTextView inviteText;
    @ViewById
    VipView leftVipView, rightVipView;
    @ViewById
    FrameLayout sharePanel;

    ArenaApi api;
    /**
     * The signed-in uid. It is widened to long when compared with host, guest and the reply's
     * logid.
     */
    int myUid;
    /** The room's players: 1P created it, 2P joined. */
    long host, guest;
    /**
     * Kept from the type-14 reply so that startGame can read the room, address and ports from it.
     */
    NetBattleLoginRep battleRep;
    /**
     * Only one result dialog exists at a time, because showResultDialog dismisses the old one
     * first.
     */
    FightDialog resultDialog;

    /**
     * On the joining side host starts at 0 and later holds the other player's uid, so this is
     * false there.
     */
    boolean isHost() {
        return host == myUid;
    }

    @AfterViews
    void afterViews() {
        // Created here, before fetchPlayerInfo can use it on a background thread.
        api = new ArenaApi_(this);
        AccountBean me = accountUtil.getAccountData();
        // With no account, the login prompt shows and the screen closes before any room request is
        // sent.
        if (me == null) {
            onLoginExpired();
            finish();
            return;
        }
        myUid = me.getUid();
        // Falls back to the stored download for this game. It may still be null, in which case
        // loadArchives shows no mark.
        if (downloadTask == null) {
            downloadTask = DownloadTaskManager.getInstance().getByGameId(linkId);
        }
        // The room panel stays hidden until a type-19 reply brings a room number. The start button
        // stays disabled until the opponent is known.
        roomLayout.setVisibility(View.GONE);
        sharePanel.setVisibility(View.GONE);
        leftButton.setEnabled(false);
        // Example: opened without a fightId extra, fightId is 0, so this device becomes host and
        // asks for a new room. Opened with fightId 123, it becomes guest and joins room 123.
        if (fightId == 0) {
            host = myUid;
            statusText.setText(readyText1);
            createBattle();
        } else {
            guest = myUid;
            statusText.setText(readyText2);
            joinBattle();
        }
        loadArchives();
    }

    /** Asks the match service for a new room of the game (play type 3). */
    @Background
    void createBattle() {
        NetDataBean data = new NetDataBean();
        // Long.parseLong throws NumberFormatException on a null or non-numeric linkId, and then no
        // broadcast is sent.
        data.setGameId(Long.parseLong(linkId));
        data.setPlayType(3);
        // The request goes out as a broadcast with the bean under "netDataBean". Replies come back
        // through onBattleMessage.
        sendBroadcast(new Intent(NetBattleService.ACTION_START_MATCH).putExtra("netDataBean", data));
    }

    /** Asks the match service to join the room fightId (play type 2). */
    @Background
    void joinBattle() {
        NetDataBean data = new NetDataBean();
        data.setGameId(Long.parseLong(linkId));
        data.setPlayType(2);
        // Only the join request carries a room number; the create request leaves it unset.
        data.setFightId(fightId);
        sendBroadcast(new Intent(NetBattleService.ACTION_START_MATCH).putExtra("netDataBean", data));
    }

    /** The game's save states beside its ROM: a room started from one shows the archive mark. */
    @Background
    void loadArchives() {
        boolean has = false;
        // With no task or no ROM path, has stays false and the mark is hidden.
        if (downloadTask != null && downloadTask.getGameZipPath() != null) {
            java.io.File dir = new java.io.File(downloadTask.getGameZipPath()).getParentFile();
            // list() returns null for a missing or unreadable folder, which counts as having no
            // saves.
            String[] saves = dir == null ? null : dir.list();
            if (saves != null) {
                for (String name : saves) {
                    // OR-accumulated over every name, so a single .sav or .state file in the ROM's
                    // folder is enough.
                    has |= name.endsWith(".sav") || name.endsWith(".state");
                }
            }
        }
        showArchive(has);
    }

    @UiThread
    void showArchive(boolean has) {
        archiveIcon.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @Receiver(actions = NetBattleService.ACTION_START_MATCH_RESULT)
    void onBattleMessage(@Receiver.Extra(NetBattleService.ACTION_RESPONSE) NetBattleLoginRep rep) {
        // Empty replies are dropped, as are any that arrive after the screen started finishing.
        if (rep == null || isFinishing()) {
            return;
        }
        switch (rep.getType()) {
            case 19: // the room is open (created, or joined)
                // Both sides take the room number from the server here. For the guest it repeats
                // the number it joined with.
                fightId = rep.getFightid();
                roomLayout.setVisibility(View.VISIBLE);
                fightIdText.setText(String.valueOf(fightId));
                // The invite text set here is exactly what onCopyInviteClick copies and share
                // sends.
                inviteText.setText("房间号 " + fightId);
                // The guest is already paired when its room opens, so it may press start now. The
                // host waits for type 20.
                if (!isHost()) {
                    statusText.setText(readyText3);
                    leftButton.setEnabled(true);
                }
                break;
            case 20: // the invited player came in
                // Only the host gets this reply. The joiner's uid fills the right seat, and both
                // seats' profiles are fetched with the uids narrowed to int.
                guest = rep.getTuid();
                statusText.setText(readyText3);
                leftButton.setEnabled(true);
                fetchPlayerInfo((int) host, (int) guest);
                reportMatch();
                break;
            case 13: // a player is ready
                // The guest learns the host's uid from the host's ready message: host is still 0
                // and the sender is someone else. Example: guest 200 receives logid 100, so host
                // becomes 100 and both profiles load.
                if (host == 0 && rep.getLogid() != myUid) {
                    host = rep.getLogid();
                    fetchPlayerInfo((int) host, (int) guest);
                }
                (rep.getLogid() == host ? leftTipIcon : rightTipIcon).setVisibility(View.VISIBLE);
                break;
            case 14: // both ready: the battle server
                // Stored before startGame, which reads the server data from it.
                battleRep = rep;
                startGame();
                break;
            case 5:
            case 6:
            case 8:
            case 11:
            case 21:
                // Type 21 shows the fixed cancel text. The other failure types show the server's
                // error text, or readyText7 when it sends none.
                showResultDialog(rep.getType() == 21 ? cancelFightText
                        : rep.getErrContent() != null ? rep.getErrContent() : readyText7);
                break;
            default:
                break;
        }
    }

    void startGame() {
        NetBattleStartGameDto dto = new NetBattleStartGameDto();
        dto.setGameID(linkId);
        // The room id and uid are sent as strings, built by concatenation.
        dto.setRoomID("" + battleRep.getRoomId());
        dto.setUserID("" + myUid);
        dto.setServerIP(battleRep.getIp());
        dto.setServerPort(battleRep.getPort());
        dto.setUdpport(battleRep.getUdpport());
        dto.setTcptype(battleRep.getTcptype());
        // Seat names are read from the screen, so they are whatever showHostInfo and showGuestInfo
        // last set there.
        dto.setP1Name(leftName.getText().toString());
        dto.setP2Name(rightName.getText().toString());
        // Player order: 0 for the room's creator, 1 for the joiner.
        dto.setPorder(isHost() ? 0 : 1);
        UtilsMy.startNetBattleGame(this, dto, downloadTask);
        // Once the game has the battle address, the match session is left and this screen closes.
        sendBroadcast(new Intent(NetBattleService.ACTION_QUIT_MATCH));
        finish();
    }

    /** The two players' battle profiles for the room's seats. */
    @Background
    void fetchPlayerInfo(int id1P, int id2P) {
        try {
            AccountBean me = accountUtil.getAccountData();
            // Both profiles are requested with the caller's own uid and token. A null account or
            // null response ends in the catch below.
            GameWorldResponse<NetBattleUserInfoResultBean> p1 = api.getBattleUserInfo(linkId, id1P, me.getUid(), me.getToken());
            GameWorldResponse<NetBattleUserInfoResultBean> p2 = api.getBattleUserInfo(linkId, id2P, me.getUid(), me.getToken());
            // Error 701 from either request counts as an expired login, and the seats are left
            // unchanged.
            if (p1.getError() == 701 || p2.getError() == 701) {
                onLoginExpired();
                return;
            }
            hostInfo = p1.getData().getUser_info();
            guestInfo = p2.getData().getUser_info();
            showHostInfo();
            showGuestInfo();
        } catch (Exception e) {
            // Any failure, including a missing data object, ends in a dialog whose button closes
            // the screen.
            showErrorDialog(readyText6);
        } finally {
            // Runs on every path, so the status line becomes visible even after an error or an
            // expired login.
            dismissLoading();
        }
    }

    /**
     * Written by fetchPlayerInfo on a background thread and read by the show methods it posts to
     * the UI thread.
     */
    GameWorldFightRecoderUserInfoBean hostInfo, guestInfo;

    @UiThread
    void showHostInfo() {
        leftName.setText(hostInfo.getNickname());
        leftVipView.setVipData(hostInfo.getVip_level(), hostInfo.getSvip_level());
        UtilsMy.loadImage(this, hostInfo.getAvatar_src(), leftAvatar);
        leftWaitIcon.setVisibility(View.GONE);
    }

    @UiThread
    void showGuestInfo() {
        rightName.setText(guestInfo.getNickname());
        rightVipView.setVipData(guestInfo.getVip_level(), guestInfo.getSvip_level());
        UtilsMy.loadImage(this, guestInfo.getAvatar_src(), rightAvatar);
        rightWaitIcon.setVisibility(View.GONE);
        // The fight icon appears only once the right seat has a profile.
        rightFightIcon.setVisibility(View.VISIBLE);
    }

    /** The room starts: this player is ready. */
    void onStartClick() {
        // Disabled first, so this side sends its enter-battle broadcast only once.
        leftButton.setEnabled(false);
        statusText.setText(readyText4);
        sendBroadcast(new Intent(NetBattleService.ACTION_ENTER_BATTLE));
    }

    /** Copies the room's invite to the clipboard and offers sharing it. */
    void onCopyInviteClick() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text as displayed, which is the room-number line set on type 19.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", inviteText.getText()));
        sharePanel.setVisibility(View.VISIBLE);
        showToast(moneyBtnText1);
    }

    void hideSharePanel() {
        sharePanel.setVisibility(View.GONE);
    }

    void shareInviteToQq() {
        shareQq();
    }

    void shareInviteToWechat() {
        shareWechat();
    }

    @Background
    void shareQq() {
        share("com.tencent.mobileqq");
    }

    @Background
    void shareWechat() {
        share("com.tencent.mm");
    }

    void share(String packageName) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(packageName)
                .putExtra(Intent.EXTRA_TEXT, inviteText.getText().toString());
        // resolveActivity returns null when nothing in that package accepts a plain-text send. A
        // toast is shown in place of the share.
        if (getPackageManager().resolveActivity(send, 0) != null) {
            startActivity(send);
        } else {
            showToast(moneyBtnText2);
        }
    }

    /** The room was filled: counted by the statistics SDK. */
    @Background
    void reportMatch() {
        com.ixbevo.sim.statistic.StatisticHelper.getInstance(this).onInviteClick(linkId, myUid);
    }

    void openGameLink() {
        UtilsMy.showNetworkHelp(this);
    }

    /** Leaving closes the room on the match server. */
    void back() {
        // Sent before finish, whether this side created or joined the room.
        sendBroadcast(new Intent(NetBattleService.ACTION_ASK_CANCEL_FIGHT));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through back(), so leaving this way cancels the fight too.
        back();
    }

    @UiThread
    void showResultDialog(String resultText) {
        // A reply can arrive after finish(), so no dialog is opened on a closing screen.
        if (isFinishing()) {
            return;
        }
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = new FightDialog(this, R.style.HKDialogLoading);
        resultDialog.show();
        resultDialog.setTitleText(changeRoomTitle);
        resultDialog.setContent(resultText);
        resultDialog.setCloseVisibility(View.GONE);
        resultDialog.setDoubleButtonVisibility(View.GONE);
        // The only button closes the dialog and the room together.
        resultDialog.setSingleButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultDialog.dismiss();
                finish();
            }
        });
    }

    @UiThread
    void showErrorDialog(String errorMessage) {
        // Uses the same dialog as match results, so dismissing an error also ends the room.
        showResultDialog(errorMessage);
    }

    @UiThread
    void onLoginExpired() {
        ToastUtil.getInstance(this).show("登录已失效请您重新登录");
        IntentUtil.getInstance().goLoginBattle(this);
    }

    @UiThread
    void showToast(String message) {
        ToastUtil.getInstance(this).show(message);
    }

    @UiThread
    void dismissLoading() {
        // Called from fetchPlayerInfo's finally. It only reveals the status line.
        statusText.setVisibility(View.VISIBLE);
    }
}
