/*
 * Stores the game_info part of a cached home game as an ORMLite row and converts it to and from
 * AppBean. The constructor and getAppBean copy the same twenty scalar fields and leave out id,
 * tag_info and tp_down_url. Tags and extra download URLs are therefore kept as TipBeanTable and
 * DownloadUrlTable rows that point back here. AppBeanMainTable links to a row of this class
 * through its game_info field.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.lorrenia.mgps.dto.AppBean;

/**
 * The cached game_info of a home game, with its tags and other download places.
 */
public class AppBeanTable {

    /**
     * ORMLite fills this in on create. This row must be created before any AppBeanMainTable that
     * points at it, because that link stores this id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String sign_id;
    @DatabaseField
    private String crc_sign_id;
    @DatabaseField
    private String game_name;
    @DatabaseField
    private String ico_local;
    @DatabaseField
    private String ico_remote;
    /**
     * appSize is kept as a String and copied unparsed in both directions.
     */
    @DatabaseField
    private String appSize;
    @DatabaseField
    private String packageName;
    /**
     * down_count and down_count_manual are ints, while score_count and score_count_manual are
     * Strings. Only the download counts can be compared as numbers without parsing.
     */
    @DatabaseField
    private int down_count;
    @DatabaseField
    private int down_count_manual;
    @DatabaseField
    private String info;
    @DatabaseField
    private String down_url_remote;
    @DatabaseField
    private String down_url_local;
    /**
     * ver and ver_name are both Strings; nothing in this class compares versions.
     */
    @DatabaseField
    private String ver;
    @DatabaseField
    private String ver_name;
    @DatabaseField
    private String score_count;
    @DatabaseField
    private String score_count_manual;
    @DatabaseField
    private String screenshot_pic;
    @DatabaseField
    private int cdn_down_switch;
    @DatabaseField
    private int other_down_switch;
    @DatabaseField
    private int downloadType;
    /**
     * Lazy: ORMLite returns a collection whose contents are queried from TipBeanTable when it is
     * iterated, so reading tags needs the database open.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<TipBeanTable> tag_info;
    /**
     * Loaded the same lazy way, from the DownloadUrlTable rows whose foreign field refers to this
     * row.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<DownloadUrlTable> tp_down_url;

    public AppBeanTable() {
    }

    /**
     * Copies the twenty scalar fields. tag_info and tp_down_url stay null, so a row built here has
     * no collections until it is read back through a DAO.
     */
    public AppBeanTable(AppBean appBean) {
        setSign_id(appBean.getSign_id());
        setCrc_sign_id(appBean.getCrc_sign_id());
        setGame_name(appBean.getGame_name());
        setIco_local(appBean.getIco_local());
        setIco_remote(appBean.getIco_remote());
        setAppSize(appBean.getAppSize());
        setPackageName(appBean.getPackageName());
        setDown_count(appBean.getDown_count());
        setDown_count_manual(appBean.getDown_count_manual());
        setInfo(appBean.getInfo());
        setDown_url_remote(appBean.getDown_url_remote());
        setDown_url_local(appBean.getDown_url_local());
        setVer(appBean.getVer());
        setVer_name(appBean.getVer_name());
        setScore_count(appBean.getScore_count());
        setScore_count_manual(appBean.getScore_count_manual());
        setScreenshot_pic(appBean.getScreenshot_pic());
        setCdn_down_switch(appBean.getCdn_down_switch());
        setOther_down_switch(appBean.getOther_down_switch());
        setDownloadType(appBean.getDownloadType());
    }

    /** The bean this row holds. */
    public AppBean getAppBean() {
        // The new AppBean gets the same twenty fields but no tags or extra URLs. A caller that
        // needs them reads getTag_info and getTp_down_url separately.
        AppBean bean = new AppBean();
        bean.setSign_id(getSign_id());
        bean.setCrc_sign_id(getCrc_sign_id());
        bean.setGame_name(getGame_name());
        bean.setIco_local(getIco_local());
        bean.setIco_remote(getIco_remote());
        bean.setAppSize(getAppSize());
        bean.setPackageName(getPackageName());
        bean.setDown_count(getDown_count());
        bean.setDown_count_manual(getDown_count_manual());
        bean.setInfo(getInfo());
        bean.setDown_url_remote(getDown_url_remote());
        bean.setDown_url_local(getDown_url_local());
        bean.setVer(getVer());
        bean.setVer_name(getVer_name());
        bean.setScore_count(getScore_count());
        bean.setScore_count_manual(getScore_count_manual());
        bean.setScreenshot_pic(getScreenshot_pic());
        bean.setCdn_down_switch(getCdn_down_switch());
        bean.setOther_down_switch(getOther_down_switch());
        bean.setDownloadType(getDownloadType());
        return bean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    /**
     * Null on a row made in code; on a row read through a DAO it is the lazy collection described
     * above.
     */
    public ForeignCollection<TipBeanTable> getTag_info() {
        return tag_info;
    }

    /**
     * Only changes this object. The collection is not a column, so updating this row writes no
     * tags.
     */
    public void setTag_info(ForeignCollection<TipBeanTable> tag_info) {
        this.tag_info = tag_info;
    }

    /**
     * Null on a row made in code, and lazy on a row read back through a DAO.
     */
    public ForeignCollection<DownloadUrlTable> getTp_down_url() {
        return tp_down_url;
    }

    public void setTp_down_url(ForeignCollection<DownloadUrlTable> tp_down_url) {
        this.tp_down_url = tp_down_url;
    }
}
