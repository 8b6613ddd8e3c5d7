package com.lorrenia.mgps.dto;

/**
 * The body of reginByThirdWay: a sign-in through a third party (type 1 QQ, 2 WeChat, 3 Weibo) with
 * the user's id there, which registers the account the first time.
 */
public class AccountRegisterThirdwaiRequestBean extends AccountRequestParams {

    public void setUnique_id(String unique_id) {
        put("unique_id", unique_id);
    }

    public void setType(int type) {
        put("type", type);
    }

    public void setSource(int source) {
        put("source", source);
    }

    public void setAvatar_src(String avatar_src) {
        put("avatar_src", avatar_src);
    }

    public void setGender(int gender) {
        put("gender", gender);
    }

    public void setAccount(String account) {
        put("account", account);
    }

    public void setMac(String mac) {
        put("mac", mac);
    }

    public void setDevice_id(String device_id) {
        put("device_id", device_id);
    }
}
