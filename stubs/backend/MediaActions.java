// Replacement of the app's server (stubs/backend): the bridge's media actions, here the token of
// the speech service that ASR:REAL_TIME:START fetches before it starts recognising.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * tuns-assess/coreCommon/getNlsToken (a GET, script/ScriptMessageInterface): answers the speech
 * service's app key (media.json "nlsAppKey") and a new access token, kept by the store with its
 * expiry, which the answer carries as expireTime (seconds since 1970).
 */
public class MediaActions {

    public static void register(Map<String, Action> actions) {
        actions.put("tuns-assess/coreCommon/getNlsToken", MediaActions::nlsToken);
    }

    static Object nlsToken(Call call) {
        String token = call.store().randomHex(16);
        long expiresAt = call.store().issueNlsToken(token);
        JSONObject data = new JSONObject(true);
        data.put("appKey", Store.data("media.json").getString("nlsAppKey"));
        data.put("accessToken", token);
        data.put("expireTime", expiresAt / 1000);
        return data;
    }
}
