/*
 * Holds the display values of one main banner item: title, label, two remote image addresses,
 * title_type, margin, sub_title and an integer online. All text values stay strings here,
 * including margin and title_type, and nothing in the class parses or checks them.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

public class WarBannerMainDataBean implements Serializable {

    private String title;
    private String label;
    private String pic_remote;
    private String ico_remote;
    /**
     * Kept as text even though it names a type; any conversion is left to the code that reads it.
     */
    private String title_type;
    /**
     * Also text, so a reader turning it into a size must handle null or a non-numeric value.
     */
    private String margin;
    private String sub_title;
    /**
     * The only numeric field; it defaults to 0 when unset.
     */
    private int online;

    public WarBannerMainDataBean() {
    }

    /**
     * The arguments follow field order; with eight parameters in a row, seven of them strings, the
     * compiler does not catch two swapped strings.
     */
    public WarBannerMainDataBean(String title, String label, String pic_remote, String ico_remote, String title_type, String margin, String sub_title, int online) {
        this.title = title;
        this.label = label;
        this.pic_remote = pic_remote;
        this.ico_remote = ico_remote;
        this.title_type = title_type;
        this.margin = margin;
        this.sub_title = sub_title;
        this.online = online;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPic_remote() {
        return pic_remote;
    }

    public void setPic_remote(String pic_remote) {
        this.pic_remote = pic_remote;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public void setIco_remote(String ico_remote) {
        this.ico_remote = ico_remote;
    }

    public String getTitle_type() {
        return title_type;
    }

    public void setTitle_type(String title_type) {
        this.title_type = title_type;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
