/*
 * Describes one entry of the sub lists held by WarBannerOrientationDataBean and
 * WarMatchAndLocalDataBean. It holds three integer type codes, the string crc_link_type_val and a
 * nested WarBannerAndMatchAndLocalSubGameInfoDataBean. It implements Serializable, as do the beans
 * that hold it in lists. It can be filled either through the no-argument constructor and setters
 * or through the full constructor, and neither path checks any value.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

public class WarBannerAndMatchAndLocalSubDataBean implements Serializable {

    private int link_type;
    private String crc_link_type_val;
    private int jump_type;
    private int tpl_type;
    private WarBannerAndMatchAndLocalSubGameInfoDataBean game_info;

    public WarBannerAndMatchAndLocalSubDataBean() {
    }

    /**
     * Takes the values in field order; three adjacent int parameters mean swapped arguments are
     * not caught by the compiler, and game_info may be null.
     */
    public WarBannerAndMatchAndLocalSubDataBean(int link_type, String crc_link_type_val, int jump_type, int tpl_type, WarBannerAndMatchAndLocalSubGameInfoDataBean game_info) {
        this.link_type = link_type;
        this.crc_link_type_val = crc_link_type_val;
        this.jump_type = jump_type;
        this.tpl_type = tpl_type;
        this.game_info = game_info;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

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

    public int getTpl_type() {
        return tpl_type;
    }

    public void setTpl_type(int tpl_type) {
        this.tpl_type = tpl_type;
    }

    public WarBannerAndMatchAndLocalSubGameInfoDataBean getGame_info() {
        return game_info;
    }

    public void setGame_info(WarBannerAndMatchAndLocalSubGameInfoDataBean game_info) {
        this.game_info = game_info;
    }
}
