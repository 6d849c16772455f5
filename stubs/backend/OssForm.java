// Replacement of the app's server (stubs/backend): ins/app/oss/postPolicy, the signed form a picture
// goes up with (util/PatientUploadUtil), and that form upload (OSS PostObject: a multipart POST to
// the bucket) in the OSS storage.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * postPolicy {type, serial_number}: the bucket to send to (host, in the OSS storage), the folder
 * (dir: type/serial number/) and STS credentials good for an hour with a policy that allows keys in
 * that folder only, signed with the credentials' secret (HMAC-SHA1, as OSS does). The storage
 * takes the form (key, OSSAccessKeyId, policy, Signature, file) when the signature, the policy's
 * expiry and folder hold, and keeps the file under its key.
 */
public class OssForm {

    static final String BUCKET = "acme-pro";

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/oss/postPolicy", OssForm::postPolicy);
    }

    static Object postPolicy(Call call) {
        User user = call.user();
        String type = call.need("type", "缺少影像类型");
        String dir = type + "/" + (call.str("serial_number") == null ? user.userId : call.str("serial_number")) + "/";
        JSONObject credentials = call.store().issueStsCredentials(new JSONArray(), type);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject policy = new JSONObject(true);
        policy.put("expiration", iso.format(new Date(credentials.getLongValue("expiresAt"))));
        policy.put("conditions", JSON.parseArray("[[\"starts-with\", \"$key\", \"" + dir + "\"]]"));
        String encoded = Base64.getEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        JSONObject data = new JSONObject(true);
        data.put("dir", dir);
        data.put("host", BackendServer.ossEndpoint() + "/" + BUCKET);
        data.put("accessid", credentials.getString("accessKeyId"));
        data.put("policy", encoded);
        data.put("signature", sign(credentials.getString("accessKeySecret"), encoded));
        return data;
    }

    /** A form upload to the bucket; answers success_action_status (204 without one). */
    static OssStorage.Answer post(Store store, String bucket, Map<String, String> headers, byte[] body) throws OssStorage.OssError {
        String type = headers.get("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new OssStorage.OssError(400, "InvalidArgument", "The form must be multipart/form-data.");
        }
        Map<String, byte[]> form = parts(body, type.substring(at + 9));
        String key = text(form, "key");
        JSONObject credentials = store.stsCredentials(text(form, "OSSAccessKeyId"));
        if (key == null || form.get("file") == null) {
            throw new OssStorage.OssError(400, "InvalidArgument", "The form needs a key and a file.");
        }
        if (credentials == null || text(form, "policy") == null
                || !sign(credentials.getString("accessKeySecret"), text(form, "policy")).equals(text(form, "Signature"))) {
            throw new OssStorage.OssError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getDecoder().decode(text(form, "policy")), StandardCharsets.UTF_8));
        if (System.currentTimeMillis() > credentials.getLongValue("expiresAt")) {
            throw new OssStorage.OssError(403, "AccessDenied", "Invalid according to Policy: Policy expired.");
        }
        JSONArray conditions = policy.getJSONArray("conditions");
        for (int i = 0; i < conditions.size(); i++) {
            JSONArray condition = conditions.getJSONArray(i);
            if ("starts-with".equals(condition.getString(0)) && !key.startsWith(condition.getString(2))) {
                throw new OssStorage.OssError(403, "AccessDenied", "Invalid according to Policy: Policy Condition failed: [\"starts-with\", \"$key\", \"" + condition.getString(2) + "\"]");
            }
        }
        OssObject object = OssObject.of(bucket, key, form.get("file"), "application/octet-stream");
        store.putObject(object);
        String status = text(form, "success_action_status");
        return new OssStorage.Answer("200".equals(status) || "201".equals(status) ? Integer.parseInt(status) : 204, null, null).describe(object);
    }

    private static String text(Map<String, byte[]> form, String name) {
        return form.get(name) == null ? null : new String(form.get(name), StandardCharsets.UTF_8);
    }

    // the fields of a multipart body by name (a file's by its field name)
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf(delimiter, start + delimiter.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + delimiter.length(), next);
            int split = part.indexOf("\r\n\r\n");
            if (split > 0) {
                String head = part.substring(0, split);
                int name = head.indexOf("name=\"");
                if (name >= 0) {
                    String field = head.substring(name + 6, head.indexOf('"', name + 6));
                    String content = part.substring(split + 4, part.length() - 2);
                    parts.put(field, content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
            start = next;
        }
        return parts;
    }

    static String sign(String secret, String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
