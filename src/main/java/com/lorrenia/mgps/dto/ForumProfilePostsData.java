/*
 * Pairs a ForumProfilePostUserInfoBean in user_info with a posts_list of ForumPostsBean entries.
 * The two are set separately, and both stay null until their setters run.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

public class ForumProfilePostsData {

    private ForumBean.ForumProfilePostUserInfoBean user_info;
    private List<ForumBean.ForumPostsBean> posts_list ;

    public ForumBean.ForumProfilePostUserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(ForumBean.ForumProfilePostUserInfoBean user_info) {
        this.user_info = user_info;
    }

    public List<ForumBean.ForumPostsBean> getPosts_list() {
        return posts_list;
    }

    public void setPosts_list(List<ForumBean.ForumPostsBean> posts_list) {
        this.posts_list = posts_list;
    }

}
