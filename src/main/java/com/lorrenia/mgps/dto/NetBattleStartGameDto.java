/*
 * Mutable bag of the values needed to start a net battle game, each with a plain getter and setter
 * and no checks. Ids and addresses are Strings while ports, order and oldGame are ints, so unset
 * ones read as null or 0.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * What a net battle starts the game with: the battle server, room and game, this player (id, name, icon, order 1P/2P), both players' names, the client's address and the transport.
 */
public class NetBattleStartGameDto implements Serializable {

    /**
     * gameID, roomID and userID are Strings here, while NetBattleLoginRep keeps gameId and roomId
     * as longs, so copying across needs String.valueOf; for example 42L becomes "42".
     */
    private String gameID;
    private String roomID;
    private String userID;
    private String serverIP;
    /**
     * serverPort and udpport are plain ints with no 0 to 65535 check.
     */
    private int serverPort;
    private int udpport;
    /**
     * tcptype is a byte, like the same field in NetBattleLoginRep, so it copies over without a
     * cast.
     */
    private byte tcptype;
    private String clientIp;
    private String p1Name;
    private String p2Name;
    private String userName;
    private String userIcon;
    /**
     * porder is an int with no range check; nothing here limits it to the 1P/2P orders the class
     * comment names.
     */
    private int porder;
    /**
     * oldGame is an int flag with no checked values; unset, it reads 0.
     */
    private int oldGame;

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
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

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getP1Name() {
        return p1Name;
    }

    public void setP1Name(String p1Name) {
        this.p1Name = p1Name;
    }

    public String getP2Name() {
        return p2Name;
    }

    public void setP2Name(String p2Name) {
        this.p2Name = p2Name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getPorder() {
        return porder;
    }

    public void setPorder(int porder) {
        this.porder = porder;
    }

    public int getOldGame() {
        return oldGame;
    }

    public void setOldGame(int oldGame) {
        this.oldGame = oldGame;
    }
}
