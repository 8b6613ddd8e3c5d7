package com.lorrenia.mgps.dto;

/**
 * The body of the phone sign-in and registration calls: the phone number as the account, the MD5
 * of the password, where the user came from and the device.
 */
public class AccountLoginRequestBean extends AccountRequestParams {

    public void setAccount(String account) {
        put("account", account);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public void setSource(int source) {
        put("source", source);
    }

    public void setDevice_id(String device_id) {
        put("device_id", device_id);
    }
}
