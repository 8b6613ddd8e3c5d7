package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** A voucher of the user: its amount, the spend it needs, the games it is for and when it ends. */
public class AccountVoucher implements Serializable {

    private int id;
    private String title;
    private int money;
    private int min_money;
    private String game_name;
    private String end_time;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public int getMoney() { return money; }
    public int getMin_money() { return min_money; }
    public String getGame_name() { return game_name; }
    public String getEnd_time() { return end_time; }
}
