package com.lorrenia.mgps.dto;

/**
 * The data parts of the forum answers, one nested class per call.
 */
public class ForumData {

    /**
     * A forum's page: its posts of one tab.
     */
    public static class ForumForumPlateData {
    }

    /**
     * Answer of following or unfollowing a forum: whether it was done and the new state.
     */
    public static class ForumForumFollowData {
        private boolean result;
        private boolean follow;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }
    }

    /**
     * Answer of praising a post: whether it was done and the post's praise count after.
     */
    public static class ForumPostsPraiseData {
        private boolean result;
        private int praise_count;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(int praise_count) {
            this.praise_count = praise_count;
        }
    }

    /**
     * Answer of deleting a post: whether it was done.
     */
    public static class ForumPostsDeleteData {
        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * A user's posts, as the profile page lists them.
     */
    public static class ForumProfilePostsData {
    }
}
