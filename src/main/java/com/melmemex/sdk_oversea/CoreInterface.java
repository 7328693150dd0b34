package com.melmemex.sdk_oversea;

/**
 * Marks the SDK's core entry classes (EvdavanPlatform, CorePlatform).
 */
public interface CoreInterface {
}
