// Part of the stand-in content server: the calls of the browse screens (categories, platform
// tabs, charts, collections and their templates, large modules, tags, game lists, search).
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of games is named by an id that these calls share: a collection of the data set ("2"), a
 * chart ("chart-1", all games by the chart's field), a category ("cat-3"), a platform ("FC") or a
 * platform's category ("FC-3"). Every list is filtered by the request's tag and keyword and paged
 * by pn and pc; a keyword finds the games whose name holds it or whose category it names.
 */
public class BrowseHandlers {

    /** The template each collection of the data set opens in (by collection id); others use 2. */
    static final String[][] TEMPLATES = {{"1", "1"}, {"2", "5"}, {"3", "2"}};

    static void register(ContentServer s) {
        s.register("api/getCategoryListData", BrowseHandlers::categories);
        s.register("api/getClassifyTitleBean", BrowseHandlers::classifyTitles);
        s.register("api/getChartListData", BrowseHandlers::charts);
        s.register("api/getCollectionData", BrowseHandlers::collection);
        s.register("api/getCollectionModuleData", BrowseHandlers::collectionModule);
        s.register("api/getCategoryCommonData", BrowseHandlers::template);
        s.register("api/getExclusiveTag", BrowseHandlers::tags);
        s.register("api/getLargeModuleData", BrowseHandlers::largeModule);
        s.register("api/getLargeModuleListData", BrowseHandlers::largeModuleList);
        s.register("api/getGameListData", BrowseHandlers::gameList);
        s.register("api/searchAuto", BrowseHandlers::searchAuto);
        s.register("api/searchInfo", BrowseHandlers::gameList);
        s.register("api/getDefaultGames", BrowseHandlers::defaultGames);
    }

    static String template(String collectionId) {
        for (String[] t : TEMPLATES) {
            if (t[0].equals(collectionId)) {
                return t[1];
            }
        }
        return "2";
    }

    static String str(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    /** The title of a list id. */
    static String title(Call call, String id) {
        JsonObject c = call.data().collection(id);
        if (c != null) {
            return str(c, "title");
        }
        if (id.startsWith("chart-")) {
            JsonObject chart = call.data().find("charts", "chart_id", id.substring(6));
            return chart == null ? id : str(chart, "title");
        }
        String cat = id.contains("-") ? id.substring(id.indexOf('-') + 1) : null;
        JsonObject category = cat == null ? null : call.data().find("categories", "id", cat);
        String plat = id.startsWith("cat-") || !id.contains("-") ? null : id.substring(0, id.indexOf('-'));
        return category == null ? id : plat == null ? str(category, "name") : plat + " " + str(category, "name");
    }

    /** The games of a list id, filtered by the request's tag and keyword. */
    static List<JsonObject> games(Call call, String id) {
        List<JsonObject> games = new ArrayList<JsonObject>();
        JsonObject collection = id == null ? null : call.data().collection(id);
        if (collection != null) {
            for (JsonElement g : collection.getAsJsonArray("games")) {
                games.add(call.data().game(g.getAsString()));
            }
        } else {
            String plat = null, cat = null;
            if (id != null && id.startsWith("cat-")) {
                cat = id.substring(4);
            } else if (id != null && !id.isEmpty() && !id.startsWith("chart-")) {
                plat = id.contains("-") ? id.substring(0, id.indexOf('-')) : id;
                cat = id.contains("-") ? id.substring(id.indexOf('-') + 1) : null;
            }
            for (JsonObject g : call.data().list("games")) {
                if ((plat == null || plat.equalsIgnoreCase(str(g, "plat"))) && (cat == null || cat.equals(str(g, "category_id")))) {
                    games.add(g);
                }
            }
            if (id != null && id.startsWith("chart-")) {
                JsonObject chart = call.data().find("charts", "chart_id", id.substring(6));
                final String field = chart == null ? "down_count" : str(chart, "sort");
                Collections.sort(games, (a, b) -> Double.compare(Double.parseDouble(str(b, field)), Double.parseDouble(str(a, field))));
            }
        }
        String tag = call.first(null, "tag", "gameType", "belongToTag");
        String keyword = call.first(null, "keyword", "key");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : games) {
            boolean tagged = tag == null || g.getAsJsonArray("tags").toString().contains("\"" + tag + "\"")
                    || tag.equals("cat-" + str(g, "category_id"));
            JsonObject category = call.data().find("categories", "id", str(g, "category_id"));
            boolean named = keyword == null || str(g, "game_name").toLowerCase().contains(keyword.toLowerCase())
                    || category != null && str(category, "name").equalsIgnoreCase(keyword);
            if (tagged && named) {
                out.add(g);
            }
        }
        return out;
    }

    /** A page of views: page pn of pc games. */
    static List<JsonObject> page(Call call, List<JsonObject> all) {
        return views(call, DataSet.page(all, call.firstInt(1, "pn", "page"), call.firstInt(10, "pc", "limit", "page_size")));
    }

    static List<JsonObject> views(Call call, List<JsonObject> games) {
        List<JsonObject> views = new ArrayList<JsonObject>();
        for (JsonObject g : games) {
            JsonObject v = NetHandlers.gameView(call, g);
            v.addProperty("score_count", str(g, "composite_score"));
            v.addProperty("info", str(g, "describe"));
            v.addProperty("game_info_tpl_type", DataSet.template(g));
            views.add(v);
        }
        return views;
    }

    static JsonObject entry(String linkType, String jumpType, String tplType, String linkVal) {
        JsonObject sub = new JsonObject();
        sub.addProperty("link_type", linkType);
        sub.addProperty("jump_type", jumpType);
        sub.addProperty("tpl_type", tplType);
        sub.addProperty("crc_link_type_val", linkVal);
        sub.addProperty("link_type_val", linkVal);
        return sub;
    }

    /** An entry leading to a list, showing the list's first game. */
    static JsonObject entry(Call call, String tplType, String listId) {
        JsonObject sub = entry("2", "0", tplType, listId);
        List<JsonObject> games = games(call, listId);
        if (!games.isEmpty()) {
            JsonObject g = games.get(0);
            JsonObject info = new JsonObject();
            info.addProperty("game_name", str(g, "game_name"));
            info.addProperty("ico_remote", call.url(str(g, "ico_remote")));
            info.addProperty("info", str(g, "describe"));
            info.addProperty("down_count", str(g, "down_count"));
            info.addProperty("down_count_manual", str(g, "down_count"));
            info.addProperty("score_count", str(g, "composite_score"));
            info.addProperty("appSize", str(g, "size"));
            sub.add("game_info", info);
        }
        return sub;
    }

    static JsonObject main(Call call, String title, String picture) {
        JsonObject main = new JsonObject();
        main.addProperty("title", title);
        main.addProperty("collection_title", title);
        main.addProperty("pic_remote", call.url("files/pic/" + picture + ".png"));
        main.addProperty("tpl_pic", call.url("files/pic/" + picture + ".png"));
        main.addProperty("info", title);
        return main;
    }

    /** One page of a list in the collection shape: its head and its games. */
    static JsonObject collectionPage(Call call, String id) {
        List<JsonObject> all = games(call, id);
        JsonObject info = new JsonObject();
        info.add("main", main(call, title(call, id), "c" + id));
        info.add("sub", ContentServer.GSON.toJsonTree(page(call, all)));
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonObject data = new JsonObject();
        data.addProperty("game_count", all.size() + "");
        data.add("info", infos);
        return data;
    }

    static String listId(Call call) {
        return call.first(null, "collection_id", "id");
    }

    /** The categories with their game counts; the special ones lead to the charts and collections. */
    static Object categories(Call call) {
        JsonArray simple = new JsonArray();
        int index = 0;
        for (JsonObject c : call.data().list("categories")) {
            JsonObject s = new JsonObject();
            s.addProperty("id", "cat-" + str(c, "id"));
            s.addProperty("title", str(c, "name"));
            s.addProperty("ico_remote", call.url("files/icon/cat" + str(c, "id") + ".png"));
            s.addProperty("show_index", (index++) + "");
            s.addProperty("game_num", games(call, "cat-" + str(c, "id")).size() + "");
            simple.add(s);
        }
        JsonArray special = new JsonArray();
        JsonObject charts = entry("3", "4", "", "");
        charts.addProperty("title", "排行榜");
        charts.addProperty("ico_remote", call.url("files/icon/charts.png"));
        special.add(charts);
        for (JsonObject c : call.data().list("collections")) {
            JsonObject s = entry("2", "0", template(str(c, "collection_id")), str(c, "collection_id"));
            s.addProperty("title", str(c, "title"));
            s.addProperty("ico_remote", call.url("files/icon/coll" + str(c, "collection_id") + ".png"));
            special.add(s);
        }
        special.addAll(HomeHandlers.links(call, "categories"));
        JsonObject data = new JsonObject();
        data.add("simple", simple);
        data.add("special", special);
        data.add("game_type", simple);
        List<JsonObject> list = new ArrayList<JsonObject>();
        list.add(data);
        return NetHandlers.result(1, list);
    }

    /**
     * A platform's tabs, each a list in template 4: first all its games (the entry the platform
     * pages read, holding every tab's games), then one per category that has games on it.
     */
    static Object classifyTitles(Call call) {
        String plat = call.first("FC", "plat");
        List<JsonObject> tabs = new ArrayList<JsonObject>();
        List<String> ids = new ArrayList<String>();
        ids.add(plat);
        for (JsonObject c : call.data().list("categories")) {
            ids.add(plat + "-" + str(c, "id"));
        }
        for (String id : ids) {
            if (!games(call, id).isEmpty()) {
                JsonObject tab = new JsonObject();
                tab.add("main", main(call, id.equals(plat) ? "全部" : title(call, id).substring(plat.length() + 1), id));
                JsonArray sub = new JsonArray();
                sub.add(entry(call, "4", id));
                tab.add("sub", sub);
                JsonArray first = new JsonArray();
                first.add(collectionPage(call, id));
                tab.add("first", first);
                tabs.add(tab);
            }
        }
        return NetHandlers.result(1, tabs);
    }

    /** The charts, each a list of all games by its field, shown in template 2, 4 or 3 in turn. */
    static Object charts(Call call) {
        List<JsonObject> charts = new ArrayList<JsonObject>();
        String[] templates = {"2", "4", "3"};
        for (JsonObject c : call.data().list("charts")) {
            JsonObject chart = new JsonObject();
            chart.add("main", main(call, str(c, "title"), "chart" + str(c, "chart_id")));
            JsonArray sub = new JsonArray();
            sub.add(entry(call, templates[charts.size() % templates.length], "chart-" + str(c, "chart_id")));
            chart.add("sub", sub);
            charts.add(chart);
        }
        return NetHandlers.result(1, charts);
    }

    static Object collection(Call call) {
        List<JsonObject> data = new ArrayList<JsonObject>();
        data.add(collectionPage(call, listId(call)));
        return NetHandlers.result(1, data);
    }

    /** A list in the template shape: one row per game, each with its head. */
    static Object collectionModule(Call call) {
        String id = listId(call);
        List<JsonObject> all = games(call, id);
        JsonArray row = new JsonArray();
        // Template 5 lays two games in a row and ends its list when a first page has fewer than
        // 10 rows: its page is 10 rows of two games.
        List<JsonObject> games = "5".equals(template(id)) ? views(call, DataSet.page(all, call.firstInt(1, "pn"), 20)) : page(call, all);
        for (JsonObject g : games) {
            JsonObject info = new JsonObject();
            info.add("main", main(call, title(call, id), "c" + id));
            JsonArray sub = new JsonArray();
            sub.add(g);
            info.add("sub", sub);
            row.add(info);
        }
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject data = new JsonObject();
        data.addProperty("game_count", all.size() + "");
        data.addProperty("tpl_type", template(id));
        data.add("info", rows);
        List<JsonObject> list = new ArrayList<JsonObject>();
        list.add(data);
        JsonObject o = NetHandlers.result(1, list);
        o.getAsJsonObject("messages").addProperty("modeltype", template(id));
        return o;
    }

    /** The template that a list opens in. */
    static Object template(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("tpl_type", template(call.first("", "collection_id", "crc_link_type_val", "id")));
        return NetHandlers.result(1, data);
    }

    /** Every tag that a game carries. */
    static Object tags(Call call) {
        Set<String> names = new LinkedHashSet<String>();
        for (JsonObject g : call.data().list("games")) {
            for (JsonElement t : g.getAsJsonArray("tags")) {
                names.add(t.getAsString());
            }
        }
        List<JsonObject> tags = new ArrayList<JsonObject>();
        for (String n : names) {
            JsonObject t = new JsonObject();
            t.addProperty("id", n);
            t.addProperty("name", n);
            tags.add(t);
        }
        return NetHandlers.result(1, tags);
    }

    /** A block per collection of the data set, leading to it in its template. */
    static List<JsonObject> blocks(Call call) {
        List<JsonObject> blocks = new ArrayList<JsonObject>();
        int index = 0;
        for (JsonObject c : call.data().list("collections")) {
            String id = str(c, "collection_id");
            JsonObject main = main(call, str(c, "title"), "c" + id);
            main.addProperty("index_number", (++index) + "");
            main.addProperty("setup_count", c.getAsJsonArray("games").size() + "");
            JsonObject block = new JsonObject();
            block.add("main", main);
            JsonArray sub = new JsonArray();
            sub.add(entry(call, template(id), id));
            block.add("sub", sub);
            JsonArray first = new JsonArray();
            first.add(collectionPage(call, id));
            block.add("first", first);
            blocks.add(block);
        }
        return blocks;
    }

    /** The tabs of the large module: recommended, hottest, brands, localised. */
    static Object largeModule(Call call) {
        List<JsonObject> tabs = new ArrayList<JsonObject>();
        List<JsonObject> blocks = blocks(call);
        String[] titles = {"推荐", "最热", "品牌", "汉化"};
        for (int i = 0; i < titles.length; i++) {
            JsonObject tab = blocks.get(i % blocks.size()).deepCopy();
            tab.getAsJsonObject("main").addProperty("title", titles[i]);
            tabs.add(tab);
        }
        return NetHandlers.result(1, tabs);
    }

    /** The blocks of a module list; the cracked games' list (type 1) and the large module are its tabs. */
    static Object largeModuleList(Call call) {
        boolean module = call.body() != null && call.body().has("method") && "getLargeModuleData".equals(call.body().get("method").getAsString());
        if (module || call.intArg("type", 0) == 1) {
            return largeModule(call);
        }
        return NetHandlers.result(1, DataSet.page(blocks(call), call.firstInt(1, "pn"), call.firstInt(10, "pc")));
    }

    static Object gameList(Call call) {
        return NetHandlers.result(1, page(call, games(call, listId(call))));
    }

    /** The names of the games whose name holds the keyword. */
    static Object searchAuto(Call call) {
        List<JsonObject> names = new ArrayList<JsonObject>();
        for (JsonObject g : page(call, games(call, null))) {
            JsonObject n = new JsonObject();
            n.addProperty("game_name", str(g, "game_name"));
            names.add(n);
        }
        return NetHandlers.result(1, names);
    }

    /** The games shown when a search finds nothing: the most downloaded. */
    static Object defaultGames(Call call) {
        List<JsonObject> games = games(call, "chart-1");
        return NetHandlers.result(1, page(call, DataSet.page(games, 1, 6)));
    }
}
