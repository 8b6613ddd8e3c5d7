/*
 * A RecomRequestBean whose message arguments are fixed to RecomRequestArgs, the page number and
 * page size.
 */
package com.lorrenia.mgps.dto;

/**
 * Request of the recommend feed's banner and tiles.
 */
public class RecomRequestBannerAndTableBean extends RecomRequestBean<RecomRequestArgs> {

    /**
     * The no-argument form leaves every envelope field null.
     */
    public RecomRequestBannerAndTableBean() {
    }

    public RecomRequestBannerAndTableBean(String version, String device_id, String type, String sign,
                                          RecomRequestMessage<RecomRequestArgs> message) {
        super(version, device_id, type, sign, message);
    }
}
