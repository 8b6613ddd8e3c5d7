package com.lorrenia.mgps.dto;

/**
 * The messages part of a ResultMainBean: the data of the answer and its page info.
 */
public class ResultMessageBean<T> {
    private T data;
    private String modeltype;
    private int page_count;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }
}
