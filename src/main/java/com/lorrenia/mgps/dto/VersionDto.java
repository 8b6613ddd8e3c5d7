package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A new version of the app that the version check found: where to download it, its number, what is new and its header picture.
 */
public class VersionDto implements Serializable {

    private String androidUrl;
    private float versionNo;
    private String info;
    private String head_pic;

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public float getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(float versionNo) {
        this.versionNo = versionNo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }
}
