/*
 * Carries the data part of a login or register answer. It is generic over the user type, so each
 * caller picks how user_info is read. A success flag, an error text and extra permission and
 * reward data sit beside it.
 */
package com.lorrenia.mgps.dto;

/**
 * The data of a login or register answer: success, the error text, and the user's account.
 */
public class AccountLoginresultData<T> {
    private boolean is_success;
    private String error_msg;
    private T user_info;

    public boolean is_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public T getUser_info() {
        return user_info;
    }

    public void setUser_info(T user_info) {
        this.user_info = user_info;
    }

    /**
     * These two have getters but no setters, so only code that fills fields directly can set them;
     * otherwise they stay null.
     */
    private java.util.List<String> game_list_permission;
    private com.lorrenia.mgps.dto.RewardBean reward;

    public java.util.List<String> getGame_list_permission() {
        return game_list_permission;
    }

    public com.lorrenia.mgps.dto.RewardBean getReward() {
        return reward;
    }
}
