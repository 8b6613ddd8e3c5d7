// Part of the stand-in content server: the game detail screen's own fields (screenshots, extra
// tab pages, rating breakdown), the in-app web pages, and the gift and voucher calls.
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DetailHandlers {

    static void register(ContentServer s) {
        s.register("api/getAppDetialData", DetailHandlers::detail);
        s.register("api/getCommentListData", DetailHandlers::comments);
        s.register("", DetailHandlers::page);
        s.register("forum.php", DetailHandlers::page);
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

    /** The community and detail web pages: the games, each opening its detail through the JS bridge. */
    static Object page(Call call) throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(call.path().isEmpty() ? "攻略" : "社区").append("</h3><ul>");
        for (JsonObject g : call.data().list("games")) {
            html.append("<li><a href=\"javascript:papa.goGameDetail('").append(g.get("crc_sign_id").getAsString())
                    .append("')\">").append(g.get("game_name").getAsString()).append("</a></li>");
        }
        return html.append("</ul></body></html>").toString().getBytes("UTF-8");
    }
}
