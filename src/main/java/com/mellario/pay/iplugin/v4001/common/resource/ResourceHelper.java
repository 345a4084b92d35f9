/*
 * Turns "R.type.name" strings into resource ids with getIdentifier and caches the results in a
 * static map until release(); getString resolves the id and then reads the string.
 */
package com.mellario.pay.iplugin.v4001.common.resource;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 "R.类型.名称" 查找资源。插件的资源打包在宿主应用里，所以用 getIdentifier 按名称查找，而不是用 R 类。
 */
public class ResourceHelper {
    private static final Map<String, Integer> ids = new HashMap<String, Integer>();

    /**
     * 资源 id，找不到时为 0。查到的 id 缓存到 release() 为止。
     */
    public static int getResourceId(Context context, String name) {
        Integer id = ids.get(name);
        if (id == null) {
            // For "R.string.PAY_SERVER_URL" the parts are R, string and PAY_SERVER_URL, so the
            // type is string and the entry is PAY_SERVER_URL.
            String[] parts = name.split("\\.");
            id = context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
            // Misses are cached as 0 as well, so an unknown name is not looked up again.
            ids.put(name, id);
        }
        return id;
    }

    public static String getString(Context context, String name) {
        return context.getString(getResourceId(context, name));
    }

    public static void release() {
        ids.clear();
    }
}
