/*
 * Loads head images for ImageViews through a single shared instance. display first checks the
 * head-image cache; on a hit it prepares the bitmap and shows it at once. On a miss it starts one
 * background download per URL, tracked in pending; the task decodes the bytes, puts the bitmap in
 * the cache and then, because refreshOnly stays true and no adapter or view is given to it,
 * notifies AccountManager instead of setting the view. A later display call then finds the image
 * in the cache.
 */
package com.melmemex.sdk_oversea.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melmemex.sdk_oversea.AccountManager;
import com.melmemex.sdk_oversea.bean.BitmapWrapper;
import com.melmemex.sdk_oversea.cache.CacheKeys;
import com.melmemex.sdk_oversea.cache.CacheRegistry;
import com.melmemex.sdk_oversea.util.BitmapUtil;

import java.util.HashSet;
import java.util.Set;

public final class ImageLoader {

    private Context context;
    /**
     * Holds the application context taken from the first caller, so the shared instance keeps no
     * reference to the Context that was passed in.
     */
    private static ImageLoader instance;

    /**
     * URLs with a download in flight; the same URL cannot start a second task until onPostExecute
     * removes it.
     */
    private Set<String> pending = new HashSet<>(20);

    private ImageLoader(final Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader getInstance(final Context context) {
        synchronized (ImageLoader.class) {
            if (instance == null)
                instance = new ImageLoader(context);
            return instance;
        }
    }

    public final void display(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url) || imageView == null)
            return;

        BitmapWrapper bitmapWrapper = CacheRegistry.getCache(CacheRegistry.CacheType.TYPE_HEAD).get(CacheKeys.HEAD_IMAGE, url);
        if (bitmapWrapper != null) {
            Bitmap bitmap = BitmapUtil.prepareForDisplay(context, bitmapWrapper.getBitmap());
            imageView.setImageBitmap(bitmap);
        } else {
            // Repeated calls for the same URL while it is loading do nothing, so only one download
            // runs for each URL.
            if (!pending.contains(url)) {
                pending.add(url);
                final ImageLoadTask imageLoadTask = new ImageLoadTask(url);
                imageLoadTask.execute();
            }
        }
    }

    @SuppressWarnings("FieldCanBeLocal")
    private final class ImageLoadTask extends AsyncTask<Object, Object, Bitmap> {
        private BaseAdapter adapter;
        private ImageView imageView;
        private String url;
        /**
         * Starts true and is not changed in this class, so a successful load takes the notify
         * branch in onPostExecute.
         */
        private boolean refreshOnly = true;

        public ImageLoadTask(String url) {
            this.url = url;
        }

        @Override
        protected final Bitmap doInBackground(Object[] params) {
            AccountApi accountApi = new AccountApi(context);
            byte[] bytes = accountApi.downloadBytes(url);
            Bitmap bitmap = null;
            // Only downloads that decode to a bitmap are cached; a failed download returns null
            // and caches nothing.
            if (bytes != null && bytes.length != 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null)
                    return null;
                BitmapWrapper bitmapWrapper = new BitmapWrapper();
                bitmapWrapper.setBitmap(bitmap);
                bitmapWrapper.setLastUpdateTime(System.currentTimeMillis());
                CacheRegistry.getCache(CacheRegistry.CacheType.TYPE_HEAD).put(CacheKeys.HEAD_IMAGE, url, bitmapWrapper);
            }
            return bitmap;
        }

        @Override
        protected final void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            pending.remove(url);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else if (refreshOnly && bitmap != null) {
                AccountManager.getInstance().notifyAccountDataUpdate();
            } else if (bitmap != null && imageView != null) {
                Bitmap newBitmap = BitmapUtil.prepareForDisplay(context, bitmap);
                imageView.setImageBitmap(newBitmap);
            }
        }
    }
}
