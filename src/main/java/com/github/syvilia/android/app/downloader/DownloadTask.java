/*
 * Holds one game or plug-in download as a row of the download_task table, extending DownloadFile
 * with status, sizes, plug-in and game settings, and ratings. ORMLite stores only the fields
 * marked @DatabaseField, so progress, speed, the last-size and last-time values, the speed-up
 * flag, the address list and the nested task live only in memory. setTipBeans is the one method
 * with logic: it hands the tag list to the base class and rebuilds tips as a comma-joined id
 * string. Everything else is a plain getter or setter and checks nothing.
 */
package com.github.syvilia.android.app.downloader;

import android.content.Context;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorrenia.mgps.dto.TipBean;
import com.php25.PDownload.DownloadFile;

import java.util.List;

/**
 * The download task of one game or plug-in as the screens show it and the database keeps it.
 * status: 0 not downloaded, 2 downloading, 3 paused, 5 finished, 6 failed, 7 deleted, 9 update,
 * 10 waiting, 11 install, 12 unzipping, 13 unzip failed. path is the file being downloaded,
 * gameZipPath the file a finished game starts from.
 */
@DatabaseTable(tableName = "download_task")
public class DownloadTask extends DownloadFile {

    @DatabaseField
    private int status;
    @DatabaseField
    private long size;
    @DatabaseField
    private long currentSize;
    /**
     * Not a column, so a task that ORMLite reads back starts with 0 here, as do the other unmarked
     * numeric fields.
     */
    private float progress;
    private String speed;
    @DatabaseField
    private String path;
    @DatabaseField
    private String showSize;
    /**
     * Kept in memory only and never persisted, like lastTime below; nothing in this class reads or
     * derives either value.
     */
    private long lastCompleteSize;
    private long lastTime;
    @DatabaseField
    private String describe;
    @DatabaseField
    private int downloadType;
    @DatabaseField
    private int down_status;
    @DatabaseField
    private String plugin_num;
    @DatabaseField
    private int plugin_area;
    @DatabaseField
    private int plugin_area_val;
    @DatabaseField
    private int plugin_screenshot;
    @DatabaseField
    private String cfg_down_url;
    @DatabaseField
    private String cfg_ver;
    @DatabaseField
    private String cfg_ver_name;
    @DatabaseField
    private String source_down_url;
    @DatabaseField
    private String source_ver;
    @DatabaseField
    private String source_ver_name;
    @DatabaseField
    private int cdn_down_switch;
    @DatabaseField
    private int other_down_switch;
    @DatabaseField
    private String battle_upload_pic;
    @DatabaseField
    private String fight_fun;
    @DatabaseField
    private int fight_type;
    @DatabaseField
    private String fight_screenshot_pic;
    @DatabaseField
    private String game_info_tpl_type;
    @DatabaseField
    private int is_fight;
    @DatabaseField
    private int is_network;
    @DatabaseField
    private int is_world;
    @DatabaseField
    private int lock_sp;
    @DatabaseField
    private int world_area;
    @DatabaseField
    private int world_shop;
    @DatabaseField
    private String unzip_size;
    @DatabaseField
    private String screenshot_pic;
    @DatabaseField
    private String keyword;
    @DatabaseField
    private String starNumber;
    @DatabaseField
    private String score;
    @DatabaseField
    private String down_count;
    @DatabaseField
    private String sp_tag_info;
    /**
     * Starts as "" so a task that never gets a tag list still has a non-null id string.
     * setTipBeans overwrites it, and setTips replaces it directly.
     */
    @DatabaseField
    private String tips = "";
    /**
     * In memory only, so it is false on every fresh or reloaded task.
     */
    private boolean disableShowSpeedUpPrompt;

    /** The list that tp_down_url gives: other download addresses of the game. */
    private List tp_down_url;
    /**
     * A second task referenced from this one. It is not a column and is reached only through its
     * getter and setter.
     */
    private DownloadTask downloadTask;

    /**
     * ORMLite builds rows through this no-argument constructor, so it must stay.
     */
    public DownloadTask() {
    }

    /**
     * Keeps nothing from the context, so the result is the same as the no-argument constructor.
     */
    public DownloadTask(Context context) {
    }

    /**
     * The base class returns a raw list. If any element is not a TipBean, the cast only fails
     * later, with ClassCastException, when a caller reads the element.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<TipBean> getTipBeans() { return super.getTipBeans(); }

    /** The game's tags; tips keeps their ids, comma-joined, as the lists test them ("41"). */
    @Override
    public void setTipBeans(List tipBeans) {
        // The base class gets the list first, so it keeps the list even if the id loop below
        // throws.
        super.setTipBeans(tipBeans);
        // Worked example: tags with ids 41 and 7 give "41,7"; a single tag with id 41 gives "41".
        StringBuilder ids = new StringBuilder();
        // A null list is treated as empty, so tips becomes "".
        for (Object tip : tipBeans == null ? java.util.Collections.emptyList() : tipBeans) {
            // A comma goes before every id except the first. An element that is not a TipBean
            // throws ClassCastException here, leaving the list stored in the base class but tips
            // unchanged.
            ids.append(ids.length() == 0 ? "" : ",").append(((TipBean) tip).getId());
        }
        // Replaces any value that setTips set earlier.
        tips = ids.toString();
    }

    /**
     * A raw list with no element type. The setter stores the caller's own list object.
     */
    public List getTp_down_url() { return tp_down_url; }
    public void setTp_down_url(List tp_down_url) { this.tp_down_url = tp_down_url; }
    public DownloadTask getDownloadTask() { return downloadTask; }
    public void setDownloadTask(DownloadTask downloadTask) { this.downloadTask = downloadTask; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getCurrentSize() { return currentSize; }
    public void setCurrentSize(long currentSize) { this.currentSize = currentSize; }
    public float getProgress() { return progress; }
    public void setProgress(float progress) { this.progress = progress; }
    public String getSpeed() { return speed; }
    public void setSpeed(String speed) { this.speed = speed; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getShowSize() { return showSize; }
    public void setShowSize(String showSize) { this.showSize = showSize; }
    public long getLastCompleteSize() { return lastCompleteSize; }
    public void setLastCompleteSize(long lastCompleteSize) { this.lastCompleteSize = lastCompleteSize; }
    public long getLastTime() { return lastTime; }
    public void setLastTime(long lastTime) { this.lastTime = lastTime; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public int getDownloadType() { return downloadType; }
    public void setDownloadType(int downloadType) { this.downloadType = downloadType; }
    public int getDown_status() { return down_status; }
    public void setDown_status(int down_status) { this.down_status = down_status; }
    public String getPlugin_num() { return plugin_num; }
    public void setPlugin_num(String plugin_num) { this.plugin_num = plugin_num; }
    public int getPlugin_area() { return plugin_area; }
    public void setPlugin_area(int plugin_area) { this.plugin_area = plugin_area; }
    public int getPlugin_area_val() { return plugin_area_val; }
    public void setPlugin_area_val(int plugin_area_val) { this.plugin_area_val = plugin_area_val; }
    public int getPlugin_screenshot() { return plugin_screenshot; }
    public void setPlugin_screenshot(int plugin_screenshot) { this.plugin_screenshot = plugin_screenshot; }
    public String getCfg_down_url() { return cfg_down_url; }
    public void setCfg_down_url(String cfg_down_url) { this.cfg_down_url = cfg_down_url; }
    public String getCfg_ver() { return cfg_ver; }
    public void setCfg_ver(String cfg_ver) { this.cfg_ver = cfg_ver; }
    public String getCfg_ver_name() { return cfg_ver_name; }
    public void setCfg_ver_name(String cfg_ver_name) { this.cfg_ver_name = cfg_ver_name; }
    public String getSource_down_url() { return source_down_url; }
    public void setSource_down_url(String source_down_url) { this.source_down_url = source_down_url; }
    public String getSource_ver() { return source_ver; }
    public void setSource_ver(String source_ver) { this.source_ver = source_ver; }
    public String getSource_ver_name() { return source_ver_name; }
    public void setSource_ver_name(String source_ver_name) { this.source_ver_name = source_ver_name; }
    public int getCdn_down_switch() { return cdn_down_switch; }
    public void setCdn_down_switch(int cdn_down_switch) { this.cdn_down_switch = cdn_down_switch; }
    public int getOther_down_switch() { return other_down_switch; }
    public void setOther_down_switch(int other_down_switch) { this.other_down_switch = other_down_switch; }
    public String getBattle_upload_pic() { return battle_upload_pic; }
    public void setBattle_upload_pic(String battle_upload_pic) { this.battle_upload_pic = battle_upload_pic; }
    public String getFight_fun() { return fight_fun; }
    public void setFight_fun(String fight_fun) { this.fight_fun = fight_fun; }
    public int getFight_type() { return fight_type; }
    public void setFight_type(int fight_type) { this.fight_type = fight_type; }
    public String getFight_screenshot_pic() { return fight_screenshot_pic; }
    public void setFight_screenshot_pic(String fight_screenshot_pic) { this.fight_screenshot_pic = fight_screenshot_pic; }
    public String getGame_info_tpl_type() { return game_info_tpl_type; }
    public void setGame_info_tpl_type(String game_info_tpl_type) { this.game_info_tpl_type = game_info_tpl_type; }
    public int getIs_fight() { return is_fight; }
    public void setIs_fight(int is_fight) { this.is_fight = is_fight; }
    public int getIs_network() { return is_network; }
    public void setIs_network(int is_network) { this.is_network = is_network; }
    public int getIs_world() { return is_world; }
    public void setIs_world(int is_world) { this.is_world = is_world; }
    public int getLock_sp() { return lock_sp; }
    public void setLock_sp(int lock_sp) { this.lock_sp = lock_sp; }
    public int getWorld_area() { return world_area; }
    public void setWorld_area(int world_area) { this.world_area = world_area; }
    public int getWorld_shop() { return world_shop; }
    public void setWorld_shop(int world_shop) { this.world_shop = world_shop; }
    public String getUnzip_size() { return unzip_size; }
    public void setUnzip_size(String unzip_size) { this.unzip_size = unzip_size; }
    public String getScreenshot_pic() { return screenshot_pic; }
    public void setScreenshot_pic(String screenshot_pic) { this.screenshot_pic = screenshot_pic; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getStarNumber() { return starNumber; }
    public void setStarNumber(String starNumber) { this.starNumber = starNumber; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getDown_count() { return down_count; }
    public void setDown_count(String down_count) { this.down_count = down_count; }
    public String getSp_tag_info() { return sp_tag_info; }
    public void setSp_tag_info(String sp_tag_info) { this.sp_tag_info = sp_tag_info; }
    /**
     * This value can disagree with the tag list if setTips was called after setTipBeans.
     */
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public boolean getDisableShowSpeedUpPrompt() { return disableShowSpeedUpPrompt; }
    public void setDisableShowSpeedUpPrompt(boolean disableShowSpeedUpPrompt) { this.disableShowSpeedUpPrompt = disableShowSpeedUpPrompt; }
}
