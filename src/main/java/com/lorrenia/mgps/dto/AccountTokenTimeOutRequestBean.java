package com.lorrenia.mgps.dto;

/** The body of getTokenTimeOutMessage: whether the user's token (field "toke") is still the valid one. */
public class AccountTokenTimeOutRequestBean extends AccountRequestParams {

    public void setUid(int uid) {
        put("uid", uid);
    }

    public void setToke(String toke) {
        put("toke", toke);
    }

    public void setDevice_id(String device_id) {
        put("device_id", device_id);
    }
}
