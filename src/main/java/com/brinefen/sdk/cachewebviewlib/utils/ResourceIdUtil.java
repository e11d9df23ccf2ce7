package com.brinefen.sdk.cachewebviewlib.utils;

import android.content.Context;

/**
 * Each method looks a resource up by name and type in the host app's package at run time. Android
 * returns 0 when no such resource exists, so check for 0 before using the id.
 */
public class ResourceIdUtil {
    public static int getLayout(Context context, String layoutName){
        int layoutId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        return layoutId;
    }

    public static int getString(Context context, String stringName){
        int layoutId = context.getResources().getIdentifier(stringName, "string", context.getPackageName());
        return layoutId;
    }

    public static int getDrawable(Context context, String imageName){
        int layoutId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        return layoutId;
    }

    public static int getStyle(Context context, String imageName){
        int layoutId = context.getResources().getIdentifier(imageName, "style", context.getPackageName());
        return layoutId;
    }

    public static int getId(Context context, String imageName){
        int layoutId = context.getResources().getIdentifier(imageName, "id", context.getPackageName());
        return layoutId;
    }
}
