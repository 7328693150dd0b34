package com.melmemex.sdk_oversea;

/**
 * Marks a class whose public names must survive code shrinking (the game calls them).
 */
public interface Proguard {
}
