// Part of the stand-in content server: the home page (getPAPAHomeBean), the lists its tiles open
// (getMustPlayData, getInformationData, getEverydayNewData) and the recommend feed
// (getRecomFirstPageAllData, getRecomListData), computed from the data set's games and collections.
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeHandlers {

    static void register(ContentServer s) {
        s.register("api/getPAPAHomeBean", HomeHandlers::home);
        s.register("api/getRecomFirstPageAllData", HomeHandlers::recomFirstPage);
        s.register("api/getRecomListData", HomeHandlers::recomList);
        s.register("api/getSimulatorData", HomeHandlers::simulators);
        s.register("api/getSimulatorListData", HomeHandlers::simulatorGames);
        s.register("api/getMustPlayData", HomeHandlers::mustPlay);
        s.register("api/getInformationData", HomeHandlers::news);
        s.register("api/getEverydayNewData", HomeHandlers::everydayNew);
    }

    /** A game as the lists' game_info holds it; its crc sign is its id, the key of its download. */
    static JsonObject appBean(Call call, JsonObject g) {
        JsonObject v = NetHandlers.gameView(call, g);
        v.addProperty("crc_sign_id", g.get("game_id").getAsString());
        v.addProperty("appSize", g.get("size").getAsString());
        v.addProperty("packageName", g.get("package_name").getAsString());
        v.addProperty("info", g.get("describe").getAsString());
        v.addProperty("score_count", g.get("composite_score").getAsString());
        return v;
    }

    /** Where a tap leads: link type 1 opens the game's detail (in the template tpl), 2 a collection. */
    static JsonObject link(JsonObject o, int linkType, String crc, String tpl) {
        o.addProperty("link_type", linkType);
        o.addProperty("link_type_val", crc);
        o.addProperty("crc_link_type_val", crc);
        o.addProperty("jump_type", 0);
        o.addProperty("tpl_type", tpl);
        if (linkType == 1) {
            o.addProperty("game_info_tpl_type", tpl);
        }
        return o;
    }

    static JsonObject sub(Call call, JsonObject g) {
        JsonObject s = link(new JsonObject(), 1, g.get("game_id").getAsString(), DataSet.template(g));
        s.add("game_info", appBean(call, g));
        return s;
    }

    /** A section with one game: its head shows the game, its id the game's release number (an int, as the app reads it). */
    static JsonObject gameSection(Call call, JsonObject g, int showType) {
        JsonObject main = new JsonObject();
        main.addProperty("id", Integer.parseInt(g.get("release").getAsString()));
        main.addProperty("title", g.get("game_name").getAsString());
        main.addProperty("sub_title", g.get("game_name").getAsString());
        main.addProperty("label", g.get("plat").getAsString() + " " + g.get("size").getAsString());
        main.addProperty("pic_remote", call.url(g.get("screenshot_pic").getAsString()));
        main.addProperty("ico_remote", call.url(g.get("ico_remote").getAsString()));
        main.addProperty("info", g.get("describe").getAsString());
        main.addProperty("setup_count", Integer.parseInt(g.get("down_count").getAsString()));
        main.addProperty("show_type", showType);
        JsonObject section = new JsonObject();
        section.add("main", main);
        JsonArray subs = new JsonArray();
        subs.add(sub(call, g));
        section.add("sub", subs);
        return section;
    }

    /** A section with a collection's games and a more link to the collection. */
    static JsonObject collectionSection(Call call, JsonObject c, int showType) {
        String id = c.get("collection_id").getAsString();
        JsonObject main = new JsonObject();
        main.addProperty("id", Integer.parseInt(id));
        main.addProperty("title", c.get("title").getAsString());
        main.addProperty("sub_title", c.get("title").getAsString());
        main.addProperty("label", c.getAsJsonArray("games").size() + "");
        main.addProperty("pic_remote", call.url("files/collection/" + id + ".png"));
        main.addProperty("show_type", showType);
        JsonObject section = new JsonObject();
        section.add("main", main);
        JsonArray subs = new JsonArray();
        for (JsonElement gameId : c.getAsJsonArray("games")) {
            subs.add(sub(call, call.data().game(gameId.getAsString())));
        }
        section.add("sub", subs);
        JsonArray more = new JsonArray();
        more.add(link(new JsonObject(), 2, id, "2"));
        section.add("more", more);
        return section;
    }

    static JsonObject banner(Call call, JsonObject c) {
        String id = c.get("collection_id").getAsString();
        JsonObject b = link(new JsonObject(), 2, id, "2");
        b.addProperty("title", c.get("title").getAsString());
        b.addProperty("sub_title", c.get("title").getAsString());
        b.addProperty("pic_remote", call.url("files/banner/" + id + ".png"));
        return b;
    }

    /** The data set's links to other screens (part "links") shown at a place, as banners or tiles. */
    static JsonArray links(Call call, String place) {
        JsonArray out = new JsonArray();
        for (JsonObject l : call.data().list("links")) {
            if (l.get("place").getAsString().equals(place)) {
                JsonObject b = link(new JsonObject(), l.get("link_type").getAsInt(), "", "0");
                b.add("jump_type", l.get("jump_type"));
                b.add("title", l.get("title"));
                b.add("sub_title", l.get("title"));
                b.addProperty("pic_remote", call.url("files/banner/link" + l.get("jump_type").getAsString() + ".png"));
                b.addProperty("ico_remote", call.url("files/icon/link" + l.get("jump_type").getAsString() + ".png"));
                out.add(b);
            }
        }
        return out;
    }

    /** The games, highest first by a numeric field. */
    static List<JsonObject> gamesBy(Call call, final String field) {
        List<JsonObject> games = new ArrayList<JsonObject>(call.data().list("games"));
        Collections.sort(games, (a, b) -> Double.compare(Double.parseDouble(b.get(field).getAsString()),
                Double.parseDouble(a.get(field).getAsString())));
        return games;
    }

    static JsonArray sections(Call call, List<JsonObject> games, int from, int count) {
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(games.size(), from + count); i++) {
            out.add(gameSection(call, games.get(i), 1));
        }
        return out;
    }

    /**
     * The home page: banners of the collections, the most downloaded games to guess from, the best
     * rated as recommendations, the first collection as the interesting gallery, the newest games
     * as the broadcast and the recently played row, a tip on the newest game and the biggest game
     * as the 大作 entry.
     */
    static Object home(Call call) {
        List<JsonObject> byDownloads = gamesBy(call, "down_count");
        List<JsonObject> byScore = gamesBy(call, "composite_score");
        List<JsonObject> newest = gamesBy(call, "release");
        List<JsonObject> collections = call.data().list("collections");

        JsonObject home = new JsonObject();
        JsonArray banners = new JsonArray();
        for (JsonObject c : collections) {
            banners.add(banner(call, c));
        }
        banners.addAll(links(call, "banner"));
        home.add("banner", banners);
        home.add("guessyoulike", sections(call, byDownloads, 0, 8));
        JsonArray recently = sections(call, newest, 0, 3);
        recently.get(0).getAsJsonObject().getAsJsonObject("main").addProperty("title", "最近在玩");
        home.add("recently", recently);
        JsonObject tip = gameSection(call, newest.get(0), 1);
        tip.getAsJsonObject("main").addProperty("label", "新游上线：" + newest.get(0).get("game_name").getAsString());
        JsonArray tips = new JsonArray();
        tips.add(tip);
        home.add("toptip", tips);
        List<JsonObject> bySize = new ArrayList<JsonObject>(byDownloads);
        Collections.sort(bySize, (a, b) -> Double.compare(size(b), size(a)));
        home.add("fastentry", sections(call, bySize, 0, 1));

        JsonObject recommend = new JsonObject();
        recommend.add("left", sections(call, byScore, 0, 1));
        recommend.add("top", sections(call, byScore, 1, 1));
        recommend.add("right", sections(call, byScore, 2, 1));
        home.add("gamerecommend", recommend);

        JsonObject interesting = new JsonObject();
        JsonArray top = new JsonArray();
        JsonArray moreSections = new JsonArray();
        if (!collections.isEmpty()) {
            top.add(collectionSection(call, collections.get(0), 1));
            moreSections.add(collectionSection(call, collections.get(0), 1));
        }
        interesting.add("top", top);
        interesting.add("middle", sections(call, byScore, 3, 4));
        interesting.add("more", moreSections);
        home.add("gameinteresting", interesting);

        JsonObject broadcast = new JsonObject();
        broadcast.add("top", sections(call, newest, 0, 2));
        broadcast.add("middle", sections(call, newest, 2, 2));
        home.add("gamebroadcast", broadcast);

        List<JsonObject> data = new ArrayList<JsonObject>();
        data.add(home);
        return NetHandlers.result(1, data);
    }

    /** The feed's sections: each collection as a list of its games, then each game by rating. */
    static List<JsonObject> feed(Call call) {
        List<JsonObject> sections = new ArrayList<JsonObject>();
        for (JsonObject c : call.data().list("collections")) {
            sections.add(collectionSection(call, c, 4));
        }
        for (JsonObject g : gamesBy(call, "composite_score")) {
            sections.add(gameSection(call, g, 1));
        }
        return sections;
    }

    /** The feed's first page: the collections as banners, four tiles and the first sections. */
    static Object recomFirstPage(Call call) {
        JsonObject first = new JsonObject();
        JsonArray banners = new JsonArray();
        JsonArray tiles = new JsonArray();
        for (JsonObject c : call.data().list("collections")) {
            banners.add(banner(call, c));
            tiles.add(banner(call, c));
        }
        for (JsonObject g : gamesBy(call, "composite_score")) {
            if (tiles.size() >= 4) {
                break;
            }
            JsonObject tile = link(new JsonObject(), 1, g.get("game_id").getAsString(), DataSet.template(g));
            tile.addProperty("title", g.get("game_name").getAsString());
            tile.addProperty("pic_remote", call.url(g.get("ico_remote").getAsString()));
            tiles.add(tile);
        }
        banners.addAll(links(call, "banner"));
        first.add("banner", banners);
        first.add("fast", tiles);
        first.add("content", ContentServer.GSON.toJsonTree(DataSet.page(feed(call), 1, call.firstInt(10, "pc"))));
        List<JsonObject> data = new ArrayList<JsonObject>();
        data.add(first);
        return NetHandlers.result(1, data);
    }

    /** A page of the feed (pn from 1, pc sections); past the end flag 0 says there is no more. */
    static Object recomList(Call call) {
        List<JsonObject> page = DataSet.page(feed(call), call.firstInt(1, "pn"), call.firstInt(10, "pc"));
        return NetHandlers.result(page.isEmpty() ? 0 : 1, page);
    }

    /** The platforms (emulators) of the data set's games, the one with most games first. */
    static List<String> platforms(Call call) {
        final java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
        for (JsonObject g : call.data().list("games")) {
            String plat = g.get("plat").getAsString();
            counts.put(plat, counts.containsKey(plat) ? counts.get(plat) + 1 : 1);
        }
        List<String> plats = new ArrayList<String>(counts.keySet());
        Collections.sort(plats, (a, b) -> counts.get(b) - counts.get(a));
        return plats;
    }

    static JsonObject emulator(Call call, String title, String showType) {
        JsonObject e = new JsonObject();
        e.addProperty("title", title);
        e.addProperty("ico_remote", call.url("files/emu/" + title + ".png"));
        e.addProperty("show_type", showType);
        return e;
    }

    /** The emulator page: all emulators as a grid (show_type 7), the three biggest in slots (8). */
    static Object simulators(Call call) {
        List<String> plats = platforms(call);
        JsonArray sections = new JsonArray();
        String[] types = {"7", "8"};
        for (String type : types) {
            JsonObject section = new JsonObject();
            section.add("main", emulator(call, "模拟器", type));
            JsonArray subs = new JsonArray();
            for (int i = 0; i < plats.size() && (type.equals("7") || i < 3); i++) {
                subs.add(emulator(call, plats.get(i), ""));
            }
            section.add("sub", subs);
            sections.add(section);
        }
        return NetHandlers.result(1, sections);
    }

    /** The emulator page's list: one section per emulator with its games, paged by pn (pc 10). */
    static Object simulatorGames(Call call) {
        JsonArray sections = new JsonArray();
        for (String plat : DataSet.page(platforms(call), call.firstInt(1, "pn"), call.firstInt(10, "pc"))) {
            JsonObject section = new JsonObject();
            section.add("main", emulator(call, plat, ""));
            JsonArray subs = new JsonArray();
            for (JsonObject g : call.data().list("games")) {
                if (plat.equals(g.get("plat").getAsString())) {
                    JsonObject sub = link(new JsonObject(), 1, g.get("game_id").getAsString(), DataSet.template(g));
                    sub.add("game_info", appBean(call, g));
                    subs.add(sub);
                }
            }
            section.add("sub", subs);
            sections.add(section);
        }
        return NetHandlers.result(1, sections);
    }

    /** A game's size in megabytes ("0.5"), as the app reads it. */
    static double size(JsonObject g) {
        return Double.parseDouble(g.get("size").getAsString());
    }

    /** A page (pn from 1, pc games; no pc: all) of games as sections. */
    static List<JsonObject> gamePage(Call call, List<JsonObject> games) {
        List<JsonObject> page = new ArrayList<JsonObject>();
        for (JsonObject g : DataSet.page(games, call.firstInt(1, "pn"), call.firstInt(0, "pc"))) {
            page.add(gameSection(call, g, 1));
        }
        return page;
    }

    static final double MUST_PLAY_SCORE = 8.0;

    /** The must-play games: those rated at least 8, the best first. */
    static Object mustPlay(Call call) {
        List<JsonObject> games = new ArrayList<JsonObject>();
        for (JsonObject g : gamesBy(call, "composite_score")) {
            if (Double.parseDouble(g.get("composite_score").getAsString()) >= MUST_PLAY_SCORE) {
                games.add(g);
            }
        }
        return NetHandlers.result(1, gamePage(call, games));
    }

    /** The news: each game's arrival, the newest first, told in its title. */
    static Object news(Call call) {
        List<JsonObject> news = gamePage(call, gamesBy(call, "release"));
        for (JsonObject item : news) {
            JsonObject main = item.getAsJsonObject("main");
            main.addProperty("title", "新游上线：" + main.get("sub_title").getAsString());
        }
        return NetHandlers.result(1, news);
    }

    static final int DAY_NEW = 4;

    /** Type 0: the day's new games, the DAY_NEW newest; type 1: the other games, most downloaded first. */
    static Object everydayNew(Call call) {
        List<JsonObject> newest = gamesBy(call, "release");
        List<JsonObject> games = new ArrayList<JsonObject>(newest.subList(0, Math.min(DAY_NEW, newest.size())));
        if (call.intArg("type", 0) == 1) {
            List<JsonObject> others = gamesBy(call, "down_count");
            others.removeAll(games);
            games = others;
        }
        return NetHandlers.result(1, gamePage(call, games));
    }
}
