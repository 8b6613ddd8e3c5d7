package com.lorrenia.mgps.dto;

/**
 * The call part of a RecomRequestBean: server call name and its arguments.
 */
public class RecomRequestMessage<T> {
    private String method;
    private T args;

    public RecomRequestMessage() {
    }

    public RecomRequestMessage(String method, T args) {
        this.method = method;
        this.args = args;
    }

    public String getMethod() {
        return method;
    }

    public T getArgs() {
        return args;
    }
}
