package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * Online counts of a game's net battle, as the texts the fight page shows (the match card's label).
 */
public class NetBattleOnlineCount implements Serializable {

    private String match;
    private String invite;

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }
}
