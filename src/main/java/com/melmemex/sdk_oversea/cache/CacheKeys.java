package com.melmemex.sdk_oversea.cache;

/**
 * Keys that group entries inside a cache.
 */
public final class CacheKeys {

    /**
     * Account head images (avatars).
     */
    public static final String HEAD_IMAGE = "head_image";

    private CacheKeys() {
    }
}
