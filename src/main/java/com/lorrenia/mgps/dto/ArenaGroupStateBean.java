/*
 * Holds one room's row for the lobby list as a mutable bean: plain fields with matching getters
 * and setters, no validation and no derived values. Unset fields keep Java defaults, which are 0
 * for numbers and flags and null for userBeanList, so a reader must handle a null list. The list
 * is held by reference, so changing a list after passing it to setUserBeanList also changes this
 * room's players. No serialVersionUID is declared, so Java serialization derives one from the
 * class shape, and adding or removing a field changes it.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One room of the arena lobby's room list.
 */
public class ArenaGroupStateBean implements Serializable {

    private int groupid;
    /**
     * Kept apart from groupid: nothing here derives one from the other, so both must be set.
     */
    private int showGroupId;
    private long gameid;
    /**
     * Each byte flag below holds any value from -128 to 127; the setters do not limit it to 0 or
     * 1.
     */
    private byte roomstate;
    private byte password;
    private byte isvisit;
    private byte isarchive;
    private byte startbattle;
    private long starttime;
    /**
     * A byte set on its own, so it is independent of userBeanList's size; the two are set
     * separately and need not agree.
     */
    private byte usercount;
    private List<ArenaUserBean> userBeanList;
    private byte vip;
    private byte svip;
    /** The area (server) the room belongs to, shown on its card. */
    private int areaIndictor;

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public int getShowGroupId() {
        return showGroupId;
    }

    public void setShowGroupId(int showGroupId) {
        this.showGroupId = showGroupId;
    }

    public long getGameid() {
        return gameid;
    }

    public void setGameid(long gameid) {
        this.gameid = gameid;
    }

    public byte getRoomstate() {
        return roomstate;
    }

    public void setRoomstate(byte roomstate) {
        this.roomstate = roomstate;
    }

    public byte getPassword() {
        return password;
    }

    public void setPassword(byte password) {
        this.password = password;
    }

    public byte getIsvisit() {
        return isvisit;
    }

    public void setIsvisit(byte isvisit) {
        this.isvisit = isvisit;
    }

    public byte getIsarchive() {
        return isarchive;
    }

    public void setIsarchive(byte isarchive) {
        this.isarchive = isarchive;
    }

    public byte getStartbattle() {
        return startbattle;
    }

    public void setStartbattle(byte startbattle) {
        this.startbattle = startbattle;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public byte getUsercount() {
        return usercount;
    }

    public void setUsercount(byte usercount) {
        this.usercount = usercount;
    }

    public List<ArenaUserBean> getUserBeanList() {
        return userBeanList;
    }

    public void setUserBeanList(List<ArenaUserBean> userBeanList) {
        this.userBeanList = userBeanList;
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
    public int getAreaIndictor() {
        return areaIndictor;
    }

    public void setAreaIndictor(int areaIndictor) {
        this.areaIndictor = areaIndictor;
    }
}
