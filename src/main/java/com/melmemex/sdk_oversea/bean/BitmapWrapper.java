package com.melmemex.sdk_oversea.bean;

import android.graphics.Bitmap;

/**
 * A cached bitmap and when it was stored (epoch milliseconds).
 */
public class BitmapWrapper {

    private Bitmap bitmap;
    private long lastUpdateTime;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
