/*
 * Mutable record of one net battle service result, grouping ids, player lists, a server address
 * and an error text, each with a plain getter and setter. Nothing here ties the fields together or
 * checks them.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A result of the net battle service, broadcast to the match screens.
 */
public class NetBattleLoginRep implements Serializable {

    private int type;
    /**
     * rs, tcptype and archive are bytes, range -128 to 127, so a larger value cast in wraps
     * negative; for example (byte) 200 reads back as -56.
     */
    private byte rs;
    private long roomId;
    private long gameId;
    private long logid;
    /**
     * userlist and pingList are separate arrays; nothing here keeps them the same length or in the
     * same order, and the getters return the arrays themselves, so a write into one changes this
     * object.
     */
    private long[] userlist;
    private int[] pingList;
    /**
     * port and udpport are separate ints for the one ip; neither is checked against the 0 to 65535
     * port range here.
     */
    private int port;
    private String ip;
    private int udpport;
    private byte tcptype;
    private long tuid;
    private long fightid;
    private byte archive;
    private int server_type;
    /**
     * errContent is null unless set, and nothing here links it to rs.
     */
    private String errContent;
    /**
     * ping is a single int apart from pingList; nothing derives one from the other.
     */
    private int ping;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte getRs() {
        return rs;
    }

    public void setRs(byte rs) {
        this.rs = rs;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getLogid() {
        return logid;
    }

    public void setLogid(long logid) {
        this.logid = logid;
    }

    public long[] getUserlist() {
        return userlist;
    }

    public void setUserlist(long[] userlist) {
        this.userlist = userlist;
    }

    public int[] getPingList() {
        return pingList;
    }

    public void setPingList(int[] pingList) {
        this.pingList = pingList;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getUdpport() {
        return udpport;
    }

    public void setUdpport(int udpport) {
        this.udpport = udpport;
    }

    public byte getTcptype() {
        return tcptype;
    }

    public void setTcptype(byte tcptype) {
        this.tcptype = tcptype;
    }

    public long getTuid() {
        return tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public long getFightid() {
        return fightid;
    }

    public void setFightid(long fightid) {
        this.fightid = fightid;
    }

    public byte getArchive() {
        return archive;
    }

    public void setArchive(byte archive) {
        this.archive = archive;
    }

    public int getServer_type() {
        return server_type;
    }

    public void setServer_type(int server_type) {
        this.server_type = server_type;
    }

    public String getErrContent() {
        return errContent;
    }

    public void setErrContent(String errContent) {
        this.errContent = errContent;
    }

    public int getPing() {
        return ping;
    }

    public void setPing(int ping) {
        this.ping = ping;
    }
}
