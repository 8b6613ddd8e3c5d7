/*
 * Carries one game as listed, plus the download task this device matched to it, and can build a
 * fresh task to start downloading it. The list fields come from the answer, while downloadTask is
 * attached afterwards through its setter. getDownloadtaskDown ignores that stored task and copies
 * this bean's remote fields into a new one. Being Serializable, the bean can be passed whole,
 * which also serializes its lists and the stored task.
 */
package com.lorrenia.mgps.dto;

import com.github.syvilia.android.app.downloader.DownloadTask;

import java.io.Serializable;
import java.util.List;

/**
 * A game as the lists show it (game_info), with the download task found for it on this device.
 */
public class AppBean implements Serializable {

    /**
     * sign_id is kept beside crc_sign_id, but only the crc form is copied into a built task.
     */
    private String sign_id;
    private String crc_sign_id;
    private String game_name;
    /**
     * Of the two icon sources, a built task gets ico_remote as its portrait, never ico_local.
     */
    private String ico_local;
    private String ico_remote;
    private String appSize;
    private String packageName;
    /**
     * These counts and the score strings below stay on the bean only; getDownloadtaskDown copies
     * none of them.
     */
    private int down_count;
    private int down_count_manual;
    private String info;
    /**
     * Of the two download addresses, only down_url_remote becomes the url of a built task;
     * down_url_local stays on the bean.
     */
    private String down_url_remote;
    private String down_url_local;
    private String ver;
    private String ver_name;
    private String score_count;
    private String score_count_manual;
    private String screenshot_pic;
    /**
     * Both switches are copied unchanged into a built task; this class reads no meaning from their
     * values.
     */
    private int cdn_down_switch;
    private int other_down_switch;
    /**
     * Kept on the bean only; getDownloadtaskDown does not copy it.
     */
    private int downloadType;
    private List<TipBean> tag_info;
    private List<DownloadUrlBean> tp_down_url;
    /**
     * The task matched to this game on this device, null until setDownloadTask is called.
     * Serializing the bean serializes it too, so at that point it must be Serializable or null, or
     * Java throws NotSerializableException.
     */
    private DownloadTask downloadTask;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getCrc_sign_id() {
        return crc_sign_id;
    }

    public void setCrc_sign_id(String crc_sign_id) {
        this.crc_sign_id = crc_sign_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIco_local() {
        return ico_local;
    }

    public void setIco_local(String ico_local) {
        this.ico_local = ico_local;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public void setIco_remote(String ico_remote) {
        this.ico_remote = ico_remote;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDown_count() {
        return down_count;
    }

    public void setDown_count(int down_count) {
        this.down_count = down_count;
    }

    public int getDown_count_manual() {
        return down_count_manual;
    }

    public void setDown_count_manual(int down_count_manual) {
        this.down_count_manual = down_count_manual;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDown_url_remote() {
        return down_url_remote;
    }

    public void setDown_url_remote(String down_url_remote) {
        this.down_url_remote = down_url_remote;
    }

    public String getDown_url_local() {
        return down_url_local;
    }

    public void setDown_url_local(String down_url_local) {
        this.down_url_local = down_url_local;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer_name() {
        return ver_name;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }

    public String getScore_count() {
        return score_count;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    public String getScore_count_manual() {
        return score_count_manual;
    }

    public void setScore_count_manual(String score_count_manual) {
        this.score_count_manual = score_count_manual;
    }

    public String getScreenshot_pic() {
        return screenshot_pic;
    }

    public void setScreenshot_pic(String screenshot_pic) {
        this.screenshot_pic = screenshot_pic;
    }

    public int getCdn_down_switch() {
        return cdn_down_switch;
    }

    public void setCdn_down_switch(int cdn_down_switch) {
        this.cdn_down_switch = cdn_down_switch;
    }

    public int getOther_down_switch() {
        return other_down_switch;
    }

    public void setOther_down_switch(int other_down_switch) {
        this.other_down_switch = other_down_switch;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public List<TipBean> getTag_info() {
        return tag_info;
    }

    public void setTag_info(List<TipBean> tag_info) {
        this.tag_info = tag_info;
    }

    public List<DownloadUrlBean> getTp_down_url() {
        return tp_down_url;
    }

    public void setTp_down_url(List<DownloadUrlBean> tp_down_url) {
        this.tp_down_url = tp_down_url;
    }

    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    /** A new task (status 0) that would download this game. */
    public DownloadTask getDownloadtaskDown() {
        // Each call makes a new task, so two calls give two separate objects, and the stored
        // downloadTask is neither read nor changed.
        DownloadTask dt = new DownloadTask();
        dt.setCrc_link_type_val(crc_sign_id);
        dt.setPackageName(packageName);
        dt.setPortraitURL(ico_remote);
        dt.setShowName(game_name);
        dt.setUrl(down_url_remote);
        // The tag list, and the tp_down_url list below, are handed over as this bean's references,
        // not copied here.
        dt.setTipBeans(tag_info);
        dt.setVer(ver);
        dt.setVer_name(ver_name);
        // Status is set to 0 explicitly rather than left to whatever the task's constructor chose.
        dt.setStatus(0);
        dt.setDescribe(info);
        dt.setShowSize(appSize);
        dt.setScreenshot_pic(screenshot_pic);
        dt.setCdn_down_switch(cdn_down_switch);
        dt.setOther_down_switch(other_down_switch);
        dt.setTp_down_url(tp_down_url);
        return dt;
    }
}
