package com.melmemex.sdk_oversea.res;

import android.content.Context;

/**
 * Looks up the app's resources by name at run time (in the app package, so the SDK does not
 * depend on the app's generated R class).
 */
public final class ResourceStringResolver {

    private ResourceStringResolver() {
    }

    /**
     * The id of the resource name of type (e.g. "layout", "id", "string"), or 0 if there is none.
     */
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The string resource called name, or "" if there is none.
     */
    public static String getString(Context context, String name) {
        int id = getResId(context, name, "string");
        return id == 0 ? "" : context.getString(id);
    }
}
