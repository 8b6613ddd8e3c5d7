/*
 * Combines a single ForumPostsBean in posts with a comment_list of ForumCommentBean entries. The
 * two are set independently, so either may be null while the other is filled.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

public class ForumPostsData {

    private ForumBean.ForumPostsBean posts;
    private List<ForumBean.ForumCommentBean> comment_list;

    public ForumBean.ForumPostsBean getPosts() {
        return posts;
    }

    public void setPosts(ForumBean.ForumPostsBean posts) {
        this.posts = posts;
    }

    public List<ForumBean.ForumCommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<ForumBean.ForumCommentBean> comment_list) {
        this.comment_list = comment_list;
    }
}
