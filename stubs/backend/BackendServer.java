// Replacement of the app's server (stubs/backend): a small working server on the JDK's HTTP
// server. The app reaches it through com.telberia.bao.baojia.Config.SERVER_URL_AJMBASE
// (default http://127.0.0.1:8080/cnjk/).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server. POST (or GET) BASE_PATH + action answers {"code","msg","data"} with the code as a
 * string, "0000" on success; BASE_PATH + "h5/..." serves the pages. Actions live in a map from
 * their path to an Action; each group of actions adds itself in register(). The OSS storage the
 * app uploads to (OssStorage) listens on a port of its own: the next one, or a free one with 0.
 */
public final class BackendServer {

    // the path of the app's default base http://127.0.0.1:8080/cnjk/
    public static final String BASE_PATH = "/cnjk/";

    private static final Map<String, Action> ACTIONS = new LinkedHashMap<>();

    static {
        ClientActions.register(ACTIONS);
        AccountActions.register(ACTIONS);
        AssessActions.register(ACTIONS);
        CustomerActions.register(ACTIONS);
        MediaActions.register(ACTIONS);
        CameraActions.register(ACTIONS);
        ApplyActions.register(ACTIONS);
        ProfileActions.register(ACTIONS);
        CenterActions.register(ACTIONS);
        CarActions.register(ACTIONS);
        RecordActions.register(ACTIONS);
        GiActions.register(ACTIONS);
    }

    private static HttpServer server;
    private static OssStorage ossStorage;
    private static OnlineStatus onlineStatus;
    private static ExecutorService executor;
    private static Store store;

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        log("listening on http://127.0.0.1:" + port + BASE_PATH + " (home page " + BASE_PATH + "h5/index.html)");
        log("OSS storage on " + ossEndpoint());
    }

    /**
     * Starts the server on the loopback port (0: a free one) with fresh state, and the OSS storage
     * on the next port (0: a free one); returns the server's port.
     */
    public static synchronized int start(int port) throws IOException {
        stop();
        store = new Store();
        // on a port of its own behind the port asked for (OnlineStatus: the front and the socket)
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", BackendServer::handle);
        server.createContext(BASE_PATH + CenterActions.DOWNLOAD, CenterActions::download);
        server.createContext(BASE_PATH + CenterActions.FILES, CenterActions::files);
        server.start();
        onlineStatus = OnlineStatus.start(port, server.getAddress().getPort(), store, executor);
        ossStorage = OssStorage.start(port == 0 ? 0 : port + 1, store, executor);
        return onlineStatus.frontPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            onlineStatus.close();
            onlineStatus = null;
            ossStorage.stop();
            ossStorage = null;
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** The OSS storage's endpoint, e.g. http://127.0.0.1:8081 (likit/oss/Config.OSS_ENDPOINT). */
    public static synchronized String ossEndpoint() {
        return "http://127.0.0.1:" + ossStorage.port();
    }

    /** The online-status socket (OnlineStatus). */
    public static synchronized OnlineStatus onlineStatus() {
        return onlineStatus;
    }

    /** The running server's state (for example the SMS code last sent to a phone). */
    public static synchronized Store store() {
        return store;
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            String baseUrl = "http://" + host + BASE_PATH;
            if (!path.startsWith(BASE_PATH)) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(BASE_PATH.length());
            if (name.startsWith("h5/")) {
                byte[] page = Pages.page(store, name.substring(3), query);
                if (page == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", page);
                }
                return;
            }
            Action action = ACTIONS.get(name);
            if (action == null) {
                log(exchange.getRequestMethod() + " " + path + " -> no such action");
                reply(exchange, 404, "404", "没有这个接口：" + name, null);
                return;
            }
            String text = new String(Store.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            Object parsed = text.isEmpty() ? null : JSON.parse(text);
            // a list the app sends as the whole body is the call's "list"
            JSONObject body = parsed instanceof JSONArray ? new JSONObject().fluentPut("list", parsed) : (JSONObject) parsed;
            Call call = new Call(exchange.getRequestMethod(), name, exchange.getRequestHeaders(),
                    body == null ? new JSONObject() : body, query, baseUrl, store);
            try {
                Object data = action.run(call);
                if (data instanceof byte[]) {
                    // a page (the camera app's agreements)
                    log(exchange.getRequestMethod() + " " + name + " -> page");
                    send(exchange, 200, "text/html; charset=utf-8", (byte[]) data);
                    return;
                }
                if (name.equals(ApplyActions.CARD_CHECK)) {
                    // an outside service's address (the card check): its own JSON, no envelope
                    log(exchange.getRequestMethod() + " " + name + " -> " + JSON.toJSONString(data));
                    send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // the assess service (likit/oss) answers "200" on success, as LKOSSManager reads it
                String ok = name.startsWith("acme-assess/") ? "200" : "0000";
                log(exchange.getRequestMethod() + " " + name + " -> " + ok);
                reply(exchange, 200, ok, "成功", data);
            } catch (ActionError e) {
                log(exchange.getRequestMethod() + " " + name + " -> " + e.getCode() + " " + e.getMessage());
                reply(exchange, 200, e.getCode(), e.getMessage(), null);
            }
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            reply(exchange, 200, ActionError.SERVER_ERROR, "服务器内部错误", null);
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, String code, String msg, Object data) throws IOException {
        JSONObject envelope = new JSONObject(true);
        envelope.put("code", code);
        envelope.put("msg", msg);
        envelope.put("data", data);
        send(exchange, status, "application/json;charset=UTF-8", JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
