/*
 * Builds HTTP requests for the live-streaming backend and hands them to the shared TCHttpEngine
 * instance. Each public method turns a request object into a URL by appending a path constant to
 * root and filling any {placeholder} with an id. For POSTs it also builds a string map whose
 * Action entry names the operation. The URL and map go through postAsyn or getAsyn, which fill
 * null values with empty strings, start the call and catch any exception thrown while starting it.
 * These methods return nothing, so results can only come back through the caller's ResultCallback,
 * which is typed per endpoint.
 */
package com.tencent.qcloud.xiaozhibo.utils;

import com.tencent.qcloud.xiaozhibo.base.TCConstants;
import com.tencent.qcloud.xiaozhibo.base.TCHttpEngine;
import com.tencent.qcloud.xiaozhibo.entity.ChangeLiveStatusRep;
import com.tencent.qcloud.xiaozhibo.entity.ChangeLiveStatusReq;
import com.tencent.qcloud.xiaozhibo.entity.FetchLiveReq;
import com.tencent.qcloud.xiaozhibo.entity.GetPushUrlRep;
import com.tencent.qcloud.xiaozhibo.entity.GetPushUrlReq;
import com.tencent.qcloud.xiaozhibo.entity.PaMgrBean;
import com.tencent.qcloud.xiaozhibo.entity.PaMgrBeanEnterGroup;
import com.tencent.qcloud.xiaozhibo.entity.PaMgrBeanResponse;
import com.tencent.qcloud.xiaozhibo.entity.UserLiveBaseInfo;

import java.util.HashMap;
import java.util.Map;

public class LiveHttpUtil {
    /**
     * Base address for every endpoint. It is public and not final, so it can be reassigned. The
     * request methods read it each time they build a URL, so a new value applies to all later
     * calls.
     */
    public static String root = TCConstants.SVR_POST_URL;


    /**
     * Both placeholders are swapped by String.replace for the raw values, without URL encoding, so
     * the token goes into the query string exactly as given.
     */
    private static String GET_USER_SIGNATURE       = "/user/signature/{uid}?token={token}";

    /**
     * Fixed path with no placeholder; uploadCover identifies the user only through the uid and
     * token it posts.
     */
    private static String GET_COS_SIGNATURE   =     "/interface/getcossign";

    // 直播首页
    private static String FETCH_LIVE_LIST = "/live/index";
    private static String LIVE_CHANGE_LIVE_STATUS =   "/interface/changeLiveStatus";
    /**
     * Used by getAnchorInfo, where {uid} is filled with the live user id, the same value that is
     * also posted as uid.
     */
    private static String LIVE_PUSH_LIVE_INFO = "/anchor/info/{uid}";
    private static String LIVE_PUSH_GET_URL =   "/interface/requestLVB";
    private static String LIVE_PUSH_STOP =     "/interface/stopLVB";

    /**
     * Viewer-side counterpart of LIVE_PUSH_LIVE_INFO, used by getAnchorInfoAccount, which also
     * posts a token.
     */
    private static String LIVE_PLAYER_INFO = "/anchor/profile/{uid}";
    /**
     * These two paths use the {anchorId} placeholder, not {anchorUid}, so enterGroup and quitGroup
     * must replace that exact text; any other name would leave the braces in the URL.
     */
    private static String LIVE_PLAYER_ENTER_GROUP = "/interface/joinLVB/{anchorId}";
    private static String LIVE_PLAYER_QUIT_GROUP = "/interface/quitLVB/{anchorId}";

    /**
     * The anchor paths from here on carry {anchorUid}, filled with the live user id of the room
     * the action is aimed at.
     */
    private static String LIVE_PUSH_LIVE_SILENCE = "/anchor/shutup/{anchorUid}";
    private static String LIVE_PUSH_LIVE_KICK = "/anchor/kickout/{anchorUid}";
    private static String LIVE_PUSH_LIVE_REPORT = "/anchor/report/{anchorUid}";
    private static String LIVE_PUSH_LIVE_FOLLOW = "/anchor/follow/{anchorUid}";
    private static String LIVE_PUSH_LIVE_UNFOLLOW = "/anchor/unfollow/{anchorUid}";
    // 设置房管
    private static String LIVE_PUSH_LIVE_ADD_HOUSING = "/anchor/setadmin/{anchorUid}";
    // 取消房管
    private static String LIVE_PUSH_LIVE_REMOVE_HOUSING = "/anchor/canceladmin/{anchorUid}";


    //管理页
    private static String LIVE_MGR_STOP_LIVE =  "/interface/stopLive";
    /**
     * The management paths carry no placeholder; the anchor is named by the posted anchorId field
     * instead.
     */
    private static String LIVE_MGR_BAN_LIVE =  "/interface/banLive";
    private static String LIVE_MGR_WARN_LIVE =  "/interface/warningMessage";

    // 礼物
    private static String GIFT_FETCH_LIST = "/gift/list/{anchorUid}";
    private static String GIFT_GET_FREEDIAMOND = "/gift/freediamond/{anchorUid}";
    /**
     * Unlike the gift list and free-diamond paths, liveSetGift fills this one directly from
     * getLiveUserId, without getSafeString.
     */
    private static String GIFT_SEND = "/gift/give/{anchorUid}";



    /**
     * Concatenated once when the class initializes, so it keeps the root value of that moment and
     * does not follow a later change to root.
     */
    public static String LIVE_CHARGE = root + "/static/recharge.html";




    /**
     * 获取直播中心该用户的信息
     * @param uid 用户uid
     * @param token 用户token
     * @param callback 获取直播中心该用户的信息的回调
     */
    public static void getUserLiveBaseInfo(final String uid, final String token, TCHttpEngine.ResultCallback<UserLiveBaseInfo> callback){
        // Example: uid 42 and token abc give root + /user/signature/42?token=abc. String.replace
        // throws NullPointerException if uid or token is null, so that case fails here, outside
        // getAsyn's try block, before any request starts.
        String url = root + GET_USER_SIGNATURE.replace("{uid}",uid).replace("{token}",token);
        getAsyn(url,callback);
    }


    /**
     * 获取忽略
     */
    public static void liveGetChest(final String uid, final String token, TCHttpEngine.ResultCallback callback){
    }



    /**
     * 获取忽略
     */
    public static void liveCheckChest(final String uid, final String token, TCHttpEngine.ResultCallback callback){
    }


    /**
     * 获取礼物列表
     */
    public static void getGiftList(PaMgrBean.Request.GetGiftList getGiftList , TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.GetGiftList>> callback){
        // The id passes through FuncUtils.getSafeString before replace. This is a GET, so the id
        // in the path is the only request data sent.
        String url = root + GIFT_FETCH_LIST.replace("{anchorUid}", FuncUtils.getSafeString(getGiftList.getLiveUserId()));
        getAsyn(url,callback);
    }


    /**
     * 领取免费钻石
     */
    public static void getFreeDiamond(PaMgrBean.Request.GetFreeDiamond getFreeDiamond, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.GetFreeDiamond>> callback){
        Map<String, String> params = new HashMap<>();
        // Action names the operation; liveuserid repeats the id placed in the path, and uid and
        // token come from the request object's user fields.
        params.put("Action", "GetFreeDiamond");
        params.put("liveuserid",getFreeDiamond.getLiveUserId());
        params.put("uid", getFreeDiamond.getUserId());
        params.put("token", getFreeDiamond.getToken());
        String url = root + GIFT_GET_FREEDIAMOND.replace("{anchorUid}",  FuncUtils.getSafeString(getFreeDiamond.getLiveUserId()));
        postAsyn(url,params,callback);
    }


    /**
     * 发送礼物
     */
    public static void liveSetGift(PaMgrBean.Request.SendGift sendGift, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.SendGift>> callback){
        Map<String, String> params = new HashMap<>();
        params.put("Action", "SendGift");
        params.put("giver_uid", sendGift.getUserId());
        params.put("gift_id", sendGift.getGiftId());
        params.put("give_count", sendGift.getGiftCount());
        params.put("liveuserid", sendGift.getLiveUserId());
        // The + "" turns the combo value into text before it enters the map. If getIsCombo returns
        // a null reference, this yields the text null, which postAsyn does not blank out because
        // it only replaces real null values.
        params.put("is_combo", sendGift.getIsCombo() + "");
        params.put("token", sendGift.getToken());
        // Here replace gets getLiveUserId unfiltered, so a null live user id throws
        // NullPointerException while the URL is built, before postAsyn runs.
        String url = root + GIFT_SEND.replace("{anchorUid}", sendGift.getLiveUserId());
        postAsyn(url,params,callback);

    }



    /*
     *  发送POST异步请求
     */
    private static void postAsyn(String url, Map<String, String> params, TCHttpEngine.ResultCallback callback) {
        try{
            // HashMap accepts null values, so callers put getter results as they come, and this
            // loop turns each null into an empty string before the engine sees the map. Replacing
            // the value of a key that is already present is not a structural change, so calling
            // put inside the entrySet loop does not raise ConcurrentModificationException. The
            // caller's map is changed in place. A null map throws inside the try and is only
            // printed.
            for (Map.Entry<String,String> entry : params.entrySet()){
                if(entry.getValue() == null){
                    params.put(entry.getKey(),"");
                }
            }
            // Runs only after the blank-fill, so maps built in this class reach the engine with no
            // null values.
            TCHttpEngine.getInstance().post(url,params,callback);
        }catch (Exception e){
            // Any exception raised while starting the request is printed and dropped; this method
            // then never calls the callback, so the caller hears nothing in that case.
            e.printStackTrace();
        }
    }

    /*
     *  发送GET异步请求
     */

    private static void getAsyn(String url, TCHttpEngine.ResultCallback callback){
        try{
            // Same handling as postAsyn: a failure to start the GET is printed, and the callback
            // is not invoked from here.
            TCHttpEngine.getInstance().get(url,callback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取直播列表
     */
    public static void fetchLiveList(Map<String, String> params, TCHttpEngine.ResultCallback<FetchLiveReq> callback) {
        // The caller's params map goes straight to postAsyn, which writes empty strings over its
        // null values, so the caller sees that change after the call returns.
        String url = root + FETCH_LIVE_LIST;
        postAsyn(url, params, callback);
    }

    /**
     * 获取上传对象名
     */
    public static void uploadCover(PaMgrBean.Request.UplocadCover uplocadCover, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.UplocadCover>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "UploadCover");
        params.put("uid",uplocadCover.getUserId());
        params.put("token", uplocadCover.getToken());
        // The signing path takes no placeholder, so Action, uid and token are the whole request.
        String url = root + GET_COS_SIGNATURE;
        postAsyn(url, params, callback);
    }

    /**
     * 上报直播状态（空实现）
     */
    public static void changeLiveStatus(ChangeLiveStatusReq req, TCHttpEngine.ResultCallback<ChangeLiveStatusRep> callback) {
    }

    /**
     * 获取直播推流地址
     */
    public static void getPushUrl(GetPushUrlReq req, TCHttpEngine.ResultCallback<GetPushUrlRep> callback) {
        // No Action entry is sent here, unlike the PaMgrBean requests. The ten fields are posted
        // as the getters return them, and postAsyn turns any null into an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("uid",req.getUid());
        params.put("token",req.getToken());
        params.put("title",req.getTitle());
        params.put("cover_url",req.getCover_url());
        params.put("group_id",req.getGroup_id());
        params.put("live_type",req.getLive_type());
        params.put("clarity",req.getClarity());
        params.put("location",req.getLocation());
        params.put("gameId",req.getGameId());
        params.put("gameName",req.getGameName());
        String url = root + LIVE_PUSH_GET_URL;
        postAsyn(url, params, callback);
    }

    /**
     * （主播端）获取直播信息
     */
    public static void getAnchorInfo(PaMgrBean.Request.GetAnchorInfo getAnchorInfo, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.GetAnchorInfo>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GetAnchorInfo");
        // The uid field holds the live user id, not the caller's own id, and no token is sent on
        // this anchor-side lookup.
        params.put("uid",getAnchorInfo.getLiveUserId());
        String url = root + LIVE_PUSH_LIVE_INFO.replace("{uid}",getAnchorInfo.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * （观众端）获取直播信息
     */
    public static void getAnchorInfoAccount(PaMgrBean.Request.GetAnchorInfo getAnchorInfo, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.GetAnchorInfo>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "GetAnchorInfo");
        params.put("uid",getAnchorInfo.getLiveUserId());
        params.put("token", getAnchorInfo.getToken());
        // Same Action and uid as getAnchorInfo, plus the token, but sent to the profile path
        // instead of the info path.
        String url = root + LIVE_PLAYER_INFO.replace("{uid}",getAnchorInfo.getLiveUserId());
        postAsyn(url, params, callback);
    }


    /**
     * 关注
     */
    public static void followAnchor(PaMgrBean.Request.FollowAnchor followAnchor, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.FollowAnchor>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "FollowAnchor");
        params.put("uid",followAnchor.getUserId());
        params.put("liveuserid", followAnchor.getLiveUserId());
        params.put("token", followAnchor.getToken());
        // The live user id both fills the path and is posted as liveuserid, so the anchor appears
        // twice in the request.
        String url = root + LIVE_PUSH_LIVE_FOLLOW.replace("{anchorUid}", followAnchor.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * 取关
     */
    public static void unFollowAnchor(PaMgrBean.Request.UnFollowAnchor unFollowAnchor, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.UnFollowAnchor>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "UnFollowAnchor");
        params.put("liveuserid", unFollowAnchor.getLiveUserId());
        params.put("uid",unFollowAnchor.getUserId());
        params.put("token", unFollowAnchor.getToken());
        // Mirrors followAnchor field for field and differs only in Action and path.
        String url = root + LIVE_PUSH_LIVE_UNFOLLOW.replace("{anchorUid}", unFollowAnchor.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * 举报
     */
    public static void liveReport(PaMgrBean.Request.Report report, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.Report>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Report");
        params.put("uid",report.getUserId());
        params.put("liveuserid", report.getLiveUserId());
        params.put("token", report.getToken());
        // Same four fields as followAnchor, sent to the report path.
        String url = root + LIVE_PUSH_LIVE_REPORT.replace("{anchorUid}", report.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * 拉黑
     */
    public static void kick(PaMgrBean.Request.Kick kick, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.Kick>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Kick");
        params.put("liveuserid",kick.getLiveUserId());
        // Two user ids are sent: viewer_uid from getViewUserId and admin_uid from getUserId.
        params.put("viewer_uid", kick.getViewUserId());
        params.put("admin_uid", kick.getUserId());
        params.put("token", kick.getToken());
        String url = root + LIVE_PUSH_LIVE_KICK.replace("{anchorUid}", kick.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * 禁言
     */
    public static void silence(PaMgrBean.Request.Silence silence, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.Silence>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "Silence");
        params.put("liveuserid",silence.getLiveUserId());
        params.put("admin_uid", silence.getUserId());
        params.put("token", silence.getToken());
        // Same field set as kick, under a different Action and path. The order of the put calls
        // does not matter in a HashMap.
        params.put("viewer_uid", silence.getViewUserId());
        String url = root + LIVE_PUSH_LIVE_SILENCE.replace("{anchorUid}", silence.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * 退出房间
     */
    public static void quitRoom(PaMgrBean.Request.QuitRoom quitRoom, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.QuitRoom>> callback) {

        Map<String, String> params = new HashMap<>();
        params.put("Action", "QuitRoom");
        params.put("uid",quitRoom.getUserId());
        params.put("token", quitRoom.getToken());
        // Posts to the stopLVB path with nothing in the URL and only Action, uid and token in the
        // body.
        String url = root + LIVE_PUSH_STOP;
        postAsyn(url, params, callback);
    }

    /**
     * 设置房管
     */
    public static void setAdmin(PaMgrBean.Request.SetAdmin setAdmin, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.SetAdmin>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "SetAdmin");
        params.put("liveuserid",setAdmin.getLiveUserId());
        // admin_uid takes getUserId. cancelAdmin sends the same three fields and differs only in
        // Action and path.
        params.put("admin_uid", setAdmin.getUserId());
        params.put("token", setAdmin.getToken());
        String url = root + LIVE_PUSH_LIVE_ADD_HOUSING.replace("{anchorUid}", setAdmin.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * 取消房管
     */
    public static void cancelAdmin(PaMgrBean.Request.CancelAdmin cancelAdmin, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.CancelAdmin>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "CancelAdmin");
        params.put("liveuserid",cancelAdmin.getLiveUserId());
        params.put("admin_uid",cancelAdmin.getUserId());
        params.put("token", cancelAdmin.getToken());
        String url = root + LIVE_PUSH_LIVE_REMOVE_HOUSING.replace("{anchorUid}", cancelAdmin.getLiveUserId());
        postAsyn(url, params, callback);
    }
    /**
     * im进入群组
     */
    public static void enterGroup(PaMgrBean.Request.EnterGroup enterGroup, TCHttpEngine.ResultCallback<PaMgrBeanResponse<PaMgrBeanEnterGroup>> callback) {
        // The callback type here is PaMgrBeanResponse<PaMgrBeanEnterGroup>, not the nested
        // PaMgrBean.Response used by the other methods.
        Map<String, String> params = new HashMap<>();
        params.put("Action", "EnterGroup");
        params.put("uid",enterGroup.getUserId());
        params.put("token", enterGroup.getToken());
        params.put("liveuserid",enterGroup.getLiveUserId());
        params.put("groupid",enterGroup.getGroupId());
        params.put("nickname",enterGroup.getNickname());
        params.put("headpic",enterGroup.getHeadPic());
        // The flag is turned into text with + ""; quitGroup converts its flag the same way.
        params.put("flag",enterGroup.getFlag() + "");
        String url = root + LIVE_PLAYER_ENTER_GROUP.replace("{anchorId}", enterGroup.getLiveUserId());
        postAsyn(url, params, callback);
    }
    /**
     * im退出群组
     */
    public static void quitGroup(PaMgrBean.Request.QuitGroup quitGroup, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.QuitGroup>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "QuitGroup");
        params.put("uid",quitGroup.getUserId());
        params.put("token", quitGroup.getToken());
        params.put("flag", quitGroup.getFlag() + "");
        params.put("liveuserid", quitGroup.getLiveUserId());
        params.put("groupid",quitGroup.getGroupId());
        // quitGroup posts the same user, group and flag fields as enterGroup, minus nickname and
        // headpic.
        String url = root + LIVE_PLAYER_QUIT_GROUP.replace("{anchorId}", quitGroup.getLiveUserId());
        postAsyn(url, params, callback);
    }

    /**
     * 直播管理后台的关闭直播接口
     */
    public static void mgrStopLive(PaMgrBean.Request.MgrStopLive mgrStopLive, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.MgrStopLive>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "MgrStopLive");
        // The anchor goes in the anchorId body field, not the path; uid and token come from
        // getUserId and getToken.
        params.put("anchorId",mgrStopLive.getLiveUserId());
        params.put("uid", mgrStopLive.getUserId());
        params.put("token", mgrStopLive.getToken());
        String url = root + LIVE_MGR_STOP_LIVE;
        postAsyn(url, params, callback);

    }
    /**
     * 直播管理后台封禁直播间接口
     */
    public static void mgrBanLive(PaMgrBean.Request.MgrBanLive mgrBanLive, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.MgrBanLive>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "MgrBanLive");
        params.put("anchorId",mgrBanLive.getLiveUserId());
        params.put("uid", mgrBanLive.getUserId());
        params.put("token", mgrBanLive.getToken());
        // Same three fields as mgrStopLive; only Action and path differ.
        String url = root + LIVE_MGR_BAN_LIVE;
        postAsyn(url, params, callback);

    }
    /**
     * 直播管理后台警告直播间接口
     */
    public static void mgrWarnLive(PaMgrBean.Request.MgrWarnLive mgrWarnLive, TCHttpEngine.ResultCallback<PaMgrBean.Response<PaMgrBean.Response.MgrWarnLive>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "MgrWarnLive");
        params.put("anchorId",mgrWarnLive.getLiveUserId());
        params.put("uid", mgrWarnLive.getUserId());
        params.put("token", mgrWarnLive.getToken());
        // Adds message and version to the mgrStopLive fields, and a null in either is posted as an
        // empty string.
        params.put("message", mgrWarnLive.getMessage());
        params.put("version", mgrWarnLive.getVersion());
        String url = root + LIVE_MGR_WARN_LIVE;
        postAsyn(url, params, callback);

    }


}
