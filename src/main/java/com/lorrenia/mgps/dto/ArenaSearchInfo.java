/*
 * Holds the filter values as a plain mutable bean; a new instance starts with every field at 0
 * until setters run.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * The lobby's current area and room filters, sent with each room-list request.
 */
public class ArenaSearchInfo implements Serializable {

    private int gametype;
    private int game_actiontype;
    /**
     * isvisit, isfree and canplaygame are bytes with no range check, unlike the int filters around
     * them.
     */
    private byte isvisit;
    private byte isfree;
    /**
     * ping is stored as given; this class neither measures it nor clamps it.
     */
    private int ping;
    /**
     * areaNumber is an int, matching the int area of ArenaSelectServer and ArenaLoginRep.
     */
    private int areaNumber;
    private byte canplaygame;

    public int getGametype() {
        return gametype;
    }

    public void setGametype(int gametype) {
        this.gametype = gametype;
    }

    public int getGame_actiontype() {
        return game_actiontype;
    }

    public void setGame_actiontype(int game_actiontype) {
        this.game_actiontype = game_actiontype;
    }

    public byte getIsvisit() {
        return isvisit;
    }

    public void setIsvisit(byte isvisit) {
        this.isvisit = isvisit;
    }

    public byte getIsfree() {
        return isfree;
    }

    public void setIsfree(byte isfree) {
        this.isfree = isfree;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }

    public int getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(int areaNumber) {
        this.areaNumber = areaNumber;
    }

    public byte getCanplaygame() {
        return canplaygame;
    }

    public void setCanplaygame(byte canplaygame) {
        this.canplaygame = canplaygame;
    }
}
