package com.lorrenia.mgps.dto;

/** Envelope of the voucher calls: error 0 means success, data carries the answer. */
public class PapayVoucherResultMain<T> {

    private int error;
    private String msg;
    private T data;

    public int getError() { return error; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
