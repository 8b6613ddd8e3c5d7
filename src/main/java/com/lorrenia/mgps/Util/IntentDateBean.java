package com.lorrenia.mgps.Util;

import com.lorrenia.mgps.dto.ExtBean;

import java.io.Serializable;

/**
 * Where a tap leads: the link type picks the kind of screen (1 game detail, 2 collection, 3 a page
 * chosen by the jump type, 4 and 5 a web page), the template type the collection layout, the crc
 * value the game or collection id and the link value a URL or code. object carries what the
 * target shows first (an IntentToDetialBean, a title, ...). Passed as the extra "intentdate".
 */
public class IntentDateBean implements Serializable {

    private int link_type;
    private int jump_type;
    private String tpl_type;
    private String link_type_val;
    private String crc_link_type_val;
    private Object object;
    private ExtBean extBean;

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getTpl_type() {
        return tpl_type;
    }

    public void setTpl_type(String tpl_type) {
        this.tpl_type = tpl_type;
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

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public ExtBean getExtBean() {
        return extBean;
    }

    public void setExtBean(ExtBean extBean) {
        this.extBean = extBean;
    }
}
