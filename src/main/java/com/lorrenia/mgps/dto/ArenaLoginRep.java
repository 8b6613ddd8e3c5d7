/*
 * Gathers in one mutable bean every field any lobby result may carry: the room list, one room's
 * full state with its players and visitors, the current user, and the addresses used to connect to
 * a game server. A given result fills only some of them, and the rest keep Java defaults of 0,
 * false or null. Nothing here records which fields a result filled. Lists and the data object are
 * stored by reference, never copied.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A result of the arena lobby service, broadcast to the lobby and room screens.
 */
public class ArenaLoginRep implements Serializable {

    /**
     * type and server_type are separate ints; the class does not tie either of them to which other
     * fields are filled.
     */
    private int type;
    private int server_type;
    private String errContent;
    /**
     * An untyped payload: readers must test its runtime class before casting, because a wrong cast
     * throws ClassCastException.
     */
    private Object data;
    private int area;
    private byte refreshtype;
    private byte roomtype;
    /**
     * Declared as ArrayList rather than List, so setGrouplist accepts only an ArrayList, while
     * userList and visitorList take any List.
     */
    private ArrayList<ArenaGroupStateBean> grouplist;
    /**
     * Both booleans default to false when not set.
     */
    private boolean ready;
    private boolean judgeVisit;
    private ArenaUserBean me;
    private byte vip;
    private byte svip;
    private int groupid;
    private int showGroupId;
    /**
     * Named gameId here but gameid in ArenaGroupStateBean, so code copying between the two must
     * map the fields by hand.
     */
    private long gameId;
    private long creator;
    /**
     * password here is a byte, unlike the text fields passWord and firstPassord below; the three
     * are set and read independently.
     */
    private byte isvisit;
    private byte password;
    private byte startbattle;
    /**
     * isarchive_flg and isarchive are two separate bytes, and setting one leaves the other
     * unchanged.
     */
    private byte isarchive_flg;
    private long starttime;
    /**
     * userList and visitorList are separate lists with no check against maxperson or maxvisitor,
     * which are plain ints set on their own.
     */
    private List<ArenaUserBean> userList;
    private List<ArenaUserBean> visitorList;
    private byte isarchive;
    private int maxperson;
    private int maxvisitor;
    private String firstPassord;
    private int startMode;
    /**
     * This userid is stored apart from me, the user bean, which carries its own userid.
     */
    private long userid;
    private String passWord;
    /**
     * port and udpport are ints with no range check, so a value outside 0 to 65535 is stored as
     * is.
     */
    private int port;
    private long roomId;
    private String ip;
    /**
     * roomId and logid are longs, wider than the int groupid above, and nothing here relates them.
     */
    private long logid;
    private int udpport;
    private byte tcptype;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public byte getRefreshtype() {
        return refreshtype;
    }

    public void setRefreshtype(byte refreshtype) {
        this.refreshtype = refreshtype;
    }

    public byte getRoomtype() {
        return roomtype;
    }

    public void setRoomtype(byte roomtype) {
        this.roomtype = roomtype;
    }

    public ArrayList<ArenaGroupStateBean> getGrouplist() {
        return grouplist;
    }

    public void setGrouplist(ArrayList<ArenaGroupStateBean> grouplist) {
        this.grouplist = grouplist;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isJudgeVisit() {
        return judgeVisit;
    }

    public void setJudgeVisit(boolean judgeVisit) {
        this.judgeVisit = judgeVisit;
    }

    public ArenaUserBean getMe() {
        return me;
    }

    public void setMe(ArenaUserBean me) {
        this.me = me;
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

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public byte getIsvisit() {
        return isvisit;
    }

    public void setIsvisit(byte isvisit) {
        this.isvisit = isvisit;
    }

    public byte getPassword() {
        return password;
    }

    public void setPassword(byte password) {
        this.password = password;
    }

    public byte getStartbattle() {
        return startbattle;
    }

    public void setStartbattle(byte startbattle) {
        this.startbattle = startbattle;
    }

    public byte getIsarchive_flg() {
        return isarchive_flg;
    }

    public void setIsarchive_flg(byte isarchive_flg) {
        this.isarchive_flg = isarchive_flg;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public List<ArenaUserBean> getUserList() {
        return userList;
    }

    public void setUserList(List<ArenaUserBean> userList) {
        this.userList = userList;
    }

    public List<ArenaUserBean> getVisitorList() {
        return visitorList;
    }

    public void setVisitorList(List<ArenaUserBean> visitorList) {
        this.visitorList = visitorList;
    }

    public byte getIsarchive() {
        return isarchive;
    }

    public void setIsarchive(byte isarchive) {
        this.isarchive = isarchive;
    }

    public int getMaxperson() {
        return maxperson;
    }

    public void setMaxperson(int maxperson) {
        this.maxperson = maxperson;
    }

    public int getMaxvisitor() {
        return maxvisitor;
    }

    public void setMaxvisitor(int maxvisitor) {
        this.maxvisitor = maxvisitor;
    }

    public String getFirstPassord() {
        return firstPassord;
    }

    public void setFirstPassord(String firstPassord) {
        this.firstPassord = firstPassord;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getLogid() {
        return logid;
    }

    public void setLogid(long logid) {
        this.logid = logid;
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
}
