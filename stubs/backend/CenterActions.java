// Replacement of the app's server (stubs/backend): the actions of the main screen and the personal
// centre (home banner and its pictures, unread message counts, feedback with its photos, crash
// logs), the storage's form upload (OSS PostObject) those photos go through, and the app's
// installation packages for the update.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

/**
 * ins/app/cmm/msg/getTotalMsgLog: the user's unread messages per msgBusType (model/QueryTotalByAppMsg).
 * ins/app/oss/postPolicy: a signed policy (model/PostPolicyInfo) to upload files of a type under
 * "<type>/<userId>/" into the storage's bucket BUCKET; postObject takes that form upload.
 * ins/app/client/appImageList: the home tab's banner pictures (rsp/HomeBannleRsp), served by files().
 * ins/app/client/suggest: keeps the feedback (model/Suggest). ins/app/client/errorLog: keeps a crash
 * log (model/ExceptionLog). download(): BASE_PATH + "download/baojia-<version>.apk", the package of
 * a version of seed.json "versions", with byte ranges so a download can go on where it stopped.
 */
public class CenterActions {

    static final String BUCKET = "acme-pro";
    static final String DOWNLOAD = "download/";
    static final String FILES = "files/";

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/cmm/msg/getTotalMsgLog", CenterActions::getTotalMsgLog);
        actions.put("ins/app/oss/postPolicy", CenterActions::postPolicy);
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

    static Object postPolicy(Call call) {
        User user = call.user();
        String type = call.need("type", "请指定上传类型");
        JSONObject issued = call.store().issuePostPolicy(type + "/" + user.userId + "/");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject conditions = new JSONObject(true);
        conditions.put("expiration", iso.format(new Date(issued.getLongValue("expiresAt"))));
        conditions.put("conditions", JSON.parseArray("[[\"starts-with\",\"$key\",\"" + issued.getString("dir") + "\"]]"));
        String policy = Base64.getEncoder().encodeToString(conditions.toJSONString().getBytes(StandardCharsets.UTF_8));

        JSONObject data = new JSONObject(true);
        data.put("type", type);
        data.put("dir", issued.getString("dir"));
        data.put("host", BackendServer.ossEndpoint() + "/" + BUCKET);
        data.put("accessid", issued.getString("accessid"));
        data.put("policy", policy);
        data.put("signature", sign(issued.getString("secret"), policy));
        data.put("expire", issued.getLongValue("expiresAt") / 1000);
        return data;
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

    /**
     * The form upload (PostObject) of a file to a bucket: the fields of a policy postPolicy issued,
     * signed with its secret and still good, the key under its dir, then the file.
     */
    static OssStorage.Answer postObject(Store store, String bucket, Map<String, String> headers, byte[] body)
            throws OssStorage.OssError {
        Map<String, byte[]> form = form(headers.get("Content-Type"), body);
        String key = text(form, "key");
        String policy = text(form, "policy");
        JSONObject issued = store.postPolicy(text(form, "OSSAccessKeyId"));
        if (issued == null) {
            throw new OssStorage.OssError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (policy == null || !sign(issued.getString("secret"), policy).equals(text(form, "Signature"))) {
            throw new OssStorage.OssError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        if (System.currentTimeMillis() > issued.getLongValue("expiresAt")) {
            throw new OssStorage.OssError(403, "AccessDenied", "Invalid according to Policy: Policy expired.");
        }
        if (key == null || !key.startsWith(issued.getString("dir"))) {
            throw new OssStorage.OssError(403, "AccessDenied", "Invalid according to Policy: Policy Condition failed: [\"starts-with\", \"$key\", \"" + issued.getString("dir") + "\"]");
        }
        if (!form.containsKey("file")) {
            throw new OssStorage.OssError(400, "InvalidArgument", "The body of your POST request is not well-formed multipart/form-data.");
        }
        OssObject object = OssObject.of(bucket, key, form.get("file"), null);
        store.putObject(object);
        String status = text(form, "success_action_status");
        return new OssStorage.Answer("200".equals(status) || "201".equals(status) ? Integer.parseInt(status) : 204, null, null)
                .describe(object);
    }

    // the parts of a multipart/form-data body by their field names
    private static Map<String, byte[]> form(String contentType, byte[] body) {
        Map<String, byte[]> form = new LinkedHashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return form;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headStart);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int n = head.indexOf("name=\"");
            if (n >= 0) {
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] value = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, value, 0, value.length);
                form.put(name, value);
            }
            start = next;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(Map<String, byte[]> form, String name) {
        return form.containsKey(name) ? new String(form.get(name), StandardCharsets.UTF_8) : null;
    }

    // OSS's post signature: base64 of HMAC-SHA1 of the base64 policy with the access key secret
    static String sign(String secret, String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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
