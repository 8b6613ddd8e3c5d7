// Part of the stand-in content server: the data set it ships (content.json) and what requests
// add to it while it runs (comments, follows, praises, statistics).
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSet {
    private final JsonObject root;
    /** Statistics events as they were posted. */
    public final List<JsonObject> stats = new ArrayList<JsonObject>();
    /** "uid:fid" of each followed forum. */
    public final Set<String> follows = new HashSet<String>();
    /** "uid:pid" of each praise given. */
    public final Set<String> praises = new HashSet<String>();

    private DataSet(JsonObject root) {
        this.root = root;
    }

    static DataSet load() {
        try (Reader in = new InputStreamReader(DataSet.class.getResourceAsStream("content.json"), "UTF-8")) {
            return new DataSet(JsonParser.parseReader(in).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("content.json", e);
        }
    }

    /** The records of one part of the data set (games, categories, collections, ...). */
    public List<JsonObject> list(String part) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonArray array = root.getAsJsonArray(part);
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** Appends a record to a part, e.g. a posted comment. */
    public void add(String part, JsonObject record) {
        if (!root.has(part)) {
            root.add(part, new JsonArray());
        }
        root.getAsJsonArray(part).add(record);
    }

    /** The first record of a part whose field has the value, or null. */
    public JsonObject find(String part, String field, String value) {
        for (JsonObject o : list(part)) {
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A game by its id (which is also its crc id), or null. */
    public JsonObject game(String id) {
        return find("games", "game_id", id);
    }

    /** A collection by its id or another id it is known by (part "collection_aliases"), or null. */
    public JsonObject collection(String id) {
        JsonObject alias = find("collection_aliases", "crc_link_type_val", id);
        return find("collections", "collection_id", alias != null ? alias.get("collection_id").getAsString() : id);
    }

    /** The detail template a game opens in (its game_info_tpl_type; "0", the common detail, when it names none). */
    public static String template(JsonObject game) {
        return game.has("game_info_tpl_type") ? game.get("game_info_tpl_type").getAsString() : "0";
    }

    /** Page pn (from 1) of pc records; empty past the end. */
    public static <T> List<T> page(List<T> all, int pn, int pc) {
        if (pc <= 0) {
            return new ArrayList<T>(all);
        }
        int from = Math.max(0, (pn - 1) * pc);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pc)));
    }
}
