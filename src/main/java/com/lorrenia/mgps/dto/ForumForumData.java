/*
 * Pairs one ForumBean with top_list, a separate list of ForumPostsBean entries. Both references
 * stay null until set, so callers must null-check them.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

public class ForumForumData {

    private ForumBean forum;
    private List<ForumBean.ForumPostsBean> top_list ;

    public ForumBean getForum() {
        return forum;
    }

    public void setForum(ForumBean forum) {
        this.forum = forum;
    }

    public List<ForumBean.ForumPostsBean> getTop_list() {
        return top_list;
    }

    public void setTop_list(List<ForumBean.ForumPostsBean> top_list) {
        this.top_list = top_list;
    }
}
