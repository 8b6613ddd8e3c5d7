/*
 * Holds the five request fields, which are set only through the full constructor because the class
 * has no setters; the no-argument constructor leaves them all null. The type parameter T is passed
 * on to the message and fixes the type of its args.
 */
package com.lorrenia.mgps.dto;

/**
 * Request envelope of the recommend and detail calls: version, device, type, signature and the
 * call message.
 */
public class RecomRequestBean<T> {
    private String version;
    private String device_id;
    private String type;
    private String sign;
    private RecomRequestMessage<T> message;

    public RecomRequestBean() {
    }

    /**
     * Stores each argument as given, with no checks, so a null is kept as null.
     */
    public RecomRequestBean(String version, String device_id, String type, String sign, RecomRequestMessage<T> message) {
        this.version = version;
        this.device_id = device_id;
        this.type = type;
        this.sign = sign;
        this.message = message;
    }

    public String getVersion() {
        return version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getType() {
        return type;
    }

    public String getSign() {
        return sign;
    }

    public RecomRequestMessage<T> getMessage() {
        return message;
    }
}
