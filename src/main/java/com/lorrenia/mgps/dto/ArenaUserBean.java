/*
 * Stores one person's identity, ping, room state and record as a mutable bean with no validation.
 * Unset numbers stay 0 and unset strings stay null, so iconurl and name may be null for display
 * code.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A player or visitor in an arena room or room list, as the lobby server sends it.
 */
public class ArenaUserBean implements Serializable {

    private long userid;
    private String iconurl;
    private String name;
    private int ping;
    /**
     * state is a byte that can hold any value from -128 to 127; the bean does not mark a player
     * apart from a visitor, which depends only on which list of ArenaLoginRep holds it.
     */
    private byte state;
    private byte vip;
    private byte svip;
    /**
     * wincount and failcount are stored separately, so any win rate must be derived by the caller,
     * guarding against both being 0.
     */
    private int wincount;
    private int failcount;
    /**
     * curlv and nextexp are independent ints, and nothing here checks nextexp against curlv.
     */
    private int curlv;
    private int nextexp;

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getVip() {
        return vip;
    }

    public void setVip(byte vip) {
        this.vip = vip;
    }

    public byte getSvip() {
        return svip;
    }

    public void setSvip(byte svip) {
        this.svip = svip;
    }

    public int getWincount() {
        return wincount;
    }

    public void setWincount(int wincount) {
        this.wincount = wincount;
    }

    public int getFailcount() {
        return failcount;
    }

    public void setFailcount(int failcount) {
        this.failcount = failcount;
    }

    public int getCurlv() {
        return curlv;
    }

    public void setCurlv(int curlv) {
        this.curlv = curlv;
    }

    public int getNextexp() {
        return nextexp;
    }

    public void setNextexp(int nextexp) {
        this.nextexp = nextexp;
    }
}
