/*
 * Stand-in for the network layer library the app was built on (not available): a small working
 * replacement written from the app's calls.
 */
package com.totyu.lib.communication.http;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * A request whose answer is JSON, mapped onto the given class by its field names.
 */
public class JSONAccessor extends HttpAccessor {

    public JSONAccessor(Context context, int method) {
        super(context, method);
    }

    @Override
    protected <T> T read(HttpURLConnection connection, Class<T> returnType) throws Exception {
        Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        try {
            return GSON.fromJson(reader, returnType);
        } finally {
            reader.close();
        }
    }
}
