package com.lorrenia.mgps.dto;

/** Answer row of the comment post call: val is the new comment's id. */
public class CommentSendMessageResultBean {

    private String val;

    public String getVal() { return val; }
    public void setVal(String val) { this.val = val; }
}
