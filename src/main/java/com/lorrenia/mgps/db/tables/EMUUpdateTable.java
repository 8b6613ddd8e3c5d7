/*
 * Keeps one update offer per row for ORMLite. It is Serializable, so it can be handed between
 * components as an extra. Every column but id is text.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * The newest version of a downloaded game that the server offers, and where to download it.
 */
public class EMUUpdateTable implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;
    /**
     * The key that ties the offer to a downloaded game. Nothing makes it unique, so a lookup by it
     * can return more than one row.
     */
    @DatabaseField
    private String crc_sign_id;
    @DatabaseField
    private String down_url_remote;
    /**
     * ver and ver_name are both text, so ordering two versions needs parsing first.
     */
    @DatabaseField
    private String ver;
    @DatabaseField
    private String ver_name;

    public int getId() { return id; }
    public String getCrc_sign_id() { return crc_sign_id; }
    public void setCrc_sign_id(String crc_sign_id) { this.crc_sign_id = crc_sign_id; }
    public String getDown_url_remote() { return down_url_remote; }
    public void setDown_url_remote(String down_url_remote) { this.down_url_remote = down_url_remote; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getVer_name() { return ver_name; }
    public void setVer_name(String ver_name) { this.ver_name = ver_name; }
}
