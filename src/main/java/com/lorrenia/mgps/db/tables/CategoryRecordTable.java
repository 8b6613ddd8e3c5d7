/*
 * Holds one category row for ORMLite to write and read back by reflection. Every column is a plain
 * String, so show_index and game_num keep whatever text was set rather than numbers. Any ordering
 * on them in a query compares text, so "10" sorts before "9".
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.field.DatabaseField;

/** ORMLite row: one game category of the last category list loaded, kept for use offline. */
public class CategoryRecordTable {

    /**
     * rowId is the table's own key, generated on insert. The id below is the category id carried
     * as data; nothing makes it unique, so two rows can hold the same id.
     */
    @DatabaseField(generatedId = true)
    private int rowId;

    @DatabaseField
    private String id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String ico_remote;

    @DatabaseField
    private String show_index;

    @DatabaseField
    private String game_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public void setIco_remote(String ico_remote) {
        this.ico_remote = ico_remote;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getGame_num() {
        return game_num;
    }

    public void setGame_num(String game_num) {
        this.game_num = game_num;
    }
}
