/*
 * A mutable holder for one statistics call's arguments. A caller fills the fields it needs through
 * the setters and leaves the rest null. Every field is a String, including counts and times, and
 * nothing here checks a value or requires any field.
 */
package com.lorrenia.mgps.dto;

/**
 * Arguments of the statistics call: the event, the device and the game it concerns.
 */
public class RequestStatsArgs {
    /**
     * The event name; the name of a Statis constant goes here.
     */
    private String act;
    private String device_id;
    private String mac;
    private String app_id;
    private String ip;
    private String uid;
    /**
     * Plain text, so a numeric kind must be turned into a String before it is set.
     */
    private String count_type;
    private String online;
    private String ad;
    /**
     * A String even when it holds a number, so a count or time must be converted to text before
     * setting and parsed again by any reader.
     */
    private String times;
    /**
     * The game the event concerns, given as an id string; nothing here ties it to app_id or checks
     * that it is present.
     */
    private String game_id;
    /**
     * status and error are independent strings; nothing here makes error depend on status.
     */
    private String status;
    private String error;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCount_type() {
        return count_type;
    }

    public void setCount_type(String count_type) {
        this.count_type = count_type;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
