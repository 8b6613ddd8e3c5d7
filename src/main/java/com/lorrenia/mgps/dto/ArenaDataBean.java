/*
 * Collects the values a room request needs in one Serializable object: game ids, archive,
 * password, group ids, seat, visitor flag and a time. Its getters and setters do no checks.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A room request to the arena lobby service (create, join, seat, options, leave); rooms are equal by id.
 */
public class ArenaDataBean implements Serializable {

    private long gameid;
    private byte archive;
    private String password;
    private int groupid;
    private int showGroupId;
    private long time;
    private List<Long> gameids;
    /**
     * pos, isvisit and archive are bytes, so values passed in must fit -128 to 127 after the
     * caller's cast.
     */
    private byte pos;
    private byte isvisit;

    public long getGameid() {
        return gameid;
    }

    public void setGameid(long gameid) {
        this.gameid = gameid;
    }

    public byte getArchive() {
        return archive;
    }

    public void setArchive(byte archive) {
        this.archive = archive;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<Long> getGameids() {
        return gameids;
    }

    public void setGameids(List<Long> gameids) {
        this.gameids = gameids;
    }

    public byte getPos() {
        return pos;
    }

    public void setPos(byte pos) {
        this.pos = pos;
    }

    public byte getIsvisit() {
        return isvisit;
    }

    public void setIsvisit(byte isvisit) {
        this.isvisit = isvisit;
    }
    @Override
    public boolean equals(Object o) {
        // Only groupid counts: groupid 5 with gameid 1 equals groupid 5 with gameid 2, so a
        // HashSet keeps just one of them. showGroupId, gameid and the rest are ignored, and null
        // is never equal because instanceof fails.
        return o instanceof ArenaDataBean && ((ArenaDataBean) o).groupid == groupid;
    }

    @Override
    public int hashCode() {
        // The groupid itself, which keeps equal beans on equal hashes, as equals requires.
        return groupid;
    }
}
