/*
 * Receives login outcomes, logout confirmation and a new-messages notice.
 */
package com.norretia.juhesdk.sdk;

/**
 * The aggregator's login callback.
 */
public interface OnLoginCallback {
    void onLoginSuccess(String data);

    void onLoginFailed(int code, String msg);

    void onLogoutSuccess(String msg);

    void onHaveNewMessages();
}
