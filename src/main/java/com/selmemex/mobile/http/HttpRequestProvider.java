/*
 * Runs one HTTP request per call on a new background thread and hands the reply back on the main
 * thread. request reports start to the HttpActionHandle at once, send does the blocking I/O, and
 * deliver either reports a server error or passes the raw reply to the DataParse. deliver then
 * reports finish. The handle and actionName are fixed per instance, so every callback names the
 * same action.
 */
package com.selmemex.mobile.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求：在子线程发送，在主线程回调
 */
public class HttpRequestProvider {
    private final HttpActionHandle actionHandle;
    private final String actionName;
    /**
     * Bound to the main looper, so deliver and every callback run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 服务器返回数据的解析，没有返回时 result 为 null
     */
    public interface DataParse {
        void onParse(String result);
    }

    public HttpRequestProvider(Context context, HttpActionHandle actionHandle, String actionName) {
        this.actionHandle = actionHandle;
        this.actionName = actionName;
    }

    /**
     * @param method 1 为 POST，其余为 GET
     */
    public void request(final int method, Map<String, String> params, final String body,
                        final Map<String, String> headers, final String url, final DataParse dataParse) {
        // Called on the caller's thread, before the worker thread starts.
        actionHandle.handleActionStart(actionName, null);
        new Thread() {
            public void run() {
                // Any method value other than 1 is sent as GET, e.g. the 0 that BasePayActivity
                // passes.
                final String result = send(method == 1 ? "POST" : "GET", body, headers, url);
                mainHandler.post(new Runnable() {
                    public void run() {
                        deliver(result, dataParse);
                    }
                });
            }
        }.start();
    }

    private void deliver(String result, DataParse dataParse) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            // 非 JSON 的返回交给调用者解析
        }
        // Example: {"result":"fail","errorCode":"E1","errorMsg":"m"} gives handleActionError(name,
        // "E1", "m") and no onParse. {"result":"success"}, a reply without a result key, non-JSON
        // text and null all go to onParse.
        if (json != null && json.has("result") && !"success".equals(json.optString("result"))) {
            actionHandle.handleActionError(actionName, json.optString("errorCode"), json.optString("errorMsg"));
        } else {
            dataParse.onParse(result);
        }
        // Runs after either branch, so finish follows both the error and the parse path.
        actionHandle.handleActionFinish(actionName, null);
    }

    private static String send(String method, String body, Map<String, String> headers, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod(method);
            // headers must be non-null, even when empty, because it is iterated directly; for
            // POST, body must be non-null too.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if ("POST".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; with a 4096-byte buffer it
            // blocks rather than returning 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
