// Stand-in for the JShare SDK's JsonUtil (cn.jiguang.share): reads a JSON object into a Map, on
// gson. Whole numbers stay Long, others Double. Text that is not JSON throws gson's
// JsonParseException (JsonSyntaxException), which tool/HttpRequestTask catches.
package cn.jiguang.share.android.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtil {

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
            .create();

    public Map<String, Object> fromJson(String json) {
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
