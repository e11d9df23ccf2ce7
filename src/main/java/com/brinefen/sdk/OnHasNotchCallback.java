/*
 * Receives whether the device's screen has a notch, as a boolean.
 */
package com.brinefen.sdk;

public interface OnHasNotchCallback {
    void onHasNotchSuccess(boolean hasNotch);
}
