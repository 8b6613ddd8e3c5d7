/*
 * Carries an invite's four values as a plain bean with no checks.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * An invitation to an arena room: area number, room, game and password.
 */
public class ArenaInviteBean implements Serializable {

    /**
     * no and groupId are Strings, unlike the int groupid of ArenaGroupStateBean, so matching an
     * invite to a listed room needs a parse; password here is text, while the room beans hold only
     * a byte.
     */
    private String no;
    private String groupId;
    private long gameId;
    private String password;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
