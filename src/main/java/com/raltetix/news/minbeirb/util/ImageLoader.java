package com.raltetix.news.minbeirb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.raltetix.news.minbeirb.common.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures off the main thread and hands each to its listener on the main thread. A
 * relative address is taken from the default image host.
 */
public class ImageLoader {

    /** Gets the loaded picture and the view it was asked for. */
    public interface OnLoadListener {
        void onLoad(Bitmap bitmap, View targetView);
    }

    private static final String TAG = "ImageLoader";
    /**
     * Shared by all loaders, so at most two pictures load at once app-wide and the rest queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    protected final Context mContext;
    /**
     * Tied to the main looper, so the listener always runs on the UI thread whatever thread calls
     * loadImage.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        mContext = context;
    }

    /**
     * @param isAbsolute true when url is already a whole address
     */
    public void loadImage(String url, final View targetView, boolean isAbsolute, final OnLoadListener listener) {
        // A null or empty url does nothing, and the listener is never called.
        if (url == null || url.length() == 0) {
            return;
        }
        // A relative url is appended as is, with no slash added, e.g. "a.jpg" becomes
        // DEFAULT_IMAGE_DOWLOAD_URL + "a.jpg".
        final String address = isAbsolute ? url : Settings.DEFAULT_IMAGE_DOWLOAD_URL + url;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = load(address);
                    // An undecodable picture (null) calls no listener, so failures are silent
                    // apart from the log.
                    if (bitmap != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // targetView is handed back so a caller that reuses views can tell
                                // which request this answers.
                                listener.onLoad(bitmap, targetView);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Only IOException is caught here. Any other exception ends this task on the
                    // pool thread.
                    Log.w(TAG, "cannot load " + address, e);
                }
            }
        });
    }

    /**
     * Runs on a pool thread, and subclasses override it. Null means no picture.
     */
    protected Bitmap load(String address) throws IOException {
        InputStream in = new URL(address).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
