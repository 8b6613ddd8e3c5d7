// Part of the stand-in content server: the live-room calls (the live list, an anchor's gift list,
// sending gifts, following anchors, an anchor's givers ranked, the signed-in anchor's income), answered from live.json and the diamonds and follows that the
// calls change while the server runs.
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveHandlers {

    private final JsonObject live;
    /** Each viewer's diamonds, by uid. */
    private final Map<String, Integer> diamonds = new HashMap<String, Integer>();
    /** "uid:anchor" of each follow. */
    private final Set<String> follows = new HashSet<String>();

    private LiveHandlers(JsonObject live) {
        this.live = live;
        for (Map.Entry<String, JsonElement> e : live.getAsJsonObject("diamonds").entrySet()) {
            diamonds.put(e.getKey(), e.getValue().getAsInt());
        }
    }

    static void register(ContentServer s) {
        LiveHandlers h;
        try (Reader in = new InputStreamReader(LiveHandlers.class.getResourceAsStream("live.json"), "UTF-8")) {
            h = new LiveHandlers(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("live.json", e);
        }
        s.register("live/index", h::index);
        s.registerPrefix("gift/list/", h::gifts);
        s.registerPrefix("gift/give/", h::give);
        s.registerPrefix("anchor/follow/", call -> h.follow(call, true));
        s.registerPrefix("anchor/unfollow/", call -> h.follow(call, false));
        s.register("live/contribution_week", call -> h.contribution(call, true));
        s.register("live/contribution_all", call -> h.contribution(call, false));
        s.register("live/income", h::income);
    }

    static JsonObject answer(int error, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        o.add("data", ContentServer.GSON.toJsonTree(data));
        return o;
    }

    List<JsonObject> list(String part) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : live.getAsJsonArray(part)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    JsonObject find(String part, String id) {
        for (JsonObject o : list(part)) {
            if (o.get(part.equals("gifts") ? "id" : "uid").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The uid in the field named, when the token is that account's; else null. */
    static String signedIn(Call call, String uidField) {
        JsonObject a = call.data().find("accounts", "uid", call.arg(uidField, "0"));
        return a != null && a.get("token").getAsString().equals(call.arg("token", "")) ? call.arg(uidField, "0") : null;
    }

    /** The id at the end of the path, after the call's prefix. */
    static String id(Call call) {
        return call.path().substring(call.path().lastIndexOf('/') + 1);
    }

    Object index(Call call) {
        return answer(0, "", DataSet.page(list("anchors"), call.intArg("page", 1), call.intArg("pagesize", 10)));
    }

    Object gifts(Call call) {
        if (find("anchors", id(call)) == null) {
            return answer(2, "no such anchor", null);
        }
        JsonObject data = new JsonObject();
        data.add("list", live.getAsJsonArray("gifts"));
        return answer(0, "", data);
    }

    Object give(Call call) {
        String uid = signedIn(call, "giver_uid");
        JsonObject gift = find("gifts", call.arg("gift_id", ""));
        if (uid == null) {
            return answer(1, "not signed in", null);
        }
        if (gift == null || find("anchors", id(call)) == null) {
            return answer(2, "no such gift or anchor", null);
        }
        int left = diamonds.getOrDefault(uid, 0) - gift.get("price").getAsInt() * call.intArg("give_count", 1);
        if (left < 0) {
            return answer(3, "not enough diamonds", null);
        }
        diamonds.put(uid, left);
        JsonObject data = new JsonObject();
        data.addProperty("diamond", left);
        return answer(0, "", data);
    }

    Object follow(Call call, boolean on) {
        String uid = signedIn(call, "uid");
        JsonObject anchor = find("anchors", id(call));
        if (uid == null) {
            return answer(1, "not signed in", null);
        }
        if (anchor == null) {
            return answer(2, "no such anchor", null);
        }
        if (on) {
            follows.add(uid + ":" + id(call));
        } else {
            follows.remove(uid + ":" + id(call));
        }
        int fans = anchor.get("fans").getAsInt();
        for (String f : follows) {
            fans += f.endsWith(":" + id(call)) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("fans", fans);
        return answer(0, "", data);
    }

    /** An anchor's givers, most diamonds first, paged; the week counts the gifts of the last seven days. */
    Object contribution(Call call, boolean week) {
        if (signedIn(call, "uid") == null) {
            return answer(1, "not signed in", null);
        }
        Map<String, JsonObject> byGiver = new LinkedHashMap<String, JsonObject>();
        for (JsonObject gift : list("given")) {
            if (!gift.get("anchor").getAsString().equals(call.arg("anchor", "0")) || week && gift.get("days_ago").getAsInt() >= 7) {
                continue;
            }
            JsonObject row = byGiver.get(gift.get("uid").getAsString());
            if (row == null) {
                row = gift.deepCopy();
                row.addProperty("charm", 0);
                row.addProperty("avatar", call.url(gift.get("avatar").getAsString()));
                byGiver.put(gift.get("uid").getAsString(), row);
            }
            row.addProperty("charm", row.get("charm").getAsInt() + gift.get("charm").getAsInt());
        }
        List<JsonObject> rows = new ArrayList<JsonObject>(byGiver.values());
        Collections.sort(rows, (a, b) -> b.get("charm").getAsInt() - a.get("charm").getAsInt());
        return answer(0, "", DataSet.page(rows, call.intArg("page", 1), call.intArg("limit", 10)));
    }

    /** The caller's income: the diamonds given to them, the cash drawn and a page of the records. */
    Object income(Call call) {
        String uid = signedIn(call, "uid");
        if (uid == null) {
            return answer(1, "not signed in", null);
        }
        JsonObject found = find("income", uid);
        JsonObject income = found == null ? new JsonObject() : found.deepCopy();
        int charm = 0;
        for (JsonObject gift : list("given")) {
            charm += gift.get("anchor").getAsString().equals(uid) ? gift.get("charm").getAsInt() : 0;
        }
        income.addProperty("add_up_charm", charm);
        List<JsonObject> records = new ArrayList<JsonObject>();
        for (JsonElement e : found == null ? new JsonArray() : found.getAsJsonArray("list")) {
            records.add(e.getAsJsonObject());
        }
        income.add("list", ContentServer.GSON.toJsonTree(DataSet.page(records, call.intArg("page", 1), call.intArg("limit", 10))));
        return answer(0, "", income);
    }
}
