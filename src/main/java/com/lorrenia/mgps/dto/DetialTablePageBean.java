package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** An extra tab of a game's detail: its title and the page it shows. */
public class DetialTablePageBean implements Serializable {

    private String title;
    private String url;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
