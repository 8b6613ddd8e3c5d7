package com.lorrenia.mgps.dto;

/**
 * Envelope of the content server's answers: flag 0 means success, messages carries the data.
 */
public class ResultMainBean<T> {
    private int flag;
    private ResultMessageBean<T> messages;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ResultMessageBean<T> getMessages() {
        return messages;
    }

    public void setMessages(ResultMessageBean<T> messages) {
        this.messages = messages;
    }
}
