// Replacement of the app's server (stubs/backend): the app's settings and its version history.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * ins/app/client/systemValueList: the settings the app keeps in localUserInfo's Allocation,
 * {config: model/Config, versionInfo: model/VersionInfo}; the page URLs point back at this server.
 * ins/app/client/appVersion: the version history (model/AppVersion), newest first, one page.
 */
public class ClientActions {

    public static void register(Map<String, Action> actions) {
        actions.put("ins/app/client/systemValueList", ClientActions::systemValueList);
        actions.put("ins/app/client/appVersion", ClientActions::appVersion);
    }

    static Object systemValueList(Call call) {
        JSONObject settings = call.store().seed().getJSONObject("settings");
        JSONObject config = new JSONObject(true);
        for (Map.Entry<String, Object> e : settings.entrySet()) {
            if (!"pages".equals(e.getKey())) {
                config.put(e.getKey(), e.getValue());
            }
        }
        // page settings: a page of this server, under h5/
        for (Map.Entry<String, Object> e : settings.getJSONObject("pages").entrySet()) {
            config.put(e.getKey(), call.baseUrl() + "h5/" + e.getValue());
        }

        JSONArray versions = call.store().seed().getJSONArray("versions");
        JSONObject newest = versions.getJSONObject(0);
        JSONObject versionInfo = new JSONObject(true);
        versionInfo.put("currentVersion", newest.getString("currentVersion"));
        versionInfo.put("coerce", newest.getString("coerce"));
        versionInfo.put("download", CenterActions.downloadUrl(call.baseUrl(), newest.getString("currentVersion")));
        versionInfo.put("content", newest.getJSONArray("content"));

        JSONObject data = new JSONObject(true);
        data.put("config", config);
        data.put("versionInfo", versionInfo);
        return data;
    }

    static Object appVersion(Call call) {
        JSONObject page = call.body().getJSONObject("page");
        int pageNum = 1;
        int size = 10;
        if (page != null) {
            pageNum = Math.max(1, page.getIntValue("curPageNum"));
            if (page.getIntValue("displayNum") > 0) {
                size = page.getIntValue("displayNum");
            }
        }
        JSONArray versions = call.store().seed().getJSONArray("versions");
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * size; i < versions.size() && list.size() < size; i++) {
            JSONObject v = versions.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("currentVersion", v.getString("currentVersion"));
            item.put("releaseDate", v.getString("releaseDate"));
            item.put("content", v.getJSONArray("content"));
            list.add(item);
        }
        return list;
    }
}
