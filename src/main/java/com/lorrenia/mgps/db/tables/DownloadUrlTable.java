/*
 * Stores one name and url pair as a child row of an AppBeanTable. It converts to and from
 * DownloadUrlBean, so the rest of the app handles beans while ORMLite handles this class.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.lorrenia.mgps.dto.DownloadUrlBean;

/**
 * One cached download place of a home game.
 */
public class DownloadUrlTable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String url;
    /**
     * Only the parent's id is stored in this column. foreignAutoRefresh makes ORMLite load the
     * whole parent row each time this row is read, at the cost of an extra query.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private AppBeanTable appBeanTable;

    public DownloadUrlTable() {
    }

    /**
     * Copies only name and url, so the parent link stays null until setAppBeanTable is called. It
     * must be set before insert for the row to belong to a game.
     */
    public DownloadUrlTable(DownloadUrlBean downloadUrlBean) {
        setName(downloadUrlBean.getName());
        setUrl(downloadUrlBean.getUrl());
    }

    /** The bean this row holds. */
    public DownloadUrlBean getDownUrlBean() {
        // Builds a fresh bean on each call, so editing the bean does not change this row.
        DownloadUrlBean bean = new DownloadUrlBean();
        bean.setName(getName());
        bean.setUrl(getUrl());
        return bean;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AppBeanTable getAppBeanTable() {
        return appBeanTable;
    }

    public void setAppBeanTable(AppBeanTable appBeanTable) {
        this.appBeanTable = appBeanTable;
    }
}
