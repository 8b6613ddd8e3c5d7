package com.lorrenia.mgps.dto;

/**
 * Which of a game's battles are open (1) and how many players are on its net battles.
 */
public class MatchBattleManagementBean {

    private int match_open;
    private int rank_open;
    private int online;

    public int getMatch_open() {
        return match_open;
    }

    public int getRank_open() {
        return rank_open;
    }

    public int getOnline() {
        return online;
    }
}
