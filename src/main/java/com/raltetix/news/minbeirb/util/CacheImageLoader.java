/*
 * Adds a disk cache to the plain download. A picture whose file is already in the cache folder is
 * decoded from there; otherwise it is downloaded into a temporary file first, and that file is
 * renamed into place.
 */
package com.raltetix.news.minbeirb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltetix.news.minbeirb.common.Settings;
import com.totyu.lib.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * An ImageLoader that keeps each picture in the cache folder under its file name, and reads it
 * from there the next time.
 */
public class CacheImageLoader extends ImageLoader {

    public CacheImageLoader(Context context) {
        super(context);
    }

    @Override
    protected Bitmap load(String address) throws IOException {
        File file = new File(Settings.CACHE_PATH, FileUtils.getFileFullNameByUrl(address));
        if (!file.exists()) {
            // The copy goes to a separate temp name and is renamed only after it completes, so an
            // interrupted download never leaves a partial file under the final name, which the
            // exists check would take as cached.
            File temp = new File(Settings.CACHE_PATH, file.getName() + Settings.PICTURE_TEMP_EXTENSION);
            InputStream in = new URL(address).openStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Runs even when the copy throws, so both streams are closed before the exception
                // leaves load.
                out.close();
                in.close();
            }
            temp.renameTo(file);
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}
