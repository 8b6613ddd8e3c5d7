/*
 * Wraps every request with the protocol version, device id, account, call name and a typed
 * argument bean. The four-argument constructor fills all of these except uid and token, which are
 * set separately.
 */
package com.lorrenia.mgps.dto;

/**
 * Request envelope of the content server: protocol version, device, the account, the server
 * call name and its arguments.
 */
public class CommonRequestBean<T> {
    private String version;
    private String device_id;
    private String uid;
    private String token;
    private String method;
    /**
     * The call's own argument bean, such as the comment list's page request; T fixes its type for
     * each request.
     */
    private T args;

    public CommonRequestBean() {
    }

    /**
     * uid and token stay null here until setUid and setToken are called, so a request built this
     * way carries no account.
     */
    public CommonRequestBean(String version, String device_id, String method, T args) {
        this.version = version;
        this.device_id = device_id;
        this.method = method;
        this.args = args;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public T getArgs() {
        return args;
    }

    public void setArgs(T args) {
        this.args = args;
    }
}
