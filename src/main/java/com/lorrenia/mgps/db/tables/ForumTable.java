package com.lorrenia.mgps.db.tables;

/**
 * A cached part of the forum's welcome page: its kind (a ForumEvent name), its JSON and when it
 * was saved (seconds).
 */
public class ForumTable {

    private String type;
    private String args1;
    private String time;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getArgs1() { return args1; }
    public void setArgs1(String args1) { this.args1 = args1; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
