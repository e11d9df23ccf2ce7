/*
 * Static entry points for a game: each method fetches the shared YoFiSdkImp through sdk() and
 * forwards its arguments unchanged, returning whatever the implementation returns. The
 * implementation is created lazily, so whichever method is called first triggers its construction.
 */
package com.brinefen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;

/**
 * Static front a game calls. It forwards to the one YoFiSdkImp, which is created on the first call;
 * make that call on the main thread, since the constructor makes a Handler.
 */
public class YoFiSDK {

    /**
     * The new object is not stored here; the code reads YoFiSdkImp.instance() again after
     * constructing it, so construction must register the object as the instance or this returns
     * null.
     */
    private static YoFiSdkImp sdk() {
        if (YoFiSdkImp.instance() == null) {
            new YoFiSdkImp();
        }
        return YoFiSdkImp.instance();
    }

    /**
     * The int result comes straight from YoFiSdkImp.initialize, along with the orientation flag it
     * was given.
     */
    public static int initialize(Activity activity, boolean isLandScape) {
        return sdk().initialize(activity, isLandScape);
    }

    public static void login(Activity activity, OnLoginCallback callback) {
        sdk().login(activity, callback);
    }

    public static void logout() {
        sdk().logout();
    }

    public static void pay(Context context, PayInfo payInfo, IFlashCallback callback) {
        sdk().pay(context, payInfo, callback);
    }

    public static void getServerState(Activity activity, IFlashCallback callback) {
        sdk().getServerState(activity, callback);
    }

    public static void submitGameData(GameData gameData, int type) {
        sdk().submitGameData(gameData, type);
    }

    public static void gameStage(int stage) {
        sdk().gameStage(stage);
    }

    public static void showContact(String roleId, String roleName, String serverId, String serverName) {
        sdk().showContact(roleId, roleName, serverId, serverName);
    }

    public static void showUserCenter() {
        sdk().showUserCenter();
    }

    public static void execute(Activity activity, Intent data, IFlashCallback callback) {
        sdk().execute(activity, data, callback);
    }

    public static String getOaid() {
        return sdk().getOaid();
    }

    public static String getVersion() {
        return sdk().getVersion();
    }

    public static void onResume(Activity activity) {
        sdk().onResume(activity);
    }

    public static void onPause(Activity activity) {
        sdk().onPause(activity);
    }

    public static void destory(Context context) {
        sdk().destory(context);
    }
}
