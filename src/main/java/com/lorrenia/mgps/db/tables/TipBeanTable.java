/*
 * Caches one game tag as a child row, converting to and from TipBean. The bean's id is stored as
 * tagId so that the generated id can serve as the key. setRecomentListApp and setAppBeanTable each
 * fill one of the two parent links, and a link that is not set stays null.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.lorrenia.mgps.dto.TipBean;

/**
 * One cached tag of a game: on a recommend feed game (apprecom) or on a home game (appBeanTable).
 */
public class TipBeanTable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String tagId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String color;
    /**
     * Stored in a column named apprecom rather than the field name, so queries on this link must
     * use that column name.
     */
    @DatabaseField(columnName = "apprecom", foreign = true)
    private AppInfoTable recomentListApp;
    /**
     * Neither parent link auto-refreshes, so a read fills only the parent's id. The parent's other
     * fields stay empty until it is refreshed through its DAO.
     */
    @DatabaseField(foreign = true)
    private AppBeanTable appBeanTable;

    public TipBeanTable() {
    }

    /**
     * Copies only the three tag values, so both parent links start null.
     */
    public TipBeanTable(TipBean tipBean) {
        tagId = tipBean.getId();
        name = tipBean.getName();
        color = tipBean.getColor();
    }

    /** The tag this row holds. */
    public TipBean getTipBean() {
        // Builds a new bean on each call, so changes to it do not reach this row.
        TipBean tipBean = new TipBean();
        tipBean.setId(tagId);
        tipBean.setName(name);
        tipBean.setColor(color);
        return tipBean;
    }

    public int getId() {
        return id;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRecomentListApp(AppInfoTable recomentListApp) {
        this.recomentListApp = recomentListApp;
    }

    public void setAppBeanTable(AppBeanTable appBeanTable) {
        this.appBeanTable = appBeanTable;
    }
}
