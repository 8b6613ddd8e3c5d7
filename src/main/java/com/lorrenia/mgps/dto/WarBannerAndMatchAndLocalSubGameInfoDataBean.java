/*
 * Holds the details of one game: names, remote image and download addresses, several version
 * strings, lowest compatible versions, integer switches and flags, plus a tag list and a list of
 * alternate download entries. Apart from plain getters and setters, its only logic is
 * getDownloadTask, which copies most of these fields into a new DownloadTask on every call. A
 * field added here reaches download tasks only if it is also copied in that method. The class
 * implements Serializable, as do the sub and list beans that carry it.
 */
package com.lorrenia.mgps.dto;

import com.github.syvilia.android.app.downloader.DownloadTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WarBannerAndMatchAndLocalSubGameInfoDataBean implements Serializable {

    /**
     * Becomes the task's show name in getDownloadTask.
     */
    private String game_name;
    private String ico_remote;
    /**
     * Copied unchanged as the task's package name.
     */
    private String packageName;
    /**
     * Kept as a string and copied unchanged to the task's show size; nothing here parses it as a
     * number.
     */
    private String appSize;
    /**
     * The config url, version and version name travel together into the task's matching cfg
     * setters.
     */
    private String cfg_down_url;
    private String cfg_ver;
    private String cfg_ver_name;
    private String screenshot_pic;
    /**
     * Becomes the task's main url in getDownloadTask.
     */
    private String down_url_remote;
    private String info;
    /**
     * ver and ver_name are copied into the task's version fields unchanged.
     */
    private String ver;
    private String ver_name;
    /**
     * Integer flags such as this one are copied to the task as int, unlike plugin_num, which is
     * turned into a string.
     */
    private int is_network;
    private int is_world;
    /**
     * The source version, version name and url travel together into the task's source setters.
     */
    private String source_ver;
    private String source_ver_name;
    private String source_down_url;
    /**
     * These plugin and world integers are each copied unchanged into the task setter of the same
     * name.
     */
    private int plugin_screenshot;
    private int plugin_area;
    private int plugin_area_val;
    private int world_shop;
    private int world_area;
    /**
     * fight_type, fight_fun, the fight screenshot and is_fight, which is declared further down,
     * are all copied into the task.
     */
    private int fight_type;
    private String fight_fun;
    private String fight_screenshot_pic;
    /**
     * Both download switches go to the task unchanged.
     */
    private int cdn_down_switch;
    private int other_down_switch;
    private String game_info_tpl_type;
    /**
     * company_name, both plugin_lowest_ver fields and pic_remote are not copied by
     * getDownloadTask, so they can be read only from this bean.
     */
    private String company_name;
    private int is_fight;
    private String plugin_lowest_ver_name;
    private String plugin_lowest_ver;

    private String pic_remote;
    private int lock_sp;

    /**
     * rom_lowest_ver is declared just below; where a field is declared in the class has no effect
     * on methods that read it.
     */
    public String getRom_lowest_ver() {
        return rom_lowest_ver;
    }

    public void setRom_lowest_ver(String rom_lowest_ver) {
        this.rom_lowest_ver = rom_lowest_ver;
    }

    /**
     * None of these three lowest-version fields is copied into the task.
     */
    private String rom_lowest_ver;//游戏需要的最低游戏兼容版本
    private String source_lowest_ver;//游戏需要的最低源文件兼容版本
    private String cfg_lowest_ver;//游戏需要的最低广告配置文件兼容版本

    public String getSource_lowest_ver() {
        return source_lowest_ver;
    }

    public void setSource_lowest_ver(String source_lowest_ver) {
        this.source_lowest_ver = source_lowest_ver;
    }

    public String getCfg_lowest_ver() {
        return cfg_lowest_ver;
    }

    public void setCfg_lowest_ver(String cfg_lowest_ver) {
        this.cfg_lowest_ver = cfg_lowest_ver;
    }

    /**
     * Declared as ArrayList, so a caller must supply that concrete type rather than any List.
     */
    private ArrayList<TipBean> tag_info;

    /**
     * Handed to the task's tp_down_url setter in getDownloadTask.
     */
    private List<DownloadUrlBean> tp_down_url;

    private DownloadTask downloadTask;
    /**
     * Read twice in getDownloadTask, where it is turned into a string for both the plugin count
     * and the ROM type.
     */
    private int plugin_num;

    /**
     * None of these four strings is copied by getDownloadTask.
     */
    private String papa_explain;
    private String edit_recommend;
    private String game_info_top_pic;
    private String crc_sign_id;

    public String getCrc_sign_id() {
        return crc_sign_id;
    }

    public void setCrc_sign_id(String crc_sign_id) {
        this.crc_sign_id = crc_sign_id;
    }

    public String getGame_info_top_pic() {
        return game_info_top_pic;
    }

    public void setGame_info_top_pic(String game_info_top_pic) {
        this.game_info_top_pic = game_info_top_pic;
    }

    public String getEdit_recommend() {
        return edit_recommend;
    }

    public void setEdit_recommend(String edit_recommend) {
        this.edit_recommend = edit_recommend;
    }

    public String getPapa_explain() {
        return papa_explain;
    }

    public void setPapa_explain(String papa_explain) {
        this.papa_explain = papa_explain;
    }

    public int getPlugin_num() {
        return plugin_num;
    }

    public void setPlugin_num(int plugin_num) {
        this.plugin_num = plugin_num;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public ArrayList<TipBean> getTag_info() {
        return tag_info;
    }

    public void setTag_info(ArrayList<TipBean> tag_info) {
        this.tag_info = tag_info;
    }

    public int getLock_sp() {
        return lock_sp;
    }

    public void setLock_sp(int lock_sp) {
        this.lock_sp = lock_sp;
    }

    public String getPic_remote() {
        return pic_remote;
    }

    public void setPic_remote(String pic_remote) {
        this.pic_remote = pic_remote;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public void setIco_remote(String ico_remote) {
        this.ico_remote = ico_remote;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getCfg_down_url() {
        return cfg_down_url;
    }

    public void setCfg_down_url(String cfg_down_url) {
        this.cfg_down_url = cfg_down_url;
    }

    public String getCfg_ver() {
        return cfg_ver;
    }

    public void setCfg_ver(String cfg_ver) {
        this.cfg_ver = cfg_ver;
    }

    public String getCfg_ver_name() {
        return cfg_ver_name;
    }

    public void setCfg_ver_name(String cfg_ver_name) {
        this.cfg_ver_name = cfg_ver_name;
    }

    public String getScreenshot_pic() {
        return screenshot_pic;
    }

    public void setScreenshot_pic(String screenshot_pic) {
        this.screenshot_pic = screenshot_pic;
    }

    public String getDown_url_remote() {
        return down_url_remote;
    }

    public void setDown_url_remote(String down_url_remote) {
        this.down_url_remote = down_url_remote;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public int getIs_network() {
        return is_network;
    }

    public void setIs_network(int is_network) {
        this.is_network = is_network;
    }

    public int getIs_world() {
        return is_world;
    }

    public void setIs_world(int is_world) {
        this.is_world = is_world;
    }

    public String getSource_ver() {
        return source_ver;
    }

    public void setSource_ver(String source_ver) {
        this.source_ver = source_ver;
    }

    public String getSource_ver_name() {
        return source_ver_name;
    }

    public void setSource_ver_name(String source_ver_name) {
        this.source_ver_name = source_ver_name;
    }

    public String getSource_down_url() {
        return source_down_url;
    }

    public void setSource_down_url(String source_down_url) {
        this.source_down_url = source_down_url;
    }

    public int getPlugin_screenshot() {
        return plugin_screenshot;
    }

    public void setPlugin_screenshot(int plugin_screenshot) {
        this.plugin_screenshot = plugin_screenshot;
    }

    public int getPlugin_area() {
        return plugin_area;
    }

    public void setPlugin_area(int plugin_area) {
        this.plugin_area = plugin_area;
    }

    public int getPlugin_area_val() {
        return plugin_area_val;
    }

    public void setPlugin_area_val(int plugin_area_val) {
        this.plugin_area_val = plugin_area_val;
    }

    public int getWorld_shop() {
        return world_shop;
    }

    public void setWorld_shop(int world_shop) {
        this.world_shop = world_shop;
    }

    public int getWorld_area() {
        return world_area;
    }

    public void setWorld_area(int world_area) {
        this.world_area = world_area;
    }

    public int getFight_type() {
        return fight_type;
    }

    public void setFight_type(int fight_type) {
        this.fight_type = fight_type;
    }

    public String getFight_fun() {
        return fight_fun;
    }

    public void setFight_fun(String fight_fun) {
        this.fight_fun = fight_fun;
    }

    public String getFight_screenshot_pic() {
        return fight_screenshot_pic;
    }

    public void setFight_screenshot_pic(String fight_screenshot_pic) {
        this.fight_screenshot_pic = fight_screenshot_pic;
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

    public String getGame_info_tpl_type() {
        return game_info_tpl_type;
    }

    public void setGame_info_tpl_type(String game_info_tpl_type) {
        this.game_info_tpl_type = game_info_tpl_type;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getIs_fight() {
        return is_fight;
    }

    public void setIs_fight(int is_fight) {
        this.is_fight = is_fight;
    }

    public String getPlugin_lowest_ver_name() {
        return plugin_lowest_ver_name;
    }

    public void setPlugin_lowest_ver_name(String plugin_lowest_ver_name) {
        this.plugin_lowest_ver_name = plugin_lowest_ver_name;
    }

    public String getPlugin_lowest_ver() {
        return plugin_lowest_ver;
    }

    public void setPlugin_lowest_ver(String plugin_lowest_ver) {
        this.plugin_lowest_ver = plugin_lowest_ver;
    }

    public List<DownloadUrlBean> getTp_down_url() {
        return tp_down_url;
    }

    public void setTp_down_url(List<DownloadUrlBean> tp_down_url) {
        this.tp_down_url = tp_down_url;
    }

    // Builds a fresh download task from this bean's fields
    public DownloadTask getDownloadTask() {
        // A new object is made on each call, so two calls give two separate tasks, and a change to
        // one is not seen through the other.
        DownloadTask dt = new DownloadTask();
        dt.setPackageName(packageName);
        dt.setPortraitURL(ico_remote);
        dt.setShowName(game_name);
        dt.setUrl(down_url_remote);
        dt.setTipBeans(tag_info);
        dt.setVer(ver);
        dt.setVer_name(ver_name);
        // The integer becomes a string by concatenation: a plugin_num of 3 gives "3", and an unset
        // value gives "0", never null.
        dt.setPlugin_num(plugin_num + "");
        // The ROM type gets the same string as the plugin count.
        dt.setRomType(plugin_num + "");
        // Every task built here starts at status 0, whatever state an earlier task for the same
        // game reached.
        dt.setStatus(0);
        dt.setDescribe(info);
        dt.setShowSize(appSize);
        dt.setCfg_ver(cfg_ver);
        dt.setCfg_ver_name(cfg_ver_name);
        dt.setCfg_down_url(cfg_down_url);
        dt.setScreenshot_pic(screenshot_pic);
        // The task's world flag is filled from is_world.
        dt.setIs_world(is_world);
        dt.setIs_network(is_network);
        dt.setSource_ver(source_ver);
        dt.setSource_ver_name(source_ver_name);
        dt.setSource_down_url(source_down_url);
        dt.setPlugin_screenshot(plugin_screenshot);
        dt.setPlugin_area(plugin_area);
        dt.setPlugin_area_val(plugin_area_val);
        dt.setWorld_shop(world_shop);
        dt.setWorld_area(world_area);
        dt.setFight_type(fight_type);
        dt.setIs_fight(is_fight);
        dt.setFight_fun(fight_fun);
        dt.setFight_screenshot_pic(fight_screenshot_pic);
        dt.setCdn_down_switch(cdn_down_switch);
        dt.setOther_down_switch(other_down_switch);
        dt.setTp_down_url(tp_down_url);
        dt.setGame_info_tpl_type(game_info_tpl_type);
        dt.setDownloadTask(dt);
        dt.setLock_sp(lock_sp);
        // unzip_size is declared after this method; a Java method may read a field declared later
        // in its class.
        dt.setUnzip_size(unzip_size);
        return dt;
    }

    /**
     * Only read when it is copied into the task; like appSize, it stays a string.
     */
    private String unzip_size;

    public String getUnzip_size() {
        return unzip_size;
    }

    public void setUnzip_size(String unzip_size) {
        this.unzip_size = unzip_size;
    }
}
