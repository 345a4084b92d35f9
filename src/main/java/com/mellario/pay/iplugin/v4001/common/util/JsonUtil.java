/*
 * Wraps one shared Gson instance so that callers get null instead of an exception when text does
 * not parse.
 */
package com.mellario.pay.iplugin.v4001.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON 解析（Gson）
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    /**
     * JSON 对象转为字符串 Map，数字和布尔值也作为字符串。json 为空或不是这样的对象时返回 null。
     */
    public static Map<String, String> toMap(String json) {
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type available to
        // Gson at runtime.
        return fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * 按 type 解析 json；json 为空或无法解析时返回 null。
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
