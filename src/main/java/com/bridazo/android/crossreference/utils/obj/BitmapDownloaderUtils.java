package com.bridazo.android.crossreference.utils.obj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads the banner images and keeps the last few in memory by URL, so an image fetched ahead
 * of time is not fetched again when the banner shows it.
 */
public class BitmapDownloaderUtils {
    /**
     * sizeOf is not overridden, so the cache counts entries: at most 8 bitmaps, whatever their
     * byte size.
     */
    private static final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8);

    /**
     * Blocks on the network, so it runs off the UI thread. Returns null when the image cannot be
     * fetched or decoded.
     */
    public static Bitmap getBitmap(String url) {
        // LruCache rejects null keys, so a null url throws here rather than being logged.
        Bitmap bitmap = mCache.get(url);
        if (bitmap == null) {
            try {
                HttpEntity entity = new DefaultHttpClient().execute(new HttpGet(url)).getEntity();
                if (entity != null) {
                    InputStream is = entity.getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                }
            } catch (Exception e) {
                Log.e("cross_reference", "Cannot download bitmap " + url, e);
            }
            // Failures are not cached, so a later call for the same url tries again.
            if (bitmap != null) {
                mCache.put(url, bitmap);
            }
        }
        return bitmap;
    }
}
