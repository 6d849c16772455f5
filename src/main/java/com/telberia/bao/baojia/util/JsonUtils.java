package com.telberia.bao.baojia.util;

import com.google.gson.Gson;

/**
 * JSON on Gson, the library the request code expects: parse errors surface as
 * com.google.gson.JsonParseException, and a Map read back holds numbers as Double and arrays as
 * ArrayList.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object's fields as JSON; null fields are left out.
     */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * Reads json into a new cls. A null json gives null; text that is not valid JSON for cls throws
     * JsonParseException (JsonSyntaxException).
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
