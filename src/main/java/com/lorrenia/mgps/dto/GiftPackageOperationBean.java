package com.lorrenia.mgps.dto;

import java.util.List;

/** Answer of the gift claim call: flag "0" with a code and error text, or the claimed gift. */
public class GiftPackageOperationBean {

    private String flag;
    private String code;
    private String error_info;
    private Messages messages;

    public String getFlag() { return flag; }
    public String getCode() { return code; }
    public String getError_info() { return error_info; }
    public Messages getMessages() { return messages; }

    public static class Messages {
        private List<GiftPackageDataOperationBean> data;

        public List<GiftPackageDataOperationBean> getData() { return data; }
    }
}
