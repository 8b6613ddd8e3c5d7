package com.lorrenia.mgps.dto;

import java.util.HashMap;

/** A third-party sign-in's answer: the platform, the user's id and icon there, and the profile fields. */
public class ShareDataBean {

    private String type;
    private String userId;
    private String userIcon;
    private HashMap<String, Object> res;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public HashMap<String, Object> getRes() { return res; }
    public void setRes(HashMap<String, Object> res) { this.res = res; }
}
