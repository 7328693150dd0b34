package com.melmemex.sdk_oversea.util;

import android.util.Log;

/**
 * SDK log output. Debug and info lines are written only in debug mode (see
 * {@link #setDebug(boolean)}); warnings and errors are always written.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "EvdavanSdk";

    private static boolean debug = false;

    private Logger() {
    }

    public static void setDebug(boolean flag) {
        debug = flag;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Debug line under the SDK's default tag.
     */
    public static void print(String msg) {
        debug(DEFAULT_TAG, msg);
    }

    /**
     * Debug line under the SDK's default tag.
     */
    public static void log(String msg) {
        debug(DEFAULT_TAG, msg);
    }
}
