package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;

/**
 * A statistics event kept on the device: its type, when, and its argument (game id or text).
 */
public class StatisticTable {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String type;

    @DatabaseField
    private String time;

    @DatabaseField
    private String args1;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArgs1() {
        return args1;
    }

    public void setArgs1(String args1) {
        this.args1 = args1;
    }
}
