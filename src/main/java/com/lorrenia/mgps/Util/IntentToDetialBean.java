package com.lorrenia.mgps.Util;

import java.io.Serializable;

/**
 * What a game detail screen shows while its data loads: id, name, rating and icon; detialType 1
 * is a fight game, 0 the others.
 */
public class IntentToDetialBean implements Serializable {

    private String appId;
    private String appName;
    private float starNUmber;
    private String iconUrl;
    private int detialType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public float getStarNUmber() {
        return starNUmber;
    }

    public void setStarNUmber(float starNUmber) {
        this.starNUmber = starNUmber;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDetialType() {
        return detialType;
    }

    public void setDetialType(int detialType) {
        this.detialType = detialType;
    }
}
