// Part of the stand-in content server: the forum calls (the welcome page, its banners and live
// entry, forum pages and their tabs, the all-zones groups, the user's posts, follow, praise, delete, a post's
// page and replies, new posts, search, messages), answered from forum.json and the state the calls
// change while the server runs.
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumHandlers {

    private final JsonObject forumData;
    /** When each "uid:fid" follow was made, in seconds: the member's join date. */
    private final Map<String, Long> joined = new HashMap<String, Long>();

    private ForumHandlers(JsonObject forumData) {
        this.forumData = forumData;
    }

    public static void register(ContentServer s) {
        ForumHandlers h;
        try (Reader in = new InputStreamReader(ForumHandlers.class.getResourceAsStream("forum.json"), "UTF-8")) {
            h = new ForumHandlers(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("forum.json", e);
        }
        s.register("forum/plate", h::plate);
        s.register("forum/profile_posts", h::profilePosts);
        s.register("forum/follow", h::follow);
        s.register("forum/groups", h::groups);
        s.register("forum/praise", h::praise);
        s.register("forum/delete", h::delete);
        s.register("forum/welcome", h::welcome);
        s.register("forum/welcome_posts", h::welcomePosts);
        s.register("forum/banner", h::banner);
        s.register("live/forum_top", h::liveTop);
        // forum posts
        s.register("forum/best_posts", h::bestPosts);
        s.register("forum/info", h::info);
        s.register("forum/posts", h::postDetail);
        s.register("forum/reply", h::reply);
        s.register("forum/submit", h::submit);
        s.register("forum/search", h::search);
        s.register("forum/messages", h::messages);
        // forum account
        ForumAccountHandlers.register(s, h);
    }

    static JsonObject answer(int error, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.add("data", ContentServer.GSON.toJsonTree(data));
        return o;
    }

    List<JsonObject> list(String part) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : forumData.getAsJsonArray(part)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject find(String part, String field, int value) {
        for (JsonObject o : list(part)) {
            if (o.get(field).getAsInt() == value) {
                return o;
            }
        }
        return null;
    }

    /** The signed-in account of the call (uid and token match), or null. */
    static JsonObject account(Call call) {
        JsonObject a = call.data().find("accounts", "uid", call.arg("uid", "0"));
        return a != null && a.get("token").getAsString().equals(call.first("", "token", "toke")) ? a : null;
    }

    static int uid(Call call) {
        return account(call) == null ? 0 : call.intArg("uid", 0);
    }

    /** A forum as the app reads it, with the caller's follow state. */
    JsonObject forum(Call call, JsonObject f) {
        JsonObject v = f.deepCopy();
        int fid = f.get("fid").getAsInt();
        int followers = 0;
        for (String key : call.data().follows) {
            if (key.endsWith(":" + fid)) {
                followers++;
            }
        }
        int posts = 0;
        for (JsonObject p : list("posts")) {
            posts += p.get("fid").getAsInt() == fid ? 1 : 0;
        }
        v.addProperty("posts", posts);
        v.addProperty("follow_count", f.get("follow_count").getAsInt() + followers);
        v.addProperty("is_follow", call.data().follows.contains(uid(call) + ":" + fid));
        Long joinedAt = joined.get(uid(call) + ":" + fid);
        if (joinedAt != null && v.get("is_follow").getAsBoolean()) {
            v.addProperty("follow_time", joinedAt); // the caller's join date
        }
        v.remove("tabs");
        v.remove("moderators");
        return v;
    }

    /**
     * A post as the app reads it: its forum's name, its author and their VIP levels, the caller's
     * praise, its attachments' addresses on this server.
     */
    JsonObject post(Call call, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonObject f = find("forums", "fid", p.get("fid").getAsInt());
        v.addProperty("fname", f == null ? "" : f.get("name").getAsString());
        JsonObject a = call.data().find("accounts", "uid", p.get("uid").getAsString());
        v.addProperty("nickname", a == null ? "" : a.get("nickname").getAsString());
        NetHandlers.vipLevels(a, v);
        v.addProperty("is_praise", call.data().praises.contains(uid(call) + ":" + p.get("pid").getAsString()));
        if (!v.has("rs_list")) {
            v.add("rs_list", new JsonArray());
        }
        for (JsonElement e : v.getAsJsonArray("rs_list")) {
            for (String key : new String[] {"raw", "thumb"}) {
                if (e.getAsJsonObject().has(key)) {
                    e.getAsJsonObject().addProperty(key, call.url(e.getAsJsonObject().get(key).getAsString()));
                }
            }
        }
        return v;
    }

    /** The posts of a forum (fid 0: all) in one tab, newest first for last_posts. */
    List<JsonObject> posts(Call call, int fid, String tab) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject p : list("posts")) {
            boolean inForum = fid == 0 || p.get("fid").getAsInt() == fid;
            boolean inTab = tab == null || tab.equals("normal_posts") || tab.equals("last_posts")
                    || (tab.equals("best_posts") && p.get("best").getAsInt() > 0)
                    || (tab.equals("help_posts") && p.get("help").getAsInt() > 0)
                    || (tab.equals("strategy_posts") && p.has("strategy") && p.get("strategy").getAsBoolean());
            if (inForum && inTab) {
                list.add(post(call, p));
            }
        }
        if ("last_posts".equals(tab)) {
            Collections.sort(list, (a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        }
        return list;
    }

    JsonArray page(Call call, List<JsonObject> all) {
        return ContentServer.GSON.toJsonTree(DataSet.page(all, call.intArg("page", 1), call.intArg("limit", 10)))
                .getAsJsonArray();
    }

    JsonArray tops(Call call, int fid) {
        JsonArray tops = new JsonArray();
        for (JsonObject p : posts(call, fid, null)) {
            if (p.has("top") && p.get("top").getAsBoolean()) {
                tops.add(p);
            }
        }
        return tops;
    }

    /** A forum page: the forum, its tabs and pinned posts, and page `page` of tab `type`. */
    Object plate(Call call) {
        JsonObject f = find("forums", "fid", call.intArg("fid", 0));
        if (f == null) {
            return answer(404, null);
        }
        int fid = f.get("fid").getAsInt();
        String type = call.arg("type", "normal_posts");
        JsonObject data = new JsonObject();
        data.add("forum", forum(call, f));
        data.add("tab_list", f.get("tabs"));
        data.add("top_list", tops(call, fid));
        if (type.equals("forum_members")) {
            List<JsonObject> members = new ArrayList<JsonObject>();
            JsonArray moderators = new JsonArray();
            for (JsonObject a : call.data().list("accounts")) {
                JsonObject m = new JsonObject();
                m.add("uid", a.get("uid"));
                m.add("nickname", a.get("nickname"));
                Long joinedAt = joined.get(a.get("uid").getAsString() + ":" + fid);
                m.addProperty("add_time", joinedAt != null ? joinedAt : f.get("follow_time").getAsLong());
                boolean moderator = false;
                for (JsonElement id : f.getAsJsonArray("moderators")) {
                    moderator |= id.getAsString().equals(a.get("uid").getAsString());
                }
                if (moderator) {
                    moderators.add(m);
                } else if (call.data().follows.contains(a.get("uid").getAsString() + ":" + fid)) {
                    members.add(m);
                }
            }
            data.add("members_list", page(call, members));
            data.add("moderator_list", moderators);
        } else {
            String list = type.equals("normal_posts") ? "posts_list" : type + "_list";
            data.add(list, page(call, posts(call, fid, type)));
        }
        return answer(0, data);
    }

    /** The signed-in user's profile and own posts; 701 when the sign-in is not valid. */
    Object profilePosts(Call call) {
        JsonObject a = account(call);
        if (a == null) {
            return answer(701, null);
        }
        List<JsonObject> own = new ArrayList<JsonObject>();
        for (JsonObject p : posts(call, 0, null)) {
            if (p.get("uid").getAsString().equals(a.get("uid").getAsString())) {
                own.add(p);
            }
        }
        JsonObject info = new JsonObject();
        info.add("uid", a.get("uid"));
        info.add("nickname", a.get("nickname"));
        info.addProperty("avatar_src", a.has("avatarSrc") ? a.get("avatarSrc").getAsString() : "");
        info.addProperty("papa_money", a.has("papaMoney") ? a.get("papaMoney").getAsInt() : 0);
        int unread = 0;
        for (JsonObject p : own) {
            unread += p.get("commit").getAsInt();
        }
        info.addProperty("unread_message", unread);
        JsonObject data = new JsonObject();
        data.add("user_info", info);
        data.add("posts_list", page(call, own));
        return answer(0, data);
    }

    /** Follows the forum, or unfollows it when it is followed. */
    Object follow(Call call) {
        if (account(call) == null) {
            return answer(701, null);
        }
        String key = call.arg("uid", "0") + ":" + call.arg("fid", "0");
        boolean follow = call.data().follows.add(key) || !call.data().follows.remove(key);
        joined.put(key, System.currentTimeMillis() / 1000);
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        data.addProperty("follow", follow);
        return answer(0, data);
    }

    /** The all-zones list: forum.json's groups, each with its forums and the caller's follow state. */
    Object groups(Call call) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : list("groups")) {
            JsonArray forums = new JsonArray();
            for (JsonElement fid : g.getAsJsonArray("fids")) {
                forums.add(forum(call, find("forums", "fid", fid.getAsInt())));
            }
            JsonObject v = new JsonObject();
            v.add("group_title", g.get("group_title"));
            v.add("list", forums);
            groups.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("list", groups);
        return answer(0, data);
    }

    /** Praises the post, or takes the praise back when it is praised. */
    Object praise(Call call) {
        JsonObject p = find("posts", "pid", call.intArg("pid", 0));
        if (account(call) == null || p == null) {
            return answer(account(call) == null ? 706 : 404, null);
        }
        String key = call.arg("uid", "0") + ":" + call.arg("pid", "0");
        boolean praised = call.data().praises.add(key) || !call.data().praises.remove(key);
        p.addProperty("praise", p.get("praise").getAsInt() + (praised ? 1 : -1));
        JsonObject data = new JsonObject();
        data.addProperty("result", true);
        data.addProperty("praise_count", p.get("praise").getAsInt());
        data.addProperty("is_praise", praised);
        return answer(0, data);
    }

    /** Deletes a post of the user's own. */
    Object delete(Call call) {
        JsonObject p = find("posts", "pid", call.intArg("pid", 0));
        boolean own = account(call) != null && p != null && p.get("uid").getAsString().equals(call.arg("uid", ""));
        if (own) {
            JsonArray kept = new JsonArray();
            for (JsonObject o : list("posts")) {
                if (o != p) {
                    kept.add(o);
                }
            }
            forumData.add("posts", kept);
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", own);
        return answer(0, data);
    }

    /** The welcome page: the forums the caller follows, the others to recommend, all as hot. */
    Object welcome(Call call) {
        JsonArray all = new JsonArray();
        JsonArray member = new JsonArray();
        JsonArray recommend = new JsonArray();
        for (JsonObject f : list("forums")) {
            JsonObject v = forum(call, f);
            all.add(v);
            (v.get("is_follow").getAsBoolean() ? member : recommend).add(v);
        }
        JsonObject data = new JsonObject();
        data.add("hot_list", all);
        data.add("member_list", member);
        data.add("recommend_list", recommend);
        data.add("topic_list", new JsonArray());
        data.addProperty("sign_in_status", account(call) != null);
        return answer(0, data);
    }

    /** The welcome page's feed: the posts of all forums, newest first, paged. */
    Object welcomePosts(Call call) {
        JsonObject data = new JsonObject();
        data.add("posts_list", page(call, posts(call, 0, "last_posts")));
        return answer(0, data);
    }

    /** The welcome page's banner groups, in the content calls' envelope (flag "1"). */
    Object banner(Call call) {
        JsonObject messages = new JsonObject();
        messages.add("data", forumData.get("banners"));
        JsonObject o = new JsonObject();
        o.addProperty("flag", "1");
        o.add("messages", messages);
        return o;
    }

    /**
     * The live entry at the top of the welcome page, for the caller uid: the anchors live in the
     * forums the caller follows (all anchors, by fans, when none is), at most three, and the red
     * dot when one of the caller's forums has an anchor live.
     */
    Object liveTop(Call call) {
        JsonObject top = forumData.getAsJsonObject("live_top");
        List<String> followed = new ArrayList<String>();
        List<String> all = new ArrayList<String>();
        for (JsonElement e : top.getAsJsonArray("anchors")) {
            JsonObject a = e.getAsJsonObject();
            all.add(a.get("nickname").getAsString());
            if (call.data().follows.contains(call.arg("uid", "0") + ":" + a.get("fid").getAsString())) {
                followed.add(a.get("nickname").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.add("jumpData", top.get("jumpData"));
        data.add("hotAnchor", ContentServer.GSON.toJsonTree((followed.isEmpty() ? all : followed)
                .subList(0, Math.min(3, (followed.isEmpty() ? all : followed).size()))));
        data.addProperty("redDot", followed.isEmpty() ? 0 : 1);
        return answer(0, data);
    }

    // forum posts: the best-posts screen, a post's page and replies, new posts, search, messages.

    JsonObject postsData(Call call, List<JsonObject> all) {
        JsonObject data = new JsonObject();
        data.add("posts_list", page(call, all));
        return data;
    }

    /** Page `page` of a forum's best posts. */
    Object bestPosts(Call call) {
        return answer(0, postsData(call, posts(call, call.intArg("fid", 0), "best_posts")));
    }

    /** A forum and its pinned posts. */
    Object info(Call call) {
        JsonObject f = find("forums", "fid", call.intArg("fid", 0));
        if (f == null) {
            return answer(404, null);
        }
        JsonObject data = new JsonObject();
        data.add("forum", forum(call, f));
        data.add("top_list", tops(call, f.get("fid").getAsInt()));
        return answer(0, data);
    }

    /** A reply as the app reads it, with its author's nickname. */
    JsonObject comment(Call call, JsonObject c) {
        JsonObject v = c.deepCopy();
        JsonObject a = call.data().find("accounts", "uid", c.get("uid").getAsString());
        v.addProperty("nickname", a == null ? "" : a.get("nickname").getAsString());
        return v;
    }

    /** A post with its replies, oldest first. */
    Object postDetail(Call call) {
        JsonObject p = find("posts", "pid", call.intArg("pid", 0));
        if (p == null) {
            return answer(404, null);
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : list("comments")) {
            if (c.get("pid").getAsInt() == p.get("pid").getAsInt()) {
                comments.add(comment(call, c));
            }
        }
        JsonObject data = new JsonObject();
        data.add("posts", post(call, p));
        data.add("comment_list", comments);
        return answer(0, data);
    }

    int nextId(String part, String field) {
        int max = 0;
        for (JsonObject o : list(part)) {
            max = Math.max(max, o.get(field).getAsInt());
        }
        return max + 1;
    }

    /** A signed-in user's reply to a post, kept with the post's reply count; an empty one is refused. */
    synchronized Object reply(Call call) {
        JsonObject p = find("posts", "pid", call.intArg("pid", 0));
        if (account(call) == null || p == null) {
            return answer(account(call) == null ? 701 : 404, null);
        }
        String message = call.arg("message", "").trim();
        JsonObject data = new JsonObject();
        data.addProperty("result", !message.isEmpty());
        if (!message.isEmpty()) {
            JsonObject c = new JsonObject();
            c.addProperty("cid", nextId("comments", "cid"));
            c.add("pid", p.get("pid"));
            c.addProperty("uid", uid(call));
            c.addProperty("message", message);
            c.addProperty("add_time", System.currentTimeMillis() / 1000);
            forumData.getAsJsonArray("comments").add(c);
            p.addProperty("commit", p.get("commit").getAsInt() + 1);
            data.add("rid", c.get("cid"));
        }
        return answer(0, data);
    }

    /** A signed-in user's new post in a forum, kept first in its list; one without a message is refused. */
    synchronized Object submit(Call call) {
        JsonObject f = find("forums", "fid", call.intArg("fid", 0));
        if (account(call) == null || f == null) {
            return answer(account(call) == null ? 701 : 404, null);
        }
        String message = call.arg("message", "").trim();
        JsonObject data = new JsonObject();
        data.addProperty("result", !message.isEmpty());
        if (!message.isEmpty()) {
            JsonObject p = list("posts").get(0).deepCopy();
            p.addProperty("pid", nextId("posts", "pid"));
            p.add("fid", f.get("fid"));
            p.addProperty("uid", uid(call));
            p.addProperty("add_time", System.currentTimeMillis() / 1000);
            p.addProperty("subject", call.arg("subject", "").trim());
            p.addProperty("message", message);
            p.addProperty("help", call.intArg("help", 0));
            for (String zero : new String[] {"praise", "commit", "view", "best"}) {
                p.addProperty(zero, 0);
            }
            p.addProperty("top", false);
            JsonArray posts = new JsonArray();
            posts.add(p);
            posts.addAll(forumData.getAsJsonArray("posts"));
            forumData.add("posts", posts);
            data.add("pid", p.get("pid"));
        }
        return answer(0, data);
    }

    /** The posts whose subject or message holds the keyword, newest first, paged. */
    Object search(Call call) {
        String keyword = call.arg("keyword", "").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : posts(call, 0, "last_posts")) {
            if (!keyword.isEmpty() && (p.get("subject").getAsString().contains(keyword)
                    || p.get("message").getAsString().contains(keyword))) {
                found.add(p);
            }
        }
        return answer(0, postsData(call, found));
    }

    /** The signed-in user's messages: the replies others left on the user's posts, newest first. */
    Object messages(Call call) {
        if (account(call) == null) {
            return answer(701, null);
        }
        List<JsonObject> replies = new ArrayList<JsonObject>();
        for (JsonObject c : list("comments")) {
            JsonObject p = find("posts", "pid", c.get("pid").getAsInt());
            if (p != null && p.get("uid").getAsInt() == uid(call) && c.get("uid").getAsInt() != uid(call)) {
                replies.add(comment(call, c));
            }
        }
        Collections.sort(replies, (a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        JsonObject data = new JsonObject();
        data.add("comment_list", page(call, replies));
        return answer(0, data);
    }
}
