package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A gamepad set up on this device: its name and when it was set up.
 */
@DatabaseTable(tableName = "HandShankTable")
public class HandShankTable {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private long time;

    public HandShankTable() {
    }

    public HandShankTable(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}
