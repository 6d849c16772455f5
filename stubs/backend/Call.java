// Replacement of the app's server (stubs/backend): one request as an action sees it.
package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * One request to an action: the JSON body the app sent, its headers (version, serialno, system,
 * device, token, authToken as tool/HttpRequestTask sets them), the query, and the server's state.
 */
public class Call {
    private final String method;
    private final String action;
    private final Headers headers;
    private final JSONObject body;
    private final Map<String, String> query;
    private final String baseUrl;
    private final Store store;

    public Call(String method, String action, Headers headers, JSONObject body, Map<String, String> query,
                String baseUrl, Store store) {
        this.method = method;
        this.action = action;
        this.headers = headers;
        this.body = body;
        this.query = query;
        this.baseUrl = baseUrl;
        this.store = store;
    }

    public String method() {
        return method;
    }

    public String action() {
        return action;
    }

    /** The request body; an empty object when the app sent none (or "null"); a list under "list". */
    public JSONObject body() {
        return body;
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public Map<String, String> query() {
        return query;
    }

    /** The server's base as the caller reached it, e.g. http://127.0.0.1:8080/cnjk/ */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** The login token: header "token" (AuthorityHead.tokenId), else "Authorization: Bearer x". */
    public String token() {
        String token = header("token");
        if (token == null || token.isEmpty()) {
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                token = auth.substring(7).trim();
            }
        }
        return token == null || token.isEmpty() ? null : token;
    }

    /** The logged-in user of this request; fails with the codes that make the app drop its login. */
    public User user() {
        String token = token();
        if (token == null) {
            throw new ActionError(ActionError.NOT_LOGGED_IN, "请先登录");
        }
        User user = store.userByToken(token);
        if (user == null) {
            throw new ActionError(ActionError.LOGIN_EXPIRED, "登录已失效，请重新登录");
        }
        return user;
    }

    /** A body field as text; numbers the app sends as 1.0 come back as "1". */
    public String str(String name) {
        Object value = body.get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
            return String.valueOf(((Number) value).longValue());
        }
        String text = value.toString().trim();
        return text.isEmpty() ? null : text;
    }

    /** A body field that must be present. */
    public String need(String name, String message) {
        String value = str(name);
        if (value == null) {
            throw new ActionError(ActionError.BAD_PARAM, message);
        }
        return value;
    }
}
