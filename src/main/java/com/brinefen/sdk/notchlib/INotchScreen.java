package com.brinefen.sdk.notchlib;

/**
 * Types used to report whether the screen has a notch (display cutout).
 */
public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
    }
}
