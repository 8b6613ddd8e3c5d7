package com.lorrenia.mgps.Util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.lorrenia.mgps.dto.APKVersionRequestargs;
import com.lorrenia.mgps.dto.AccountBean;
import com.lorrenia.mgps.dto.AllAppId;
import com.lorrenia.mgps.dto.CommentRequestPageBean;
import com.lorrenia.mgps.dto.CommentSendMessageRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.ExtBean;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RecomRequestMessage;
import com.lorrenia.mgps.dto.RequestAppDetialArgs;
import com.lorrenia.mgps.dto.RequestSimulatorArgs;
import com.lorrenia.mgps.dto.RecomRequestBannerAndTableBean;
import com.lorrenia.mgps.dto.RecomRequestArgs;
import com.lorrenia.mgps.dto.RequestStatsArgs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the request beans of the content server's calls: the call name and its arguments, with
 * the protocol version, the device id and, when logged in, the account's uid and token.
 */
public class RequestBeanUtil {

    public static final String VERSION = "1.0";

    private static RequestBeanUtil instance;
    private static Context context;

    private RequestBeanUtil() {
    }

    public static synchronized RequestBeanUtil getInstance(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
        if (instance == null) {
            instance = new RequestBeanUtil();
        }
        return instance;
    }

    /**
     * The device id (Android id), or "" when it cannot be had.
     */
    public static String getImei() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The client's version name, sent with each request.
     */
    public String getVersionName() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? VERSION : info.versionName;
        } catch (Exception e) {
            return VERSION;
        }
    }

    private <T> CommonRequestBean<T> bean(String method, T args) {
        CommonRequestBean<T> bean = new CommonRequestBean<T>(getVersionName(), getImei(), method, args);
        AccountBean account = AccountUtil_.getInstance_(context).getAccountData();
        if (account != null) {
            bean.setUid(account.getUid() + "");
            bean.setToken(account.getToken());
        }
        return bean;
    }

    /** Arguments as name, value pairs. */
    private static Map<String, Object> args(Object... nameValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            map.put((String) nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    public CommonRequestBean<RequestStatsArgs> getStats(RequestStatsArgs args) {
        return bean("getStat", args);
    }

    public CommonRequestBean<APKVersionRequestargs> getApkVersion(int plat, int type, int ver) {
        APKVersionRequestargs args = new APKVersionRequestargs();
        args.setPlat(plat);
        args.setType(type);
        args.setVer(ver);
        return bean("getAPKVersion", args);
    }

    public CommonRequestBean<AllAppId> getAllMygameVersion(String[] crcSignIds) {
        AllAppId args = new AllAppId();
        args.setCrc_sign_ids(crcSignIds);
        return bean("getAllAppVersion", args);
    }

    public CommonRequestBean<Map<String, Object>> getCategoryRequestBean() {
        return bean("getCategoryListData", args());
    }

    public CommonRequestBean<Map<String, Object>> getChartRequestBean() {
        return bean("getChartListData", args());
    }

    public CommonRequestBean<Map<String, Object>> getLargeModuleRequestBean() {
        return bean("getLargeModuleData", args());
    }

    public CommonRequestBean<Map<String, Object>> getCrackRequestBean() {
        return bean("getLargeModuleListData", args("type", 1, "pn", 1, "pc", 10));
    }

    public CommonRequestBean<Map<String, Object>> getModuleListRequestBean(int type, int pn, int pc) {
        return bean("getLargeModuleListData", args("type", type, "pn", pn, "pc", pc));
    }

    public CommonRequestBean<Map<String, Object>> getCollectionRequestBean(String collectionId, int pn, int pc) {
        return bean("getCollectionData", args("collection_id", collectionId, "pn", pn, "pc", pc));
    }

    public CommonRequestBean<Map<String, Object>> getCollectionRequestBean(String collectionId, int pn, int pc, String plat, String tag, String keyword) {
        return bean("getCollectionData", args("collection_id", collectionId, "pn", pn, "pc", pc, "plat", plat, "tag", tag, "keyword", keyword));
    }

    public CommonRequestBean<Map<String, Object>> getGameListRequestBean(int pn, String collectionId, int sort, String plat, String keyword) {
        return bean("getGameListData", args("pn", pn, "collection_id", collectionId, "sort", sort, "plat", plat, "keyword", keyword));
    }

    public CommonRequestBean<Map<String, Object>> getExclusiveTagBean() {
        return bean("getExclusiveTag", args());
    }

    public CommonRequestBean<Map<String, Object>> getWarListRequestBean(int pn) {
        return bean("getFightAppData", args("pn", pn));
    }

    public CommonRequestBean<Map<String, Object>> getBattlehall(int catId, int pn, int pc) {
        return bean("getBattlehall", args("cat_id", catId, "pn", pn, "pc", pc));
    }

    public CommonRequestBean<Map<String, Object>> getMyGameTopAd(int uid) {
        return bean("getMyGameTopAd", args("uid", uid));
    }

    public CommonRequestBean<Map<String, Object>> getSimulatorRequestBean() {
        return bean("getSimulatorData", args());
    }

    public CommonRequestBean<Map<String, Object>> getSimulatorListRequestBean(int pn) {
        return bean("getSimulatorListData", args("pn", pn));
    }

    public CommonRequestBean<Map<String, Object>> getGameCommentListRequestBean(int pn, String gameId) {
        return bean("getGameCommentListData", args("pn", pn, "game_id", gameId));
    }

    private CommonRequestBean<Map<String, Object>> classify(String plat, int pn) {
        return bean("getClassifyTitleBean", args("plat", plat, "pn", pn));
    }

    public CommonRequestBean<Map<String, Object>> getClassifyJGRequestBean(int pn) {
        return classify("JG", pn);
    }

    public CommonRequestBean<Map<String, Object>> getClassifyFCRequestBean(int pn) {
        return classify("FC", pn);
    }

    public CommonRequestBean<Map<String, Object>> getClassifyGBARequestBean(int pn) {
        return classify("GBA", pn);
    }

    public CommonRequestBean<Map<String, Object>> getClassifySFCRequestBean(int pn) {
        return classify("SFC", pn);
    }

    public CommonRequestBean<Map<String, Object>> getClassifyAndroidRequestBean(int pn) {
        return classify("Android", pn);
    }

    public CommonRequestBean<Map<String, Object>> getClassifyPSPRequestBean(int pn) {
        return classify("PSP", pn);
    }

    public CommonRequestBean<Map<String, Object>> getClassifyMdRequestBean(int pn) {
        return classify("MD", pn);
    }

    public RecomRequestBean<RequestAppDetialArgs> getAppDetialBean(String gameId) {
        AccountBean account = AccountUtil_.getInstance_(context).getAccountData();
        RequestAppDetialArgs args = new RequestAppDetialArgs(gameId, account == null ? null : account.getUid() + "");
        return new RecomRequestBean<RequestAppDetialArgs>(getVersionName(), getImei(), "detail", "",
                new RecomRequestMessage<RequestAppDetialArgs>("getAppDetialData", args));
    }

    public CommonRequestBean<CommentRequestPageBean> getCommentListBean(String gameId, int pn, int rn) {
        return bean("getCommentListData", new CommentRequestPageBean(gameId, pn, rn));
    }

    public CommonRequestBean<CommentSendMessageRequestBean> sendMessageComment(CommentSendMessageRequestBean args) {
        return bean("sendMessageComment", args);
    }

    /** The home page call. */
    public CommonRequestBean<RequestSimulatorArgs> getPAPAHomeMain(int type) {
        RequestSimulatorArgs args = new RequestSimulatorArgs();
        args.setType(type);
        return bean("getPAPAHomeBean", args);
    }

    /** The recommend feed's first page: banner, tiles and the first sections. */
    public CommonRequestBean<RecomRequestArgs> getRecomRequestFirstData() {
        return bean("getRecomFirstPageAllData", recomArgs(1));
    }

    /** One page of the recommend feed. */
    public RecomRequestBean<RecomRequestArgs> getRecomRequestBean(int page) {
        return new RecomRequestBean<RecomRequestArgs>(getVersionName(), getImei(), "recom", "",
                new RecomRequestMessage<RecomRequestArgs>("getRecomListData", recomArgs(page)));
    }

    public RecomRequestBannerAndTableBean getRecomRequestBannerAndTableBean() {
        return new RecomRequestBannerAndTableBean(getVersionName(), getImei(), "recom", "",
                new RecomRequestMessage<RecomRequestArgs>("getRecomBannerAndTable", recomArgs(1)));
    }

    private static RecomRequestArgs recomArgs(int page) {
        RecomRequestArgs args = new RecomRequestArgs();
        args.setPn(page);
        args.setPc(10);
        return args;
    }

    public CommonRequestBean<Map<String, Object>> getGiftListRequest(int gameId, int pn, int pc, String keyword) {
        return bean("getGiftPackageList", args("game_id", gameId, "pn", pn, "pc", pc, "keyword", keyword));
    }

    public CommonRequestBean<Map<String, Object>> getReceiveGiftRequest(int uid, int giftPackageId, int gameId) {
        return bean("receiveGiftPackage", args("uid", uid, "gift_package_id", giftPackageId, "game_id", gameId));
    }

    /** The games shown when a search finds nothing. */
    public CommonRequestBean<Map<String, Object>> getDefaultRequest() {
        return bean("getDefaultGames", args());
    }


    /** A search call (searchAuto for suggestions, searchInfo for results) for a keyword's page. */
    public CommonRequestBean<Map<String, Object>> getSearchRequest(String method, String keyword, int pn, int pc) {
        return bean(method, args("keyword", keyword, "pn", pn, "pc", pc));
    }


    public RecomRequestBean<RequestAppDetialArgs> getAppDetialBean(String gameId, String uid) {
        return detailBean(new RequestAppDetialArgs(gameId, uid));
    }

    private RecomRequestBean<RequestAppDetialArgs> detailBean(RequestAppDetialArgs args) {
        return new RecomRequestBean<RequestAppDetialArgs>(getVersionName(), getImei(), "detail", "",
                new RecomRequestMessage<RequestAppDetialArgs>("getAppDetialData", args));
    }

    /** The detail call for the account uid (0: anonymous), with where the tap came from. */
    public RecomRequestBean<RequestAppDetialArgs> buildDetailRequest(String gameId, int uid, ExtBean ext) {
        return detailBean(new RequestAppDetialArgs(gameId, uid + "", null, ext));
    }

    /** The hot comments of a game: page pn of rn, for the account uid, of the comment types asked for. */
    public CommonRequestBean<Map<String, Object>> buildCommentListRequest(int pn, int rn, int uid, String gameId, int[] types) {
        return bean("getCommentListData", args("game_id", gameId, "pn", pn, "rn", rn, "uid", uid, "type", types));
    }

    // A game shared by the user (the detail's upload link)

    public CommonRequestBean<Map<String, Object>> getUploadGameRequestBean(String gameName, String downUrl) {
        return bean("uploadGame", args("game_name", gameName, "down_url", downUrl));
    }

    public CommonRequestBean<com.lorrenia.mgps.dto.GamePariseRequest> getGamePraiseRequestBean(com.lorrenia.mgps.dto.GamePariseRequest request) {
        return bean("gamePraise", request);
    }

    public CommonRequestBean<Map<String, Object>> getReceiveVoucherRequest(int voucherId) {
        return bean("receiveGameVoucher", args("id", voucherId));
    }

    public CommonRequestBean<Map<String, Object>> getFollowGameRequest(String gameId, boolean follow) {
        return bean("followGame", args("game_id", gameId, "follow", follow ? 1 : 0));
    }

    /** The detail call for the account uid (0: anonymous) and its token, by which the server answers the user's own state. */
    public RecomRequestBean<RequestAppDetialArgs> getAppDetialBean(String gameId, int uid, String token) {
        return detailBean(new RequestAppDetialArgs(gameId, uid + "", token, null));
    }

    // The lists that the home tab's tiles open

    /** A list call of the home tiles' screens; type chooses the list where the call has several. */
    public CommonRequestBean<Map<String, Object>> getHomeListRequestBean(String method, int type) {
        return bean(method, args("type", type));
    }
}
