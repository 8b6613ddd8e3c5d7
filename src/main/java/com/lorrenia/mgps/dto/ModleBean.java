/*
 * Mutable bean of one section head's display fields, each with a plain getter and setter, plus an
 * ad_switch flag that has a getter and no setter. Ints default to 0 and Strings to null when
 * unset.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * The head of a home or feed section: its titles, pictures, counts and how it is shown.
 */
public class ModleBean implements Serializable {

    private int id;
    private String title;
    private String sub_title;
    /**
     * index_number is kept as a String, not an int, so any numeric use needs parsing first;
     * show_index is the int field.
     */
    private String index_number;
    /**
     * title_type and label are free Strings; no values are checked here.
     */
    private String title_type;
    private String label;
    /**
     * Each picture and icon has a local and a remote String, set and read independently; nothing
     * here prefers one over the other.
     */
    private String pic_local;
    private String pic_remote;
    private String ico_local;
    private String ico_remote;
    /**
     * show_index, setup_count and show_type are ints, so an unset value reads as 0, not as
     * missing.
     */
    private int show_index;
    private String info;
    private int setup_count;
    private int show_type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIndex_number() {
        return index_number;
    }

    public void setIndex_number(String index_number) {
        this.index_number = index_number;
    }

    public String getTitle_type() {
        return title_type;
    }

    public void setTitle_type(String title_type) {
        this.title_type = title_type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPic_local() {
        return pic_local;
    }

    public void setPic_local(String pic_local) {
        this.pic_local = pic_local;
    }

    public String getPic_remote() {
        return pic_remote;
    }

    public void setPic_remote(String pic_remote) {
        this.pic_remote = pic_remote;
    }

    public String getIco_local() {
        return ico_local;
    }

    public void setIco_local(String ico_local) {
        this.ico_local = ico_local;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public void setIco_remote(String ico_remote) {
        this.ico_remote = ico_remote;
    }

    public int getShow_index() {
        return show_index;
    }

    public void setShow_index(int show_index) {
        this.show_index = show_index;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSetup_count() {
        return setup_count;
    }

    public void setSetup_count(int setup_count) {
        this.setup_count = setup_count;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    /** 1 when the block is an ad to show (the fight page's top ad). */
    private int ad_switch;

    /**
     * ad_switch has no setter, so it can't be changed through this class; unset, it reads 0, not
     * the ad value 1 named above.
     */
    public int getAd_switch() {
        return ad_switch;
    }
}
