// Replacement of the app's server (stubs/backend): the OSS storage's form upload (PostObject),
// which util/PatientUploadUtil sends to the host of an ins/app/oss/postPolicy reply.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST /<bucket> with a multipart/form-data body: the fields key, OSSAccessKeyId, policy,
 * Signature (and success_action_status), then the file. The access key must be one the server
 * issued and the signature the HMAC-SHA1 of the policy with its secret; the policy must not have
 * expired and its conditions (starts-with $key, content-length-range) must hold. The file is
 * stored under the key.
 */
class OssPostObject {

    static OssStorage.Answer post(Store store, String bucket, Map<String, String> headers, byte[] body)
            throws OssStorage.OssError {
        String type = headers.getOrDefault("Content-Type", "");
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            throw new OssStorage.OssError(400, "InvalidArgument", "Bucket POST must be of the enclosure-type multipart/form-data.");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = parts(body, ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1), fields);
        String key = fields.get("key");
        if (key == null || file == null) {
            throw new OssStorage.OssError(400, "InvalidArgument", "Bucket POST needs the fields key and file.");
        }
        JSONObject credentials = store.stsCredentials(fields.get("OSSAccessKeyId"));
        String policy = fields.get("policy");
        if (credentials == null || policy == null
                || !ApplyActions.sign(credentials.getString("accessKeySecret"), policy).equals(fields.get("Signature"))) {
            throw new OssStorage.OssError(403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
        }
        JSONObject conditions = JSON.parseObject(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8));
        if (Instant.parse(conditions.getString("expiration")).isBefore(Instant.now())) {
            throw new OssStorage.OssError(403, "AccessDenied", "Invalid according to Policy: Policy expired.");
        }
        JSONArray list = conditions.getJSONArray("conditions");
        for (int i = 0; i < list.size(); i++) {
            JSONArray c = list.getJSONArray(i);
            // Only starts-with on $key and content-length-range are checked; any other condition
            // (eq, or a starts-with on another field) passes here, while OSS enforces every
            // condition in the policy.
            boolean holds = "starts-with".equals(c.getString(0)) ? !"$key".equals(c.getString(1)) || key.startsWith(c.getString(2))
                    : !"content-length-range".equals(c.getString(0)) || (file.length >= c.getLongValue(1) && file.length <= c.getLongValue(2));
            if (!holds) {
                throw new OssStorage.OssError(403, "AccessDenied", "Invalid according to Policy: Policy Condition failed: " + c);
            }
        }
        OssObject object = OssObject.of(bucket, key, file, fields.get("Content-Type"));
        store.putObject(object);
        String status = fields.getOrDefault("success_action_status", "204");
        // A 201 gets an empty body from this stub, whereas OSS answers 201 with an XML document
        // describing the stored object.
        return new OssStorage.Answer(status.matches("200|201") ? Integer.parseInt(status) : 204, null, null).describe(object);
    }

    /** Puts the text parts into fields (a part's Content-Type too) and returns the file's bytes. */
    private static byte[] parts(byte[] body, byte[] boundary, Map<String, String> fields) {
        byte[] file = null;
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            value.write(body, headEnd + 4, next - 2 - headEnd - 4);
            int n = head.indexOf("name=\"");
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            if (head.contains("filename=\"")) {
                file = value.toByteArray();
                int t = head.indexOf("Content-Type:");
                if (t >= 0) {
                    fields.putIfAbsent("Content-Type", head.substring(t + 13).split("\r\n")[0].trim());
                }
            } else {
                fields.put(name, new String(value.toByteArray(), StandardCharsets.UTF_8));
            }
            at = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
