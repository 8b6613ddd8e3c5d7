package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * One more place a game can be downloaded from: a name for it and its URL.
 */
public class DownloadUrlBean implements Serializable {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
