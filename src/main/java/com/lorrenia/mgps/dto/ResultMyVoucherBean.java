package com.lorrenia.mgps.dto;

import java.util.List;

/** The user's vouchers, the hot-voucher banner, and the games to recommend when there are none. */
public class ResultMyVoucherBean {

    private List<AccountVoucher> coupons;
    private AccountVoucherAd ad;
    private boolean is_show_recommend_bar;
    private List<AccountVoucherGameBean> recommend;

    public List<AccountVoucher> getCoupons() { return coupons; }
    public AccountVoucherAd getAd() { return ad; }
    public boolean is_show_recommend_bar() { return is_show_recommend_bar; }
    public List<AccountVoucherGameBean> getRecommend() { return recommend; }
}
