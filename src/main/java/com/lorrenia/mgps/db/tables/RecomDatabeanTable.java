package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

/**
 * One cached home section: dataFrom names the slot (1 guess you like, 3 to 5 recommend, 6 to 9 interesting, 10 to 12 broadcast, 13 recently played, 15 top tip); its head, games and more link hang on it.
 */
public class RecomDatabeanTable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int dataFrom;
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ModleBeanTable main;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<AppBeanMainTable> sub;
    @ForeignCollectionField(eager = false)
    private ForeignCollection<AppMoreBeanTable> more;

    public RecomDatabeanTable() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDataFrom() {
        return dataFrom;
    }

    public void setDataFrom(int dataFrom) {
        this.dataFrom = dataFrom;
    }

    public ModleBeanTable getMain() {
        return main;
    }

    public void setMain(ModleBeanTable main) {
        this.main = main;
    }

    public ForeignCollection<AppBeanMainTable> getSub() {
        return sub;
    }

    public void setSub(ForeignCollection<AppBeanMainTable> sub) {
        this.sub = sub;
    }

    public ForeignCollection<AppMoreBeanTable> getMore() {
        return more;
    }

    public void setMore(ForeignCollection<AppMoreBeanTable> more) {
        this.more = more;
    }
}
