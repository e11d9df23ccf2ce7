// Stand-in for the ByteDance AppLog analytics SDK: not the real SDK. It sends nothing.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {

    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
