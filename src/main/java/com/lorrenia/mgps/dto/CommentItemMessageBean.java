/*
 * Holds one comment's text, score, version, writer name and time, all as strings with a plain
 * getter and setter each.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** One comment on a game as the comment list call answers it. */
public class CommentItemMessageBean implements Serializable {

    private String content;
    /**
     * score, ver and times are strings, so showing a score as stars or a time as a date needs
     * parsing first; each field stays null if the answer lacks it.
     */
    private String score;
    private String ver;
    private String user_name;
    private String times;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getTimes() { return times; }
    public void setTimes(String times) { this.times = times; }
}
