package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * Answer of the start-battle call: an error text (empty when the match may start), the client's address as the server sees it and the coins a win brings.
 */
public class NetBattleStartBattleBean implements Serializable {

    private String error_msg;
    private String client_ip;
    private String winning_reward_money;

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getWinning_reward_money() {
        return winning_reward_money;
    }

    public void setWinning_reward_money(String winning_reward_money) {
        this.winning_reward_money = winning_reward_money;
    }
}
