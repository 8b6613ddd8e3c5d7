package com.lorrenia.android.live.dto;

/**
 * The envelope of the live server's answers: error 0 with the data.
 */
public class LiveResponseMain<T> {

    private int error;
    private T data;

    public int getError() { return error; }
    public T getData() { return data; }
}
