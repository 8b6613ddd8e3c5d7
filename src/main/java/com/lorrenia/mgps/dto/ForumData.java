package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * The data parts of the forum server's answers, one nested class per call. Those that the
 * top-level Forum*Data classes already hold extend them.
 */
public class ForumData {

    /** One forum page: the forum, its tabs, pinned posts and the list of the tab asked for. */
    public static class ForumForumPlateData extends ForumForumData {
        private List<ForumBean.ForumTabBean> tab_list;
        private List<ForumBean.ForumPostsBean> posts_list;
        private List<ForumBean.ForumPostsBean> best_posts_list;
        private List<ForumBean.ForumPostsBean> help_posts_list;
        private List<ForumBean.ForumPostsBean> last_posts_list;
        private List<ForumBean.ForumPostsBean> strategy_posts_list;
        private List<ForumBean.ForumMemberBean> members_list;
        private List<ForumBean.ForumMemberBean> moderator_list;

        public List<ForumBean.ForumTabBean> getTab_list() { return tab_list; }
        public void setTab_list(List<ForumBean.ForumTabBean> tab_list) { this.tab_list = tab_list; }
        public List<ForumBean.ForumPostsBean> getPosts_list() { return posts_list; }
        public void setPosts_list(List<ForumBean.ForumPostsBean> posts_list) { this.posts_list = posts_list; }
        public List<ForumBean.ForumPostsBean> getBest_posts_list() { return best_posts_list; }
        public void setBest_posts_list(List<ForumBean.ForumPostsBean> best_posts_list) { this.best_posts_list = best_posts_list; }
        public List<ForumBean.ForumPostsBean> getHelp_posts_list() { return help_posts_list; }
        public void setHelp_posts_list(List<ForumBean.ForumPostsBean> help_posts_list) { this.help_posts_list = help_posts_list; }
        public List<ForumBean.ForumPostsBean> getLast_posts_list() { return last_posts_list; }
        public void setLast_posts_list(List<ForumBean.ForumPostsBean> last_posts_list) { this.last_posts_list = last_posts_list; }
        public List<ForumBean.ForumPostsBean> getStrategy_posts_list() { return strategy_posts_list; }
        public void setStrategy_posts_list(List<ForumBean.ForumPostsBean> strategy_posts_list) { this.strategy_posts_list = strategy_posts_list; }
        public List<ForumBean.ForumMemberBean> getMembers_list() { return members_list; }
        public void setMembers_list(List<ForumBean.ForumMemberBean> members_list) { this.members_list = members_list; }
        public List<ForumBean.ForumMemberBean> getModeratorList() { return moderator_list; }
        public void setModeratorList(List<ForumBean.ForumMemberBean> moderator_list) { this.moderator_list = moderator_list; }
    }

    /** Answer to follow / unfollow: whether it was done and the state after the call. */
    public static class ForumForumFollowData {
        private boolean result;
        private boolean follow;

        public boolean isResult() { return result; }
        public void setResult(boolean result) { this.result = result; }
        public boolean isFollow() { return follow; }
        public void setFollow(boolean follow) { this.follow = follow; }
    }

    /** Answer to a delete. */
    public static class ForumPostsDeleteData {
        private boolean result;

        public boolean isResult() { return result; }
        public void setResult(boolean result) { this.result = result; }
    }

    /** Answer to a praise: whether it was taken, the post's count after it and its new state. */
    public static class ForumPostsPraiseData {
        private boolean result;
        private int praise_count;
        private boolean is_praise;

        public boolean isResult() { return result; }
        public void setResult(boolean result) { this.result = result; }
        public int getPraise_count() { return praise_count; }
        public void setPraise_count(int praise_count) { this.praise_count = praise_count; }
        public boolean is_praise() { return is_praise; }
        public void setIs_praise(boolean is_praise) { this.is_praise = is_praise; }
    }

    public static class ForumProfilePostsData extends com.lorrenia.mgps.dto.ForumProfilePostsData {
    }

    /** The welcome page: with the top-level data, the user's and the recommended forums and topics. */
    public static class ForumForumWelcomeData extends com.lorrenia.mgps.dto.ForumForumWelcomeData {
        private List<ForumBean> member_list;
        private List<ForumBean> recommend_list;
        private List<ForumBean.ForumTopicBean> topic_list;
        private boolean sign_in_status;

        public List<ForumBean> getMember_list() { return member_list; }
        public List<ForumBean> getRecommend_list() { return recommend_list; }
        public List<ForumBean.ForumTopicBean> getTopic_list() { return topic_list; }
        public boolean isSign_in_status() { return sign_in_status; }
    }

    public static class ForumForumWelcomePostsData extends com.lorrenia.mgps.dto.ForumForumWelcomePostsData {
    }

    /** One group of the all-zones list: its title and its forums. */
    public static class ForumForumGroupData {
        private String group_title;
        private List<ForumBean> list;

        public String getGroup_title() { return group_title; }
        public List<ForumBean> getList() { return list; }
    }

    /** The all-zones list: its groups. */
    public static class ForumForumGroupsData {
        private List<ForumForumGroupData> list;

        public List<ForumForumGroupData> getList() { return list; }
    }

    // forum posts

    /** Answer to a new post: whether it was kept and its pid. */
    public static class ForumPostsSubmitData {
        private boolean result;
        private int pid;

        public boolean isResult() { return result; }
        public int getPid() { return pid; }
    }

    /** The signed-in user's messages: the replies others left on the user's posts, newest first. */
    public static class ForumMessagesData {
        private List<ForumBean.ForumCommentBean> comment_list;

        public List<ForumBean.ForumCommentBean> getComment_list() { return comment_list; }
    }

    // forum account

    /** The signed-in user's comments: each post commented on, with the user's comments on it. */
    public static class ForumProfileCommentsData {
        private List<ForumProfileCommentData> comments_list;

        public List<ForumProfileCommentData> getComments_list() { return comments_list; }
    }
}
