// Part of the stand-in content server: one request, its parameters and its JSON body.
package com.lorrenia.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the server. Arguments are looked up in the JSON body's args (or its message's
 * args), then in the query and form parameters.
 */
public class Call {
    private final ContentServer server;
    private final String path;
    private final Map<String, String> params = new HashMap<String, String>();
    private final String remoteAddress;
    private JsonObject body;

    Call(ContentServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        parse(exchange.getRequestURI().getRawQuery());
        String text = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(text);
        } else if (text.trim().startsWith("{")) {
            body = JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private void parse(String query) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    public String path() {
        return path;
    }

    /** The address the call came from. */
    public String remoteAddress() {
        return remoteAddress;
    }

    public ContentServer server() {
        return server;
    }

    public DataSet data() {
        return server.data();
    }

    /** The JSON body, or null. */
    public JsonObject body() {
        return body;
    }

    /** The JSON body's arguments: args, or message.args, or the body itself. */
    public JsonObject args() {
        if (body == null) {
            return new JsonObject();
        }
        if (body.has("args") && body.get("args").isJsonObject()) {
            return body.getAsJsonObject("args");
        }
        if (body.has("message") && body.get("message").isJsonObject()
                && body.getAsJsonObject("message").has("args")) {
            return body.getAsJsonObject("message").getAsJsonObject("args");
        }
        return body;
    }

    /** An argument as text, or def when it is absent or empty. */
    public String arg(String name, String def) {
        JsonElement e = args().get(name);
        String v = e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (v == null) {
            v = params.get(name);
        }
        if (v == null && body != null && body.has(name) && body.get(name).isJsonPrimitive()) {
            v = body.get(name).getAsString();
        }
        return v == null || v.isEmpty() ? def : v;
    }

    /** The first of several argument names that the request carries, as text, or def. */
    public String first(String def, String... names) {
        for (String n : names) {
            String v = arg(n, null);
            if (v != null) {
                return v;
            }
        }
        return def;
    }

    /** The first of several argument names that the request carries, as a number, or def. */
    public int firstInt(int def, String... names) {
        for (String n : names) {
            int v = intArg(n, Integer.MIN_VALUE);
            if (v != Integer.MIN_VALUE) {
                return v;
            }
        }
        return def;
    }

    public int intArg(String name, int def) {
        String v = arg(name, null);
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The absolute URL of a path the server serves. */
    public String url(String relative) {
        return relative == null || relative.startsWith("http") ? relative : server.root() + relative;
    }
}
