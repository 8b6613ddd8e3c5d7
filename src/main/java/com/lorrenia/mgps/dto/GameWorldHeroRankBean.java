/*
 * Holds one row of a hero ranking as plain fields, with a getter and a setter each. rank is stored
 * as received, not derived from the row's place in a list or from fighting, and winning_rate is an
 * int not computed from winning_count. It is Serializable with no serialVersionUID, so changing
 * its fields changes the derived identifier.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * One row of a game's hero ranking: the player's place, fighting power, wins and winning rate.
 */
public class GameWorldHeroRankBean implements Serializable {

    private int uid;
    private String nickname;
    private String avatar_src;
    private int rank;
    private int fighting;
    private int winning_count;
    private int winning_rate;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_src() {
        return avatar_src;
    }

    public void setAvatar_src(String avatar_src) {
        this.avatar_src = avatar_src;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getFighting() {
        return fighting;
    }

    public void setFighting(int fighting) {
        this.fighting = fighting;
    }

    public int getWinning_count() {
        return winning_count;
    }

    public void setWinning_count(int winning_count) {
        this.winning_count = winning_count;
    }

    public int getWinning_rate() {
        return winning_rate;
    }

    public void setWinning_rate(int winning_rate) {
        this.winning_rate = winning_rate;
    }
}
