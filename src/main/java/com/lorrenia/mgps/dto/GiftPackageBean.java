package com.lorrenia.mgps.dto;

import java.util.List;

/** Answer of the gift list call: the user's claimed gifts and, with none, recommended ones. */
public class GiftPackageBean {

    private String flag;
    private Messages messages;

    public String getFlag() { return flag; }
    public Messages getMessages() { return messages; }

    public static class Messages {
        private Data data;

        public Data getData() { return data; }
    }

    public static class Data {
        private List<GiftPackageDataInfoBean> user;
        private List<GiftPackageDataInfoBean> recommend;

        public List<GiftPackageDataInfoBean> getUser() { return user; }
        public List<GiftPackageDataInfoBean> getRecommend() { return recommend; }
    }
}
