/*
 * Stores one game entry of a cached home section as an ORMLite row and converts it to and from
 * AppBeanMain. The constructor and getAppbeanMain copy the same six link fields. The parent
 * section and game_info links are set separately through their setters. When ORMLite reads a row,
 * it also loads the linked RecomDatabeanTable and AppBeanTable rows, because both foreign fields
 * auto-refresh.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.lorrenia.mgps.dto.AppBeanMain;

/**
 * One cached game of a home section: where a tap leads and its game_info row.
 */
public class AppBeanMainTable {

    /**
     * ORMLite assigns the id when the row is created; a row built in code holds 0 until then.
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
     * Stored as the parent section's id. It must be set before the row is created, or the row is
     * tied to no section.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private RecomDatabeanTable recomDatabeanTable;
    /**
     * Links to the game's AppBeanTable row, which must be created first so there is an id to store
     * here.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private AppBeanTable game_info;

    public AppBeanMainTable() {
    }

    /**
     * Leaves id, recomDatabeanTable and game_info unset; callers fill in the two links before
     * saving.
     */
    public AppBeanMainTable(AppBeanMain appBeanMain) {
        setLink_type(appBeanMain.getLink_type());
        setLink_type_val(appBeanMain.getLink_type_val());
        setCrc_link_type_val(appBeanMain.getCrc_link_type_val());
        setJump_type(appBeanMain.getJump_type());
        setIs_more(appBeanMain.getIs_more());
        setTpl_type(appBeanMain.getTpl_type());
    }

    /** The bean this row holds. */
    public AppBeanMain getAppbeanMain() {
        // Returns only the six link fields. The game's own data comes from
        // getGame_info().getAppBean().
        AppBeanMain bean = new AppBeanMain();
        bean.setLink_type(getLink_type());
        bean.setLink_type_val(getLink_type_val());
        bean.setCrc_link_type_val(getCrc_link_type_val());
        bean.setJump_type(getJump_type());
        bean.setIs_more(getIs_more());
        bean.setTpl_type(getTpl_type());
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

    public RecomDatabeanTable getRecomDatabeanTable() {
        return recomDatabeanTable;
    }

    public void setRecomDatabeanTable(RecomDatabeanTable recomDatabeanTable) {
        this.recomDatabeanTable = recomDatabeanTable;
    }

    public AppBeanTable getGame_info() {
        return game_info;
    }

    public void setGame_info(AppBeanTable game_info) {
        this.game_info = game_info;
    }
}
