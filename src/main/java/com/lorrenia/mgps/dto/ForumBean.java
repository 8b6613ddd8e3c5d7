/*
 * Plain data holders for forum answers: ForumBean is one forum, and its static nested classes are
 * the beans that ForumData answers carry, such as posts, comments, members, tabs and welcome-page
 * parts. No method holds logic: each getter returns its field and each setter stores its argument,
 * so values come only from whatever fills the fields. A key absent from an answer leaves an int or
 * long at 0, a boolean false, and a String, list or nested bean null. ForumPostsBean nests ResBean
 * for its attachments and refers to CopperTitle. CopperTitle and ForumTopicBean have no setters,
 * so their fields can only be filled by reflection on the fields.
 */
package com.lorrenia.mgps.dto;

import java.util.List;

/**
 * A forum (zone) as the forum server sends it, with the nested beans of its posts, members, tabs
 * and profile. Field names follow the server's keys.
 */
public class ForumBean {
    /**
     * ForumFollowRequestBean and ForumPostsSubmitRequestBean send a value under this same fid key,
     * and ForumPostsBean carries it too.
     */
    private int fid;
    private String name;
    private String icon_src;
    private String description;
    /**
     * users, posts and follow_count are counts stored as received; nothing here keeps follow_count
     * in step with is_follow after a follow call, so code that applies a
     * ForumData.ForumForumFollowData answer has to update both itself.
     */
    private int users;
    private int posts;
    private int follow_count;
    /**
     * Kept as a long, so values beyond the int range fit; it is stored as received and never
     * converted here.
     */
    private long follow_time;
    private boolean is_follow;

    public int getFid() { return fid; }
    public void setFid(int fid) { this.fid = fid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon_src() { return icon_src; }
    public void setIcon_src(String icon_src) { this.icon_src = icon_src; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getUsers() { return users; }
    public void setUsers(int users) { this.users = users; }
    public int getPosts() { return posts; }
    public void setPosts(int posts) { this.posts = posts; }
    public int getFollow_count() { return follow_count; }
    public void setFollow_count(int follow_count) { this.follow_count = follow_count; }
    public long getFollow_time() { return follow_time; }
    public void setFollow_time(long follow_time) { this.follow_time = follow_time; }
    /**
     * The flag is read through is_follow() and written through setIs_follow(); code that looks
     * accessors up by name has to use these two exact names.
     */
    public boolean is_follow() { return is_follow; }
    public void setIs_follow(boolean is_follow) { this.is_follow = is_follow; }

    /** One post; rs_list holds its attached pictures and videos. */
    public static class ForumPostsBean {
        /**
         * pid is the key that the praise, delete and reply request beans send, and the one
         * ForumData.ForumPostsSubmitData returns for a new post.
         */
        private int pid;
        /**
         * fid and fname repeat the owning forum on each post, so a post can be shown without its
         * ForumBean.
         */
        private int fid;
        private String fname;
        /**
         * uid, nickname and avatar_src describe the author; ForumCommentBean and ForumMemberBean
         * use the same three keys.
         */
        private int uid;
        private String nickname;
        private String avatar_src;
        private long add_time;
        private String subject;
        private String message;
        /**
         * praise and is_praise hold the values at fetch time; after a praise call, the
         * praise_count and is_praise of ForumData.ForumPostsPraiseData can be written back through
         * setPraise and setIs_praise.
         */
        private int praise;
        private boolean is_praise;
        /**
         * Like is_praise, this flag's getter uses the bare field name, is_favorite().
         */
        private boolean is_favorite;
        private int commit;
        private int view;
        /**
         * best, first, help, solve_flg and forum_auth are ints, not booleans, so whatever value
         * the server sends is kept rather than only 0 or 1; help shares its key with the help
         * field of ForumPostsSubmitRequestBean.
         */
        private int best;
        private int first;
        private int help;
        private int help_money;
        private int solve_flg;
        private int forum_auth;
        /**
         * attach_pic and attach_video are flags kept apart from rs_list; nothing here checks them
         * against the list, which stays null when the answer has no such key.
         */
        private boolean attach_pic;
        private boolean attach_video;
        /**
         * vip_level and svip_level share their keys with GameWorldFightRecoderUserInfoBean.
         */
        private int vip_level;
        private int svip_level;
        /**
         * Null when the answer carries no title, so callers must check it before calling
         * getBattleTitle or getBattleColor.
         */
        private CopperTitle copper_title;
        private String tag_info;
        /**
         * The only camel-case field of this bean; since the fields follow the server's keys, the
         * key has to match this spelling exactly.
         */
        private boolean officialAccount;
        private List<ResBean> rs_list;

        public int getPid() { return pid; }
        public void setPid(int pid) { this.pid = pid; }
        public int getFid() { return fid; }
        public void setFid(int fid) { this.fid = fid; }
        public String getFname() { return fname; }
        public void setFname(String fname) { this.fname = fname; }
        public int getUid() { return uid; }
        public void setUid(int uid) { this.uid = uid; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar_src() { return avatar_src; }
        public void setAvatar_src(String avatar_src) { this.avatar_src = avatar_src; }
        public long getAdd_time() { return add_time; }
        public void setAdd_time(long add_time) { this.add_time = add_time; }
        public String getSubject() { return subject; }
        public void setSubject(String subject) { this.subject = subject; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public int getPraise() { return praise; }
        public void setPraise(int praise) { this.praise = praise; }
        public boolean is_praise() { return is_praise; }
        public void setIs_praise(boolean is_praise) { this.is_praise = is_praise; }
        public boolean is_favorite() { return is_favorite; }
        public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
        public int getCommit() { return commit; }
        public void setCommit(int commit) { this.commit = commit; }
        public int getView() { return view; }
        public void setView(int view) { this.view = view; }
        public int getBest() { return best; }
        public void setBest(int best) { this.best = best; }
        public int getFirst() { return first; }
        public void setFirst(int first) { this.first = first; }
        public int getHelp() { return help; }
        public void setHelp(int help) { this.help = help; }
        public int getHelp_money() { return help_money; }
        public void setHelp_money(int help_money) { this.help_money = help_money; }
        public int getSolve_flg() { return solve_flg; }
        public void setSolve_flg(int solve_flg) { this.solve_flg = solve_flg; }
        public int getForum_auth() { return forum_auth; }
        public void setForum_auth(int forum_auth) { this.forum_auth = forum_auth; }
        public boolean isAttach_pic() { return attach_pic; }
        public void setAttach_pic(boolean attach_pic) { this.attach_pic = attach_pic; }
        public boolean isAttach_video() { return attach_video; }
        public void setAttach_video(boolean attach_video) { this.attach_video = attach_video; }
        public int getVip_level() { return vip_level; }
        public void setVip_level(int vip_level) { this.vip_level = vip_level; }
        public int getSvip_level() { return svip_level; }
        public void setSvip_level(int svip_level) { this.svip_level = svip_level; }
        public CopperTitle getCopper_title() { return copper_title; }
        public void setCopper_title(CopperTitle copper_title) { this.copper_title = copper_title; }
        public String getTag_info() { return tag_info; }
        public void setTag_info(String tag_info) { this.tag_info = tag_info; }
        public boolean isOfficialAccount() { return officialAccount; }
        public void setOfficialAccount(boolean officialAccount) { this.officialAccount = officialAccount; }
        public List<ResBean> getRs_list() { return rs_list; }
        public void setRs_list(List<ResBean> rs_list) { this.rs_list = rs_list; }

        /**
         * One item of rs_list; type, raw and thumb are free strings, and nothing here limits the
         * values of type.
         */
        public static class ResBean {
            private String type;
            private String raw;
            private String thumb;

            public String getType() { return type; }
            public void setType(String type) { this.type = type; }
            public String getRaw() { return raw; }
            public void setRaw(String raw) { this.raw = raw; }
            public String getThumb() { return thumb; }
            public void setThumb(String thumb) { this.thumb = thumb; }
        }
    }

    /** A comment on a post. */
    public static class ForumCommentBean {
        /**
         * ForumData.ForumMessagesData lists these; pid uses the same key as ForumPostsBean.pid,
         * tying the reply to its post.
         */
        private int cid;
        private int pid;
        private int uid;
        private String nickname;
        private String avatar_src;
        private String message;
        private long add_time;

        public int getCid() { return cid; }
        public void setCid(int cid) { this.cid = cid; }
        public int getPid() { return pid; }
        public void setPid(int pid) { this.pid = pid; }
        public int getUid() { return uid; }
        public void setUid(int uid) { this.uid = uid; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar_src() { return avatar_src; }
        public void setAvatar_src(String avatar_src) { this.avatar_src = avatar_src; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public long getAdd_time() { return add_time; }
        public void setAdd_time(long add_time) { this.add_time = add_time; }
    }

    /** A member of a forum. */
    public static class ForumMemberBean {
        /**
         * Used for both members_list and moderator_list of ForumData.ForumForumPlateData, so the
         * bean alone does not tell a member from a moderator; only the list it came from does.
         */
        private int uid;
        private String nickname;
        private String avatar_src;
        private long add_time;

        public int getUid() { return uid; }
        public void setUid(int uid) { this.uid = uid; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar_src() { return avatar_src; }
        public void setAvatar_src(String avatar_src) { this.avatar_src = avatar_src; }
        public long getAdd_time() { return add_time; }
        public void setAdd_time(long add_time) { this.add_time = add_time; }
    }

    /** A comment of the signed-in user, as the profile lists it. */
    public static class ForumProfileCommentBean {
        /**
         * Unlike ForumCommentBean it has no uid, nickname or avatar, since every entry belongs to
         * the signed-in user; pid again links it to the post.
         */
        private int cid;
        private int pid;
        private String message;
        private long add_time;

        public int getCid() { return cid; }
        public void setCid(int cid) { this.cid = cid; }
        public int getPid() { return pid; }
        public void setPid(int pid) { this.pid = pid; }
        public String getMessage() { return message; }
        public void setMessage(String message) { this.message = message; }
        public long getAdd_time() { return add_time; }
        public void setAdd_time(long add_time) { this.add_time = add_time; }
    }

    /** The signed-in user's forum profile: avatar, coins and unread messages. */
    public static class ForumProfilePostUserInfoBean {
        /**
         * papa_money shares its key with GameWorldFightRecoderUserInfoBean; unread_message is a
         * count stored as received, never cleared here.
         */
        private int uid;
        private String nickname;
        private String avatar_src;
        private int papa_money;
        private int unread_message;

        public int getUid() { return uid; }
        public void setUid(int uid) { this.uid = uid; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar_src() { return avatar_src; }
        public void setAvatar_src(String avatar_src) { this.avatar_src = avatar_src; }
        public int getPapa_money() { return papa_money; }
        public void setPapa_money(int papa_money) { this.papa_money = papa_money; }
        public int getUnread_message() { return unread_message; }
        public void setUnread_message(int unread_message) { this.unread_message = unread_message; }
    }

    /** A tab of a forum page; tab_type picks the list it shows. */
    public static class ForumTabBean {
        /**
         * Both fields are plain strings; nothing here maps tab_type to one of the lists of
         * ForumData.ForumForumPlateData, so the reader must handle a value it does not know.
         */
        private String tab_name;
        private String tab_type;

        public String getTab_name() { return tab_name; }
        public void setTab_name(String tab_name) { this.tab_name = tab_name; }
        public String getTab_type() { return tab_type; }
        public void setTab_type(String tab_type) { this.tab_type = tab_type; }
    }

    /** A banner of the welcome page. */
    public static class ForumWelcomeBannerBean {
        /**
         * link and pic_src are kept as plain strings; nothing here parses or checks them.
         */
        private String title;
        private String pic_src;
        private String link;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getPic_src() { return pic_src; }
        public void setPic_src(String pic_src) { this.pic_src = pic_src; }
        public String getLink() { return link; }
        public void setLink(String link) { this.link = link; }
    }

    /** The author's battle title shown beside the name, in its colour. */
    public static class CopperTitle {
        /**
         * With no setters, these two fields can only be filled by reflection and otherwise stay
         * null; battleColor is kept as text and its format is not checked here.
         */
        private String battleTitle;
        private String battleColor;

        public String getBattleTitle() { return battleTitle; }
        public String getBattleColor() { return battleColor; }
    }

    /** A topic of the welcome page. */
    public static class ForumTopicBean {
        /**
         * Read-only like CopperTitle: tid and title stay 0 and null unless filled by reflection;
         * ForumData.ForumForumWelcomeData.getTopic_list returns these.
         */
        private int tid;
        private String title;

        public int getTid() { return tid; }
        public String getTitle() { return title; }
    }

    /** The welcome page's cached parts. */
    public enum ForumEvent {
        /**
         * values() returns the three constants in this order, so reordering them changes each
         * one's ordinal().
         */
        ForumWelcome, ForumWelcomeBanner, ForumWelcomePosts
    }

    /** A banner block of the welcome page: its banners, title, subtitle and place. */
    public static class ForumWelcomeAdBean {
        /**
         * adBeans holds cells of ForumBannerBean's nested cell type and stays null until
         * setAdBeans runs or the answer fills it; position is 0 unless set.
         */
        private java.util.List<ForumBannerBean.ForumBannerDataBannerCellBean> adBeans;
        private String title;
        private String sub_title;
        private int position;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSub_title() { return sub_title; }
        public void setSub_title(String sub_title) { this.sub_title = sub_title; }
        public int getPosition() { return position; }
        public java.util.List<ForumBannerBean.ForumBannerDataBannerCellBean> getAdBeans() { return adBeans; }
        public void setAdBeans(java.util.List<ForumBannerBean.ForumBannerDataBannerCellBean> adBeans) { this.adBeans = adBeans; }
        public void setPosition(int position) { this.position = position; }
    }
}
