// Part of the stand-in content server: the forum calls of my page's header (the signed-in user's
// favourite posts and comments), answered from forum.json's favorites and comments and its posts.
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForumAccountHandlers {

    static void register(ContentServer s, ForumHandlers h) {
        s.register("forum/profile_favorites", call -> favorites(h, call));
        s.register("forum/profile_comments", call -> comments(h, call));
    }

    static boolean own(JsonObject record, JsonObject account) {
        return record.get("uid").getAsInt() == account.get("uid").getAsInt();
    }

    /** The posts the signed-in user keeps, paged; 701 when the sign-in is not valid. */
    static Object favorites(ForumHandlers h, Call call) {
        JsonObject a = ForumHandlers.account(call);
        if (a == null) {
            return ForumHandlers.answer(701, null);
        }
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject f : h.list("favorites")) {
            JsonObject p = h.find("posts", "pid", f.get("pid").getAsInt());
            if (p != null && own(f, a)) {
                JsonObject v = h.post(call, p);
                v.addProperty("is_favorite", true);
                posts.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("posts_list", h.page(call, posts));
        return ForumHandlers.answer(0, data);
    }

    /** The signed-in user's comments by post, the post commented on last first, paged by post. */
    static Object comments(ForumHandlers h, Call call) {
        JsonObject a = ForumHandlers.account(call);
        if (a == null) {
            return ForumHandlers.answer(701, null);
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject c : h.list("comments")) {
            if (own(c, a)) {
                mine.add(c);
            }
        }
        Collections.sort(mine, (x, y) -> Long.compare(y.get("add_time").getAsLong(), x.get("add_time").getAsLong()));
        Map<Integer, JsonObject> byPost = new LinkedHashMap<Integer, JsonObject>();
        for (JsonObject c : mine) {
            int pid = c.get("pid").getAsInt();
            JsonObject p = h.find("posts", "pid", pid);
            if (p == null) {
                continue;
            }
            if (!byPost.containsKey(pid)) {
                JsonObject entry = new JsonObject();
                entry.add("posts", h.post(call, p));
                entry.add("last_update_time", c.get("add_time"));
                entry.add("list", new JsonArray());
                byPost.put(pid, entry);
            }
            JsonObject comment = new JsonObject();
            for (String f : new String[] {"cid", "pid", "message", "add_time"}) {
                comment.add(f, c.get(f));
            }
            byPost.get(pid).getAsJsonArray("list").add(comment);
        }
        JsonObject data = new JsonObject();
        data.add("comments_list", h.page(call, new ArrayList<JsonObject>(byPost.values())));
        return ForumHandlers.answer(0, data);
    }
}
