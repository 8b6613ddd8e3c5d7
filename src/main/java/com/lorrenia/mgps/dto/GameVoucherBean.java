package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** The voucher a game gives: its id, amount, the spend it needs, its end, and whether the user has it. */
public class GameVoucherBean implements Serializable {

    private int id;
    private int money;
    private int min_money;
    private String end_time;
    private boolean received;

    public int getId() { return id; }
    public int getMoney() { return money; }
    public int getMin_money() { return min_money; }
    public String getEnd_time() { return end_time; }
    public boolean isReceived() { return received; }
    public void setReceived(boolean received) { this.received = received; }
}
