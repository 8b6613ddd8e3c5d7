/*
 * Holds the link fields of a section's more entry, the same as AppBeanMain's but without a game,
 * and turns them into an IntentDateBean on request.
 */
package com.lorrenia.mgps.dto;

import com.lorrenia.mgps.Util.IntentDateBean;

import java.io.Serializable;

/**
 * The "more" link of a section: where a tap on it leads.
 */
public class AppMoreBean implements Serializable {

    private int link_type;
    private String link_type_val;
    private String crc_link_type_val;
    private int jump_type;
    /**
     * Kept on the bean but not copied by getIntentDataBean.
     */
    private int is_more;
    private String tpl_type;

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

    /** Where a tap on this leads, for IntentUtil. */
    public IntentDateBean getIntentDataBean() {
        // A new bean on each call, carrying link_type, link_type_val, crc_link_type_val, jump_type
        // and tpl_type; these are ints and Strings, so later changes to it do not touch this
        // object. is_more is dropped.
        IntentDateBean bean = new IntentDateBean();
        bean.setLink_type(link_type);
        bean.setLink_type_val(link_type_val);
        bean.setCrc_link_type_val(crc_link_type_val);
        bean.setJump_type(jump_type);
        bean.setTpl_type(tpl_type);
        return bean;
    }
}
