/*
 * Stores one searched keyword and its time as a long for ORMLite. Nothing makes name unique, so
 * searching the same word again can add another row.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;

/** ORMLite row: one keyword the user searched for, with when. */
public class SearchRecordTable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;

    /**
     * A long, so ordering by it descending lists the newest searches first.
     */
    @DatabaseField
    private long create_time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
