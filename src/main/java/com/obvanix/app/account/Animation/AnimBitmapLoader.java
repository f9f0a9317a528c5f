/*
 * Loads bitmaps from the app's assets at a given sample size and keeps them in one memory cache
 * that every caller shares through getInstance. A request checks the cache first. On a miss it
 * decodes the asset, caches the result and returns it. A read error returns null.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取动画/等级图片并缓存
 */
public class AnimBitmapLoader {

    private static AnimBitmapLoader instance;
    /**
     * Capacity is a sixteenth of the VM's maximum heap, counted in bytes because sizeOf reports
     * each bitmap's byte count; e.g. a 256 MB heap gives 16 MB, and the least recently used
     * entries are evicted past that.
     */
    private final LruCache<String, Bitmap> cache;

    private AnimBitmapLoader() {
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized AnimBitmapLoader getInstance() {
        if (instance == null) {
            instance = new AnimBitmapLoader();
        }
        return instance;
    }

    /**
     * @param fileName     assets 下的文件名
     * @param inSampleSize 缩小倍数
     */
    public Bitmap getBitmap(Context context, String fileName, int inSampleSize) {
        // The sample size is part of the key, so "a.png@1" and "a.png@2" are cached as separate
        // bitmaps.
        String key = fileName + "@" + inSampleSize;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // A failed decode is not cached, so the next call tries the asset again.
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
