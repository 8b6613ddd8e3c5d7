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
        s.register("api/getGameCommentListData", DetailHandlers::comments);
        s.register("api/uploadGame", DetailHandlers::uploadGame);
        s.register("api/getGameComments", DetailHandlers::hotComments);
        s.register("api/getInformationComments", DetailHandlers::informationComments);
        s.register("api/gamePraise", DetailHandlers::praiseComment);
        s.register("api/getAppDetialDataV3", DetailHandlers::detailV3);
        s.register("api/receiveGameVoucher", DetailHandlers::receiveVoucher);
        s.register("api/getAppDetialDataFour", DetailHandlers::detailFour);
        s.register("api/followGame", DetailHandlers::followGame);
        s.register("", DetailHandlers::page);
        s.register("forum.php", DetailHandlers::page);
        s.register("code_tutorial.html", DetailHandlers::page);
        s.register("gift/list", DetailHandlers::gifts);
        s.register("gift/receive", DetailHandlers::receiveGift);
        s.register("voucher/my", DetailHandlers::vouchers);
        s.register("voucher/games", DetailHandlers::voucherGames);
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
            JsonObject game = call.data().game(v.get("crc_sign_id").getAsString());
            // The detail screens read the size as megabytes (a number they show with "M").
            String size = game.get("size").getAsString();
            double mb = Double.parseDouble(size.replaceAll("[^0-9.]", "")) / (size.endsWith("K") ? 1024 : 1);
            v.addProperty("size", String.format(java.util.Locale.US, "%.2f", mb));
            v.addProperty("forum_switch", game.has("forum_id") ? 1 : 0);
            v.add("forum_id", game.get("forum_id"));
            v.addProperty("comment_switch", 1);
            v.addProperty("recommend_game_switch", 1);
            JsonArray recommend = new JsonArray();
            for (JsonObject other : call.data().list("games")) {
                if (!other.get("crc_sign_id").equals(game.get("crc_sign_id")) && recommend.size() < 4) {
                    JsonObject r = new JsonObject();
                    r.add("crc_sign_id", other.get("crc_sign_id"));
                    r.add("game_name", other.get("game_name"));
                    r.addProperty("ico_remote", call.url(other.get("ico_remote").getAsString()));
                    recommend.add(r);
                }
            }
            v.add("recommend_game", recommend);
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

    /** The gift package of a game (null for a game that the data set's gifts don't name), its id the game's id. */
    static JsonObject gift(Call call, JsonObject game) {
        JsonObject spec = call.data().find("gifts", "game_id", game.get("game_id").getAsString());
        if (spec == null) {
            return null;
        }
        int id = game.get("game_id").getAsInt();
        int claimed = 0;
        for (JsonObject c : call.data().list("gift_claims")) {
            claimed += c.get("gift_package_id").getAsInt() == id ? 1 : 0;
        }
        JsonObject g = new JsonObject();
        g.addProperty("gift_package_id", id);
        g.addProperty("gift_package_game_id", id);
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
        String gameId = call.arg("game_id", "0");
        List<JsonObject> user = new ArrayList<JsonObject>();
        List<JsonObject> recommend = new ArrayList<JsonObject>();
        for (JsonObject game : call.data().list("games")) {
            JsonObject g = "0".equals(gameId) || gameId.equals(game.get("game_id").getAsString()) ? gift(call, game) : null;
            if (g == null) {
                continue;
            }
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
        JsonObject g = game == null ? null : gift(call, game);
        if (account == null || g == null) {
            answer.addProperty("error_info", account == null ? "请先登录" : "没有这个礼包");
            return answer;
        }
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
        JsonObject data = new JsonObject();
        data.add("coupons", ContentServer.GSON.toJsonTree(DataSet.page(mine, call.intArg("page", 1), call.intArg("limit", 10))));
        data.add("ad", voucherAd(call));
        data.addProperty("is_show_recommend_bar", true);
        data.add("recommend", recommend);
        answer.addProperty("error", 0);
        answer.add("data", data);
        return answer;
    }

    /** The voucher instructions link the voucher screens show. */
    static JsonObject voucherAd(Call call) {
        JsonObject link = new JsonObject();
        link.addProperty("link_type_val", call.url("forum.php"));
        JsonObject ad = new JsonObject();
        ad.addProperty("title", "代金券使用说明");
        ad.add("link", link);
        return ad;
    }

    /** One voucher of the logged-in user (id) with the games it is good for. */
    static Object voucherGames(Call call) {
        JsonObject answer = new JsonObject();
        JsonObject account = account(call);
        int id = call.intArg("id", 0);
        List<JsonObject> vouchers = call.data().list("vouchers");
        if (account == null || id < 1 || id > vouchers.size() || !account.get("uid").equals(vouchers.get(id - 1).get("uid"))) {
            answer.addProperty("error", 1);
            answer.addProperty("msg", account == null ? "请先登录" : "没有这张代金券");
            return answer;
        }
        JsonObject v = vouchers.get(id - 1);
        JsonObject game = call.data().game(v.get("game_id").getAsString());
        JsonObject voucher = new JsonObject();
        voucher.addProperty("id", id);
        voucher.addProperty("title", game.get("game_name").getAsString() + "代金券");
        voucher.add("money", v.get("money"));
        voucher.add("min_money", v.get("min_money"));
        voucher.addProperty("game_name", game.get("game_name").getAsString());
        voucher.add("end_time", v.get("end_time"));
        int count = 0;
        for (JsonObject o : vouchers) {
            count += o.get("game_id").equals(v.get("game_id")) ? 1 : 0;
        }
        JsonObject g = new JsonObject();
        g.add("game_id", game.get("game_id"));
        g.add("game_name", game.get("game_name"));
        g.addProperty("ico_remote", call.url(game.get("ico_remote").getAsString()));
        g.addProperty("voucher_count", count);
        JsonArray games = new JsonArray();
        games.add(g);
        JsonObject data = new JsonObject();
        data.add("voucher", voucher);
        data.add("games", games);
        data.add("ad", voucherAd(call));
        answer.addProperty("error", 0);
        answer.add("data", data);
        return answer;
    }

    /** Keeps a game a logged-in user shares (name and download link); flag 0 without a user or a name. */
    static Object uploadGame(Call call) {
        JsonObject account = account(call);
        String name = call.arg("game_name", "");
        List<JsonObject> data = new ArrayList<JsonObject>();
        if (account == null || name.isEmpty()) {
            return NetHandlers.result(0, data);
        }
        JsonObject upload = new JsonObject();
        upload.add("uid", account.get("uid"));
        upload.addProperty("game_name", name);
        upload.addProperty("down_url", call.arg("down_url", ""));
        call.data().add("uploads", upload);
        JsonObject r = new JsonObject();
        r.addProperty("val", call.data().list("uploads").size() + "");
        data.add(r);
        return NetHandlers.result(1, data);
    }

    /** A game's comments, newest first, each with its id (its place in the data set) and praise count. */
    static List<JsonObject> gameComments(Call call) {
        JsonObject g = call.data().game(call.first("", "crc_sign_id", "game_id", "id"));
        List<JsonObject> comments = call.data().list("comments");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = 0; g != null && i < comments.size(); i++) {
            JsonObject c = comments.get(i);
            if (c.get("crc_sign_id").getAsString().equals(g.get("crc_sign_id").getAsString())) {
                int praises = 0;
                for (JsonObject p : call.data().list("comment_praises")) {
                    praises += p.get("comment_id").getAsInt() == i + 1 ? 1 : 0;
                }
                JsonObject row = c.deepCopy();
                row.addProperty("comment_id", i + 1);
                row.addProperty("praise_count", praises + "");
                list.add(0, row);
            }
        }
        return list;
    }

    /** The most praised comments of a game (pn, rn), newest first among equals. */
    static Object hotComments(Call call) {
        List<JsonObject> list = gameComments(call);
        list.sort((a, b) -> Integer.parseInt(b.get("praise_count").getAsString()) - Integer.parseInt(a.get("praise_count").getAsString()));
        JsonObject back = new JsonObject();
        back.add("hot", ContentServer.GSON.toJsonTree(DataSet.page(list, call.firstInt(1, "pn"), call.firstInt(5, "rn", "pc"))));
        return NetHandlers.result(1, back);
    }

    /** All comments of a game, paged (pn, rn). */
    static Object informationComments(Call call) {
        return NetHandlers.result(1, DataSet.page(gameComments(call), call.firstInt(1, "pn"), call.firstInt(20, "rn", "pc")));
    }

    /** Praises a comment for the logged-in user; val false when the user had praised it before. */
    static Object praiseComment(Call call) {
        JsonObject account = account(call);
        int commentId = call.intArg("comment_id", 0);
        List<JsonObject> data = new ArrayList<JsonObject>();
        if (account == null || commentId < 1 || commentId > call.data().list("comments").size()) {
            return NetHandlers.result(0, data);
        }
        boolean first = true;
        for (JsonObject p : call.data().list("comment_praises")) {
            first &= !(p.get("uid").equals(account.get("uid")) && p.get("comment_id").getAsInt() == commentId);
        }
        if (first) {
            JsonObject praise = new JsonObject();
            praise.add("uid", account.get("uid"));
            praise.addProperty("comment_id", commentId);
            call.data().add("comment_praises", praise);
        }
        JsonObject r = new JsonObject();
        r.addProperty("val", first);
        data.add(r);
        return NetHandlers.result(1, data);
    }

    /** The game's first voucher (its number in the data set's vouchers from 1), received or not by the logged-in user; null if none. */
    static JsonObject gameVoucher(Call call, JsonObject game, JsonObject account) {
        List<JsonObject> vouchers = call.data().list("vouchers");
        for (int i = 0; i < vouchers.size(); i++) {
            JsonObject v = vouchers.get(i);
            if (game.get("game_id").equals(v.get("game_id"))) {
                JsonObject voucher = new JsonObject();
                voucher.addProperty("id", i + 1);
                voucher.add("money", v.get("money"));
                voucher.add("min_money", v.get("min_money"));
                voucher.add("end_time", v.get("end_time"));
                boolean received = false;
                for (JsonObject c : call.data().list("voucher_claims")) {
                    received |= account != null && c.get("uid").equals(account.get("uid")) && c.get("id").getAsInt() == i + 1;
                }
                voucher.addProperty("received", received);
                return voucher;
            }
        }
        return null;
    }

    /** The detail with the game's voucher and gift package (with the user's code once claimed). */
    static Object detailV3(Call call) {
        JsonObject answer = (JsonObject) detail(call);
        JsonObject account = account(call);
        for (JsonElement e : answer.getAsJsonObject("messages").getAsJsonArray("data")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject game = call.data().game(v.get("crc_sign_id").getAsString());
            v.add("voucher", gameVoucher(call, game, account));
            JsonObject gift = gift(call, game);
            for (JsonObject c : call.data().list("gift_claims")) {
                if (gift != null && account != null && c.get("uid").equals(account.get("uid")) && c.get("gift_package_id").equals(gift.get("gift_package_id"))) {
                    gift.add("gift_package_code", c.get("code"));
                    gift.addProperty("gift_package_status", 1);
                }
            }
            v.add("gift_package", gift);
        }
        return answer;
    }

    /** Gives the logged-in user a voucher (id), once. */
    static Object receiveVoucher(Call call) {
        JsonObject account = account(call);
        int id = call.intArg("id", 0);
        List<JsonObject> data = new ArrayList<JsonObject>();
        if (account == null || id < 1 || id > call.data().list("vouchers").size()) {
            return NetHandlers.result(0, data);
        }
        for (JsonObject c : call.data().list("voucher_claims")) {
            if (c.get("uid").equals(account.get("uid")) && c.get("id").getAsInt() == id) {
                return NetHandlers.result(0, data);
            }
        }
        JsonObject claim = new JsonObject();
        claim.add("uid", account.get("uid"));
        claim.addProperty("id", id);
        call.data().add("voucher_claims", claim);
        data.add(claim);
        return NetHandlers.result(1, data);
    }

    /** Whether this account follows the game (kept as "game/uid/crc" in the follows while it runs). */
    static boolean follows(Call call, JsonObject game, JsonObject account) {
        return account != null && call.data().follows.contains("game/" + account.get("uid").getAsString() + "/" + game.get("crc_sign_id").getAsString());
    }

    /** Template four's detail: the V3 detail with the follow state, the followers as a notice, and the
     *  unclaimed gift package as a popup; the data set holds no videos. */
    static Object detailFour(Call call) {
        JsonObject answer = (JsonObject) detailV3(call);
        JsonObject account = account(call);
        for (JsonElement e : answer.getAsJsonObject("messages").getAsJsonArray("data")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject game = call.data().game(v.get("crc_sign_id").getAsString());
            v.addProperty("follow", follows(call, game, account));
            int followers = 0;
            for (String f : call.data().follows) {
                followers += f.startsWith("game/") && f.endsWith("/" + game.get("crc_sign_id").getAsString()) ? 1 : 0;
            }
            v.addProperty("notice", followers + "人关注");
            JsonObject gift = v.getAsJsonObject("gift_package");
            if (!gift.has("gift_package_code") && gift.get("gift_package_remain").getAsInt() > 0) {
                JsonObject popo = new JsonObject();
                popo.add("title", gift.get("gift_package_name"));
                popo.add("content", gift.get("gift_package_content"));
                v.add("popo_win", popo);
            }
        }
        return answer;
    }

    /** Follows (follow 1) or unfollows a game for the logged-in user. */
    static Object followGame(Call call) {
        JsonObject account = account(call);
        JsonObject game = call.data().game(call.arg("game_id", ""));
        List<JsonObject> data = new ArrayList<JsonObject>();
        if (account == null || game == null) {
            return NetHandlers.result(0, data);
        }
        String key = "game/" + account.get("uid").getAsString() + "/" + game.get("crc_sign_id").getAsString();
        if (call.intArg("follow", 1) == 1) {
            call.data().follows.add(key);
        } else {
            call.data().follows.remove(key);
        }
        JsonObject r = new JsonObject();
        r.addProperty("val", call.intArg("follow", 1) == 1);
        data.add(r);
        return NetHandlers.result(1, data);
    }
}
