package com.zs.tools.utils;

import org.json.JSONObject;

public class JsonUtil {

    /** The value of key as text, or null when json lacks it. */
    public static String getJson(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }
}
