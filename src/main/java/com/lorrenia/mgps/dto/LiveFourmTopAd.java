package com.lorrenia.mgps.dto;

/**
 * The live entry at the top of the forum's welcome page: its banner, the hot anchors and whether
 * it shows a red dot.
 */
public class LiveFourmTopAd {

    private BannerBean jumpData;
    private String[] hotAnchor;
    private int redDot;

    public BannerBean getJumpData() { return jumpData; }
    public void setJumpData(BannerBean jumpData) { this.jumpData = jumpData; }
    public String[] getHotAnchor() { return hotAnchor; }
    public int getRedDot() { return redDot; }
    public void setRedDot(int redDot) { this.redDot = redDot; }
}
