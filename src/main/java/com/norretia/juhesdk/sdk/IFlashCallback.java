package com.norretia.juhesdk.sdk;

/**
 * The aggregator's result callback for init, pay and server state.
 */
public interface IFlashCallback {
    void onSuccess(String data);

    void onFailed(int code, String msg);
}
