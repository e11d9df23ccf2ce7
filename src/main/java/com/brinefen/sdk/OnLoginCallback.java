/*
 * Receives login results, logout, and new-message notices for a game's login session.
 */
package com.brinefen.sdk;

public interface OnLoginCallback {
    void onLoginSuccess(String data);

    void onLoginFailed(int code);

    void onLogoutSuccess(String data);

    void onHaveNewMessages();

    void onTapTapMomentMessage(boolean hasMessage);
}
