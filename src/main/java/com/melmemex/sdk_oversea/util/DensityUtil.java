package com.melmemex.sdk_oversea.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the context's display.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
