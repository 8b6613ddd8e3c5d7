/*
 * Runs the waiting room for a two-player network battle, from matching through to launching the
 * game. onResume reads the account's uid and token, resets the room to its searching state and,
 * when needsData is set, loads both players' profiles on a background thread before showing the
 * room. Broadcasts sent with the papa_broadcast_net_fight_start_match_result action then drive the
 * state through onReceivedMatchResult2, which stores the room, tracks ready notices and launches
 * the game. matchRep's userlist decides the slots: index 0 is 1P and index 1 is 2P, and userId is
 * compared against it throughout. Every dialog goes through the single statusDialog field.
 */
package com.lorrenia.mgps.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrenia.android.app.common.db.manager.DownloadTaskManager;
import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.Util.AccountUtil;
import com.lorrenia.mgps.Util.LogUtil;
import com.lorrenia.mgps.Util.UtilsMy;
import com.lorrenia.mgps.customview.VipView;
import com.lorrenia.mgps.dialog.FightDialog;
import com.lorrenia.mgps.dialog.WaitDialog;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.GameWorldFightRecoderUserInfoBean;
import com.lorrenia.mgps.dto.GameWorldResponse;
import com.lorrenia.mgps.dto.NetBattleLoginRep;
import com.lorrenia.mgps.dto.NetBattleStartBattleBean;
import com.lorrenia.mgps.dto.NetBattleStartGameDto;
import com.lorrenia.mgps.dto.NetBattleUdpPortBean;
import com.lorrenia.mgps.dto.NetBattleUserInfoResultBean;
import com.lorrenia.mgps.dto.NetDataBean;
import com.lorrenia.mgps.service.NetBattleService;
import com.lorrenia.mgps.api.ArenaApi;
import com.lorrenia.mgps.api.ArenaApi_;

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

@EActivity(R.layout.net_match_activity)
public class NetMatchActivity
  extends BaseActivity
{
  /**
   * Inserted into both the prize text and the rule popup text. The highlighted span length is
   * taken from its length, so an empty value gives a zero-length span.
   */
  public static String rewardCount = "";
  @ViewById
  TextView p2PingText;
  @StringRes(resName="net_fight_room_change_info")
  String changeInfoText;
  @ViewById
  ImageView opponentIcon;
  @StringRes(resName="net_fight_room_get_info_loading")
  String loadingInfoText;
  @StringRes(resName="net_fight_bad_network")
  String badNetworkText;
  /**
   * The room being shown. Its userlist and ping list share the same order: index 0 is 1P and index
   * 1 is 2P. Broadcast types 4 and 12 replace it, and type 14 patches its address fields before
   * launch.
   */
  @Extra
  NetBattleLoginRep matchRep;
  /**
   * Gate read by fetchIfNeeded. It is set to true when a type 4 or 12 broadcast delivers a room.
   */
  @Extra
  boolean needsData;
  @ViewById
  LinearLayout p1InfoRow;
  @Extra
  int matchType;
  @ViewById
  LinearLayout p2InfoRow;
  @Extra
  long gameId;
  @ViewById
  RelativeLayout bottomRow;
  /**
   * Read once in onResume to trigger the initial reset and fetch. onCreate clears it when the
   * activity is restored from saved state.
   */
  @Extra
  boolean needsReload;
  @ViewById
  LinearLayout actionRow;
  @Bean
  AccountUtil accountManager;
  @ViewById
  LinearLayout rulesRow;
  /**
   * Both token and userId are filled in onResume from the account data. userId is compared against
   * matchRep's userlist to find the local player's slot.
   */
  String token;
  @ViewById
  LinearLayout statsRow;
  int userId;
  @ViewById
  FrameLayout p2Frame;
  ArenaApi gameApi;

  @ViewById
  FrameLayout p1Frame;
  /**
   * Set by fetchOpponentInfo. showMatchedRoom runs only when both p1Info and p2Info are non-null.
   */
  GameWorldFightRecoderUserInfoBean p1Info;
  GameWorldFightRecoderUserInfoBean p2Info;
  @ViewById
  LinearLayout p1Panel;
  @ViewById
  LinearLayout p2Panel;
  @ViewById
  Button p1Button;
  @ViewById
  FrameLayout p1Wrapper;
  @ViewById
  Button p2Button;
  @ViewById
  FrameLayout p2Wrapper;
  /**
   * p1Ping and p2Ping are copied from matchRep's ping list in showMatchedRoom and classified by
   * updatePing.
   */
  int p1Ping;
  Animation matchAnim;
  int p2Ping;
  /**
   * Becomes true when showMatchedRoom finishes and gates showChangeRoomDialog. resetMatchUi clears
   * it, and so does a ready notice for the 1P id.
   */
  boolean matched;
  /**
   * Guards against overlapping profile fetches. getData and fetchOpponentInfo set it;
   * dismissLoading and onMatchRequestFailed clear it.
   */
  boolean requesting;
  @ViewById
  ImageView waitIcon;
  @ViewById
  ImageView waitIcon2;
  @Extra
  String clientIp;
  @ViewById
  ImageView matchingAnimView;
  @ViewById
  ImageView matchingImage;
  @ViewById
  TextView prizeText;
  AnimationDrawable p1ApplaudAnim;
  AnimationDrawable p2ApplaudAnim;
  @ViewById
  Button actionButton;
  @ViewById
  ImageView p2Applaud;
  @ViewById
  ImageView p1Applaud;
  @ViewById
  LinearLayout p2ApplaudRow;
  @ViewById
  LinearLayout p1ApplaudRow;
  @Extra
  GameWorldFightRecoderUserInfoBean extraUserInfo;
  private SoundPool soundPool;
  private WaitDialog loadingDialog;
  /**
   * Set when a type 13 notice carries 2P's id. onP1EnterClick requires it before 1P can enter.
   */
  boolean opponentJoined;
  View ruleView;
  @ViewById
  Button changeRoomButton;
  PopupWindow rulePopup;
  @ViewById
  VipView p1Vip;
  @ViewById
  ImageView ruleAnchor;
  @ViewById
  VipView p2Vip;
  boolean ruleExpanded;
  @ViewById
  Button ruleButton;
  TextView ruleText;
  @ViewById
  TextView p1NameText;
  @ViewById
  TextView p2NameText;
  /**
   * The latest type 13 log id, kept so showMatchedRoom can replay a ready notice that arrived
   * before the room was displayed. resetMatchUi sets it back to 0.
   */
  long pendingLogId;
  @ViewById
  TextView p1LevelText;
  /**
   * Set when the user confirms quitting, so a requestMatch still in flight does not send the
   * start-match broadcast.
   */
  private boolean exiting;
  @ViewById
  TextView p2LevelText;
  GameWorldResponse<NetBattleUdpPortBean> udpResponse;
  @ViewById
  SimpleDraweeView p1Avatar;
  @ViewById
  SimpleDraweeView p2Avatar;
  @ViewById
  ImageView p1SignalBar1;
  @ViewById
  ImageView p1SignalBar2;
  @ViewById
  ImageView p1SignalBar3;
  @ViewById
  ImageView p1SignalBar4;
  @ViewById
  ImageView p1SignalBar5;
  @StringRes(resName="net_fight_room_disconnect_title")
  String disconnectTitle;
  @ViewById
  ImageView p2SignalBar1;
  @ViewById
  ImageView p2SignalBar2;
  @ViewById
  ImageView p2SignalBar3;
  @ViewById
  ImageView p2SignalBar4;
  @ViewById
  ImageView p2SignalBar5;
  @StringRes(resName="net_fight_room_disconnect_info")
  String disconnectInfo;
  @ViewById
  TextView p1WinRateText;
  @StringRes(resName="net_fight_room_exit_title")
  String exitTitle;
  @ViewById
  TextView p2WinRateText;
  @StringRes(resName="net_fight_room_exit_info")
  String exitInfo;
  @ViewById
  TextView p1MatchCountText;
  @StringRes(resName="net_fight_room_get_info_fail_title")
  String getInfoFailTitle;
  @ViewById
  TextView p2MatchCountText;
  @StringRes(resName="net_fight_room_get_info_fail_info")
  String getInfoFailInfo;
  @ViewById
  TextView p1PingText;
  @StringRes(resName="net_fight_room_change_title")
  String changeTitle;
  private final String logTag = getClass().getSimpleName();
  /**
   * The one dialog slot shared by every message path. Most paths dismiss the showing dialog before
   * putting a new one in its place.
   */
  FightDialog statusDialog = null;

  /**
   * Builds the launch DTO from matchRep, which the type 14 handler has just patched with the
   * server address, together with the names currently shown in the two name views.
   */
  private void startGame()
  {
    NetBattleStartGameDto dto = new NetBattleStartGameDto();
    dto.setGameID(""+gameId);
    dto.setRoomID(""+matchRep.getRoomId());
    dto.setUserID(""+userId);
    dto.setServerIP(matchRep.getIp());
    dto.setServerPort(matchRep.getPort());
    dto.setP1Name(p1NameText.getText().toString());
    dto.setP2Name(p2NameText.getText().toString());
    dto.setOldGame(0);
    dto.setClientIp(clientIp);
    dto.setUdpport(matchRep.getUdpport());
    dto.setTcptype(matchRep.getTcptype());

    if (extraUserInfo!=null){
      dto.setUserName(extraUserInfo.getNickname());
      dto.setUserIcon(extraUserInfo.getAvatar_src());
    }

    // The player order is 0 when the local user is 1P. For example, with userlist {1001, 2002} and
    // userId 2002 the order is 1.
    dto.setPorder(matchRep.getUserlist()[0] == userId ? 0 : 1);


    if (matchRep==null){
      Log.w(logTag,"can't start game due to rep is null.");
    }

    // Looks up the local download task by the game id string from matchRep. The quit-match
    // broadcast follows the launch call.
    UtilsMy.startNetBattleGame(this, dto, DownloadTaskManager.getInstance().getByGameId("" + matchRep.getGameId()));
    sendBroadcast(new Intent("papa_broadcast_net_fight_quit_match"));

  }


  /**
   * Creates a pool of up to 21 streams on stream type 3 (AudioManager.STREAM_MUSIC) and loads the
   * single start sound that playStartSound plays.
   */
  private void initSoundPool() {
    soundPool = new SoundPool(21, 3, 10);
    soundPool.load(this, R.raw.jiejitoubi, 1);
  }

  private void playStartSound(){
    // Plays sample id 1, the sample loaded in initSoundPool, at full left and right volume,
    // priority 1, no loop (0) and normal rate (1).
    soundPool.play(1, 1, 1, 1, 0, 1);
  }


  /**
   * Called from onResume when the service asks to continue with value 0. It sends the UDP test
   * broadcast unless NetBattleService.udpStopped is set, returns the UI to its searching state and
   * starts a new background match request.
   */
  private void restartMatch(){
    if (!NetBattleService.udpStopped){
      beginTestUdp();

    }
    resetMatchUi();
    requestMatch();
  }



  @Click
  void showChangeRoomDialog()
  {
    // The dialog is offered only after showMatchedRoom has set matched. Before that the click does
    // nothing.
    if (!matched) {
      return;
    }
    if (!isFinishing())
    {
      try
      {
        if ((statusDialog != null) && (statusDialog.isShowing())) {
          statusDialog.dismiss();
        }
        statusDialog = new FightDialog(this, R.style.HKDialogLoading);

        statusDialog.show();
        // 8 is the value of View.GONE. The dialog's confirm button dismisses it and sends the
        // cancel-enter-battle broadcast.
        statusDialog.setCloseVisibility(8);
        statusDialog.setContent(changeInfoText);
        statusDialog.setTitleText(changeTitle);
        statusDialog.setConfirmText("确定");
        statusDialog.setConfirmListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            statusDialog.dismiss();
            Intent intent = new Intent("papa_broadcast_net_cancel_fight_enter_battle");
            sendBroadcast(intent);
          }
        });
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void hideMatchingAnim()
  {
    // 4 is the value of View.INVISIBLE, so the view keeps its layout space. clearAnimation stops
    // the pulse that startMatchAnim began.
    matchingAnimView.setVisibility(4);
    matchingAnimView.clearAnimation();
  }

  public void hideOpponentIcon()
  {
    // Also stops the pulse started by showOpponentIcon.
    opponentIcon.setVisibility(4);
    opponentIcon.clearAnimation();
  }

  @Background
  void requestMatch()
  {
    try
    {
      // 匹配
      GameWorldResponse<NetBattleStartBattleBean> rep = gameApi.startBattle( accountManager.getAccountData().getUid(),  accountManager.getAccountData().getToken(), gameId + "");
      if (rep.getError() == 701)
      {
        showErrorDialog("登录已失效请您重新登录");
        return;
      }
      if (TextUtils.isEmpty(rep.getData().getError_msg()))
      {
        clientIp = rep.getData().getClient_ip();
        // The uid is passed twice: once as the user whose profile is wanted and once as the
        // requester. A null response or a non-zero error routes to the network-failure dialog.
        GameWorldResponse<NetBattleUserInfoResultBean> clientRep = gameApi.getBattleUserInfo( gameId + "",accountManager.getAccountData().getUid(), accountManager.getAccountData().getUid(), accountManager.getAccountData().getToken());
        if ((clientRep == null) || (clientRep.getError() != 0)){
          // 匹配请求失败
          onMatchRequestFailed();
        } else{
          extraUserInfo = clientRep.getData().getUser_info();
          // Skipped after the user has confirmed quitting, so a late response does not start
          // matching again. Play type 1 is sent inside a NetDataBean extra.
          if (!exiting){
            Intent intent = new Intent("papa_broadcast_net_fight_start_match");
            NetDataBean dataBean = new NetDataBean();
            dataBean.setGameId(gameId);
            dataBean.setPlayType(1);
            intent.putExtra("netDataBean", dataBean);
            sendBroadcast(intent);
          }
        }
      }
      else {
        showErrorDialog(rep.getData().getError_msg());
      }
    }
    catch (Exception e)
    {
      LogUtil.log("matchHttp--------"+e);
      // Any exception, including a null data object, ends in the same network-failure dialog as an
      // error response.
      onMatchRequestFailed();
    }
  }


  @Background
  void fetchOpponentInfo(int id1,int id2)
  {
    // Both slots are cleared first, so a failed or skipped fetch cannot show the previous room's
    // profiles.
    requesting = true;
    p1Info = null;
    p2Info = null;
    try
    {
      if (userId==id1){
      GameWorldResponse<NetBattleUserInfoResultBean> rep = gameApi.getBattleUserInfo(gameId + "", id2, accountManager.getAccountData().getUid(), accountManager.getAccountData().getToken());
      if ((rep == null) || (rep.getError() != 0)) {
        showGetInfoFailed();
      }
      else {
        p1Info = extraUserInfo;
        p2Info = rep.getData().getUser_info();
      }

    } else if (userId==id2){
        GameWorldResponse<NetBattleUserInfoResultBean> rep = gameApi.getBattleUserInfo(gameId + "", id1, accountManager.getAccountData().getUid(), accountManager.getAccountData().getToken());
        if ((rep == null) || (rep.getError() != 0)) {
          showGetInfoFailed();
        }
        else {
          p1Info = rep.getData().getUser_info();
          p2Info = extraUserInfo;
        }
      }
    }
    catch (Exception e)
    {
      System.out.println("httpInfo:----------" + e);
      showGetInfoFailed();
      return;
    } finally {
      // The finally block runs on every path, including the return inside the catch. It therefore
      // always queues dismissLoading, which clears requesting.
      dismissLoading();
    }
    // This also returns without showing the room when extraUserInfo was still null.
    if ((p1Info == null) || (p2Info == null)){
      return;
    }
    showMatchedRoom();
  }

  @UiThread
  void showGetInfoFailed()
  {
    if (isFinishing()){
      return;
    }
    try
    {
      dismissLoading();
      if ((statusDialog != null) && (statusDialog.isShowing())) {
        statusDialog.dismiss();
      }
      statusDialog = new FightDialog(this, R.style.HKDialogLoading);
      statusDialog.show();
      statusDialog.setContent(getInfoFailInfo);
      statusDialog.setTitleText(getInfoFailTitle);
      statusDialog.setDoubleButtonVisibility(8);
      statusDialog.setCloseVisibility(8);
      statusDialog.setSingleButtonVisibility(0);
      statusDialog.setSingleButtonListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          statusDialog.dismiss();
          finish();
        }
      });
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Intent intent = new Intent("papa_broadcast_net_fight_cancel_match");
    sendBroadcast(intent);
  }

  @UiThread
  void dismissLoading() {
    // Clearing requesting here is what lets a later getData start a new fetch.
    requesting = false;
    if ((loadingDialog != null) && (loadingDialog.isShowing())) {
      loadingDialog.dismiss();
    }
    loadingDialog =  null;

  }


  @UiThread
  void onMatchRequestFailed() {
    requesting = false;
    showNetworkBad();
  }


  void fetchIfNeeded() {
    if (needsData) {
      getData();
    }
  }

  void hideWaitIcons() {
    waitIcon.setVisibility(8);
    waitIcon2.setVisibility(8);
  }

  @Receiver(actions={"papa_broadcast_net_fight_start_match_result"})
  void onReceivedMatchResult2(@Receiver.Extra("papa_broadcast_net_fight_response") NetBattleLoginRep rep) {
    if (rep==null){
      Log.w(logTag, "method onReceivedMatchResult() called.rep is null.");
      return;
    }

    String tag = "method onReceivedMatchResult() called.type"+rep.getType();

    switch (rep.getType())
    {
      case 4:
      case 12:
        matchRep = rep;
        needsData = true;
        fetchIfNeeded();
        break;
      case 5:

        showErrorMessage("被踢了");
        break;
      case 6:
        showDisconnected();
        break;
      case 8:
        showNetworkBad();
        break;
      case 11:
        showMatchErrorByType(rep);
        break;
      case 13:
        try
        {
          // If the notice carries 2P's id, the opponent has joined. The id is also kept in
          // pendingLogId for showMatchedRoom to replay, and the service's fightStarted flag is
          // cleared so that fallback is not replayed a second time. An exception, for example when
          // matchRep is null, quits matching and shows the failure dialog.
          if (matchRep.getUserlist()[1] == rep.getLogid()) {
            opponentJoined = true;
          }
          pendingLogId = rep.getLogid();
          NetBattleService.fightStarted = false;
          updateReadyState(rep.getLogid());
        }
        catch (Exception e)
        {
          Intent intent = new Intent("papa_broadcast_net_fight_quit_match");
          sendBroadcast(intent);
          //匹配请求失败
          onMatchRequestFailed();
        }
        break;
      case 14:
        if (matchRep != null)
        {
          // Copies the new server address and ids into the existing matchRep, keeping its userlist
          // and ping list, which startGame uses to set the player order.
          matchRep.setPort(rep.getPort());
          matchRep.setGameId(rep.getGameId());
          matchRep.setIp(rep.getIp());
          matchRep.setLogid(rep.getLogid());
          matchRep.setRoomId(rep.getRoomId());
          matchRep.setUdpport(rep.getUdpport());
          matchRep.setTcptype(rep.getTcptype());
          startGame();
        }
        break;
      case 15:
        resetMatchUi();
        break;
      case 17:
        // Shows the server's message with a single button. The button resets to the searching
        // state and sends the re-match broadcast instead of closing the activity.
        if (!isFinishing()){
          if ((statusDialog != null) && (statusDialog.isShowing())) {
            statusDialog.dismiss();
          }
          statusDialog = new FightDialog(this, R.style.HKDialogLoading);
          statusDialog.show();
          statusDialog.setContent(rep.getErrContent());
          statusDialog.setSingleButtonVisibility(0);
          statusDialog.setCloseVisibility(8);
          statusDialog.setDoubleButtonVisibility(8);
          statusDialog.setSingleButtonListener(new View.OnClickListener()
          {
            public void onClick(View v)
            {
              statusDialog.dismiss();
              resetMatchUi();
              Intent intent = new Intent("papa_broadcast_net_re_match");
              sendBroadcast(intent);
            }
          });
        }
        break;
    }
  }

  @Click
  void onP1EnterClick()
  {
    // The enter broadcast is sent only by the local 1P, and only after a type 13 notice for 2P has
    // set opponentJoined.
    if ((userId == matchRep.getUserlist()[0]) && (opponentJoined))
    {
        Intent enterBattleBrocastIntent = new Intent(
        		"papa_broadcast_net_fight_enter_battle");
        sendBroadcast(enterBattleBrocastIntent);
    }
  }

  @Click
  void onP2EnterClick()
  {
    // The local 2P can enter without waiting. Entering also stops the pulse on the opponent icon.
    if (userId == matchRep.getUserlist()[1]) {
      Intent intent = new Intent("papa_broadcast_net_fight_enter_battle");
      sendBroadcast(intent);
      hideOpponentIcon();
    }
  }

  @Click
  void toggleRule() {
    // Flips the button background and the expanded flag, then toggles the popup. ruleView is
    // inflated once, so its text keeps the rewardCount from the first open.
    Button button = ruleButton;
    if (!ruleExpanded) {
      button.setBackgroundResource(R.drawable.net_match_rule_pressed);
    } else{
      button.setBackgroundResource(R.drawable.net_match_rule_normal);
    }
    ruleExpanded = (!ruleExpanded);
    if (ruleView == null) {
      ruleView = LayoutInflater.from(this).inflate(R.layout.rule_item, null);
      ruleText = ((TextView)ruleView.findViewById(R.id.txt_1));
      SpannableString styledText = new SpannableString("每赢一场奖励" + rewardCount + "个铜板");
      // The prefix before rewardCount is six characters long, so the span covers exactly the
      // count. For example, "50" gives the span [6, 8). 33 is the value of
      // SPAN_EXCLUSIVE_EXCLUSIVE.
      styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.net_invite_orange)), 6, rewardCount.length()+6, 33);
      ruleText.setText(styledText);

    }
    if (rulePopup == null) {
      // -2 is the value of WRAP_CONTENT for both width and height.
      rulePopup = new PopupWindow(ruleView, -2, -2);
    }
    if (rulePopup.isShowing()){
      rulePopup.dismiss();
    }else{
      rulePopup.showAsDropDown(ruleAnchor, 0, 0);
    }
  }


  void showQuitDialog()
  {
    if (!isFinishing())
    {
      try
      {
        if ((statusDialog != null) && (statusDialog.isShowing())) {
          statusDialog.dismiss();
        }
        statusDialog = new FightDialog(this, R.style.HKDialogLoading);
        statusDialog.show();
        statusDialog.setCloseVisibility(8);
        statusDialog.setContent(exitInfo);
        statusDialog.setTitleText(exitTitle);
        statusDialog.setConfirmText("退出");
        statusDialog.setConfirmListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            statusDialog.dismiss();
            exiting = true;
            Intent intent = new Intent("papa_broadcast_net_fight_cancel_match");
            sendBroadcast(intent);
            finish();
          }
        });
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  void showNetworkBad(){
    // When a dialog is showing, that same instance is dismissed and shown again with the
    // bad-network content. Otherwise a new dialog is created. Its single button finishes the
    // activity.
    if (!isFinishing()){
      if ((statusDialog != null) && (statusDialog.isShowing()))
        statusDialog.dismiss();
      else {
        statusDialog = new FightDialog(this, R.style.HKDialogLoading);
      }
      statusDialog.show();
      statusDialog.setContent(badNetworkText);
      statusDialog.setTitleText("网络太差了");
      statusDialog.setSingleButtonListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          statusDialog.dismiss();
          finish();
        }
      });
      statusDialog.setSingleButtonVisibility(0);
      statusDialog.setDoubleButtonVisibility(8);
      statusDialog.setCloseVisibility(8);
    }
  }

  void showDisconnected()
  {
    if (!isFinishing()) {
      try
      {
        if ((statusDialog != null) && (statusDialog.isShowing()))
          statusDialog.dismiss();
        else {
          statusDialog = new FightDialog(this, R.style.HKDialogLoading);
        }
        statusDialog.show();
        statusDialog.setContent(disconnectInfo);
        statusDialog.setTitleText(disconnectTitle);

        statusDialog.setDoubleButtonVisibility(8);
        statusDialog.setCloseVisibility(8);
        statusDialog.setSingleButtonVisibility(0);
        statusDialog.setSingleButtonListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            statusDialog.dismiss();
            finish();
          }
        });
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @UiThread
  void showErrorDialog(String message) {
    if (!isFinishing()) {
      try
      {
        if ((statusDialog != null) && (statusDialog.isShowing()))
          statusDialog.dismiss();
        else {
          statusDialog = new FightDialog(this, R.style.HKDialogLoading);
        }
        statusDialog.show();
        statusDialog.setContent(message);
        statusDialog.setTitleText(disconnectTitle);

        statusDialog.setDoubleButtonVisibility(8);
        statusDialog.setCloseVisibility(8);
        statusDialog.setSingleButtonVisibility(0);
        statusDialog.setSingleButtonListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            statusDialog.dismiss();
            finish();
          }
        });
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void startMatchAnim()
  {
    // Uses the pulse loaded in afterViews, so it must not run before afterViews has completed.
    matchingAnimView.startAnimation(matchAnim);
  }

  @AfterViews
  void afterViews() {
    gameApi = new ArenaApi_(this);
    String tag = "method afterViews() called." + matchType + ";gameId=" + gameId;

    initSoundPool();
    matchAnim = AnimationUtils.loadAnimation(this, R.anim.net_match_btn_alpha);
    SpannableString styledText = new SpannableString("本场比赛获胜将获得" + rewardCount + "个铜板");
    // The prefix before rewardCount is nine characters long, so the span covers exactly the count.
    // For example, "30" gives the span [9, 11).
    styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.net_invite_orange)), 9, rewardCount.length()+9, 33);
    prizeText.setText(styledText);
  }

  void showLeftIcon() {
    // Shown when the local user is 1P, while waitIcon2 marks the 2P side.
    waitIcon.setVisibility(0);
  }

  @Click
  void back() {
    showQuitDialog();
  }

  public void showOpponentIcon()
  {
    opponentIcon.setVisibility(0);
    opponentIcon.startAnimation(matchAnim);
  }

  void showRightIcon() {
    waitIcon2.setVisibility(0);
  }

  void showMatchErrorByType(NetBattleLoginRep rep){
    // server_type values 1 to 7 map to fixed texts. Values 8, 9 and 11 show the server's
    // errContent. Any other value leaves the content empty. The single button finishes the
    // activity.
    if (!isFinishing()){
      try
      {
        String msg="";
        switch (rep.getServer_type()){
          case 1:
            msg = "抱歉，无法识别您的身份";
            break;
          case 2:
            msg = "咦？您似乎有还未完成的游戏";
            break;
          case 3:
            msg = "由于天体运动，游戏房间消失在浩瀚银河中...";
            break;
          case 4:
            msg = "抱歉，对战服务器似乎傻掉了-_-#";
            break;
          case 5:
            msg = "服务器正在抽搐中，暂时无法进入游戏-_-#";
            break;
          case 6:
            msg = "服务器有点累，等会再来玩吧";
            break;
          case 7:
            msg = "可不是一个游戏哦~";
            break;
          case 11:
          case 9:
          case 8:
            msg = rep.getErrContent();
        }
        if ((statusDialog != null) && (statusDialog.isShowing())) {
          statusDialog.dismiss();
        }
        statusDialog = new FightDialog(this, R.style.HKDialogLoading);
        statusDialog.show();
        statusDialog.setContent(msg);
        statusDialog.setSingleButtonVisibility(0);
        statusDialog.setCloseVisibility(8);
        statusDialog.setDoubleButtonVisibility(8);
        statusDialog.setSingleButtonListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            statusDialog.dismiss();
            finish();
          }
        });
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }


  void showErrorMessage(String msg) {
   // Used for type 5 broadcasts. It always builds a new dialog whose single button finishes the
   // activity.
   if ((statusDialog != null) && (statusDialog.isShowing())) {
      statusDialog.dismiss();
    }
    statusDialog = new FightDialog(this, R.style.HKDialogLoading);
    statusDialog.show();
    statusDialog.setContent(msg);
    statusDialog.setSingleButtonVisibility(0);
    statusDialog.setCloseVisibility(8);
    statusDialog.setDoubleButtonVisibility(8);
    statusDialog.setSingleButtonListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        statusDialog.dismiss();
        finish();
      }
    });
  }


  @UiThread
  void resetMatchUi(){
    hideWaitIcons();
    opponentJoined =  false;
    pendingLogId = 0;
    matched = false;

    changeRoomButton.setVisibility(8);
    p1NameText.setText("");
    p2NameText.setText("");

    p1Panel.setVisibility(8);
    p2Panel.setVisibility(8);
    prizeText.setVisibility(8);
    matchingImage.setVisibility(0);
    ((AnimationDrawable)matchingImage.getBackground()).start();

    p1Wrapper.setVisibility(8);
    p2Wrapper.setVisibility(8);

    // Restores the 2P button to clickable, since showMatchedRoom may have disabled it for a local
    // 1P.
    p2Button.setClickable(true);
    p1Frame.setVisibility(8);
    p1ApplaudRow.setVisibility(0);
    p1Applaud.setImageDrawable(getResources().getDrawable(R.drawable.fight_applaud_left));
    p1ApplaudAnim = ((AnimationDrawable)p1Applaud.getDrawable());
    p1ApplaudAnim.start();

    p2Frame.setVisibility(8);
    p2ApplaudRow.setVisibility(0);
    p2Applaud.setImageDrawable(getResources().getDrawable(R.drawable.fight_applaud_right));
    p2ApplaudAnim = ((AnimationDrawable)p2Applaud.getDrawable());
    p2ApplaudAnim.start();

    p1InfoRow.setVisibility(8);
    p2InfoRow.setVisibility(8);
    bottomRow.setVisibility(8);
    actionRow.setVisibility(8);
    rulesRow.setVisibility(8);
    statsRow.setVisibility(8);
   }

  void getData() {
    // requesting is set before the background fetch is queued, so a second call returns at once.
    // If starting the fetch throws, dismissLoading releases the guard.
    if (requesting) {
      return;
    }
    if (!isFinishing())
    {
      try
      {

        requesting = true;
        // The userlist ids are narrowed to int to match fetchOpponentInfo's parameters.
        fetchOpponentInfo((int)matchRep.getUserlist()[0], (int)matchRep.getUserlist()[1]);
      }
      catch (Exception e) {
        dismissLoading();
      }
    }
  }





  @UiThread
  void updateMyInfo2()
  {
    // Fills the 1P panel's name, level, win rate, match count and avatar the same way
    // showMatchedRoom does.
    String tag = "method updateMyInfo() called.lv=" + p1Info.getMatch_level();


    p1NameText.setText(p1Info.getNickname());
    p1LevelText.setText("LV" + p1Info.getMatch_level());
    p1WinRateText.setText(p1Info.getMatch_winning_rate() + "%");
    p1MatchCountText.setText("" + p1Info.getMatch_count());
    UtilsMy.loadImage(this, p1Info.getAvatar_src(), p1Avatar);

  }

  @UiThread
  void showMatchedRoom() {
      // Plays the sound and closes loading first. It then shows both panels, the profiles and the
      // signal bars, sets the buttons for the local slot and finally replays any ready notice that
      // arrived early.
      playStartSound();
      dismissLoading();
      hideOpponentIcon();
      hideMatchingAnim();
      matched = true;

      changeRoomButton.setVisibility(0);
      changeRoomButton.setBackgroundResource(R.drawable.net_match_change_room);
      p1Panel.setVisibility(0);
      p2Panel.setVisibility(0);

      p1Wrapper.setVisibility(0);
      p2Wrapper.setVisibility(0);

      matchingImage.setVisibility(4);
      prizeText.setVisibility(0);

      // The ping list uses the same order as the userlist: index 0 is 1P and index 1 is 2P.
      p1Ping = matchRep.getPingList()[0];
      p2Ping = matchRep.getPingList()[1];

      if (p1ApplaudAnim!=null) {
        p1ApplaudAnim.stop();
      }
      p1NameText.setText(p1Info.getNickname());
      p1LevelText.setText("LV" + p1Info.getMatch_level());
      p1WinRateText.setText(p1Info.getMatch_winning_rate() + "%");
      p1MatchCountText.setText("" + p1Info.getMatch_count());

      p1Frame.setVisibility(0);



      UtilsMy.loadImage(this, p1Info.getAvatar_src(), p1Avatar);

      updatePing(true);
      p1ApplaudRow.setVisibility(8);

      if (p2ApplaudAnim!=null) {
        p2ApplaudAnim.stop();
      }

      p1Vip.setVipDataForUserCenter(p1Info.getVip_level(),p1Info.getSvip_level());
      p2Vip.setVipDataForUserCenter(p2Info.getVip_level(),p2Info.getSvip_level());

      UtilsMy.setVipNameColor(this,p1NameText,p1Info.getVip_level(),p1Info.getSvip_level(), com.calrarex.mix.R.color.white);
      UtilsMy.setVipNameColor(this,p2NameText,p2Info.getVip_level(),p2Info.getSvip_level(), com.calrarex.mix.R.color.white);

      p2NameText.setVisibility(0);
      p2NameText.setText(p2Info.getNickname());
      p2LevelText.setText("LV" + p2Info.getMatch_level());
      p2WinRateText.setText(p2Info.getMatch_winning_rate() + "%");
      p2MatchCountText.setText("" + p2Info.getMatch_count());
      p2Frame.setVisibility(0);
      UtilsMy.loadImage(this, p2Info.getAvatar_src(), p2Avatar);

      p2ApplaudRow.setVisibility(8);
      updatePing(false);
      // A local 1P gets both buttons disabled until 2P's ready notice enables the 1P button. A
      // local 2P gets a clickable 2P button with the opponent icon pulsing.
      if (matchRep.getUserlist()[0] == userId) {
        showLeftIcon();
        p1Button.setBackgroundResource(R.drawable.net_match_btn_1p_1);
        p2Button.setBackgroundResource(R.drawable.net_match_btn_2p_3);
        p1Button.setClickable(false);
        p2Button.setClickable(false);

      } else{
        p1Button.setBackgroundResource(R.drawable.net_match_btn_1p_1);
        p1Button.setClickable(false);
        p2Button.setBackgroundResource(R.drawable.net_match2_2p_3_btn);
        showRightIcon();
        showOpponentIcon();
        p2Button.setClickable(true);
      }
      p1InfoRow.setVisibility(0);
      p2InfoRow.setVisibility(0);
      bottomRow.setVisibility(0);
      actionRow.setVisibility(0);
      rulesRow.setVisibility(0);
      statsRow.setVisibility(0);

      // A stored notice is replayed only once 2P has joined. Otherwise the service's static
      // fightStarted and logId are consumed, and zeroed so they apply a single time.
      if ((pendingLogId != 0)&&(opponentJoined)){
        updateReadyState(pendingLogId);
      }else{
        if ((NetBattleService.fightStarted)&&(NetBattleService.logId!=0)){
          updateReadyState(NetBattleService.logId);
          NetBattleService.fightStarted = false;
          NetBattleService.logId = 0;
        }
      }

  }

  @UiThread
  void updateP2Info2()
  {
    // Fills the 2P panel's fields the same way showMatchedRoom does.
    String tag = "method updateP2Info() called.lv=" + p2Info.getMatch_level();

    p2NameText.setVisibility(0);
    p2NameText.setText(p2Info.getNickname());
    p2LevelText.setText("LV" + p2Info.getMatch_level());
    p2WinRateText.setText(p2Info.getMatch_winning_rate() + "%");
    p2MatchCountText.setText("" + p2Info.getMatch_count());
    UtilsMy.loadImage(this, p2Info.getAvatar_src(), p2Avatar);
  }

  // Updates the 1P/2P buttons for the player whose ready notice was received
  void updateReadyState(long logId){
    // A 1P id clears matched, shows the change button and disables both buttons. A 2P id with a
    // local 1P enables the 1P button with a pulse and returns early. A 2P id with a local 2P sets
    // the ready images and disables both buttons. Any other id changes nothing.
    if (matchRep.getUserlist()[0] == logId){
      matched = false;
      changeRoomButton.setVisibility(0);
    } else{
      if (matchRep.getUserlist()[1] != logId){
        return;
      }
      if (matchRep.getUserlist()[0] == userId)
      {
        p2Button.setBackgroundResource(R.drawable.net_match_btn_2p_2);
        p2Button.setClickable(false);
        p1Button.setBackgroundResource(R.drawable.net_match_btn_1p_2_2);

        matchingAnimView.setVisibility(0);
        p1Button.setClickable(true);
        startMatchAnim();
        return;
      } else{
        p1Button.setBackgroundResource(R.drawable.net_match_btn_1p_1);
        p2Button.setBackgroundResource(R.drawable.net_match_btn_2p_2);

      }
    }
    p1Button.setClickable(false);
    p2Button.setClickable(false);
  }
  @UiThread
  void updatePing(boolean isP1){
    // Classifies the ping into a text label and a bar count. For example, 120 ms falls in the
    // 85–146 branch, giving "良好120ms" and 3 bars. A ping above 185 gives 1 bar.
    int connectPingSingle = 0;

    if (isP1){
      p1Panel.setVisibility(0);
      if (p1Ping <= 185){
        if ((p1Ping > 146) && (p1Ping < 185)){
          p1PingText.setText("普通"+p1Ping+"ms");
          connectPingSingle = 2;
        } else if ((p1Ping > 85) && (p1Ping <146)){
          p1PingText.setText("良好"+p1Ping+"ms");
          connectPingSingle = 3;
        } else if ((p1Ping > 36) && (p1Ping <85)){
          p1PingText.setText("飞快"+p1Ping+"ms");
          connectPingSingle = 4;
        } else if (p1Ping < 36){
          p1PingText.setText("神速"+p1Ping+"ms");
          connectPingSingle = 5;
        }

      } else{
        p1PingText.setText("较差"+p1Ping+"ms");
        connectPingSingle = 1;
      }
    } else{
      p2Panel.setVisibility(0);
      if (p2Ping <= 185){
        if ((p2Ping > 146) && (p2Ping < 185)){
          p2PingText.setText("普通"+p2Ping+"ms");
          connectPingSingle = 2;
        } else if ((p2Ping > 85) && (p2Ping <146)){
          p2PingText.setText("良好"+p2Ping+"ms");
          connectPingSingle = 3;
        } else if ((p2Ping > 36) && (p2Ping <85)){
          p2PingText.setText("飞快"+p2Ping+"ms");
          connectPingSingle = 4;
        } else if ((p2Ping < 36)){
          p2PingText.setText("神速"+p2Ping+"ms");
          connectPingSingle = 5;
        }

      } else{
        p2PingText.setText("较差"+p2Ping+"ms");
        connectPingSingle = 1;
      }
    }

    updateSignal2(isP1, connectPingSingle);


  }


  private void updateSignal2(boolean isP1,int count){
    // Sets bars 1 to count to the full image. For example, a count of 3 fills bars 1, 2 and 3.
    // Bars above the count keep whatever image they already had.
    String msg = "method updateSignal() called.p1="+isP1+";count="+count;

    if (isP1){
      if (count >= 1){
        p1SignalBar1.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 2){
        p1SignalBar2.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 3){
        p1SignalBar3.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 4){
        p1SignalBar4.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 5){
        p1SignalBar5.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
    } else{
      if (count >= 1){
        p2SignalBar1.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 2){
        p2SignalBar2.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 3){
        p2SignalBar3.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 4){
        p2SignalBar4.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
      if (count >= 5){
        p2SignalBar5.setImageDrawable(getResources().getDrawable(R.drawable.signal_full));
      }
    }
  }

  @Background
  void beginTestUdp(){
    try {
      if (NetWorkFightActivity.udpPortResponse != null) {
        NetBattleUdpPortBean dto = new NetBattleUdpPortBean();
        dto.setIp(NetWorkFightActivity.udpPortResponse.getData().getTest().getIp());
        dto.setPort(NetWorkFightActivity.udpPortResponse.getData().getTest().getPort());
        Intent intent = new Intent("test_udp");
        intent.putExtra("papa_broadcast_net_fight_response",  dto);
        sendBroadcast(intent);
      }

    } catch (Exception e){
      LogUtil.log("beginTestUdp-------"+e);
    }


  }

  @Override
  public void onBackPressed()
  {
    // Shows the quit confirmation instead of finishing at once.
    showQuitDialog();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // A restored instance skips onResume's reset and fetch.
    if (savedInstanceState != null) {
      needsReload = false;
    }
  }

  @Override
  protected void onDestroy()
  {
    // Closes the dialogs before destruction and frees the sound pool's native resources.
    if ((statusDialog != null) && (statusDialog.isShowing())) {
      statusDialog.dismiss();
    }
    dismissLoading();
    if (soundPool != null) {
      soundPool.release();
    }
    super.onDestroy();

  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On the first resume this loads the account, resets the UI and fetches the room profiles.
    // Later resumes check the service's static continue request, clearing it so it is handled
    // once. A continue value of 0 restarts matching, and any other value closes the activity with
    // a slide animation.
    if (needsReload) {
      needsReload = false;
      AccountBean userInfo = accountManager.getAccountData();
      token = userInfo.getToken();
      userId = userInfo.getUid();

      resetMatchUi();
      fetchIfNeeded();
    } else if (NetBattleService.continueRequested){
      NetBattleService.continueRequested = false;
      if (NetBattleService.continueValue == 0){
        restartMatch();
      } else{
        finish();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
      }
    }
  }
}
