package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** A claimed gift: the gift with its code, and the game it is for. */
public class GiftPackageDataOperationBean implements Serializable {

    private GiftPackageDataInfoBean gift_info;
    private DetailResultBean game_info;

    public GiftPackageDataInfoBean getGift_info() { return gift_info; }
    public DetailResultBean getGame_info() { return game_info; }
}
