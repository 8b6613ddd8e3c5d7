package com.lorrenia.mgps.dto;

import java.util.List;

/** A voucher of the user with the games it is good for and the voucher instructions link. */
public class ResultMyVoucherGameBean {

    private AccountVoucher voucher;
    private List<AccountVoucherGameBean> games;
    private AccountVoucherAd ad;

    public AccountVoucher getVoucher() { return voucher; }
    public List<AccountVoucherGameBean> getGames() { return games; }
    public AccountVoucherAd getAd() { return ad; }
}
