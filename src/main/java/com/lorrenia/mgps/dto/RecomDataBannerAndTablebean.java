package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The first page of the recommend feed: banner, the four tiles (fast) and the first sections.
 */
public class RecomDataBannerAndTablebean implements Serializable {

    private List<BannerBean> banner;
    private List<BannerBean> fast;
    private List<RecomDatabean> content;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<BannerBean> getFast() {
        return fast;
    }

    public void setFast(List<BannerBean> fast) {
        this.fast = fast;
    }

    public List<RecomDatabean> getContent() {
        return content;
    }

    public void setContent(List<RecomDatabean> content) {
        this.content = content;
    }
}
