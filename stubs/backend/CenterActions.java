// Replacement of the app's server (stubs/backend): the actions of the main screen and the personal
// centre (home banner and its pictures, unread message counts, feedback with its photos, crash
// logs), and the app's installation packages for the update.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * ins/app/cmm/msg/getTotalMsgLog: the user's unread messages per msgBusType (model/QueryTotalByAppMsg);
 * messages(): the message centre's page h5/messages.html, which lists them and marks them read.
 * ins/app/client/appImageList: the home tab's banner pictures (rsp/HomeBannleRsp), served by files().
 * ins/app/client/suggest: keeps the feedback (model/Suggest). ins/app/client/errorLog: keeps a crash
 * log (model/ExceptionLog). download(): BASE_PATH + "download/app/baojia/baojia-<version>.apk", the
 * package of a version of seed.json "versions", with byte ranges so a download can go on where it
 * stopped.
 */
public class CenterActions {

    static final String DOWNLOAD = "download/app/baojia/";
    static final String FILES = "files/";

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/cmm/msg/getTotalMsgLog", CenterActions::getTotalMsgLog);
        actions.put("ins/app/client/suggest", CenterActions::suggest);
        actions.put("ins/app/client/errorLog", CenterActions::errorLog);
        actions.put("ins/app/client/appImageList", CenterActions::appImageList);
    }

    // the home tab's banner: seed.json "banners", pictures served under FILES
    static Object appImageList(Call call) {
        JSONArray images = new JSONArray();
        JSONArray banners = call.store().seed().getJSONArray("banners");
        for (int i = 0; i < banners.size(); i++) {
            JSONObject image = new JSONObject(true);
            image.put("image", call.baseUrl() + FILES + banners.getJSONObject(i).getString("image"));
            images.add(image);
        }
        JSONObject data = new JSONObject(true);
        data.put("images", images);
        data.put("notices", new JSONArray());
        data.put("products", new JSONArray());
        data.put("broadcasts", new JSONArray());
        return data;
    }

    /**
     * GET of a picture by name (Config.QINIU_LOCATION): a banner of seed.json "banners", a
     * placeholder PNG in its colour.
     */
    static void files(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring((BackendServer.BASE_PATH + FILES).length());
            JSONArray banners = BackendServer.store().seed().getJSONArray("banners");
            for (int i = 0; i < banners.size(); i++) {
                if (name.equals(banners.getJSONObject(i).getString("image"))) {
                    BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = image.createGraphics();
                    g.setColor(java.awt.Color.decode(banners.getJSONObject(i).getString("color")));
                    g.fillRect(0, 0, 320, 120);
                    g.dispose();
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.size());
                    try (OutputStream out = exchange.getResponseBody()) {
                        png.writeTo(out);
                    }
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
        } finally {
            exchange.close();
        }
    }

    static Object getTotalMsgLog(Call call) {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : call.store().unreadMessages(call.user().userId).entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("msgBusType", e.getKey());
            item.put("noReadNum", e.getValue());
            list.add(item);
        }
        return list;
    }

    /** The message centre (system_msg_url, opened with the user's token): the user's messages, read from then on. */
    static byte[] messages(Store store, String token) {
        User user = store.userByToken(token);
        if (user == null) {
            return RecordActions.html("系统消息", new String[]{"请先登录"}, "");
        }
        List<String> rows = new ArrayList<>();
        for (JSONObject m : store.readMessages(user.userId)) {
            rows.add(m.getBooleanValue("read") ? "已读" : "未读");
            rows.add(m.getString("title"));
        }
        return RecordActions.html("系统消息", rows.isEmpty() ? new String[]{"暂无新的系统消息。"} : rows.toArray(new String[0]), "");
    }

    static Object suggest(Call call) {
        User user = call.user();
        JSONObject suggestion = new JSONObject(true);
        suggestion.put("userId", user.userId);
        suggestion.put("title", call.need("title", "请输入标题"));
        suggestion.put("content", call.need("content", "请输入反馈内容"));
        suggestion.put("source", call.str("source"));
        JSONArray photos = new JSONArray();
        JSONArray sugUrl = call.body().getJSONArray("sugUrl");
        for (int i = 0; sugUrl != null && i < sugUrl.size(); i++) {
            if (sugUrl.getString(i) != null) {
                photos.add(sugUrl.getString(i));
            }
        }
        suggestion.put("sugUrl", photos);
        suggestion.put("time", System.currentTimeMillis());
        call.store().addSuggestion(suggestion);
        return null;
    }

    static Object errorLog(Call call) {
        JSONObject log = new JSONObject(true);
        log.put("userId", call.str("userId"));
        log.put("deviceId", call.header("device"));
        log.put("version", call.header("version"));
        call.need("log", "日志为空");
        log.put("log", call.body().getString("log"));
        call.store().addErrorLog(log);
        return null;
    }

    /** The package's address for a version, as versionInfo.download gives it. */
    static String downloadUrl(String baseUrl, String version) {
        return baseUrl + DOWNLOAD + "baojia-" + version + ".apk";
    }

    /** GET of a package, whole or from the byte a "Range: bytes=N-" header names. */
    static void download(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring((BackendServer.BASE_PATH + DOWNLOAD).length());
            byte[] apk = name.startsWith("baojia-") && name.endsWith(".apk")
                    ? apk(BackendServer.store(), name.substring(7, name.length() - 4)) : null;
            if (apk == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
            if (from >= apk.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (from > 0) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            }
            BackendServer.log("GET " + DOWNLOAD + name + (from > 0 ? " from byte " + from : "") + " -> " + (from > 0 ? 206 : 200));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk, from, apk.length - from);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The package of a version in seed.json: a zip (as an APK is) holding the version's entry as
     * assets/version.json; null for a version the seed does not have.
     */
    static byte[] apk(Store store, String version) throws IOException {
        JSONArray versions = store.seed().getJSONArray("versions");
        for (int i = 0; i < versions.size(); i++) {
            if (version.equals(versions.getJSONObject(i).getString("currentVersion"))) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    ZipEntry entry = new ZipEntry("assets/version.json");
                    entry.setTime(0);
                    zip.putNextEntry(entry);
                    zip.write(versions.getJSONObject(i).toJSONString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return bytes.toByteArray();
            }
        }
        return null;
    }
}
