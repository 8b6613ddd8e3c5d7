package com.lorrenia.mgps.dto;

/** The reward a sign-in earns (coins), as the account server sends it. */
public class RewardBean {

    private int papa_money;

    public int getPapa_money() {
        return papa_money;
    }

    public void setPapa_money(int papa_money) {
        this.papa_money = papa_money;
    }
}
