package com.lorrenia.mgps.dto;

/** The body of getUserInfo: whose profile, with that user's token. */
public class AccountUserInfoRequestBean extends AccountRequestParams {

    public void setUid(String uid) {
        put("uid", uid);
    }

    public void setToken(String token) {
        put("token", token);
    }
}
