package com.lorrenia.mgps.dto;

import java.io.Serializable;

/**
 * A gift package of a game: its name and content, how many codes are left, and for the user
 * who claimed it, the code and its state (status 1: claimed).
 */
public class GiftPackageDataInfoBean implements Serializable {

    private int gift_package_id;
    private int gift_package_game_id;
    private String gift_package_name;
    private String gift_package_content;
    private String gift_package_code;
    private int gift_package_status;
    private int gift_package_overdue;
    private int gift_package_remain;
    private String game_name;
    private String ico_remote;

    public int getGift_package_id() { return gift_package_id; }
    public int getGift_package_game_id() { return gift_package_game_id; }
    public String getGift_package_name() { return gift_package_name; }
    public String getGift_package_content() { return gift_package_content; }
    public String getGift_package_code() { return gift_package_code; }
    public int getGift_package_status() { return gift_package_status; }
    public void setGift_package_status(int gift_package_status) { this.gift_package_status = gift_package_status; }
    public int getGift_package_overdue() { return gift_package_overdue; }
    public void setGift_package_overdue(int gift_package_overdue) { this.gift_package_overdue = gift_package_overdue; }
    public int getGift_package_remain() { return gift_package_remain; }
    public String getGame_name() { return game_name; }
    public String getIco_remote() { return ico_remote; }
}
