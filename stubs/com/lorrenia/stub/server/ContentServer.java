// Stand-in for the app's game-content server (games, lists, comments, forum, account, statistics):
// a small HTTP server on loopback that answers from the data set it ships (content.json).
package com.lorrenia.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Routes each request by its path (without the leading slash, e.g. "api/getStat") to the handler
 * registered for it. Handlers live in one file per area and are registered in registerAll.
 */
public class ContentServer {

    /** One call of the server: answers an object that is sent as JSON, or a byte[] sent as is. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, Handler> prefixHandlers = new HashMap<String, Handler>();
    private final DataSet data;
    private HttpServer http;
    private String root;

    public ContentServer() {
        data = DataSet.load();
        registerAll();
    }

    /** The handlers of each area: one line per area's file. */
    private void registerAll() {
        NetHandlers.register(this);
        HomeHandlers.register(this);
        ForumHandlers.register(this);
        ArenaHandlers.register(this);
        BrowseHandlers.register(this);
        DetailHandlers.register(this);
        LiveHandlers.register(this);
        NetBattleHandlers.register(this);
        AccountHandlers.register(this);
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** A handler for every path that starts with prefix (e.g. served files). */
    public void registerPrefix(String prefix, Handler handler) {
        prefixHandlers.put(prefix, handler);
    }

    public DataSet data() {
        return data;
    }

    /** The root URL the server is reached at, ending with '/'. */
    public String root() {
        return root;
    }

    /** Starts listening on 127.0.0.1; port 0 picks a free port. Returns the root URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return root;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private Handler find(String path) {
        Handler h = handlers.get(path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixHandlers.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return h;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(this, exchange);
            Handler handler = find(call.path());
            if (handler == null) {
                status = 404;
                body = ("{\"error\":404,\"msg\":\"no call " + call.path() + "\"}").getBytes("UTF-8");
            } else {
                Object answer;
                synchronized (data) {
                    answer = handler.handle(call);
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = call.path().endsWith(".png") ? "image/png" : "application/octet-stream";
                } else {
                    body = GSON.toJson(answer).getBytes("UTF-8");
                }
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"error\":500,\"msg\":\"" + e + "\"}").getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server alone: argument 1 is the port (default 8089, the app's server_root). */
    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer();
        System.out.println("content server at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }
}
