/*
 * Holds one player's battle profile as plain fields, with a getter and a setter each and no logic
 * between them. Nothing ties the fields together: match_count is not checked against
 * match_winning_count plus match_defeat_count, and the winning rates are ints stored as received,
 * not computed from the counts. It implements Serializable without a serialVersionUID, so the JVM
 * derives one from the class shape; adding, removing or retyping a field changes that value, and
 * copies serialized before the change no longer read back.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A player's battle profile for one game (game-world server): match level and experience, match and battle counts and winning rates, coins, VIP levels.
 */
public class GameWorldFightRecoderUserInfoBean implements Serializable {

    private int uid;
    private String nickname;
    private String avatar_src;
    private String token;
    /**
     * papa_money, vip_level and svip_level use the same keys as the beans nested in ForumBean.
     */
    private int papa_money;
    private int vip_level;
    private int svip_level;
    private int match_level;
    /**
     * match_curr_ex and match_next_ex are two separate ints; no progress or level change is
     * derived from them here.
     */
    private int match_curr_ex;
    private int match_next_ex;
    private int match_count;
    private int match_winning_count;
    private int match_defeat_count;
    /**
     * Held as an int, so a rate with a fraction cannot be stored; whatever scale the server uses
     * is kept unchanged, and battle_winning_rate works the same way.
     */
    private int match_winning_rate;
    private int battle_count;
    private int battle_winning_rate;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPapa_money() {
        return papa_money;
    }

    public void setPapa_money(int papa_money) {
        this.papa_money = papa_money;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getSvip_level() {
        return svip_level;
    }

    public void setSvip_level(int svip_level) {
        this.svip_level = svip_level;
    }

    public int getMatch_level() {
        return match_level;
    }

    public void setMatch_level(int match_level) {
        this.match_level = match_level;
    }

    public int getMatch_curr_ex() {
        return match_curr_ex;
    }

    public void setMatch_curr_ex(int match_curr_ex) {
        this.match_curr_ex = match_curr_ex;
    }

    public int getMatch_next_ex() {
        return match_next_ex;
    }

    public void setMatch_next_ex(int match_next_ex) {
        this.match_next_ex = match_next_ex;
    }

    public int getMatch_count() {
        return match_count;
    }

    public void setMatch_count(int match_count) {
        this.match_count = match_count;
    }

    public int getMatch_winning_count() {
        return match_winning_count;
    }

    public void setMatch_winning_count(int match_winning_count) {
        this.match_winning_count = match_winning_count;
    }

    public int getMatch_defeat_count() {
        return match_defeat_count;
    }

    public void setMatch_defeat_count(int match_defeat_count) {
        this.match_defeat_count = match_defeat_count;
    }

    public int getMatch_winning_rate() {
        return match_winning_rate;
    }

    public void setMatch_winning_rate(int match_winning_rate) {
        this.match_winning_rate = match_winning_rate;
    }

    public int getBattle_count() {
        return battle_count;
    }

    public void setBattle_count(int battle_count) {
        this.battle_count = battle_count;
    }

    public int getBattle_winning_rate() {
        return battle_winning_rate;
    }

    public void setBattle_winning_rate(int battle_winning_rate) {
        this.battle_winning_rate = battle_winning_rate;
    }
}
