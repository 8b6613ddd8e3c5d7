/*
 * Maps one recommendation module to an ORMLite table row. The row holds a database-assigned id,
 * the module's display fields, a set of more_* link fields and appbean, which gathers the
 * AppInfoTable rows whose apprecom column holds this row's id. The link between a module and its
 * apps lives only on the AppInfoTable side, so this table has no column listing its apps.
 * RecomentListAppManager wraps the DAO for this type, and the getters and setters just read and
 * write fields.
 */
package com.lorrenia.mgps.db.tables;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

public class RecomentListApp {


    /**
     * Assigned by the database on create. AppInfoTable rows store this value in apprecom, so
     * children should be linked only after it is set.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * showType and modle_show_type are separate columns, and each setter writes only its own.
     */
    @DatabaseField
    private int showType;
    @DatabaseField
    private int first;
    @DatabaseField
    private int modle_id;
    @DatabaseField
    private String modle_title;
    /**
     * Stored as a string, unlike modle_show_index, so ordering by this column compares text: "10"
     * sorts before "9".
     */
    @DatabaseField
    private String modle_index_number;
    @DatabaseField
    private String modle_title_type;
    @DatabaseField
    private String modle_label;
    @DatabaseField
    private String modle_pic_local;
    @DatabaseField
    private String modle_pic_remote;
    @DatabaseField
    private String modle_ico_local;
    @DatabaseField
    private String modle_ico_remote;
    @DatabaseField
    private int modle_show_index;
    @DatabaseField
    private String modle_info;
    @DatabaseField
    private int modle_setup_count;
    @DatabaseField
    private int modle_show_type;

    /**
     * Lazy, so nothing is loaded when this row is read. Each iteration queries AppInfoTable for
     * rows whose apprecom equals this id, and a loop that stops early should close its iterator so
     * the query's cursor is released.
     */
    @ForeignCollectionField(eager = false)
    ForeignCollection<AppInfoTable> appbean;

    /**
     * These more_* fields repeat, for the module's own more link, the link_type, link_type_val,
     * crc_link_type_val, jump_type and is_more columns that AppInfoTable keeps per app.
     */
    @DatabaseField
    private int more_link_type;
    @DatabaseField
    private String more_link_type_val;
    @DatabaseField
    private String more_crc_link_type_val;
    @DatabaseField
    private int more_jump_type;
    @DatabaseField
    private int more_is_more;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getModle_id() {
        return modle_id;
    }

    public void setModle_id(int modle_id) {
        this.modle_id = modle_id;
    }

    public String getModle_title() {
        return modle_title;
    }

    public void setModle_title(String modle_title) {
        this.modle_title = modle_title;
    }

    public String getModle_index_number() {
        return modle_index_number;
    }

    public void setModle_index_number(String modle_index_number) {
        this.modle_index_number = modle_index_number;
    }

    public String getModle_title_type() {
        return modle_title_type;
    }

    public void setModle_title_type(String modle_title_type) {
        this.modle_title_type = modle_title_type;
    }

    public String getModle_label() {
        return modle_label;
    }

    public void setModle_label(String modle_label) {
        this.modle_label = modle_label;
    }

    public String getModle_pic_local() {
        return modle_pic_local;
    }

    public void setModle_pic_local(String modle_pic_local) {
        this.modle_pic_local = modle_pic_local;
    }

    public String getModle_pic_remote() {
        return modle_pic_remote;
    }

    public void setModle_pic_remote(String modle_pic_remote) {
        this.modle_pic_remote = modle_pic_remote;
    }

    public String getModle_ico_local() {
        return modle_ico_local;
    }

    public void setModle_ico_local(String modle_ico_local) {
        this.modle_ico_local = modle_ico_local;
    }

    public String getModle_ico_remote() {
        return modle_ico_remote;
    }

    public void setModle_ico_remote(String modle_ico_remote) {
        this.modle_ico_remote = modle_ico_remote;
    }

    public int getModle_show_index() {
        return modle_show_index;
    }

    public void setModle_show_index(int modle_show_index) {
        this.modle_show_index = modle_show_index;
    }

    public String getModle_info() {
        return modle_info;
    }

    public void setModle_info(String modle_info) {
        this.modle_info = modle_info;
    }

    public int getModle_setup_count() {
        return modle_setup_count;
    }

    public void setModle_setup_count(int modle_setup_count) {
        this.modle_setup_count = modle_setup_count;
    }

    public int getModle_show_type() {
        return modle_show_type;
    }

    public void setModle_show_type(int modle_show_type) {
        this.modle_show_type = modle_show_type;
    }

    /**
     * Null on an object built with new until ORMLite or a caller assigns it. For a queried row,
     * both size() and iteration on this lazy collection go to the database.
     */
    public ForeignCollection<AppInfoTable> getAppbean() {
        return appbean;
    }

    /**
     * Replacing the field writes nothing. A child joins this module by having its recomentListApp
     * set and being saved, or by being added through the collection.
     */
    public void setAppbean(ForeignCollection<AppInfoTable> appbean) {
        this.appbean = appbean;
    }

    public int getMore_link_type() {
        return more_link_type;
    }

    public void setMore_link_type(int more_link_type) {
        this.more_link_type = more_link_type;
    }

    public String getMore_link_type_val() {
        return more_link_type_val;
    }

    public void setMore_link_type_val(String more_link_type_val) {
        this.more_link_type_val = more_link_type_val;
    }

    public String getMore_crc_link_type_val() {
        return more_crc_link_type_val;
    }

    public void setMore_crc_link_type_val(String more_crc_link_type_val) {
        this.more_crc_link_type_val = more_crc_link_type_val;
    }

    public int getMore_jump_type() {
        return more_jump_type;
    }

    public void setMore_jump_type(int more_jump_type) {
        this.more_jump_type = more_jump_type;
    }

    public int getMore_is_more() {
        return more_is_more;
    }

    public void setMore_is_more(int more_is_more) {
        this.more_is_more = more_is_more;
    }
}
