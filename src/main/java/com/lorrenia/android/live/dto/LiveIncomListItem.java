package com.lorrenia.android.live.dto;

/**
 * One income record: its text (HTML), its result, its time in seconds and whether it is settled.
 */
public class LiveIncomListItem {

    private String content;
    private String result;
    private long time;
    private boolean status;

    public String getContent() { return content; }
    public String getResult() { return result; }
    public long getTime() { return time; }
    public boolean isStatus() { return status; }
}
