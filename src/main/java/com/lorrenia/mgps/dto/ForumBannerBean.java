package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * The welcome page's banners: the request, and the answer's groups (top, mid, ad, live) of banner
 * cells.
 */
public class ForumBannerBean {

    /** Which page's banners (place 1: the forum's welcome page). */
    public static class ForumBannerRequestBean {
        private int place;
        private String device_id;

        public int getPlace() { return place; }
        public void setPlace(int place) { this.place = place; }
        public String getDevice_id() { return device_id; }
        public void setDevice_id(String device_id) { this.device_id = device_id; }
    }

    /** The answer: flag "1" on success, with the groups in messages.data. */
    public static class ForumBannerResponseBean {
        private String flag;
        private Messages messages;

        public String getFlag() { return flag; }
        public Messages getMessages() { return messages; }

        public static class Messages {
            private ForumBannerMessagesData data;

            public ForumBannerMessagesData getData() { return data; }
        }
    }

    public static class ForumBannerMessagesData {
        private List<ForumBannerDataBannerBean> top;
        private List<ForumBannerDataBannerBean> mid;
        private List<ForumBannerDataBannerBean> ad;
        private List<ForumBannerDataBannerBean> live;

        public List<ForumBannerDataBannerBean> getTop() { return top; }
        public List<ForumBannerDataBannerBean> getMid() { return mid; }
        public List<ForumBannerDataBannerBean> getAd() { return ad; }
        public List<ForumBannerDataBannerBean> getLive() { return live; }
    }

    /** A group of banners with its title. */
    public static class ForumBannerDataBannerBean {
        private String title;
        private String sub_title;
        private List<ForumBannerDataBannerCellBean> banner;

        public String getTitle() { return title; }
        public String getSub_title() { return sub_title; }
        public List<ForumBannerDataBannerCellBean> getBanner() { return banner; }
    }

    /** One banner of a group. */
    public static class ForumBannerDataBannerCellBean extends BannerBean {
    }
}
