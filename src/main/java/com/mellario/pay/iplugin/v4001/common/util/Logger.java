/*
 * Binds a tag to android.util.Log error logging; getLogger creates a new instance on each call.
 */
package com.mellario.pay.iplugin.v4001.common.util;

import android.util.Log;

/**
 * 按标签写 android.util.Log 的日志
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void e(String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
