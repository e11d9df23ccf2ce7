package com.brinefen.sdk.utils;

import android.content.Context;

/**
 * Reads app resources by name.
 */
public class ResUtils {

    /**
     * The string resource of that name in the host app, "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }
}
