/*
 * Holds one posts_list of ForumPostsBean entries. It has the same shape as ForumForumPostsData but
 * is a distinct type.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

public class ForumForumWelcomePostsData {

    private List<ForumBean.ForumPostsBean> posts_list ;

    public List<ForumBean.ForumPostsBean> getPosts_list() {
        return posts_list;
    }

    public void setPosts_list(List<ForumBean.ForumPostsBean> posts_list) {
        this.posts_list = posts_list;
    }
}
