// Replacement of the app's server (stubs/backend): the profile's picture uploads (the signed form
// the app posts to the OSS storage) and the user's invite code.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * ins/app/oss/postPolicy {type, serial_number, callback_mark}: a signed policy for one form upload
 * (PostObject) into the storage: {type: the bucket, dir: "<type>/<serial_number>/", host: the
 * bucket's address, accessid, policy, signature}. The app records the file as "<type>*<dir><name>";
 * fileUrl turns that into the object's address. Avatars ("user_icon") go to the public-read
 * bucket, the rest to the private one.
 * ins/app/client/saveInviteInfo {userId, againFlg, recomdType}: the user's invite code for the
 * recommendation type, made once and kept; againFlg "1" makes a new one.
 */
public class ProfileActions {

    static final String PUBLIC_BUCKET = "acme-pro-public";
    static final String PRIVATE_BUCKET = "acme-pro";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/oss/postPolicy", ProfileActions::postPolicy);
        actions.put("ins/app/client/saveInviteInfo", ProfileActions::saveInviteInfo);
    }

    static Object postPolicy(Call call) {
        User user = call.user();
        String type = call.need("type", "上传类型不能为空");
        String serial = call.str("serial_number") != null ? call.str("serial_number") : user.userId;
        String bucket = "user_icon".equals(type) ? PUBLIC_BUCKET : PRIVATE_BUCKET;
        String dir = type + "/" + serial + "/";
        JSONObject credentials = call.store().issueStsCredentials(null, "postPolicy");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject policy = new JSONObject(true);
        policy.put("expiration", iso.format(new Date(credentials.getLongValue("expiresAt"))));
        JSONArray conditions = new JSONArray();
        JSONObject bucketCondition = new JSONObject();
        bucketCondition.put("bucket", bucket);
        conditions.add(bucketCondition);
        JSONArray keyCondition = new JSONArray();
        keyCondition.add("starts-with");
        keyCondition.add("$key");
        keyCondition.add(dir);
        conditions.add(keyCondition);
        policy.put("conditions", conditions);
        String encoded = Base64.getEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));

        JSONObject data = new JSONObject(true);
        data.put("type", bucket);
        data.put("dir", dir);
        data.put("host", BackendServer.ossEndpoint() + "/" + bucket);
        data.put("accessid", credentials.getString("accessKeyId"));
        data.put("policy", encoded);
        data.put("signature", sign(credentials.getString("accessKeySecret"), encoded));
        return data;
    }

    /** HMAC-SHA1 of the text with the secret, in Base64: how OSS signs a form upload's policy. */
    static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The address of a file the app recorded as "<bucket>*<key>" after uploading it; other values
     * (already an address) are kept. The object must be in the storage.
     */
    static String fileUrl(Store store, String path) {
        int star = path == null ? -1 : path.indexOf('*');
        if (star < 0) {
            return path;
        }
        String bucket = path.substring(0, star);
        String key = path.substring(star + 1);
        if (store.object(bucket, key) == null) {
            throw new ActionError(ActionError.BAD_PARAM, "文件尚未上传：" + path);
        }
        return BackendServer.ossEndpoint() + "/" + bucket + "/" + key;
    }

    static Object saveInviteInfo(Call call) {
        User user = call.user();
        String recomdType = call.need("recomdType", "推荐人类型不能为空");
        Store store = call.store();
        String code = store.inviteCode(user.userId, recomdType);
        if (code == null || "1".equals(call.str("againFlg"))) {
            do {
                StringBuilder next = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    next.append(CODE_CHARS.charAt(Integer.parseInt(store.randomHex(1), 16) % CODE_CHARS.length()));
                }
                code = next.toString();
            } while (store.inviter(code) != null);
            store.putInviteCode(user.userId, recomdType, code);
            BackendServer.log("invite code of user " + user.userId + " (type " + recomdType + "): " + code);
        }
        JSONObject data = new JSONObject(true);
        data.put("investCode", code);
        return data;
    }
}
