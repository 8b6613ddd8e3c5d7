/*
 * Combines one ForumPostsBean with a list of ForumProfileCommentBean entries and a
 * last_update_time value. The post and the list default to null, and the time defaults to 0 until
 * set.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

public class ForumProfileCommentData {

    private ForumBean.ForumPostsBean posts;
    /**
     * Stored as a long, so it keeps values beyond the int range.
     */
    private long last_update_time;
    private List<ForumBean.ForumProfileCommentBean> list;

    public ForumBean.ForumPostsBean getPosts() {
        return posts;
    }

    public void setPosts(ForumBean.ForumPostsBean posts) {
        this.posts = posts;
    }

    public long getLast_update_time() {
        return last_update_time;
    }

    public void setLast_update_time(long last_update_time) {
        this.last_update_time = last_update_time;
    }

    public List<ForumBean.ForumProfileCommentBean> getList() {
        return list;
    }

    public void setList(List<ForumBean.ForumProfileCommentBean> list) {
        this.list = list;
    }

}
