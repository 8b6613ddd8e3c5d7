package com.lorrenia.android.live.dto;

import java.util.List;

/**
 * The envelope of the live server's list answers: error 0 with one page of items.
 */
public class LiveResponseMainList<T> {

    private int error;
    private List<T> data;

    public int getError() { return error; }
    public List<T> getData() { return data; }
}
