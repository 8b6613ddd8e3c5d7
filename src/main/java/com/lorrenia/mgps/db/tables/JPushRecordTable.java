/*
 * Persists a pushed message for ORMLite until it is time to show it. All three time fields are
 * long milliseconds. The message's window runs from push_time to push_time plus retention_time.
 * create_time can be written but has no getter in this class. The link, jump and template fields
 * are kept with the message so that a tapped notification knows where to lead.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pushed message kept until its time: shown by the alarm from push_time (ms) for
 * retention_time (ms), with where its notification leads (link and template types, ids).
 */
@DatabaseTable(tableName = "jpush_record")
public class JPushRecordTable {

    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * Worked window: push_time 1000 with retention_time 600000 covers 1000 to 601000 ms. A long
     * holds epoch millis, which would overflow an int.
     */
    @DatabaseField
    private long push_time;
    @DatabaseField
    private long retention_time;
    @DatabaseField
    private long create_time;
    /**
     * link_type and jump_type are ints, while tpl_type is text, so they are compared differently.
     */
    @DatabaseField
    private int link_type;
    /**
     * This is the same kind of key that LatestGameFileTable uses to name a game, and it is kept
     * apart from link_type_val.
     */
    @DatabaseField
    private String crc_link_type_val;
    @DatabaseField
    private int jump_type;
    @DatabaseField
    private String link_type_val;
    @DatabaseField
    private String tpl_type;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getPush_time() { return push_time; }
    public void setPush_time(long push_time) { this.push_time = push_time; }
    public long getRetention_time() { return retention_time; }
    public void setRetention_time(long retention_time) { this.retention_time = retention_time; }
    public void setCreate_time(long create_time) { this.create_time = create_time; }
    public int getLink_type() { return link_type; }
    public void setLink_type(int link_type) { this.link_type = link_type; }
    public String getCrc_link_type_val() { return crc_link_type_val; }
    public void setCrc_link_type_val(String crc_link_type_val) { this.crc_link_type_val = crc_link_type_val; }
    public int getJump_type() { return jump_type; }
    public void setJump_type(int jump_type) { this.jump_type = jump_type; }
    public String getLink_type_val() { return link_type_val; }
    public void setLink_type_val(String link_type_val) { this.link_type_val = link_type_val; }
    public String getTpl_type() { return tpl_type; }
    public void setTpl_type(String tpl_type) { this.tpl_type = tpl_type; }
}
