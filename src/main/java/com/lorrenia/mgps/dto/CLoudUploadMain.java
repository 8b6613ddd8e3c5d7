package com.lorrenia.mgps.dto;

/**
 * The cloud-save server's answer to an uploaded archive file: code 600 when it is stored.
 */
public class CLoudUploadMain {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
