// Stand-in for the TapTap Moment SDK: not the real SDK. It holds notificationCount notifications and shows no page.
package com.tapsdk.moment;

import android.app.Activity;

public class TapMoment {

    public static final int ORIENTATION_PORTRAIT = 1;

    /** The stand-in's state: how many unread notifications it holds. */
    public static int notificationCount = 0;
    /** The stand-in's state: the orientation the moment page was last opened in, -1 when never. */
    public static int openedOrientation = -1;

    private static TapMomentCallback callback;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    public static void init(Activity activity, String clientId) {
    }

    public static void setCallback(TapMomentCallback cb) {
        callback = cb;
    }

    /** Answers code 20000 with the unread count as text. */
    public static void fetchNotification() {
        if (callback != null) {
            callback.onCallback(20000, String.valueOf(notificationCount));
        }
    }

    public static void open(int orientation) {
        openedOrientation = orientation;
    }
}
