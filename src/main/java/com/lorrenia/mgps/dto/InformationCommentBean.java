/*
 * Holds one comment and its nested replies; the outer bean has setters for its id, user and praise
 * count, while content, time and the reply list can only be read, and each reply in Sub can only
 * be read.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;
import java.util.List;

/** A comment on a game with its praise count and the replies to it. */
public class InformationCommentBean implements Serializable {

    private int comment_id;
    private int user_id;
    private String user_name;
    private String content;
    private String times;
    /**
     * The praise count is a String, not an int, so any arithmetic on it needs parsing first.
     */
    private String praise_count;
    /**
     * Null until filled, and with no setter, this list can't be replaced through this class.
     */
    private List<Sub> sub;

    public int getComment_id() { return comment_id; }
    public void setComment_id(int comment_id) { this.comment_id = comment_id; }
    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getContent() { return content; }
    public String getTimes() { return times; }
    public String getPraise_count() { return praise_count; }
    public void setPraise_count(String praise_count) { this.praise_count = praise_count; }
    public List<Sub> getSub() { return sub; }

    /** A reply to a comment. */
    public static class Sub implements Serializable {

        private int comment_id;
        private int user_id;
        private String user_name;
        private String content;

        public int getComment_id() { return comment_id; }
        public int getUser_id() { return user_id; }
        public String getUser_name() { return user_name; }
        public String getContent() { return content; }
    }
}
