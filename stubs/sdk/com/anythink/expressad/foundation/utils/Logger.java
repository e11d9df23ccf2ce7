// Stand-in for the ad library's logger: not the real SDK (the ad library is not rebuilt); writes to android.util.Log.
package com.anythink.expressad.foundation.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
