package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * Where a tap came from, for the statistics: the page (from) and the slot on it (position).
 */
public class ExtBean implements Serializable {

    private String from;
    private String position;

    public ExtBean() {
    }

    public ExtBean(String from, String position) {
        this.from = from;
        this.position = position;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
