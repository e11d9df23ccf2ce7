/*
 * Looks up Android resource ids by name at run time, so code can reach layouts, strings,
 * drawables, styles and view ids without the generated R class. Each method asks the context's
 * Resources for one fixed resource type in the context's own package.
 */
package com.brinefen.sdk.cachewebviewlib.utils;

import android.content.Context;

public class ResourceIdUtil {
    public static int getLayout(Context context, String layoutName){
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0 before inflating or loading.
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getString(Context context, String stringName){
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    public static int getDrawable(Context context, String imageName){
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    public static int getStyle(Context context, String styleName){
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    public static int getId(Context context, String idName){
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }
}
