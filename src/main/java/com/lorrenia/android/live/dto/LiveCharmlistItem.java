package com.lorrenia.android.live.dto;

/**
 * One row of an anchor's contributor ranking: the giver and the diamonds given.
 */
public class LiveCharmlistItem {

    private String nickname;
    private String avatar;
    private int charm;
    private int svipLevel;

    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getCharm() { return charm; }
    public int getSvipLevel() { return svipLevel; }
}
