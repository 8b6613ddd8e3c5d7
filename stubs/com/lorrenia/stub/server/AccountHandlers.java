// Part of the stand-in content server: phone sign-in and registration (account/login,
// account/register); registered accounts are kept with the others while the server runs.
package com.lorrenia.stub.server;

import com.google.gson.JsonObject;

public class AccountHandlers {

    static void register(ContentServer s) {
        s.register("account/login", AccountHandlers::login);
        s.register("account/register", AccountHandlers::register);
    }

    static JsonObject result(boolean success, String error, JsonObject account) {
        JsonObject data = new JsonObject();
        data.addProperty("is_success", success);
        data.addProperty("error_msg", error);
        JsonObject user = account == null ? null : account.deepCopy();
        if (user != null) {
            user.remove("password");
        }
        data.add("user_info", user);
        return NetHandlers.answer(0, data);
    }

    /** The account of the phone number, when the password (its MD5) is the one registered. */
    static Object login(Call call) {
        JsonObject a = call.data().find("accounts", "account", call.arg("account", ""));
        if (a == null || !a.has("password")) {
            return result(false, "账号不存在", null);
        }
        if (!a.get("password").getAsString().equals(call.arg("password", ""))) {
            return result(false, "密码错误", null);
        }
        return result(true, "", a);
    }

    /** A new account of the phone number and password; refused when the number is taken or either is empty. */
    static Object register(Call call) {
        String phone = call.arg("account", "");
        String password = call.arg("password", "");
        if (phone.isEmpty() || password.isEmpty()) {
            return result(false, "请输入手机号和密码", null);
        }
        if (call.data().find("accounts", "account", phone) != null) {
            return result(false, "该手机号已注册", null);
        }
        JsonObject a = new JsonObject();
        a.addProperty("uid", call.data().list("accounts").size() + 1);
        a.addProperty("account", phone);
        a.addProperty("nickname", phone);
        a.addProperty("password", password);
        a.addProperty("token", "token-" + phone);
        a.addProperty("gender", 0);
        a.addProperty("level", 1);
        a.addProperty("papaMoney", 0);
        call.data().add("accounts", a);
        return result(true, "", a);
    }
}
