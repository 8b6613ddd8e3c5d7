package com.lorrenia.mgps.dto;

/** A game's detail as the detail templates read it: the detail with the game's voucher and gift package. */
public class DetailResultBeanV3 extends DetailResultBean {

    private GameVoucherBean voucher;
    private GiftPackageDataInfoBean gift_package;

    public GameVoucherBean getVoucher() { return voucher; }
    public GiftPackageDataInfoBean getGift_package() { return gift_package; }
}
