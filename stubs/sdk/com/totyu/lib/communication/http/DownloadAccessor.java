/*
 * Stand-in for the network layer library the app was built on (not available): a small working
 * replacement written from the app's calls.
 */
package com.totyu.lib.communication.http;

import android.content.Context;

import com.totyu.lib.communication.data.DownloadParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads a file: streams it into the temporary path, reporting progress at most once per the
 * listener's interval, then renames it to the save path. TRUE when saved, FALSE when stopped,
 * null when it failed.
 */
public class DownloadAccessor extends HttpAccessor {

    /** Bytes received so far and the whole size (-1 when the server does not say). */
    public interface OnProgressListener {
        void onProgress(long progress, long total);
    }

    private OnProgressListener mListener;
    private long mInterval;
    private DownloadParameter mParam;
    private volatile boolean mStopped;

    public DownloadAccessor(Context context) {
        super(context, METHOD_GET);
    }

    public void setOnProgressListener(OnProgressListener listener, long intervalMillis) {
        mListener = listener;
        mInterval = intervalMillis;
    }

    public Boolean execute(String url, DownloadParameter param) {
        mParam = param;
        mStopped = false;
        return execute(url, null, Boolean.class);
    }

    public void stop() {
        mStopped = true;
        abort();
    }

    @Override
    protected <T> T read(HttpURLConnection connection, Class<T> returnType) throws Exception {
        File temp = new File(mParam.getTempFilePath());
        File save = new File(mParam.getSaveFilePath());
        long total = connection.getContentLength();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(temp);
        long done = 0;
        long reported = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while (!mStopped && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (mListener != null && now - reported >= mInterval) {
                    reported = now;
                    mListener.onProgress(done, total);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        if (mStopped) {
            temp.delete();
            return returnType.cast(Boolean.FALSE);
        }
        save.delete();
        if (!temp.renameTo(save)) {
            throw new IOException("cannot rename " + temp + " to " + save);
        }
        return returnType.cast(Boolean.TRUE);
    }
}
