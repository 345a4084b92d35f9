/*
 * Sends each request on a new background thread and broadcasts the reply on the main looper. The
 * typed sendRequest adds the shared AppInfo, the reply action and the request type to the Intent's
 * extras. The plain sendRequest turns those extras into a JSON object, posts it, parses a
 * ResponseInfo and broadcasts it under the action_tag action. Callers register for that action
 * before sending.
 */
package com.mellario.pay.iplugin.v4001.third.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mellario.pay.iplugin.v4001.common.resource.ResourceHelper;
import com.mellario.pay.iplugin.v4001.common.util.Logger;
import com.mellario.pay.iplugin.v4001.third.model.AppInfoProvider;
import com.mellario.payment.android.model.common.ResponseInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付服务器的请求：在后台线程把请求的 extras 以 JSON POST 到 R.string.PAY_SERVER_URL，再在主线程以请求的
 * action_tag 广播应答，应答的 ResponseInfo 在 extra "response_info" 中。请求失败时应答的 msgCode 为 -1。
 */
public class ApkQueryService {
    private static final Gson GSON = new Gson();
    private final Context context;
    private final Logger logger;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApkQueryService(Context context, String tag) {
        this.context = context;
        this.logger = Logger.getLogger(tag);
    }

    /**
     * 带上当前的 AppInfo、应答的 action 和请求类型后发出请求
     */
    public void sendRequest(int requestType, String action, Intent request) {
        request.putExtra("app_info_type", AppInfoProvider.getAppInfo());
        request.putExtra("action_tag", action);
        request.putExtra("request_type_tag", requestType);
        sendRequest(request);
    }

    public void sendRequest(Intent request) {
        final Bundle extras = request.getExtras();
        final String url = ResourceHelper.getString(context, "R.string.PAY_SERVER_URL");
        new Thread(new Runnable() {
            public void run() {
                ResponseInfo info = null;
                try {
                    info = post(url, extras);
                } catch (IOException | JsonParseException e) {
                    logger.e("request to " + url + " failed", e);
                }
                final Intent answer = new Intent(extras.getString("action_tag"));
                // A null parse result, which Gson gives for an empty body, also becomes code -1.
                answer.putExtra("response_info", info != null ? info : new ResponseInfo(-1, null, null));
                mainHandler.post(new Runnable() {
                    public void run() {
                        context.sendBroadcast(answer);
                    }
                });
            }
        }).start();
    }

    private static ResponseInfo post(String url, Bundle extras) throws IOException {
        Map<String, Object> body = new HashMap<String, Object>();
        for (String key : extras.keySet()) {
            // Each extra becomes a top-level JSON field. A help request looks like {"action_tag":
            // "helpInfoAction", "request_type_tag": 1001, "app_info_type": {...}}, with AppInfo
            // serialized field by field.
            body.put(key, extras.get(key));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 10 s to connect and 30 s to read; exceeding either throws an IOException
            // subclass, which becomes a -1 reply.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            Writer out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            GSON.toJson(body, out);
            // Closing the writer completes the request body before the response is read.
            out.close();
            return GSON.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), ResponseInfo.class);
        } finally {
            // Runs on success and failure alike and releases the connection.
            connection.disconnect();
        }
    }
}
