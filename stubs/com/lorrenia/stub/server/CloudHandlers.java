// Part of the stand-in content server: the cloud saves (a user's save archives of a game), answered from cloud.json and the backups uploaded while it runs.
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A backup is begun (cloud/backups_create: the signed-in user, game, name, file name), its files
 * are posted by index as base64 (cloud/backups_upload: 0 the archive, 1 its cover; answer code
 * 600), and it is finished (cloud/backups_finish), after which cloud/backups_list lists it among
 * the user's saves of that game and cloud/file/<id> serves its archive.
 */
public class CloudHandlers {

    private final List<JsonObject> saves = new ArrayList<JsonObject>();
    private final Map<String, JsonObject> pending = new HashMap<String, JsonObject>();
    private int next;

    static void register(ContentServer s) {
        CloudHandlers h = new CloudHandlers();
        try (Reader in = new InputStreamReader(CloudHandlers.class.getResourceAsStream("cloud.json"), "UTF-8")) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("saves")) {
                h.saves.add(e.getAsJsonObject());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cloud.json", e);
        }
        s.register("cloud/backups_list", h::list);
        s.register("cloud/backups_create", h::create);
        s.register("cloud/backups_upload", h::upload);
        s.register("cloud/backups_finish", h::finish);
        s.registerPrefix("cloud/file/", h::file);
    }

    Object list(Call call) {
        String uid = LiveHandlers.signedIn(call, "uid");
        if (uid == null) {
            return NetHandlers.answer(701, null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject save : saves) {
            if (save.get("uid").getAsString().equals(uid) && save.get("game_id").getAsString().equals(call.arg("game_id", ""))) {
                JsonObject item = new JsonObject();
                item.addProperty("archiveName", save.get("archive_name").getAsString());
                item.addProperty("archiveFileName", save.get("file_name").getAsString());
                item.addProperty("archiveFile", call.url("cloud/file/" + save.get("id").getAsString()));
                item.addProperty("fileMd5", md5(Base64.getDecoder().decode(save.get("data").getAsString())));
                list.add(item);
            }
        }
        return NetHandlers.answer(0, list);
    }

    Object create(Call call) {
        String uid = LiveHandlers.signedIn(call, "uid");
        if (uid == null) {
            return NetHandlers.answer(701, null);
        }
        JsonObject backup = new JsonObject();
        backup.addProperty("id", "b" + (++next));
        backup.addProperty("uid", uid);
        backup.addProperty("game_id", call.arg("game_id", ""));
        backup.addProperty("archive_name", call.arg("archive_name", ""));
        backup.addProperty("file_name", call.arg("file_name", ""));
        pending.put(backup.get("id").getAsString(), backup);
        JsonObject data = new JsonObject();
        data.addProperty("backup_id", backup.get("id").getAsString());
        return NetHandlers.answer(0, data);
    }

    /** A file of a begun backup; index 0 is the archive itself. */
    Object upload(Call call) {
        JsonObject backup = pending.get(call.arg("backup_id", ""));
        JsonObject answer = new JsonObject();
        if (backup == null) {
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no backup");
            return answer;
        }
        backup.addProperty(call.intArg("index", 0) == 0 ? "data" : "cover", call.arg("data", ""));
        answer.addProperty("code", 600);
        answer.addProperty("msg", "ok");
        return answer;
    }

    Object finish(Call call) {
        String uid = LiveHandlers.signedIn(call, "uid");
        JsonObject backup = pending.get(call.arg("backup_id", ""));
        if (uid == null || backup == null || !backup.get("uid").getAsString().equals(uid) || !backup.has("data")) {
            return NetHandlers.answer(uid == null ? 701 : 404, null);
        }
        pending.remove(backup.get("id").getAsString());
        saves.add(backup);
        JsonObject data = new JsonObject();
        data.addProperty("backup_id", backup.get("id").getAsString());
        data.addProperty("archiveFile", call.url("cloud/file/" + backup.get("id").getAsString()));
        return NetHandlers.answer(0, data);
    }

    Object file(Call call) {
        String id = LiveHandlers.id(call);
        for (JsonObject save : saves) {
            if (save.get("id").getAsString().equals(id)) {
                return Base64.getDecoder().decode(save.get("data").getAsString());
            }
        }
        throw new IllegalArgumentException("no save " + id);
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
