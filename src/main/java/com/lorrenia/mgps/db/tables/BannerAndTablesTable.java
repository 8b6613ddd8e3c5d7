/*
 * Stores one cached banner or tile as a standalone ORMLite row with no foreign fields, and
 * converts it to and from BannerBean. The constructor and getBannerBean copy the same fourteen
 * fields. is_Banner is not among them, so it is set through its own setter and is dropped when the
 * row becomes a bean.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.lorrenia.mgps.dto.BannerBean;

/**
 * The cached banners and tiles of the home and recommend pages; is_Banner 1 is a banner, 0 a tile.
 */
public class BannerAndTablesTable {

    /**
     * ORMLite assigns this on create; a row built in code keeps 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int link_type;
    @DatabaseField
    private String link_type_val;
    @DatabaseField
    private String crc_link_type_val;
    @DatabaseField
    private int jump_type;
    @DatabaseField
    private int is_more;
    @DatabaseField
    private String tpl_type;
    /**
     * game_info_tpl_type is a second String alongside tpl_type; both are copied exactly as given.
     */
    @DatabaseField
    private String game_info_tpl_type;
    /**
     * show_index is an int copied unchanged. Nothing here sorts by it, so any ordering is left to
     * the query.
     */
    @DatabaseField
    private int show_index;
    @DatabaseField
    private String pic_local;
    @DatabaseField
    private String pic_remote;
    @DatabaseField
    private String title;
    @DatabaseField
    private String sub_title;
    @DatabaseField
    private int type;
    /**
     * times is a String, so it is neither parsed nor checked here.
     */
    @DatabaseField
    private String times;
    /**
     * Only setIs_Banner writes this. A row from the bean constructor starts at the int default 0,
     * a tile, until setIs_Banner(1) marks it as a banner.
     */
    @DatabaseField
    private int is_Banner;

    public BannerAndTablesTable() {
    }

    /**
     * Copies fourteen fields and leaves id and is_Banner at 0. A caller building a banner row must
     * also call setIs_Banner(1) before saving.
     */
    public BannerAndTablesTable(BannerBean bannerBean) {
        setLink_type(bannerBean.getLink_type());
        setLink_type_val(bannerBean.getLink_type_val());
        setCrc_link_type_val(bannerBean.getCrc_link_type_val());
        setJump_type(bannerBean.getJump_type());
        setIs_more(bannerBean.getIs_more());
        setTpl_type(bannerBean.getTpl_type());
        setGame_info_tpl_type(bannerBean.getGame_info_tpl_type());
        setShow_index(bannerBean.getShow_index());
        setPic_local(bannerBean.getPic_local());
        setPic_remote(bannerBean.getPic_remote());
        setTitle(bannerBean.getTitle());
        setSub_title(bannerBean.getSub_title());
        setType(bannerBean.getType());
        setTimes(bannerBean.getTimes());
    }

    /** The bean this row holds. */
    public BannerBean getBannerBean() {
        // The bean gets no is_Banner value, so a caller that must tell banners from tiles reads
        // getIs_Banner on the row itself.
        BannerBean bean = new BannerBean();
        bean.setLink_type(getLink_type());
        bean.setLink_type_val(getLink_type_val());
        bean.setCrc_link_type_val(getCrc_link_type_val());
        bean.setJump_type(getJump_type());
        bean.setIs_more(getIs_more());
        bean.setTpl_type(getTpl_type());
        bean.setGame_info_tpl_type(getGame_info_tpl_type());
        bean.setShow_index(getShow_index());
        bean.setPic_local(getPic_local());
        bean.setPic_remote(getPic_remote());
        bean.setTitle(getTitle());
        bean.setSub_title(getSub_title());
        bean.setType(getType());
        bean.setTimes(getTimes());
        return bean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public String getLink_type_val() {
        return link_type_val;
    }

    public void setLink_type_val(String link_type_val) {
        this.link_type_val = link_type_val;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public String getTpl_type() {
        return tpl_type;
    }

    public void setTpl_type(String tpl_type) {
        this.tpl_type = tpl_type;
    }

    public String getGame_info_tpl_type() {
        return game_info_tpl_type;
    }

    public void setGame_info_tpl_type(String game_info_tpl_type) {
        this.game_info_tpl_type = game_info_tpl_type;
    }

    public int getShow_index() {
        return show_index;
    }

    public void setShow_index(int show_index) {
        this.show_index = show_index;
    }

    public String getPic_local() {
        return pic_local;
    }

    public void setPic_local(String pic_local) {
        this.pic_local = pic_local;
    }

    public String getPic_remote() {
        return pic_remote;
    }

    public void setPic_remote(String pic_remote) {
        this.pic_remote = pic_remote;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    /**
     * Read straight from the row: 1 for a banner and 0 for a tile, as the class comment says, with
     * no check for other values.
     */
    public int getIs_Banner() {
        return is_Banner;
    }

    /**
     * Accepts any int; nothing limits it to 1 or 0.
     */
    public void setIs_Banner(int is_Banner) {
        this.is_Banner = is_Banner;
    }
}
