/*
 * Thin wrappers around one shared Gson instance for turning objects into JSON and back.
 */
package com.zs.tools.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parseJSON(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> ArrayList<T> jsonToArrayList(String jsonArray, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        // The text must be a JSON array; each element is converted to cls on its own, giving a
        // list of that type.
        for (JsonElement e : new JsonParser().parse(jsonArray).getAsJsonArray()) {
            list.add(gson.fromJson(e, cls));
        }
        return list;
    }
}
