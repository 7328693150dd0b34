package com.melmemex.sdk_oversea.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melmemex.sdk_oversea.StorageHelper;
import com.melmemex.sdk_oversea.bean.BitmapWrapper;
import com.melmemex.sdk_oversea.util.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's caches and their directory. {@link #init(Context)} sets the directory (under
 * StorageHelper's base path); each cache keeps bitmaps in memory and as files named
 * FileNameUtil.toFileName(url) in that directory.
 */
public final class CacheRegistry {

    public enum CacheType {
        TYPE_HEAD
    }

    private static String cacheDir = "";

    private static final Map<CacheType, BitmapCache> CACHES = new EnumMap<CacheType, BitmapCache>(CacheType.class);

    private CacheRegistry() {
    }

    public static void init(Context context) {
        String dir = StorageHelper.getBasePath(context) + "cache" + File.separator;
        StorageHelper.createDir(dir);
        cacheDir = dir;
    }

    /**
     * The cache directory, ending with a separator.
     */
    public static String getCacheDir() {
        return cacheDir;
    }

    public static BitmapCache getCache(CacheType type) {
        synchronized (CACHES) {
            BitmapCache cache = CACHES.get(type);
            if (cache == null) {
                cache = new BitmapCache();
                CACHES.put(type, cache);
            }
            return cache;
        }
    }

    /**
     * Bitmaps by key and URL: memory first, then the file in the cache directory.
     */
    public static final class BitmapCache {

        private final Map<String, BitmapWrapper> memory = new HashMap<String, BitmapWrapper>();

        BitmapCache() {
        }

        /**
         * The cached bitmap for url, or null when neither memory nor the cache directory has it.
         */
        public synchronized BitmapWrapper get(String key, String url) {
            BitmapWrapper wrapper = memory.get(key + url);
            if (wrapper != null) {
                return wrapper;
            }
            File file = new File(getCacheDir() + FileNameUtil.toFileName(url));
            if (!file.isFile()) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                return null;
            }
            wrapper = new BitmapWrapper();
            wrapper.setBitmap(bitmap);
            wrapper.setLastUpdateTime(file.lastModified());
            memory.put(key + url, wrapper);
            return wrapper;
        }

        /**
         * Keeps the bitmap in memory and writes it as a PNG file. A null bitmap is not stored.
         */
        public synchronized void put(String key, String url, BitmapWrapper wrapper) {
            if (wrapper == null || wrapper.getBitmap() == null) {
                return;
            }
            memory.put(key + url, wrapper);
            OutputStream out = null;
            try {
                out = new FileOutputStream(getCacheDir() + FileNameUtil.toFileName(url));
                wrapper.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // a failed close is ignored
                    }
                }
            }
        }
    }
}
