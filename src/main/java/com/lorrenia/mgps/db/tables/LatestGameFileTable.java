/*
 * Records one played game per row for ORMLite. The game is named by crc_link_type_val, the same
 * key kind that push records carry, and createTime gives the order of play.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;

/**
 * A recently played game: which game (its crc link value), its name and icon, and when it was
 * played (createTime, epoch millis).
 */
public class LatestGameFileTable {

    /**
     * Generated key. crc_link_type_val is not marked unique, so playing a game twice can leave two
     * rows unless callers update the old one.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String crc_link_type_val;
    @DatabaseField
    private String showName;
    @DatabaseField
    private String portraitURL;
    /**
     * Epoch millis as a long. Sorting on it descending puts the most recent game first.
     */
    @DatabaseField
    private long createTime;

    public int getId() {
        return id;
    }

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getPortraitURL() {
        return portraitURL;
    }

    public void setPortraitURL(String portraitURL) {
        this.portraitURL = portraitURL;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
