/*
 * Generic holder pairing an int error code and its text with a payload of the caller's chosen type
 * T; each setter stores its value as given, with no checks.
 */
package com.lorrenia.mgps.dto;

/**
 * Envelope of the game-world (arena, battle, account) answers: error 0 means success.
 */
public class GameWorldResponse<T> {
    /**
     * An unset error reads 0, which the class comment counts as success.
     */
    private int error;
    private String errContent;
    /**
     * Nothing ties data to error: a nonzero error can still come with data set, and data stays
     * null until set.
     */
    private T data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrContent() {
        return errContent;
    }

    public void setErrContent(String errContent) {
        this.errContent = errContent;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
