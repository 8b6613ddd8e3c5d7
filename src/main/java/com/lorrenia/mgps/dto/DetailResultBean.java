/*
 * Holds one game's detail from the detail call and turns it into a download task on request. Most
 * header fields are strings, while the switches, counts and download status are ints and forum_id
 * is a long. getDownloadtaskDown reads the header fields at the moment it is called, so the bean
 * must be filled first. The nested classes carry the rating breakdowns as plain ints, and the
 * screenshots, tabs and recommendations each come in their own beans.
 */
package com.lorrenia.mgps.dto;

import com.github.syvilia.android.app.downloader.DownloadTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One game's detail as the content server answers the detail call: header data, screenshots,
 * tags, extra tab pages and the rating breakdown the comment tab shows.
 */
public class DetailResultBean implements Serializable {

    private String crc_sign_id;
    private String game_name;
    private String ico_remote;
    private String package_name;
    private String size;
    private String composite_score;
    private String score_count_manual;
    private String down_count;
    private String down_url_remote;
    private String ver;
    private String ver_name;
    private String describe;
    private String sharer;
    private String comment_count;
    private int plugin_num;
    private String screenshot_pic;
    /**
     * A raw List with no element type, so reading its items needs a cast; getDownloadtaskDown
     * hands it to the task as it is.
     */
    private List tp_down_url;
    /**
     * other_down_switch, cdn_down_switch and down_status are ints that default to 0 when absent,
     * and they have getters only.
     */
    private int other_down_switch;
    private int cdn_down_switch;
    private int down_status;
    /**
     * downloadType is put on each task that getDownloadtaskDown builds.
     */
    private int downloadType;
    private ArrayList<TipBean> tag_info;
    private List<DetialShowImageBean> pic_info;
    private List<DetialTablePageBean> tab_page_info;
    private PercenStars percen_stars;
    private PercenPraise percen_praise;
    /**
     * The forum, comment and recommendation switches are ints with getters only; forum_id is a
     * long, so ids past the int range still fit.
     */
    private int forum_switch;
    private long forum_id;
    private int comment_switch;
    private int recommend_game_switch;
    private List<RecommendGameBean> recommend_game;
    /**
     * The cfg_ fields have getters only, and getDownloadtaskDown does not put them on the task.
     */
    private String cfg_ver;
    private String cfg_ver_name;
    private String cfg_down_url;

    public String getCrc_sign_id() { return crc_sign_id; }
    public void setCrc_sign_id(String crc_sign_id) { this.crc_sign_id = crc_sign_id; }
    public String getGame_name() { return game_name; }
    public void setGame_name(String game_name) { this.game_name = game_name; }
    public String getIco_remote() { return ico_remote; }
    public void setIco_remote(String ico_remote) { this.ico_remote = ico_remote; }
    public String getPackage_name() { return package_name; }
    public void setPackage_name(String package_name) { this.package_name = package_name; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public String getComposite_score() { return composite_score; }
    public void setComposite_score(String composite_score) { this.composite_score = composite_score; }
    public String getScore_count_manual() { return score_count_manual; }
    public void setScore_count_manual(String score_count_manual) { this.score_count_manual = score_count_manual; }
    public String getDown_count() { return down_count; }
    public void setDown_count(String down_count) { this.down_count = down_count; }
    public String getDown_url_remote() { return down_url_remote; }
    public void setDown_url_remote(String down_url_remote) { this.down_url_remote = down_url_remote; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getVer_name() { return ver_name; }
    public void setVer_name(String ver_name) { this.ver_name = ver_name; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getSharer() { return sharer; }
    public void setSharer(String sharer) { this.sharer = sharer; }
    public String getComment_count() { return comment_count; }
    public void setComment_count(String comment_count) { this.comment_count = comment_count; }
    public int getPlugin_num() { return plugin_num; }
    public void setPlugin_num(int plugin_num) { this.plugin_num = plugin_num; }
    /**
     * screenshot_pic through downloadType have getters only, so code using this class cannot
     * change them once the bean is filled.
     */
    public String getScreenshot_pic() { return screenshot_pic; }
    public List getTp_down_url() { return tp_down_url; }
    public int getOther_down_switch() { return other_down_switch; }
    public int getCdn_down_switch() { return cdn_down_switch; }
    public int getDown_status() { return down_status; }
    public int getDownloadType() { return downloadType; }

    /** A new download task for this game, not yet started. */
    public DownloadTask getDownloadtaskDown() {
        // Each call builds a new task, so two calls give two separate tasks; the task is not
        // stored on the bean.
        DownloadTask task = new DownloadTask();
        // crc_sign_id is carried over as the task's crc link value; if it is null here, null is
        // what the task gets.
        task.setCrc_link_type_val(crc_sign_id);
        task.setPackageName(package_name);
        task.setPortraitURL(ico_remote);
        task.setShowName(game_name);
        // down_url_remote becomes the task's url; tp_down_url is also handed to the task further
        // down.
        task.setUrl(down_url_remote);
        task.setTipBeans(tag_info);
        task.setVer(ver);
        task.setVer_name(ver_name);
        // size goes over unparsed, as the string used for display.
        task.setShowSize(size);
        task.setScreenshot_pic(screenshot_pic);
        task.setDownloadType(downloadType);
        task.setTp_down_url(tp_down_url);
        return task;
    }

    public ArrayList<TipBean> getTag_info() { return tag_info; }
    public void setTag_info(ArrayList<TipBean> tag_info) { this.tag_info = tag_info; }
    public List<DetialShowImageBean> getPic_info() { return pic_info; }
    public void setPic_info(List<DetialShowImageBean> pic_info) { this.pic_info = pic_info; }
    public List<DetialTablePageBean> getTab_page_info() { return tab_page_info; }
    public void setTab_page_info(List<DetialTablePageBean> tab_page_info) { this.tab_page_info = tab_page_info; }
    public PercenStars getPercen_stars() { return percen_stars; }
    public void setPercen_stars(PercenStars percen_stars) { this.percen_stars = percen_stars; }
    public PercenPraise getPercen_praise() { return percen_praise; }
    public void setPercen_praise(PercenPraise percen_praise) { this.percen_praise = percen_praise; }

    /** Share of the comments per star count, in percent. */
    public int getForum_switch() { return forum_switch; }
    public long getForum_id() { return forum_id; }
    public int getComment_switch() { return comment_switch; }
    public int getRecommend_game_switch() { return recommend_game_switch; }
    public List<RecommendGameBean> getRecommend_game() { return recommend_game; }
    public String getCfg_ver() { return cfg_ver; }
    public String getCfg_ver_name() { return cfg_ver_name; }
    public String getCfg_down_url() { return cfg_down_url; }

    /**
     * One int field per star level, stars_1 through stars_5, each with a getter only and each 0
     * when absent.
     */
    public static class PercenStars implements Serializable {
        private int stars_1, stars_2, stars_3, stars_4, stars_5;

        public int getStars_1() { return stars_1; }
        public int getStars_2() { return stars_2; }
        public int getStars_3() { return stars_3; }
        public int getStars_4() { return stars_4; }
        public int getStars_5() { return stars_5; }
    }

    /** Share of good, middling and bad comments, in percent. */
    public static class PercenPraise implements Serializable {
        /**
         * Three ints, one per praise grade, each 0 when absent, with getters only.
         */
        private int praise_good, praise_nice, praise_bad;

        public int getPraise_good() { return praise_good; }
        public int getPraise_nice() { return praise_nice; }
        public int getPraise_bad() { return praise_bad; }
    }
}
