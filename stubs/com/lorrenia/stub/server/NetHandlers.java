// Part of the stand-in content server: the calls of the app's REST clients (statistics, versions,
// game lists and lookups, comments, forum, account) and the files it serves.
package com.lorrenia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class NetHandlers {

    static void register(ContentServer s) {
        s.register("api/getStat", NetHandlers::stat);
        s.register("api/getAPKVersion", NetHandlers::apkVersion);
        s.register("api/getAllAppVersion", NetHandlers::allAppVersion);
        s.register("api/getAppDetialData", NetHandlers::detail);
        s.register("api/getCommentListData", NetHandlers::comments);
        s.register("api/sendMessageComment", NetHandlers::sendComment);
        s.register("account/user_info", NetHandlers::userInfo);
        s.register("account/token_check", NetHandlers::tokenCheck);
        s.register("account/third_register", NetHandlers::thirdRegister);
        s.registerPrefix("files/", NetHandlers::file);
    }

    /** The content calls' envelope: flag 1 (success) with the data. */
    public static JsonObject result(int flag, Object data) {
        JsonObject messages = new JsonObject();
        messages.add("data", ContentServer.GSON.toJsonTree(data));
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.add("messages", messages);
        return o;
    }

    /** The forum and account calls' envelope: error 0 (success) with the data. */
    public static JsonObject answer(int error, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.add("data", ContentServer.GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject tip(String id, String name, String color) {
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", name);
        t.addProperty("color", color);
        return t;
    }

    /** Puts an account's VIP levels (vip_level, svip_level; 0 where it has none) on a view of its player. */
    static void vipLevels(JsonObject account, JsonObject view) {
        for (String f : new String[] {"vip_level", "svip_level"}) {
            view.addProperty(f, account != null && account.has(f) ? account.get(f).getAsInt() : 0);
        }
    }

    /** A game as the app reads it: absolute URLs, its platform and tags as tag_info. */
    public static JsonObject gameView(Call call, JsonObject g) {
        JsonObject v = g.deepCopy();
        for (String f : new String[] {"ico_remote", "screenshot_pic", "down_url_remote"}) {
            v.addProperty(f, call.url(g.get(f).getAsString()));
        }
        JsonArray tips = new JsonArray();
        tips.add(tip(g.get("plugin_num").getAsString(), g.get("plat").getAsString(), "#3F7FBF"));
        for (JsonElement t : g.getAsJsonArray("tags")) {
            tips.add(tip(t.getAsString(), t.getAsString(), "#BF7F3F"));
        }
        v.add("tag_info", tips);
        v.remove("tags");
        v.addProperty("crc_link_type_val", g.get("game_id").getAsString());
        int comments = 0;
        for (JsonObject c : call.data().list("comments")) {
            comments += c.get("crc_sign_id").getAsString().equals(g.get("crc_sign_id").getAsString()) ? 1 : 0;
        }
        v.addProperty("comment_count", comments + "");
        return v;
    }

    /** Records the event; this call's one caller reads flag 0 as sent. */
    static Object stat(Call call) {
        JsonObject event = call.args().deepCopy();
        call.data().stats.add(event);
        List<JsonObject> data = new ArrayList<JsonObject>();
        JsonObject e = new JsonObject();
        e.addProperty("act", call.arg("act", ""));
        e.addProperty("times", call.arg("times", ""));
        data.add(e);
        return result(0, data);
    }

    /** Type 1 asks for the app's own version, other types for the plug-ins. */
    static Object apkVersion(Call call) {
        boolean app = call.intArg("type", 1) == 1;
        JsonArray list = new JsonArray();
        for (JsonObject v : call.data().list("apk_versions")) {
            if (app == v.get("tag_id").getAsString().equals("0")) {
                JsonObject c = v.deepCopy();
                c.addProperty("down_url", call.url(v.get("down_url").getAsString()));
                list.add(c);
            }
        }
        JsonObject main = new JsonObject();
        main.add(app ? "app" : "plugin", list);
        List<JsonObject> data = new ArrayList<JsonObject>();
        data.add(main);
        return result(1, data);
    }

    /** Each asked game's version, its crc sign being its id, as its download is keyed. */
    static Object allAppVersion(Call call) {
        List<JsonObject> data = new ArrayList<JsonObject>();
        JsonElement ids = call.args().get("crc_sign_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject g = call.data().game(id.getAsString());
                if (g != null) {
                    JsonObject v = HomeHandlers.appBean(call, g);
                    JsonObject c = new JsonObject();
                    for (String f : new String[] {"crc_sign_id", "crc_link_type_val", "ver", "ver_name", "down_url_remote", "screenshot_pic", "forum_id"}) {
                        c.add(f, v.get(f));
                    }
                    data.add(c);
                }
            }
        }
        return result(1, data);
    }

    static Object detail(Call call) {
        List<JsonObject> data = new ArrayList<JsonObject>();
        JsonObject g = call.data().game(call.first("", "crc_link_type_val", "crc_sign_id", "game_id", "id"));
        if (g != null) {
            data.add(gameView(call, g));
        }
        return result(1, data);
    }

    /** A game's comments, newest first, paged. */
    static Object comments(Call call) {
        JsonObject g = call.data().game(call.first("", "crc_sign_id", "game_id", "id"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : call.data().list("comments")) {
            if (g != null && c.get("crc_sign_id").getAsString().equals(g.get("crc_sign_id").getAsString())) {
                list.add(0, c);
            }
        }
        return result(1, DataSet.page(list, call.firstInt(1, "pn", "page"), call.firstInt(20, "rn", "pc", "limit", "page_size")));
    }

    /** Stores the comment and answers its number; flag 0 and no data when there is nothing to store. */
    static Object sendComment(Call call) {
        JsonObject g = call.data().game(call.first("", "crc_sign_id", "game_id", "id"));
        String content = call.first("", "content", "message");
        List<JsonObject> data = new ArrayList<JsonObject>();
        if (g == null || content.isEmpty()) {
            return result(0, data);
        }
        JsonObject c = new JsonObject();
        c.add("crc_sign_id", g.get("crc_sign_id"));
        c.addProperty("user_name", call.first("guest", "member_name", "user_name"));
        c.addProperty("content", content);
        c.addProperty("score", call.first("5", "score"));
        c.addProperty("times", (System.currentTimeMillis() / 1000) + "");
        call.data().add("comments", c);
        JsonObject r = new JsonObject();
        r.addProperty("val", call.data().list("comments").size() + "");
        data.add(r);
        return result(1, data);
    }

    static JsonObject account(Call call) {
        JsonObject a = call.data().find("accounts", "uid", call.arg("uid", "0"));
        String token = call.first("", "token", "toke");
        return a != null && a.get("token").getAsString().equals(token) ? a : null;
    }

    static Object userInfo(Call call) {
        JsonObject a = account(call);
        return a == null ? answer(701, null) : answer(0, a);
    }

    /** 801 when the token is not the account's (logged in elsewhere). */
    static Object tokenCheck(Call call) {
        return answer(account(call) == null ? 801 : 0, null);
    }

    /** Logs in the account of a third-party id, registering it the first time. */
    static Object thirdRegister(Call call) {
        String unique = call.arg("unique_id", "");
        JsonObject data = new JsonObject();
        if (unique.isEmpty()) {
            data.addProperty("is_success", false);
            data.addProperty("error_msg", "no unique_id");
            return answer(0, data);
        }
        JsonObject a = call.data().find("accounts", "unique_id", unique);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("uid", call.data().list("accounts").size() + 1);
            a.addProperty("unique_id", unique);
            a.addProperty("account", call.arg("account", "user" + unique));
            a.addProperty("nickname", call.arg("account", "user" + unique));
            a.addProperty("avatarSrc", call.arg("avatar_src", ""));
            a.addProperty("gender", call.intArg("gender", 0));
            a.addProperty("token", "token-" + unique);
            a.addProperty("level", 1);
            a.addProperty("papaMoney", 0);
            call.data().add("accounts", a);
        }
        data.addProperty("is_success", true);
        data.add("user_info", a);
        return answer(0, data);
    }

    /** Icons and screenshots (a solid square, its colour from the game id), game and apk files. */
    static Object file(Call call) throws Exception {
        String name = call.path().substring(call.path().lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(Math.abs(id.hashCode()) % 200 + 30, 90, 160).getRGB();
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        JsonObject g = call.data().game(id);
        if (call.path().startsWith("files/game/") && g != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(g.get("game_name").getAsString() + "." + g.get("plat").getAsString().toLowerCase()));
                byte[] rom = new byte[1024];
                byte[] head = ("ROM " + g.get("crc_sign_id").getAsString()).getBytes("UTF-8");
                System.arraycopy(head, 0, rom, 0, head.length);
                zip.write(rom);
                zip.closeEntry();
            }
            return out.toByteArray();
        }
        if (call.path().startsWith("files/apk/")) {
            return ("APK " + id).getBytes("UTF-8");
        }
        throw new IllegalArgumentException("no file " + call.path());
    }
}
