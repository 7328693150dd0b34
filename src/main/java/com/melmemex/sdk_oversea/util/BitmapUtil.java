package com.melmemex.sdk_oversea.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helpers for showing downloaded images.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Scales a downloaded image (drawn for mdpi) to the screen density, so it keeps its size in dp.
     * Null stays null.
     */
    public static Bitmap prepareForDisplay(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int width = Math.max(1, Math.round(bitmap.getWidth() * density));
        int height = Math.max(1, Math.round(bitmap.getHeight() * density));
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
