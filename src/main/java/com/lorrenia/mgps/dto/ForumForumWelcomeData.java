/*
 * Groups three independent parts: a list of ForumWelcomeBannerBean entries, hot_list holding full
 * ForumBean objects, and a single ForumWelcomeAdBean. Each stays null until set.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

public class ForumForumWelcomeData {

    private List<ForumBean.ForumWelcomeBannerBean> banner_list;
    /**
     * Unlike the post lists in the other wrappers, this list holds ForumBean itself, not
     * ForumPostsBean.
     */
    private List<ForumBean> hot_list;
    private ForumBean.ForumWelcomeAdBean ad;

    public List<ForumBean.ForumWelcomeBannerBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<ForumBean.ForumWelcomeBannerBean> banner_list) {
        this.banner_list = banner_list;
    }

    public List<ForumBean> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<ForumBean> hot_list) {
        this.hot_list = hot_list;
    }

    public ForumBean.ForumWelcomeAdBean getAd() {
        return ad;
    }

    public void setAd(ForumBean.ForumWelcomeAdBean ad) {
        this.ad = ad;
    }

}
