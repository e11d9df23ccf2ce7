/*
 * Receives one operation's result: success data, or a failure code only.
 */
package com.brinefen.sdk;

public interface IFlashCallback {
    void onSuccess(String result);

    void onFailed(int code);
}
