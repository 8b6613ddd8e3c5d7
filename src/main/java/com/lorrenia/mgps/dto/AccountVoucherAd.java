package com.lorrenia.mgps.dto;

/** The hot-voucher banner: its title and the page it opens. */
public class AccountVoucherAd {

    private String title;
    private Link link;

    public String getTitle() { return title; }
    public Link getLink() { return link; }

    public static class Link {
        private String link_type_val;

        public String getLink_type_val() { return link_type_val; }
    }
}
