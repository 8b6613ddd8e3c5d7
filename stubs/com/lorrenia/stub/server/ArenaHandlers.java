// Part of the stand-in content server: the arena's game-world calls (the lobby to start from and
// its game servers, the server choice by ping, the games shown on rooms, the coin check) and the
// battle hall's game list. Where the lobby server listens is a setting: setLobby, called by
// whoever starts the stand-in game servers, on this machine. A uid and token that are not an
// account of the data set get the expired sign-in (error 701).
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ArenaHandlers {

    static String lobbyHost = "127.0.0.1";
    static int lobbyPort;
    static int pingPort;

    /** Points the lobby answers at the stand-in lobby server (TCP) and its ping responder (UDP). */
    public static void setLobby(String host, int tcpPort, int udpPort) {
        lobbyHost = host;
        lobbyPort = tcpPort;
        pingPort = udpPort;
    }

    static void register(ContentServer s) {
        s.register("arena/welcome_lobby", ArenaHandlers::welcomeLobby);
        s.register("arena/select_server", ArenaHandlers::selectServer);
        s.register("arena/game_infos", ArenaHandlers::gameInfos);
        s.register("arena/lobby_check", ArenaHandlers::lobbyCheck);
        s.register("api/getBattlehall", ArenaHandlers::battlehall);
    }

    /** The game-world envelope: error 0 and the data. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.add("data", ContentServer.GSON.toJsonTree(data));
        return o;
    }

    static final String[] AREAS = {"北京", "上海", "广东"};

    static Object welcomeLobby(Call call) {
        if (NetHandlers.account(call) == null) {
            return NetHandlers.answer(701, null);
        }
        if (lobbyPort == 0) {
            JsonObject closed = new JsonObject();
            closed.addProperty("error", "大厅维护中");
            return ok(closed);
        }
        JsonObject lobby = new JsonObject();
        lobby.addProperty("error", "");
        JsonObject server = new JsonObject();
        server.addProperty("ip", lobbyHost);
        server.addProperty("port", lobbyPort);
        lobby.add("server", server);
        JsonObject config = new JsonObject();
        config.addProperty("ping_count", 3);
        lobby.add("config", config);
        JsonObject filters = new JsonObject();
        JsonArray cats = new JsonArray();
        JsonObject all = new JsonObject();
        all.addProperty("cat_id", 0);
        all.addProperty("title", "推荐");
        cats.add(all);
        for (JsonObject c : call.data().list("categories")) {
            JsonObject cat = new JsonObject();
            cat.addProperty("cat_id", c.get("id").getAsInt());
            cat.addProperty("title", c.has("name") ? c.get("name").getAsString() : "");
            cats.add(cat);
        }
        filters.add("cat_list", cats);
        JsonArray roms = new JsonArray();
        roms.add(35);
        filters.add("rom_list", roms);
        JsonArray groups = new JsonArray();
        for (int i = 0; i < AREAS.length; i++) {
            JsonObject group = new JsonObject();
            group.addProperty("key", i + 1);
            group.addProperty("name", AREAS[i]);
            JsonObject ping = new JsonObject();
            ping.addProperty("ip", lobbyHost);
            ping.addProperty("port", pingPort);
            group.add("ping", ping);
            groups.add(group);
        }
        filters.add("server_group", groups);
        lobby.add("filter_config", filters);
        return ok(lobby);
    }

    /** The three areas; the one with the lowest measured ping is recommended. */
    static Object selectServer(Call call) {
        List<JsonObject> servers = new ArrayList<JsonObject>();
        int best = 0;
        long bestPing = Long.MAX_VALUE;
        for (int i = 0; i < AREAS.length; i++) {
            long ping;
            try {
                ping = Long.parseLong(call.arg("ping" + (i + 1), ""));
            } catch (NumberFormatException e) {
                ping = Long.MAX_VALUE;
            }
            if (ping < bestPing) {
                bestPing = ping;
                best = i;
            }
        }
        for (int i = 0; i < AREAS.length; i++) {
            JsonObject s = new JsonObject();
            s.addProperty("area", i + 1);
            s.addProperty("server_no", (i + 1) * 1000 + 1);
            s.addProperty("play", 1);
            s.addProperty("recommend", i == best ? 1 : 0);
            servers.add(s);
        }
        return ok(servers);
    }

    /** The room games' names, icons and rom types: a game's platform tag (plugin_num), as its rows show it. */
    static Object gameInfos(Call call) {
        List<JsonObject> infos = new ArrayList<JsonObject>();
        for (String id : call.arg("game_ids", "").split(",")) {
            JsonObject g = call.data().game(id.trim());
            if (g == null) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("id", g.get("game_id").getAsString());
            info.addProperty("name", g.get("game_name").getAsString());
            info.addProperty("icon", call.server().root() + g.get("ico_remote").getAsString());
            info.addProperty("rom_type", g.get("plugin_num").getAsString());
            infos.add(info);
        }
        return ok(infos);
    }

    /** The coins (铜板) a room costs to create and to join. */
    static final int CREATE_MONEY = 50;
    static final int JOIN_MONEY = 20;

    /** Whether the account's coins (papaMoney) pay for creating and for joining a room. */
    static Object lobbyCheck(Call call) {
        JsonObject account = NetHandlers.account(call);
        if (account == null) {
            return NetHandlers.answer(701, null);
        }
        int coins = account.has("papaMoney") ? account.get("papaMoney").getAsInt() : 0;
        JsonObject check = new JsonObject();
        check.addProperty("create", coins >= CREATE_MONEY ? 1 : 0);
        check.addProperty("join", coins >= JOIN_MONEY ? 1 : 0);
        check.addProperty("create_money", CREATE_MONEY);
        check.addProperty("join_money", JOIN_MONEY);
        return ok(check);
    }

    /**
     * The download task of a battle game as the game list starts from: not downloaded yet, with
     * the game's package as its detail gives it (the screens match a download's start by it).
     */
    static JsonObject downloadTask(JsonObject view) {
        JsonObject t = new JsonObject();
        t.addProperty("crc_link_type_val", view.get("game_id").getAsString());
        t.addProperty("packageName", view.get("package_name").getAsString());
        t.addProperty("showName", view.get("game_name").getAsString());
        t.addProperty("portraitURL", view.get("ico_remote").getAsString());
        t.addProperty("url", view.get("down_url_remote").getAsString());
        t.addProperty("romType", view.get("plugin_num").getAsString());
        t.addProperty("plugin_num", view.get("plugin_num").getAsString());
        t.addProperty("showSize", view.get("size").getAsString());
        t.addProperty("fight_fun", "0000001");
        t.addProperty("is_fight", 1);
        t.addProperty("status", 0);
        return t;
    }

    /** The battle hall: the FC games of a category (category 0: all of them). */
    static Object battlehall(Call call) {
        String cat = call.arg("cat_id", "0");
        List<JsonObject> games = new ArrayList<JsonObject>();
        for (JsonObject g : call.data().list("games")) {
            if ("FC".equals(g.get("plat").getAsString())
                    && ("0".equals(cat) || cat.equals(g.get("category_id").getAsString()))) {
                JsonObject view = NetHandlers.gameView(call, g);
                view.add("downloadtaskDown", downloadTask(view));
                games.add(view);
            }
        }
        JsonObject data = new JsonObject();
        data.add("game_list", ContentServer.GSON.toJsonTree(games));
        return NetHandlers.result(1, data);
    }
}
