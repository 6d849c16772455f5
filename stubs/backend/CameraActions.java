// Replacement of the app's server (stubs/backend): what the camera app (cn.com.raltanor.assess.camera)
// asks of its server, from backend/camera.json.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * tuns-assess/camera/getAgreementList (WelcomeActivity, GET): the agreements the user is asked to
 * accept, [{type, title, version, url}].
 * mobile/assess/agreement/TYPE (Config.getAgreeUrl, ProtocolActivity's page): that agreement as a
 * page; mobile/assess/agreement: all of them.
 * download/app/assess_camera/info.json (Config.getUpdateAppUrl, CheckUpateUtil): the newest version,
 * {versionCode, versionName, content, url}.
 */
public class CameraActions {

    static final String AGREEMENT = "mobile/assess/agreement";

    public static void register(Map<String, Action> actions) {
        actions.put("tuns-assess/camera/getAgreementList", CameraActions::agreementList);
        actions.put(AGREEMENT, CameraActions::agreementPage);
        actions.put(AGREEMENT + "/CAMERA_USER_AGREEMENT", CameraActions::agreementPage);
        actions.put(AGREEMENT + "/CAMERA_PRIVATE_AGREEMENT", CameraActions::agreementPage);
        actions.put("download/app/assess_camera/info.json", CameraActions::updateInfo);
    }

    static Object agreementList(Call call) {
        JSONArray list = new JSONArray();
        JSONArray agreements = call.store().camera().getJSONArray("agreements");
        for (int i = 0; i < agreements.size(); i++) {
            JSONObject agreement = agreements.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("type", agreement.getString("type"));
            item.put("title", agreement.getString("title"));
            item.put("version", agreement.getIntValue("version"));
            item.put("url", call.baseUrl() + AGREEMENT + "/" + agreement.getString("type"));
            list.add(item);
        }
        return list;
    }

    /** A page (bytes): the agreement the path names after AGREEMENT, or all of them. */
    static Object agreementPage(Call call) {
        String type = call.action().length() > AGREEMENT.length() ? call.action().substring(AGREEMENT.length() + 1) : null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"zh-CN\">\n<head>\n<meta charset=\"utf-8\">\n")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n</head>\n<body>\n");
        JSONArray agreements = call.store().camera().getJSONArray("agreements");
        for (int i = 0; i < agreements.size(); i++) {
            JSONObject agreement = agreements.getJSONObject(i);
            if (type != null && !type.equals(agreement.getString("type"))) {
                continue;
            }
            html.append("<h1>").append(Pages.escape(agreement.getString("title"))).append("</h1>\n");
            JSONArray text = agreement.getJSONArray("text");
            for (int j = 0; j < text.size(); j++) {
                html.append("<p>").append(Pages.escape(text.getString(j))).append("</p>\n");
            }
        }
        html.append("</body>\n</html>\n");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    static Object updateInfo(Call call) {
        JSONObject newest = call.store().camera().getJSONArray("versions").getJSONObject(0);
        JSONObject info = new JSONObject(true);
        info.put("versionCode", newest.getIntValue("versionCode"));
        info.put("versionName", newest.getString("versionName"));
        info.put("content", newest.getJSONArray("content"));
        info.put("url", call.baseUrl() + "download/app/assess_camera/" + newest.getString("file"));
        return info;
    }
}
