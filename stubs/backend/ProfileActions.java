// Replacement of the app's server (stubs/backend): the address of an uploaded profile picture and
// the user's invite code.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The profile's pictures are form uploads signed by ins/app/oss/postPolicy (ApplyActions); the app
 * records each as "<bucket>*<key>", which fileUrl turns into the object's address.
 * ins/app/client/saveInviteInfo {userId, againFlg, recomdType}: the user's invite code for the
 * recommendation type, made once and kept; againFlg "1" makes a new one.
 */
public class ProfileActions {

    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/client/saveInviteInfo", ProfileActions::saveInviteInfo);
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
