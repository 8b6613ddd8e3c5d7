package com.lorrenia.mgps.dto;

/** One comment of a game's comment tab: the writer, the writer's avatar, when (seconds) and text. */
public class CommitDataBean {

    private String head_portrait;
    private String user_name;
    private long times;
    private String content;

    public String getHead_portrait() { return head_portrait; }
    public String getUser_name() { return user_name; }
    public long getTimes() { return times; }
    public String getContent() { return content; }
}
