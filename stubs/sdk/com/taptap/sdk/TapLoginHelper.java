// Stand-in for the TapTap login SDK: not the real SDK. No TapTap app is here, so a login always ends in an error.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

public class TapLoginHelper {

    private static TapLoginResultCallback callback;

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    public static void init(Context context, String clientId, LoginSdkConfig config) {
    }

    public static void registerLoginCallback(TapLoginResultCallback cb) {
        callback = cb;
    }

    public static void startTapLogin(Activity activity, String scopes) {
        if (callback != null) {
            callback.onLoginError(new AccountGlobalError(-1, "TapTap is not installed"));
        }
    }
}
