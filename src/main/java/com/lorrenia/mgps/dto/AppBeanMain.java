/*
 * Pairs a game with the navigation data of its entry in a section. getIntentDataBean turns the
 * link fields into an IntentDateBean, while game_info carries the game itself for display and
 * download.
 */
package com.lorrenia.mgps.dto;

import com.lorrenia.mgps.Util.IntentDateBean;

import java.io.Serializable;

/**
 * One game of a section: where a tap leads (link fields) and the game itself (game_info).
 */
public class AppBeanMain implements Serializable {

    private int link_type;
    private String link_type_val;
    private String crc_link_type_val;
    private int jump_type;
    /**
     * Stored here but not passed on by getIntentDataBean.
     */
    private int is_more;
    private String tpl_type;
    private AppBean game_info;
    /**
     * Stored and read as set; neither getIntentDataBean nor anything else in this class uses it.
     */
    private int butnShowTypr;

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

    public AppBean getGame_info() {
        return game_info;
    }

    public void setGame_info(AppBean game_info) {
        this.game_info = game_info;
    }

    public int getButnShowTypr() {
        return butnShowTypr;
    }

    public void setButnShowTypr(int butnShowTypr) {
        this.butnShowTypr = butnShowTypr;
    }

    /** Where a tap on this leads, for IntentUtil. */
    public IntentDateBean getIntentDataBean() {
        // Builds a new bean on each call from five fields: link_type, link_type_val,
        // crc_link_type_val, jump_type and tpl_type. is_more, game_info and butnShowTypr are left
        // out, so none of them reaches the target through this bean.
        IntentDateBean bean = new IntentDateBean();
        bean.setLink_type(link_type);
        bean.setLink_type_val(link_type_val);
        bean.setCrc_link_type_val(crc_link_type_val);
        bean.setJump_type(jump_type);
        bean.setTpl_type(tpl_type);
        return bean;
    }
}
