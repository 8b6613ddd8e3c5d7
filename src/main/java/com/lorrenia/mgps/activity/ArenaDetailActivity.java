/*
 * Shows one arena room from an ArenaLoginRep held in loginRep. It covers four seats, spectators,
 * options and the room's game, and is redrawn by showRoom. Every player action is sent as a
 * broadcast with the group id, and the answers come back through onArenaResult. There, the type
 * code decides whether to replace or patch loginRep and redraw, leave the screen, or start the
 * battle. Owner-only controls depend on isCreator, which compares loginRep's creator with the
 * session uid.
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
import android.widget.Toast;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.syvilia.android.app.downloader.DownloadTask;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.mgps.Util.AccountUtil_;
import com.lorrenia.mgps.Util.CacheHelper;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.EmojiTextView;
import com.lorrenia.mgps.customview.ReboundFrameLayout;
import com.lorrenia.mgps.customview.StrokeTextView;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.dto.ArenaDataBean;
import com.lorrenia.mgps.dto.ArenaGameInfo;
import com.lorrenia.mgps.dto.ArenaLoginRep;
import com.lorrenia.mgps.dto.ArenaUserBean;

import java.util.List;

/**
 * An arena room: the game, four seats (name, ping, ready, VIP, owner, kick), the spectators, the
 * watch and password options, ready, invite and leave. It shows the room states that the arena
 * service broadcasts and sends the player's actions back to it.
 */
public class ArenaDetailActivity extends BaseActivity {

    /**
     * Supplies the uid that isCreator compares with the room's creator.
     */
    AccountUtil_ userSession;
    /**
     * The last known room state. While it is null, afterView shows nothing and the action handlers
     * return or just close the screen.
     */
    ArenaLoginRep loginRep;
    /** The save archive the room's game starts from, if any. */
    String gameSource;
    ArenaGameInfo gameInfo;

    TextView roomTitleText;
    TextView startInfoText;
    ImageView passwordLockIcon1;
    ImageView passwordLockIcon2;
    LinearLayout ownerLayoutA;
    LinearLayout guestLayoutA;
    ImageView visitIcon;
    SimpleDraweeView slot1Avatar;
    SimpleDraweeView slot3Avatar;
    SimpleDraweeView slot4Avatar;
    TextView slot1PosText;
    TextView slot1NameText;
    ImageView slot1Background;
    TextView roomPasswordEdit;
    ImageView guestIconA;
    ImageView ownerIconA;
    ImageView slot2Background;
    ImageView slot3Background;
    ImageView slot4Background;
    TextView slot2PosText;
    TextView slot3Label;
    TextView slot4Label;
    TextView slot2NameView;
    TextView slot3NameView;
    TextView slot4NameView;
    SimpleDraweeView slot2Avatar;
    LinearLayout playerActionsLayout;
    LinearLayout ownerActionsLayout;
    FrameLayout waitingLayout;
    StrokeTextView titleView;
    SimpleDraweeView screenshotView;
    StrokeTextView slot1RoleLabel;
    StrokeTextView slot2RoleLabel;
    StrokeTextView slot3RoleLabel;
    StrokeTextView slot4RoleLabel;
    FrameLayout progressLayout;
    ImageView guestLockIcon;
    TextView passwordText;
    FrameLayout slot1Layout;
    FrameLayout slot2Layout;
    FrameLayout slot3Layout;
    FrameLayout slot4Layout;
    StrokeTextView quitButton;
    StrokeTextView inviteButton;
    StrokeTextView readyButton;
    ReboundFrameLayout readyLayout;
    ImageView slot1KickIcon;
    ImageView slot2KickIcon;
    ImageView slot3KickIcon;
    ImageView slot4KickIcon;
    TextView slot1PingView;
    TextView slot2PingView;
    TextView slot3PingView;
    TextView slot4PingView;
    Button slot1InviteButton;
    Button slot2InviteButton;
    Button slot3InviteButton;
    Button slot4InviteButton;
    ImageView archiveIcon;
    TextView waitingHintView;
    TextView spectatorTipView;
    TextView hintView;
    StrokeTextView changePosButton;
    VipView slot1Vip;
    VipView slot2Vip;
    VipView slot3Vip;
    VipView slot4Vip;
    VipView meVip;
    ImageView bigBg1;
    ImageView bigBg2;
    ImageView bigBg3;
    ImageView romBadgeIcon;
    ImageView romIcon;
    TextView roomStatusText;
    TextView inviteTypeText;
    TextView slot3PosText;
    TextView meNameText;
    SimpleDraweeView meAvatar;
    TextView spectatorCountText;
    ImageView slot1PasswordIcon;
    ImageView slot1ReadyIcon;
    ImageView slot2ReadyIcon;
    ImageView slot3ReadyIcon;
    ImageView slot4ReadyIcon;
    FrameLayout inviteOverlay;
    EmojiTextView inviteMessageView;
    StrokeTextView cancelInviteButton;
    StrokeTextView confirmInviteButton;
    ReboundFrameLayout readyReboundFrame;

    /**
     * Index 0 to 3 matches the seat order in loginRep's user list. These are filled in afterView.
     */
    TextView[] slotNames;
    TextView[] slotPings;
    ImageView[] slotReadyIcons;
    ImageView[] slotKickIcons;
    StrokeTextView[] slotRoles;
    VipView[] slotVips;

    /**
     * The arrays copy the view references, so this must run after the view fields are assigned.
     */
    void afterView() {
        slotNames = new TextView[]{slot1NameText, slot2NameView, slot3NameView, slot4NameView};
        slotPings = new TextView[]{slot1PingView, slot2PingView, slot3PingView, slot4PingView};
        slotReadyIcons = new ImageView[]{slot1ReadyIcon, slot2ReadyIcon, slot3ReadyIcon, slot4ReadyIcon};
        slotKickIcons = new ImageView[]{slot1KickIcon, slot2KickIcon, slot3KickIcon, slot4KickIcon};
        slotRoles = new StrokeTextView[]{slot1RoleLabel, slot2RoleLabel, slot3RoleLabel, slot4RoleLabel};
        slotVips = new VipView[]{slot1Vip, slot2Vip, slot3Vip, slot4Vip};
        readyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with no extras. The receiver works out the room itself.
                sendBroadcast(new Intent("papa_broadcast_arena_enter_battle"));
            }
        });
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteOverlay.setVisibility(View.VISIBLE);
            }
        });
        cancelInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteOverlay.setVisibility(View.GONE);
            }
        });
        confirmInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteOverlay.setVisibility(View.GONE);
                // The overlay is hidden first, then the invitation is copied.
                shareToWechat();
            }
        });
        inviteOverlay.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        if (loginRep != null) {
            showRoom();
            // The game id, as a string, is the cache key for the room's game info.
            loadGameInfos(String.valueOf(loginRep.getGameId()));
        }
    }

    boolean isCreator() {
        return loginRep != null && loginRep.getCreator() == userSession.getUid();
    }

    List<ArenaUserBean> seats() {
        // May be null. showRoom, onSlotClick and fetchServerIp all check for that.
        return loginRep.getUserList();
    }

    void showRoom() {
        roomTitleText.setText("房间 " + loginRep.getShowGroupId());
        // A startbattle value of 1 shows the in-battle text, and any other value shows the waiting
        // text.
        startInfoText.setText(loginRep.getStartbattle() == 1 ? "对战中" : "等待中");
        passwordLockIcon1.setVisibility(loginRep.getPassword() == 1 ? View.VISIBLE : View.GONE);
        visitIcon.setVisibility(loginRep.getIsvisit() == 1 ? View.VISIBLE : View.GONE);
        archiveIcon.setVisibility(loginRep.getIsarchive() == 1 ? View.VISIBLE : View.GONE);
        ownerLayoutA.setVisibility(isCreator() ? View.VISIBLE : View.GONE);
        guestLayoutA.setVisibility(isCreator() ? View.GONE : View.VISIBLE);
        List<ArenaUserBean> seats = seats();
        // Always draws four seats. Seats past the end of the list count as empty, so a list of 2
        // leaves seats 3 and 4 showing 空位.
        for (int i = 0; i < 4; i++) {
            ArenaUserBean u = seats != null && i < seats.size() ? seats.get(i) : null;
            // A user id of 0 also counts as an empty seat.
            boolean taken = u != null && u.getUserid() != 0;
            slotNames[i].setText(taken ? u.getName() : "空位");
            slotPings[i].setText(taken ? u.getPing() + "ms" : "");
            // The ready icon shows only for a state of 1.
            slotReadyIcons[i].setVisibility(taken && u.getState() == 1 ? View.VISIBLE : View.GONE);
            slotRoles[i].setText(taken && u.getUserid() == loginRep.getCreator() ? "房主" : "");
            // The kick icon shows only to the owner, and never on the owner's own seat.
            slotKickIcons[i].setVisibility(taken && isCreator() && u.getUserid() != loginRep.getCreator()
                    ? View.VISIBLE : View.GONE);
            if (taken) {
                slotVips[i].setVipData(u.getVip(), u.getSvip());
            } else {
                // The views are reused on every refresh, so an empty seat resets its VIP view
                // explicitly.
                slotVips[i].setVipData(0, 0);
            }
        }
        // A null visitor list counts as zero. For example, 3 visitors with a max of 8 give "观战
        // 3/8".
        int spectators = loginRep.getVisitorList() == null ? 0 : loginRep.getVisitorList().size();
        spectatorCountText.setText("观战 " + spectators + "/" + loginRep.getMaxvisitor());
        readyButton.setText(loginRep.isReady() ? "已准备" : "准备");
        roomPasswordEdit.setText(loginRep.getFirstPassord() == null ? "" : loginRep.getFirstPassord());
    }

    /** A tap on seat n: the owner kicks the player there, anyone else moves to an empty seat. */
    void onSlotClick(int n) {
        if (loginRep == null || seats() == null) {
            return;
        }
        // A seat past the end of the list is treated as empty.
        ArenaUserBean u = n < seats().size() ? seats().get(n) : null;
        boolean taken = u != null && u.getUserid() != 0;
        // The owner tapping another player's seat sends a kick with the target user and group ids.
        if (taken && isCreator() && u.getUserid() != loginRep.getCreator()) {
            Intent kick = new Intent("papa_broadcast_kickgroupuserres ");
            kick.putExtra("tuserid", u.getUserid());
            kick.putExtra("tgroupid", loginRep.getGroupid());
            sendBroadcast(kick);
        } else if (!taken) {
            ArenaDataBean bean = new ArenaDataBean();
            bean.setGroupid(loginRep.getGroupid());
            bean.setPos((byte) n);
            sendBroadcast(new Intent("papa_broadcast_group_changepos").putExtra("arenaDataBean", bean));
        } else {
            // Any other taken seat, including taps by non-owners, only shows that player's ping.
            fetchServerIp(n);
        }
    }

    /**
     * These map the 1-based seat handlers to the 0-based indexes.
     */
    void onSlot1Click() {
        onSlotClick(0);
    }

    void onSlot2Click() {
        onSlotClick(1);
    }

    void onSlot3Click() {
        onSlotClick(2);
    }

    void onSlot4Click() {
        onSlotClick(3);
    }

    /** The owner opens or closes the room to spectators. */
    void onVisitToggleClick() {
        if (!isCreator()) {
            showNoPermission();
            return;
        }
        ArenaDataBean bean = new ArenaDataBean();
        bean.setGroupid(loginRep.getGroupid());
        // Flips the flag: 1 becomes 0, and any other value becomes 1.
        bean.setIsvisit((byte) (loginRep.getIsvisit() == 1 ? 0 : 1));
        // The current password text goes along so the option update carries it too.
        bean.setPassword(roomPasswordEdit.getText().toString());
        sendBroadcast(new Intent("papa_broadcast_group_setoption").putExtra("arenaDataBean", bean));
    }

    void showNoPermission() {
        Toast.makeText(this, "只有房主可以设置房间", Toast.LENGTH_SHORT).show();
    }

    /** Leaves the room; the screen closes when the service confirms. */
    void onBackClick() {
        if (loginRep == null) {
            finish();
            return;
        }
        ArenaDataBean bean = new ArenaDataBean();
        bean.setGroupid(loginRep.getGroupid());
        // The screen stays open until a type 105 result arrives in onArenaResult.
        sendBroadcast(new Intent("papa_broadcast_cancel_group").putExtra("arenaDataBean", bean));
    }

    void onArenaResult(ArenaLoginRep rep) {
        if (rep == null) {
            return;
        }
        switch (rep.getType()) {
            case 103:
                // A state for another group is ignored once a room is known. When no room is known
                // yet, the first state is taken.
                if (loginRep == null || rep.getGroupid() == loginRep.getGroupid()) {
                    loginRep = rep;
                    showRoom();
                }
                break;
            case 106:
                // Only the visit flag and password are patched, and the rest of the room state is
                // kept.
                loginRep.setIsvisit(rep.getIsvisit());
                loginRep.setFirstPassord(rep.getPassWord());
                showRoom();
                break;
            case 105:
                // Types 105, 110 and -1000 all close the screen, and 110 and -1000 first show a
                // toast.
                leaveRoom();
                break;
            case 110:
                Toast.makeText(this, "你已被房主请出房间", Toast.LENGTH_SHORT).show();
                leaveRoom();
                break;
            case 108:
                startInfoText.setText("对战开始");
                break;
            case 109:
                startBattle(rep);
                break;
            case 3100:
                Toast.makeText(this, rep.getErrContent(), Toast.LENGTH_SHORT).show();
                break;
            case -1000:
                Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                leaveRoom();
                break;
            default:
                break;
        }
    }

    void leaveRoom() {
        finish();
    }

    /** The battle server is assigned: the room's game starts (from the archive when there is one). */
    void startBattle(ArenaLoginRep rep) {
        DownloadTask task = DownloadTaskManager.getInstance().getByGameId(String.valueOf(rep.getGameId()));
        // Without a download task for the room's game, the game cannot start, and the player is
        // asked to download it.
        if (task == null) {
            showToast("请先下载游戏");
            return;
        }
        // The archive path, when set, is used instead of the game's zip path.
        String rom = gameSource != null ? gameSource : task.getGameZipPath();
        UtilsMy.startGame(this, task, task.getCrc_link_type_val(), rom, task.getTipBeans());
    }

    /** Shows the ping of the player on seat n. */
    void fetchServerIp(int slot) {
        List<ArenaUserBean> seats = seats();
        // Checks the seat index against the list, so a seat past its end shows nothing.
        if (seats != null && slot < seats.size()) {
            showToast(seats.get(slot).getName() + " 延迟 " + seats.get(slot).getPing() + "ms");
        }
    }

    /** Asks the service for the room's current state. */
    void notifyRoleStatus() {
        if (loginRep != null) {
            // Sends only the group id. The reply is expected as a result handled in onArenaResult.
            sendBroadcast(new Intent("papa_broadcast_groupuserstate ").putExtra("groupid", loginRep.getGroupid()));
        }
    }

    /** The invitation text goes to the clipboard for the player to paste in a chat. */
    void shareToWechat() {
        copyInvite();
    }

    void shareToQq() {
        copyInvite();
    }

    void copyInvite() {
        // The password is added only when it is non-null and non-empty. For example, room 1234
        // with password 88 gives "来和我对战吧！房间号 1234 密码 88".
        final String text = "来和我对战吧！房间号 " + loginRep.getShowGroupId()
                + (loginRep.getFirstPassord() == null || loginRep.getFirstPassord().isEmpty() ? "" : " 密码 " + loginRep.getFirstPassord());
        // Called from a click, this runs at once on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("invite", text));
            }
        });
        showToast("邀请已复制，发给好友吧");
    }

    void dismissWaitDialog() {
        progressLayout.setVisibility(View.GONE);
    }

    void showIpError() {
        Toast.makeText(this, "获取对战服务器失败", Toast.LENGTH_SHORT).show();
    }

    /** The room's game, as the lobby cached it. */
    void loadGameInfos(String gameUid) {
        // If nothing is cached under this key, the result is null and the title stays unchanged. A
        // cached object of another type fails this cast.
        gameInfo = (ArenaGameInfo) CacheHelper.getObject(this, gameUid);
        onGameInfoLoaded();
    }

    void onGameInfoLoaded() {
        if (gameInfo != null) {
            titleView.setText(gameInfo.getName());
        }
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
