package com.lorrenia.mgps.dto;

/** A game that gives vouchers, recommended to a user who has none. */
public class AccountVoucherGameBean {

    private String game_id;
    private String game_name;
    private String ico_remote;
    private int voucher_count;

    public String getGame_id() { return game_id; }
    public String getGame_name() { return game_name; }
    public String getIco_remote() { return ico_remote; }
    public int getVoucher_count() { return voucher_count; }
}
