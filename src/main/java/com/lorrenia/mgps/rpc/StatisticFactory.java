/*
 * Reports analytics events (activation, visits, per-game actions and errors) to the server through
 * rpcClient.getStat, and keeps local StatisticTable rows for some of them. Each public method
 * picks a Statis value and forwards to one of five private send overloads. Each overload fills a
 * RequestStatsArgs with device id, MAC, IP, app id, count type and ad metadata, wraps it with
 * RequestBeanUtil.getStats and posts it. Overloads without a times argument stamp the current
 * time, set online to "1" and write a table row, while those taking times use the caller's
 * milliseconds, set online to "2", return the server result and save nothing.
 * prefDef.statisticVisit holds the last visit time in milliseconds, or "-1", so that visit can
 * skip a report already made today.
 */
package com.lorrenia.mgps.rpc;

import android.content.Context;

import com.lorrenia.android.app.common.utils.DateUtils;
import com.lorrenia.mgps.Util.MD5Util;
import com.lorrenia.mgps.Util.MetaUtils;
import com.lorrenia.mgps.Util.RequestBeanUtil;
import com.lorrenia.mgps.Util.StringUtils;
import com.lorrenia.mgps.Util.WifiUtils;
import com.lorrenia.mgps.db.manager.StatisticTableManager;
import com.lorrenia.mgps.db.tables.StatisticTable;
import com.lorrenia.mgps.dto.CommonRequestBean;
import com.lorrenia.mgps.dto.CommonRequestBeanInterface;
import com.lorrenia.mgps.dto.RequestStatsArgs;
import com.lorrenia.mgps.dto.ResultMainBean;
import com.lorrenia.mgps.dto.StatisticMainBean;
import com.lorrenia.mgps.enums.Statis;
import com.lorrenia.mgps.pref.PrefDef_;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.web.client.RestClientException;

/**
 * One shared instance is used; StatisticFactory_ builds it and assigns prefDef and rpcClient
 * before any method here can run.
 */
@EBean(scope = EBean.Scope.Singleton)
public class StatisticFactory {
    /**
     * Only statisticVisit is read or written here, as a millisecond timestamp string or "-1".
     */
    @Pref
    PrefDef_ prefDef;
    /**
     * Every request built in this class is posted through getStat on this client.
     */
    @RestService
    RpcClient rpcClient;

    /**
     * send has already written a table row for the attempt before it rethrows, so dropping the
     * exception here loses only the error itself.
     */
    public void appActive(Context context) {
        try {
            send(context, Statis.activation);
        } catch (Exception e) {
        }
    }


    /**
     * 应用激活  有返回
     */
    public ResultMainBean<List<StatisticMainBean>> appActive(Context context, long times) {
        // Stays null when send throws, so callers of this and the other returning wrappers must
        // handle a null result.
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            result = send(context, Statis.activation, times);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 访问 APP
     */
    public void visit(Context context) {
        // The marker is set after a completed visit report and reset to "-1" after a failure or
        // after any successful game event.
        String statisticVisit = prefDef.statisticVisit().get();
        try {
            // 当天已统计过就返回
            if (statisticVisit != null && !statisticVisit.equals("-1")) {
                // A non-numeric stored value makes Long.parseLong throw, which reaches the catch
                // and resets the marker to "-1".
                if (DateUtils.isToday(Long.parseLong(statisticVisit))) {
                    return;
                }
            }
            send(context, Statis.visit);
            // Stamped once send returns without throwing, whatever flag the server replied with,
            // so a non-zero flag still counts as today's visit.
            prefDef.statisticVisit().put(System.currentTimeMillis() + "");
        } catch (Exception e) {
            // "-1" makes the next visit call send again instead of treating today as already
            // reported.
            prefDef.statisticVisit().put("-1");
        }

    }

    public ResultMainBean<List<StatisticMainBean>> visit(Context context, long times) {
        // The marker is written before sending, so if getStat throws, the exception propagates and
        // today is still marked as visited.
        prefDef.statisticVisit().put(System.currentTimeMillis() + "");
        return send(context, Statis.visit, times);
    }

    /**
     * APP 激活
     */
    public void active(Context context, String game_id) {
        try {
            // A null or empty game id sends nothing and writes no table row.
            if (!StringUtils.isEmpty(game_id)) {
                send(context, Statis.active, game_id);
            }
        } catch (Exception e) {

        }
    }

    /**
     * APP 激活  有返回
     */
    public ResultMainBean<List<StatisticMainBean>> active(Context context, String game_id, long times) {
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            if (!StringUtils.isEmpty(game_id)) {
                result = send(context, Statis.active, game_id, times);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 官方下载点击统计
     */
    public void gaDownload(Context context, String game_id) {
        try {
            if (!StringUtils.isEmpty(game_id)) {
                send(context, Statis.gaDownload, game_id);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 官方下载点击统计  有返回
     */
    public ResultMainBean<List<StatisticMainBean>> gaDownload(Context context, String game_id, long times) {
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            if (!StringUtils.isEmpty(game_id)) {
                result = send(context, Statis.gaDownload, game_id, times);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * APP游戏下载成功
     */
    public void acDownload(Context context, String game_id) {
        try {
            // The game id travels in the status field; this send overload overwrites game_id with
            // "0" and stores status as the row's args1.
            RequestStatsArgs ag = new RequestStatsArgs();
            ag.setStatus(game_id);
            send(context, Statis.acDownload, ag);
        } catch (Exception e) {

        }
    }


    /**
     * APP游戏下载成功  有返回
     */
    public ResultMainBean<List<StatisticMainBean>> acDownload(Context context, long times, String game_id) {
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            // Unlike the void version, the id goes out as game_id with no empty check, through the
            // overload that saves no row.
            result = send(context, Statis.acDownload, game_id, times);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 游戏下载成功
     */
    public void fcDownload(Context context, String game_id) {
        try {
            RequestStatsArgs ag = new RequestStatsArgs();
            ag.setStatus(game_id);
            send(context, Statis.fcDownload, ag);
        } catch (Exception e) {

        }
    }

    /**
     * 游戏下载成功   有返回
     */
    public ResultMainBean<List<StatisticMainBean>> fcDownload(Context context, long times, String game_id) {

        // There is no try here, so a RestClientException from getStat reaches the caller.
        return send(context, Statis.fcDownload, game_id, times);
    }

    /**
     * 启动android文件夹-warclick的下落次数
     */
    public void warclick(Context context, String game_id) {
        try {
            if (!StringUtils.isEmpty(game_id)) {
                send(context, Statis.warclick, game_id);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 启动android文件夹-warclick的下落次数   有返回
     */
    public ResultMainBean<List<StatisticMainBean>> warclick(Context context, String game_id, long times) {
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            if (!StringUtils.isEmpty(game_id)) {
                result = send(context, Statis.warclick, game_id, times);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 启动android文件夹-起动次数
     */
    public void startclick(Context context, String game_id) {
        try {
            if (!StringUtils.isEmpty(game_id)) {
                send(context, Statis.startclick, game_id);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 启动android文件夹-起动次数  有返回
     */
    public ResultMainBean<List<StatisticMainBean>> startclick(Context context, String game_id, long times) {
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            if (!StringUtils.isEmpty(game_id)) {
                result = send(context, Statis.startclick, game_id, times);
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 错误日志
     */
    public ResultMainBean<List<StatisticMainBean>> setpapaerror(Context context, String error) {
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            // No empty check: any text, even empty, is sent through the game-id overload, which
            // also copies it into the error field.
            result = send(context, Statis.setpapaerror, error);
        } catch (Exception e) {

        }
        return result;
    }

    public ResultMainBean<List<StatisticMainBean>> setpapaerror(Context context, String error, long times) {
        ResultMainBean<List<StatisticMainBean>> result = null;
        try {
            result = send(context, Statis.setpapaerror, error, times);
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Sends an event with no game id. A table row is written when the server flag is 0, and also
     * when anything throws, after which the exception is rethrown to the caller.
     */
    private void send(Context context, Enum act) throws Exception {
        try {
            RequestStatsArgs ag = new RequestStatsArgs();
            ag.setAct(act.name());
            // The IMEI is preferred; when it is null or empty, the MD5 of the MAC address is used
            // instead.
            String device_id = RequestBeanUtil.getInstance(context).getImei();
            if (device_id == null || device_id.equals("")) {
                device_id = MD5Util.stringToMD5(WifiUtils.getInstance(context).getMacAddress());
            }
            ag.setDevice_id(device_id);
            // Colons become underscores, e.g. "aa:bb:cc" is sent as "aa_bb_cc".
            ag.setMac(WifiUtils.getInstance(context).getMacAddress().replaceAll(":", "_"));
            ag.setApp_id(MetaUtils.getAppID(context));
            ag.setIp(WifiUtils.getInstance(context).getLocalIPAddress());
            // No user is attached to these events, so uid is always "0".
            ag.setUid("0");
            ag.setCount_type(MetaUtils.getCountType(context));
            ag.setOnline("1");
            ag.setAd(MetaUtils.getAd(context));
            // Seconds since the epoch cast to int, e.g. 1234567 ms becomes "1234".
            ag.setTimes(((int) (System.currentTimeMillis() / 1000)) + "");
            CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object = new CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>>() {
            };
            CommonRequestBean<RequestStatsArgs> rb = RequestBeanUtil.getInstance(context).getStats(ag);
            object.setObject(rb);
            ResultMainBean<List<StatisticMainBean>> result = rpcClient.getStat(object);
            // 如果成功，就保存
            if (result != null && result.getFlag() == 0) {
                StatisticTable st = new StatisticTable();
                st.setType(act.name());
                st.setTime(System.currentTimeMillis() + "");
                StatisticTableManager.getInstance().save(st);
            }

        } catch (Exception e) {
            // 如果失败，保存
            StatisticTable st = new StatisticTable();
            st.setType(act.name());
            st.setTime(System.currentTimeMillis() + "");
            StatisticTableManager.getInstance().save(st);
            throw e;
        }

    }

    /**
     * Unlike its siblings, this overload swallows every exception after saving a row, so callers
     * never see a failure. A null ag is replaced with an empty one first, so the catch can always
     * read its status.
     */
    private void send(Context context, Enum act, RequestStatsArgs ag) {
        try {
            if (ag == null) {
                ag = new RequestStatsArgs();
            }
            ag.setAct(act.name());
            String device_id = RequestBeanUtil.getInstance(context).getImei();
            if (device_id == null || device_id.equals("")) {
                device_id = MD5Util.stringToMD5(WifiUtils.getInstance(context).getMacAddress());
            }
            ag.setDevice_id(device_id);
            ag.setMac(WifiUtils.getInstance(context).getMacAddress().replaceAll(":", "_"));
            ag.setApp_id(MetaUtils.getAppID(context));
            ag.setIp(WifiUtils.getInstance(context).getLocalIPAddress());
            ag.setUid("0");
            ag.setCount_type(MetaUtils.getCountType(context));
            ag.setOnline("1");
            ag.setAd(MetaUtils.getAd(context));
            ag.setTimes(((int) (System.currentTimeMillis() / 1000)) + "");
            // Set after the caller's fields, so any game_id the caller put in ag is replaced by
            // "0".
            ag.setGame_id("0");
            CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object = new CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>>() {
            };
            CommonRequestBean<RequestStatsArgs> rb = RequestBeanUtil.getInstance(context).getStats(ag);
            object.setObject(rb);
            ResultMainBean<List<StatisticMainBean>> result = rpcClient.getStat(object);
            // 如果成功，就保存
            if (result != null && result.getFlag() == 0) {
                StatisticTable st = new StatisticTable();
                st.setType(act.name());
                st.setTime(System.currentTimeMillis() + "");
                // String concatenation turns an unset status into the text "null" in args1.
                st.setArgs1(ag.getStatus() + "");
                StatisticTableManager.getInstance().save(st);
            }
        } catch (Exception e) {
            // 如果失败，保存
            StatisticTable st = new StatisticTable();
            st.setType(act.name());
            st.setTime(System.currentTimeMillis() + "");
            st.setArgs1(ag.getStatus() + "");
            StatisticTableManager.getInstance().save(st);

        }
    }

    // 通过返回值发送统计
    private ResultMainBean<List<StatisticMainBean>> send(Context context, Enum act, long times) throws RestClientException {
        // Reports a past event at the caller's time: online is "2", no table row is written, and
        // any RestClientException goes to the caller.
        RequestStatsArgs ag = new RequestStatsArgs();
        ag.setAct(act.name());
        String device_id = RequestBeanUtil.getInstance(context).getImei();
        if (device_id == null || device_id.equals("")) {
            device_id = MD5Util.stringToMD5(WifiUtils.getInstance(context).getMacAddress());
        }
        ag.setDevice_id(device_id);
        ag.setMac(WifiUtils.getInstance(context).getMacAddress().replaceAll(":", "_"));
        ag.setApp_id(MetaUtils.getAppID(context));
        ag.setIp(WifiUtils.getInstance(context).getLocalIPAddress());
        ag.setUid("0");
        ag.setCount_type(MetaUtils.getCountType(context));
        ag.setOnline("2");
        ag.setAd(MetaUtils.getAd(context));
        // The caller's value is in milliseconds and is cut to seconds, e.g. times 5000 gives "5".
        ag.setTimes(((int) (times / 1000)) + "");
        CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object = new CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>>() {
        };
        CommonRequestBean<RequestStatsArgs> rb = RequestBeanUtil.getInstance(context).getStats(ag);
        object.setObject(rb);
        return rpcClient.getStat(object);
    }

    /**
     * Sends a game-scoped event, returns the server result and saves a row carrying game_id on
     * both success and failure; failures are rethrown.
     */
    private ResultMainBean<List<StatisticMainBean>> send(Context context, Enum act, String game_id) throws Exception {
        try {
            RequestStatsArgs ag = new RequestStatsArgs();
            ag.setAct(act.name());

            String device_id = RequestBeanUtil.getInstance(context).getImei();
            if (device_id == null || device_id.equals("")) {
                device_id = MD5Util.stringToMD5(WifiUtils.getInstance(context).getMacAddress());
            }
            ag.setDevice_id(device_id);
            ag.setMac(WifiUtils.getInstance(context).getMacAddress().replaceAll(":", "_"));
            ag.setApp_id(MetaUtils.getAppID(context));
            ag.setIp(WifiUtils.getInstance(context).getLocalIPAddress());
            ag.setUid("0");
            ag.setCount_type(MetaUtils.getCountType(context));
            ag.setOnline("1");
            ag.setAd(MetaUtils.getAd(context));
            // The string is always sent as game_id; for the error event it is also copied into
            // the error field.
            ag.setGame_id(game_id);
            // Only for setpapaerror is the text also placed in the error field; every other act
            // leaves error unset.
            if (act.name().toString().equals(Statis.setpapaerror.name().toString()))
                ag.setError(game_id);
            ag.setTimes(((int) (System.currentTimeMillis() / 1000)) + "");
            CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object = new CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>>() {
            };
            CommonRequestBean<RequestStatsArgs> rb = RequestBeanUtil.getInstance(context).getStats(ag);
            object.setObject(rb);
            ResultMainBean<List<StatisticMainBean>> result = rpcClient.getStat(object);
            // 如果成功，就保存
            if (result != null && result.getFlag() == 0) {
                // A successful game event clears the visit marker, so the next visit call reports
                // again even on the same day.
                prefDef.statisticVisit().put("-1");
                StatisticTable st = new StatisticTable();
                st.setType(act.name());
                st.setArgs1(game_id);
                st.setTime(System.currentTimeMillis() + "");
                StatisticTableManager.getInstance().save(st);
            }
            return result;
        } catch (Exception e) {
            // 如果失败，保存
            StatisticTable st = new StatisticTable();
            st.setType(act.name());
            st.setArgs1(game_id);
            st.setTime(System.currentTimeMillis() + "");
            StatisticTableManager.getInstance().save(st);
            throw e;
        }

    }

    /**
     * Combines the game-id fields with a caller-supplied time; like the other times overload, it
     * saves no row and lets RestClientException propagate.
     */
    private ResultMainBean<List<StatisticMainBean>> send(Context context, Enum act, String game_id, long times) throws RestClientException {
        RequestStatsArgs ag = new RequestStatsArgs();
        ag.setAct(act.name());
        String device_id = RequestBeanUtil.getInstance(context).getImei();
        if (device_id == null || device_id.equals("")) {
            device_id = MD5Util.stringToMD5(WifiUtils.getInstance(context).getMacAddress());
        }
        ag.setDevice_id(device_id);
        ag.setMac(WifiUtils.getInstance(context).getMacAddress().replaceAll(":", "_"));
        ag.setApp_id(MetaUtils.getAppID(context));
        ag.setIp(WifiUtils.getInstance(context).getLocalIPAddress());
        ag.setUid("0");
        ag.setCount_type(MetaUtils.getCountType(context));
        ag.setOnline("2");
        ag.setAd(MetaUtils.getAd(context));
        ag.setGame_id(game_id);
        if (act.name().toString().equals(Statis.setpapaerror.name().toString()))
            ag.setError(game_id);
        else if (act.name().toString().equals(Statis.setpapaerror.name().toString()))
            ag.setStatus(game_id);

        // Milliseconds to seconds as in the other times overload, e.g. 90000 gives "90".
        ag.setTimes(((int) (times / 1000)) + "");
        CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>> object = new CommonRequestBeanInterface<CommonRequestBean<RequestStatsArgs>>() {
        };
        CommonRequestBean<RequestStatsArgs> rb = RequestBeanUtil.getInstance(context).getStats(ag);
        object.setObject(rb);
        return rpcClient.getStat(object);
    }


}
