// Part of the stand-in content server: the game detail screen's own fields (screenshots, extra
// tab pages, rating breakdown), the in-app web pages, and the gift and voucher calls.
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DetailHandlers {

    static void register(ContentServer s) {
        s.register("api/getAppDetialData", DetailHandlers::detail);
        s.register("api/getCommentListData", DetailHandlers::comments);
        s.register("", DetailHandlers::page);
        s.register("forum.php", DetailHandlers::page);
        s.register("code_tutorial.html", DetailHandlers::page);
        s.register("gift/list", DetailHandlers::gifts);
        s.register("gift/receive", DetailHandlers::receiveGift);
        s.register("voucher/my", DetailHandlers::vouchers);
    }

    /** The detail as the lists see a game, plus screenshots, a web tab and the rating breakdown. */
    static Object detail(Call call) {
        JsonObject answer = (JsonObject) NetHandlers.detail(call);
        for (JsonElement e : answer.getAsJsonObject("messages").getAsJsonArray("data")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject remote = new JsonObject();
            remote.addProperty("path", v.get("screenshot_pic").getAsString());
            remote.addProperty("attr", 0);
            JsonObject pic = new JsonObject();
            pic.add("remote", remote);
            JsonArray pics = new JsonArray();
            pics.add(pic);
            v.add("pic_info", pics);
            JsonObject tab = new JsonObject();
            tab.addProperty("title", "攻略");
            tab.addProperty("url", call.url(""));
            JsonArray tabs = new JsonArray();
            tabs.add(tab);
            v.add("tab_page_info", tabs);
            int[] stars = new int[6];
            int n = 0;
            for (JsonObject c : call.data().list("comments")) {
                if (c.get("crc_sign_id").getAsString().equals(v.get("crc_sign_id").getAsString())) {
                    stars[Math.max(1, Math.min(5, Math.round(Float.parseFloat(c.get("score").getAsString()))))]++;
                    n++;
                }
            }
            JsonObject percenStars = new JsonObject();
            for (int k = 1; k <= 5; k++) {
                percenStars.addProperty("stars_" + k, n == 0 ? 0 : stars[k] * 100 / n);
            }
            v.add("percen_stars", percenStars);
            JsonObject praise = new JsonObject();
            praise.addProperty("praise_good", n == 0 ? 0 : (stars[4] + stars[5]) * 100 / n);
            praise.addProperty("praise_nice", n == 0 ? 0 : stars[3] * 100 / n);
            praise.addProperty("praise_bad", n == 0 ? 0 : (stars[1] + stars[2]) * 100 / n);
            v.add("percen_praise", praise);
        }
        return answer;
    }

    /** A game's comments, each with the game version it was written on (the current one). */
    static Object comments(Call call) {
        JsonObject answer = (JsonObject) NetHandlers.comments(call);
        for (JsonElement e : answer.getAsJsonObject("messages").getAsJsonArray("data")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("ver")) {
                c.add("ver", call.data().game(c.get("crc_sign_id").getAsString()).get("ver_name"));
            }
        }
        return answer;
    }

    /**
     * The in-app web pages (data set part "pages", by path): the title and text, and for the guide
     * and community pages the games (of the game_id asked for, or all), each opening its detail
     * through the JS bridge.
     */
    static Object page(Call call) throws Exception {
        JsonObject page = call.data().find("pages", "path", call.path());
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(page.get("title").getAsString()).append("</h3><p>").append(page.get("text").getAsString()).append("</p><ul>");
        String gameId = call.arg("game_id", "");
        for (JsonObject g : page.get("games").getAsBoolean() ? call.data().list("games") : new ArrayList<JsonObject>()) {
            if (!gameId.isEmpty() && call.data().game(gameId) != g) {
                continue;
            }
            html.append("<li><a href=\"javascript:papa.goGameDetail('").append(g.get("crc_sign_id").getAsString())
                    .append("')\">").append(g.get("game_name").getAsString()).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString().getBytes("UTF-8");
    }

    /** Codes each game's gift package holds. */
    static final int GIFT_CODES = 5;

    /** The gift package of a game: one per game, its id the game's id. */
    static JsonObject gift(Call call, JsonObject game) {
        int id = game.get("game_id").getAsInt();
        int claimed = 0;
        for (JsonObject c : call.data().list("gift_claims")) {
            claimed += c.get("gift_package_id").getAsInt() == id ? 1 : 0;
        }
        JsonObject g = new JsonObject();
        g.addProperty("gift_package_id", id);
        g.addProperty("gift_package_game_id", id);
        JsonObject spec = call.data().find("gifts", "game_id", game.get("game_id").getAsString());
        g.addProperty("gift_package_name", spec.get("name").getAsString());
        g.addProperty("gift_package_content", spec.get("content").getAsString());
        g.addProperty("gift_package_remain", GIFT_CODES - claimed);
        g.addProperty("game_name", game.get("game_name").getAsString());
        g.addProperty("ico_remote", call.url(game.get("ico_remote").getAsString()));
        return g;
    }

    /** The logged-in account of a request (its uid and token match), or null. */
    static JsonObject account(Call call) {
        JsonObject a = call.data().find("accounts", "uid", call.arg("uid", "0"));
        return a != null && a.get("token").getAsString().equals(call.arg("token", "")) ? a : null;
    }

    /** The user's claimed gifts (of the game asked for, or of all), paged; with none, the gifts left to claim. */
    static Object gifts(Call call) {
        JsonObject account = account(call);
        int gameId = call.intArg("game_id", 0);
        List<JsonObject> user = new ArrayList<JsonObject>();
        List<JsonObject> recommend = new ArrayList<JsonObject>();
        for (JsonObject game : call.data().list("games")) {
            if (gameId != 0 && gameId != game.get("game_id").getAsInt()) {
                continue;
            }
            JsonObject g = gift(call, game);
            JsonObject mine = null;
            for (JsonObject c : call.data().list("gift_claims")) {
                if (account != null && c.get("uid").equals(account.get("uid")) && c.get("gift_package_id").equals(g.get("gift_package_id"))) {
                    mine = c;
                }
            }
            if (mine != null) {
                g.add("gift_package_code", mine.get("code"));
                g.addProperty("gift_package_status", 1);
                user.add(g);
            } else if (g.get("gift_package_remain").getAsInt() > 0) {
                recommend.add(g);
            }
        }
        JsonObject data = new JsonObject();
        data.add("user", ContentServer.GSON.toJsonTree(DataSet.page(user, call.intArg("pn", 1), call.intArg("pc", 20))));
        data.add("recommend", ContentServer.GSON.toJsonTree(recommend));
        JsonObject answer = NetHandlers.result(1, null);
        answer.addProperty("flag", "1");
        answer.getAsJsonObject("messages").add("data", data);
        return answer;
    }

    /** Claims the next code of a gift package for the logged-in user: once per user and package. */
    static Object receiveGift(Call call) {
        JsonObject account = account(call);
        JsonObject game = call.data().game(call.arg("gift_package_id", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", "0");
        answer.addProperty("code", "1001");
        if (account == null || game == null) {
            answer.addProperty("error_info", account == null ? "请先登录" : "没有这个礼包");
            return answer;
        }
        JsonObject g = gift(call, game);
        for (JsonObject c : call.data().list("gift_claims")) {
            if (c.get("uid").equals(account.get("uid")) && c.get("gift_package_id").equals(g.get("gift_package_id"))) {
                answer.addProperty("error_info", "你已领取过这个礼包");
                return answer;
            }
        }
        int remain = g.get("gift_package_remain").getAsInt();
        if (remain <= 0) {
            answer.addProperty("error_info", "礼包已领完");
            return answer;
        }
        JsonObject claim = new JsonObject();
        claim.add("uid", account.get("uid"));
        claim.add("gift_package_id", g.get("gift_package_id"));
        claim.addProperty("code", "PAPA" + g.get("gift_package_id").getAsString() + "-" + (GIFT_CODES - remain + 1));
        call.data().add("gift_claims", claim);
        JsonObject claimed = gift(call, game);
        claimed.add("gift_package_code", claim.get("code"));
        claimed.addProperty("gift_package_status", 1);
        JsonObject row = new JsonObject();
        row.add("gift_info", claimed);
        row.add("game_info", NetHandlers.gameView(call, game));
        List<JsonObject> data = new ArrayList<JsonObject>();
        data.add(row);
        answer = NetHandlers.result(1, data);
        answer.addProperty("flag", "1");
        return answer;
    }

    /** The user's vouchers, paged (page, limit); the games that give vouchers are the recommendation. */
    static Object vouchers(Call call) {
        JsonObject answer = new JsonObject();
        JsonObject account = account(call);
        if (account == null) {
            answer.addProperty("error", 1);
            answer.addProperty("msg", "请先登录");
            return answer;
        }
        List<JsonObject> mine = new ArrayList<JsonObject>();
        JsonArray recommend = new JsonArray();
        List<JsonObject> vouchers = call.data().list("vouchers");
        for (int i = 0; i < vouchers.size(); i++) {
            JsonObject v = vouchers.get(i);
            JsonObject game = call.data().game(v.get("game_id").getAsString());
            if (account.get("uid").equals(v.get("uid"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", i + 1);
                c.addProperty("title", game.get("game_name").getAsString() + "代金券");
                c.add("money", v.get("money"));
                c.add("min_money", v.get("min_money"));
                c.addProperty("game_name", game.get("game_name").getAsString());
                c.add("end_time", v.get("end_time"));
                mine.add(c);
            }
        }
        for (JsonObject game : call.data().list("games")) {
            int count = 0;
            for (JsonObject v : vouchers) {
                count += game.get("game_id").equals(v.get("game_id")) ? 1 : 0;
            }
            if (count > 0) {
                JsonObject g = new JsonObject();
                g.add("game_id", game.get("game_id"));
                g.add("game_name", game.get("game_name"));
                g.addProperty("ico_remote", call.url(game.get("ico_remote").getAsString()));
                g.addProperty("voucher_count", count);
                recommend.add(g);
            }
        }
        JsonObject link = new JsonObject();
        link.addProperty("link_type_val", call.url("forum.php"));
        JsonObject ad = new JsonObject();
        ad.addProperty("title", "代金券使用说明");
        ad.add("link", link);
        JsonObject data = new JsonObject();
        data.add("coupons", ContentServer.GSON.toJsonTree(DataSet.page(mine, call.intArg("page", 1), call.intArg("limit", 10))));
        data.add("ad", ad);
        data.addProperty("is_show_recommend_bar", true);
        data.add("recommend", recommend);
        answer.addProperty("error", 0);
        answer.add("data", data);
        return answer;
    }
}
