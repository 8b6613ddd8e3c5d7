/*
 * Mutable bean gathering the home sections, some as flat lists and three as the nested slot beans
 * GamerecommendBean, GameinterestingBean and GamebroadcastBean, each set and read whole with no
 * checks.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The whole home page as the server sends it.
 */
public class PAPAHomeBean implements Serializable {

    /**
     * banner is the only list of BannerBean; the other lists hold RecomDatabean.
     */
    private List<BannerBean> banner;
    private List<RecomDatabean> recently;
    private List<RecomDatabean> guessyoulike;
    private List<RecomDatabean> toptip;
    /**
     * The three slot beans start null, so reading a slot such as getGamerecommend().getLeft()
     * needs the outer bean checked for null first.
     */
    private GamerecommendBean gamerecommend;
    private GameinterestingBean gameinteresting;
    private GamebroadcastBean gamebroadcast;
    /** The 大作 tile's entry. */
    private List<RecomDatabean> fastentry;

    /**
     * Getters return the stored references, not copies, so changing a returned list or slot bean
     * changes this page.
     */
    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    /**
     * An unset list reads as null, not empty, so code that iterates recently or guessyoulike must
     * check for null first.
     */
    public List<RecomDatabean> getRecently() {
        return recently;
    }

    public void setRecently(List<RecomDatabean> recently) {
        this.recently = recently;
    }

    public List<RecomDatabean> getGuessyoulike() {
        return guessyoulike;
    }

    public void setGuessyoulike(List<RecomDatabean> guessyoulike) {
        this.guessyoulike = guessyoulike;
    }

    public List<RecomDatabean> getToptip() {
        return toptip;
    }

    public void setToptip(List<RecomDatabean> toptip) {
        this.toptip = toptip;
    }

    public GamerecommendBean getGamerecommend() {
        return gamerecommend;
    }

    public void setGamerecommend(GamerecommendBean gamerecommend) {
        this.gamerecommend = gamerecommend;
    }

    public GameinterestingBean getGameinteresting() {
        return gameinteresting;
    }

    public void setGameinteresting(GameinterestingBean gameinteresting) {
        this.gameinteresting = gameinteresting;
    }

    public GamebroadcastBean getGamebroadcast() {
        return gamebroadcast;
    }

    public void setGamebroadcast(GamebroadcastBean gamebroadcast) {
        this.gamebroadcast = gamebroadcast;
    }

    public List<RecomDatabean> getFastentry() {
        return fastentry;
    }

    public void setFastentry(List<RecomDatabean> fastentry) {
        this.fastentry = fastentry;
    }
}
