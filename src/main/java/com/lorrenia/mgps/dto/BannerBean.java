/*
 * Holds one banner or tile as a mutable bean whose snake_case fields are stored as given. It does
 * no parsing, so what a tap does is decided by whoever reads link_type, jump_type and the link
 * values. Unset ints stay 0 and unset strings stay null.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A banner or tile: its picture, titles and where a tap on it leads.
 */
public class BannerBean implements Serializable {

    /**
     * link_type is an int here but a String in CategorySpecialBean, so code shared by the two must
     * convert.
     */
    private int link_type;
    private String link_type_val;
    /**
     * crc_link_type_val is kept next to link_type_val, but nothing here computes it or checks it
     * against that value.
     */
    private String crc_link_type_val;
    private int jump_type;
    /**
     * is_more is an int rather than a boolean, so readers compare it to a number.
     */
    private int is_more;
    private String tpl_type;
    private String game_info_tpl_type;
    /**
     * show_index is an int here but a String in CategorySimpleBean, so sorting banners needs no
     * parse.
     */
    private int show_index;
    /**
     * pic_local and pic_remote are held side by side, and the bean does not choose between them.
     */
    private String pic_local;
    private String pic_remote;
    private String title;
    private String sub_title;
    private int type;
    /**
     * times is kept as text, and the bean does not parse it.
     */
    private String times;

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

    /** 1 when the banner (e.g. the live entry) is switched on. */
    private int ad_switch;

    public int getAd_switch() {
        return ad_switch;
    }

    public void setAd_switch(int ad_switch) {
        this.ad_switch = ad_switch;
    }
}
