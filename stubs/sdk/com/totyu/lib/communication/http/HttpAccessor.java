/*
 * Stand-in for the network layer library the app was built on (not available): a small working
 * replacement written from the app's calls. Shared base of JSONAccessor, XmlAccessor and
 * DownloadAccessor.
 */
package com.totyu.lib.communication.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request and reads its answer. Method 1 posts the parameter object as a JSON body;
 * method 2 is a GET with the parameter's non-null fields added to the query string. Field names
 * are sent as they are written. Any failure goes to onException and execute returns null.
 */
public abstract class HttpAccessor {

    public static final int METHOD_POST = 1;
    public static final int METHOD_GET = 2;
    private static final String TAG = "HttpAccessor";
    protected static final Gson GSON = new Gson();

    protected final Context mContext;
    protected final Handler mHandler;
    private final int mMethod;
    private volatile HttpURLConnection mConnection;

    protected HttpAccessor(Context context, int method) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mMethod = method;
    }

    public <T> T execute(String url, Object param, Class<T> returnType) {
        try {
            return access(url, param, returnType);
        } catch (Exception e) {
            onException(e);
            return null;
        }
    }

    protected <T> T access(String url, Object param, Class<T> returnType) throws Exception {
        HttpURLConnection connection = open(url, param);
        try {
            return read(connection, returnType);
        } finally {
            connection.disconnect();
            mConnection = null;
        }
    }

    /** Reads the answer of an opened request as the given type. */
    protected abstract <T> T read(HttpURLConnection connection, Class<T> returnType) throws Exception;

    protected void onException(Exception e) {
        Log.w(TAG, "request failed", e);
    }

    /** Breaks off the request that is running, if any. */
    protected void abort() {
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
    }

    private HttpURLConnection open(String url, Object param) throws IOException {
        boolean post = mMethod == METHOD_POST;
        if (!post && param != null) {
            StringBuilder query = new StringBuilder(url).append(url.indexOf('?') == -1 ? '?' : '&');
            for (Map.Entry<String, JsonElement> field : GSON.toJsonTree(param).getAsJsonObject().entrySet()) {
                if (field.getValue().isJsonPrimitive()) {
                    query.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(field.getValue().getAsString(), "UTF-8")).append('&');
                }
            }
            url = query.substring(0, query.length() - 1);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        mConnection = connection;
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        if (post) {
            byte[] body = GSON.toJson(param == null ? new JsonObject() : param).getBytes("UTF-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return connection;
    }
}
