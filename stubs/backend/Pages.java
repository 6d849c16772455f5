// Replacement of the app's server (stubs/backend): the H5 pages the app opens (the home page at
// Config.WEB_HOME_URL and the pages behind the settings' URLs), as plain HTML.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A page under h5/ is the file backend/pages/<name> when there is one (index.html, router.html),
 * else it is made from its title and text in seed.json "pages", with the values the app passed in
 * the query.
 */
public class Pages {

    // query values that are not shown on a page
    private static final String HIDDEN = " fromnative token tokenId version deviceId system ";

    static byte[] page(Store store, String name, Map<String, String> query) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("..")) {
            return null;
        }
        if (name.matches("logo_\\w+\\.png")) {
            return CarActions.logo(store, name.substring(5, name.length() - 4));
        }
        if (name.equals("messages.html")) {
            return CenterActions.messages(store, query.get("token"));
        }
        byte[] made = RecordActions.page(store, name, query);
        if (made != null) {
            return made;
        }
        try (InputStream in = Pages.class.getResourceAsStream("/backend/pages/" + name)) {
            if (in != null) {
                return Store.readAll(in);
            }
        }
        JSONObject page = store.seed().getJSONObject("pages").getJSONObject(name.replaceFirst("\\.html$", ""));
        if (page == null) {
            return null;
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html lang=\"zh-CN\">\n<head>\n<meta charset=\"utf-8\">\n")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n")
                .append("<title>").append(escape(page.getString("title"))).append("</title>\n")
                .append("<script>function tunsShareConfig() { return JSON.stringify({share: \"0\"}); }</script>\n")
                .append("</head>\n<body>\n<h1>").append(escape(page.getString("title"))).append("</h1>\n");
        JSONArray text = page.getJSONArray("text");
        for (int i = 0; text != null && i < text.size(); i++) {
            html.append("<p>").append(escape(text.getString(i))).append("</p>\n");
        }
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!HIDDEN.contains(" " + e.getKey() + " ")) {
                values.append("<dt>").append(escape(e.getKey())).append("</dt><dd>")
                        .append(escape(e.getValue())).append("</dd>\n");
            }
        }
        if (values.length() > 0) {
            html.append("<dl>\n").append(values).append("</dl>\n");
        }
        html.append("</body>\n</html>\n");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
