// Part of the stand-in content server: the net-battle calls of the game-world server (the match,
// invite and UDP-test servers of a game, the start of a match, a player's battle profile, the
// battle record with the game's hero ranking, the online count, the PSP servers), computed from
// the accounts of content.json and the fight results of netbattle.json; and the fight page's
// game posts (netbattle.json) and its top ad (the first collection of content.json); the local
// battle page's module list (the fight collection that netbattle.json names, with its first page);
// one game's hub (the game, its notice, its battles' state and its emulator). Where the match server
// listens is a setting: setMatch, called by whoever starts the stand-in match server, on this machine.
package com.lorrenia.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NetBattleHandlers {

    static String matchHost = "127.0.0.1";
    static int matchPort;

    private final JsonObject battle;

    private NetBattleHandlers(JsonObject battle) {
        this.battle = battle;
    }

    /** Points the answers at the stand-in match server (TCP, also its invite rooms). */
    public static void setMatch(String host, int tcpPort) {
        matchHost = host;
        matchPort = tcpPort;
    }

    static void register(ContentServer s) {
        NetBattleHandlers h;
        try (Reader in = new InputStreamReader(NetBattleHandlers.class.getResourceAsStream("netbattle.json"), "UTF-8")) {
            h = new NetBattleHandlers(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("netbattle.json", e);
        }
        s.register("netbattle/udp_port", h::udpPort);
        s.register("netbattle/start", h::start);
        s.register("netbattle/user_info", h::userInfo);
        s.register("netbattle/record", h::record);
        s.register("netbattle/online", h::online);
        s.register("netbattle/psp_servers", h::pspServers);
        s.register("api/getGameSurface", h::gameSurface);
        s.register("api/getMyGameTopAd", h::topAd);
        s.register("api/getFightAppData", h::fightApp);
        s.register("netbattle/game_main", h::gameMain);
        s.register("netbattle/management", h::management);
        s.register("netbattle/simulator", h::simulator);
    }

    static JsonObject answer(int error, Object data) {
        JsonObject o = ArenaHandlers.ok(data);
        o.addProperty("error", error);
        return o;
    }

    /** The caller's account when its uid and token match, else null (answered with 701). */
    static JsonObject signedIn(Call call) {
        JsonObject a = call.data().find("accounts", "uid", call.arg("uid", "0"));
        return a != null && a.get("token").getAsString().equals(call.arg("token", "")) ? a : null;
    }

    static JsonObject address(String host, int port) {
        JsonObject o = new JsonObject();
        o.addProperty("ip", host);
        o.addProperty("port", port);
        return o;
    }

    /** The players with results in a game. */
    Set<Integer> players(String gameId) {
        Set<Integer> players = new LinkedHashSet<Integer>();
        for (com.google.gson.JsonElement e : battle.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (gameId.equals(r.get("game_id").getAsString())) {
                players.add(r.get("uid").getAsInt());
                players.add(r.get("opponent").getAsInt());
            }
        }
        return players;
    }

    Object udpPort(Call call) {
        JsonObject d = new JsonObject();
        // the UDP test: the client sends to this port on the match server's host and reads what
        // comes back on its own socket of the same port number (on this machine: its own packets)
        d.add("test", address(matchHost, matchPort));
        d.add("match", address(matchHost, matchPort));
        d.add("invite", address(matchHost, matchPort));
        return answer(0, d);
    }

    /** A match may start for a known game; the client's address is the one the call came from. */
    Object start(Call call) {
        if (signedIn(call) == null) {
            return answer(701, null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("error_msg", call.data().game(call.arg("game_id", "")) == null ? "游戏不存在" : "");
        d.addProperty("client_ip", call.remoteAddress());
        d.addProperty("winning_reward_money", battle.get("reward").getAsString());
        return answer(0, d);
    }

    List<JsonObject> results(String gameId, int uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (com.google.gson.JsonElement e : battle.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if ((gameId == null || gameId.equals(r.get("game_id").getAsString()))
                    && (r.get("uid").getAsInt() == uid || r.get("opponent").getAsInt() == uid)) {
                list.add(r);
            }
        }
        return list;
    }

    static int wins(List<JsonObject> results, int uid) {
        int wins = 0;
        for (JsonObject r : results) {
            boolean first = r.get("uid").getAsInt() == uid;
            wins += (r.get("win").getAsInt() == 1) == first ? 1 : 0;
        }
        return wins;
    }

    /**
     * A player's profile for a game: counts and rates from the results, 30 exp a win and 10 a
     * defeat, 100 a level; the account's VIP levels.
     */
    JsonObject profile(Call call, String gameId, int uid) {
        JsonObject a = call.data().find("accounts", "uid", String.valueOf(uid));
        List<JsonObject> game = results(gameId, uid);
        List<JsonObject> all = results(null, uid);
        int wins = wins(game, uid);
        int exp = wins * 30 + (game.size() - wins) * 10;
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("nickname", a == null ? "玩家" + uid : a.get("nickname").getAsString());
        p.addProperty("avatar_src", a == null || !a.has("avatarSrc") ? "" : a.get("avatarSrc").getAsString());
        p.addProperty("papa_money", a == null ? 0 : a.get("papaMoney").getAsInt());
        NetHandlers.vipLevels(a, p);
        p.addProperty("match_level", exp / 100 + 1);
        p.addProperty("match_curr_ex", exp % 100);
        p.addProperty("match_next_ex", 100);
        p.addProperty("match_count", game.size());
        p.addProperty("match_winning_count", wins);
        p.addProperty("match_defeat_count", game.size() - wins);
        p.addProperty("match_winning_rate", game.isEmpty() ? 0 : wins * 100 / game.size());
        p.addProperty("battle_count", all.size());
        p.addProperty("battle_winning_rate", all.isEmpty() ? 0 : wins(all, uid) * 100 / all.size());
        return p;
    }

    /** The profile of player tuid (the caller's own when tuid is absent). */
    Object userInfo(Call call) {
        JsonObject me = signedIn(call);
        if (me == null) {
            return answer(701, null);
        }
        int tuid = call.intArg("tuid", me.get("uid").getAsInt());
        JsonObject d = new JsonObject();
        d.add("user_info", profile(call, call.arg("game_id", ""), tuid));
        return answer(0, d);
    }

    /** The caller's record for a game and the game's players ranked by wins. */
    Object record(Call call) {
        JsonObject me = signedIn(call);
        if (me == null) {
            return answer(701, null);
        }
        String gameId = call.arg("game_id", "");
        Set<Integer> players = players(gameId);
        List<JsonObject> rank = new ArrayList<JsonObject>();
        for (int uid : players) {
            JsonObject p = profile(call, gameId, uid);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("nickname", p.get("nickname").getAsString());
            row.addProperty("avatar_src", p.get("avatar_src").getAsString());
            row.addProperty("winning_count", p.get("match_winning_count").getAsInt());
            row.addProperty("winning_rate", p.get("match_winning_rate").getAsInt());
            row.addProperty("fighting", (p.get("match_level").getAsInt() - 1) * 100 + p.get("match_curr_ex").getAsInt());
            rank.add(row);
        }
        Collections.sort(rank, (x, y) -> y.get("winning_count").getAsInt() - x.get("winning_count").getAsInt());
        for (int i = 0; i < rank.size(); i++) {
            rank.get(i).addProperty("rank", i + 1);
        }
        JsonObject d = new JsonObject();
        d.add("user_info", profile(call, gameId, me.get("uid").getAsInt()));
        d.add("hero_rank", ContentServer.GSON.toJsonTree(rank));
        return answer(0, d);
    }

    /** The game's players (those with results) as the match card's online text. */
    Object online(Call call) {
        Set<Integer> players = players(call.arg("game_id", ""));
        JsonObject d = new JsonObject();
        d.addProperty("match", players.size() + "人在线");
        d.addProperty("invite", players.size() + "人在线");
        return answer(0, d);
    }

    Object pspServers(Call call) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (com.google.gson.JsonElement e : battle.getAsJsonArray("psp_servers")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.addProperty("ip", matchHost);
            list.add(s);
        }
        return answer(0, list);
    }

    /** The fight page's posts of a game; no ads. */
    Object gameSurface(Call call) {
        JsonObject d = new JsonObject();
        JsonObject posts = battle.getAsJsonObject("posts");
        String gameId = call.arg("game_id", "");
        d.add("postid", posts.has(gameId) ? posts.get(gameId) : new com.google.gson.JsonArray());
        d.add("adinfo", new com.google.gson.JsonArray());
        return NetHandlers.result(1, d);
    }

    /** The first collection as the fight page's top ad. */
    Object topAd(Call call) {
        List<JsonObject> ads = new ArrayList<JsonObject>();
        for (JsonObject c : call.data().list("collections")) {
            JsonObject main = new JsonObject();
            main.addProperty("id", c.get("collection_id").getAsInt());
            main.addProperty("title", c.get("title").getAsString());
            main.addProperty("ad_switch", 1);
            JsonObject ad = new JsonObject();
            ad.add("main", main);
            ads.add(ad);
            break;
        }
        return NetHandlers.result(1, ads);
    }

    /** The local battle page's one block: a link to the fight collection (template 4) and its first page. */
    Object fightApp(Call call) {
        String id = battle.get("fight_collection").getAsString();
        JsonObject link = new JsonObject();
        link.addProperty("link_type", "2");
        link.addProperty("tpl_type", "4");
        link.addProperty("crc_link_type_val", id);
        link.addProperty("link_type_val", id);
        com.google.gson.JsonArray sub = new com.google.gson.JsonArray();
        sub.add(link);
        com.google.gson.JsonArray first = new com.google.gson.JsonArray();
        first.add(BrowseHandlers.collectionPage(call, id));
        JsonObject block = new JsonObject();
        block.add("sub", sub);
        block.add("first", first);
        List<JsonObject> blocks = new ArrayList<JsonObject>();
        blocks.add(block);
        return NetHandlers.result(1, blocks);
    }

    /** A game's hub: its name, icon, notice, forum and pictures. */
    Object gameMain(Call call) {
        JsonObject g = call.data().game(call.arg("game_id", ""));
        if (g == null) {
            return answer(404, null);
        }
        JsonObject notices = battle.getAsJsonObject("notices");
        JsonObject d = new JsonObject();
        d.addProperty("game_name", g.get("game_name").getAsString());
        d.addProperty("ico_remote", call.url(g.get("ico_remote").getAsString()));
        if (notices.has(g.get("game_id").getAsString())) {
            d.addProperty("notice", notices.get(g.get("game_id").getAsString()).getAsString());
        }
        d.addProperty("forum_id", g.get("forum_id").getAsInt());
        d.addProperty("ad_first_pic", call.url(g.get("screenshot_pic").getAsString()));
        d.addProperty("ad_second_pic", call.url(g.get("ico_remote").getAsString()));
        return answer(0, d);
    }

    /** Net matches are open for FC games, the ranking once the game has results. */
    Object management(Call call) {
        JsonObject g = call.data().game(call.arg("game_id", ""));
        if (g == null) {
            return answer(404, null);
        }
        Set<Integer> players = players(g.get("game_id").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("match_open", "FC".equals(g.get("plat").getAsString()) ? 1 : 0);
        d.addProperty("rank_open", players.isEmpty() ? 0 : 1);
        d.addProperty("online", players.size());
        return answer(0, d);
    }

    /** The emulator plug-in of the game's platform: its tag's plug-in file, as the plug-in list names it. */
    Object simulator(Call call) {
        JsonObject g = call.data().game(call.arg("game_id", ""));
        if (g == null) {
            return answer(404, null);
        }
        JsonObject d = new JsonObject();
        d.addProperty("name", g.get("plat").getAsString() + "模拟器");
        d.addProperty("down_url", call.url("files/apk/" + g.get("plugin_num").getAsString() + ".apk"));
        return answer(0, d);
    }
}
