/*
 * Contract for the YoFi SDK side: initialization, login and logout, payment, server state,
 * game-data reporting, contact and user-center pages, activity lifecycle hooks, and getters for
 * app, channel and device identity.
 */
package com.brinefen.sdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.OnLoginCallback;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;

import java.util.Map;

public interface ISDKApi {
    /**
     * Returns an int status rather than using a callback. YoFiSDKChannel treats 0 from
     * YoFiSDK.initialize as success.
     */
    int initialize(Activity activity, boolean isLandScape);

    void login(Activity activity, OnLoginCallback callback);

    void logout();

    /**
     * This overload identifies the account by uid and sid and reports through IFlashCallback. The
     * no-argument logout has no callback.
     */
    void logout(String uid, String sid, IFlashCallback callback);

    void pay(Context context, PayInfo payinfo, IFlashCallback callback);

    void getServerState(Activity activity, IFlashCallback cb);

    void submitGameData(GameData gameData, int type);

    void gameStage(int stage);

    void bindPhone(Activity activity, IFlashCallback callback);

    void execute(Activity activity, Intent data, IFlashCallback cb);

    void showUserCenter();

    /**
     * Takes role and server identifiers. PopView's bundle carries roleId, roleName and serverId
     * under those keys.
     */
    void showContact(String roleId, String roleName, String serverId, String serverName);

    void eventRecord(String eventName, Map<String, Object> eventData);

    void error(Context context, String log, IFlashCallback callback);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void destory(Context context);

    void setScreenIsLandScape(boolean isLandScape);

    void checkRight(Activity activity);

    void loading(IFlashCallback cb);

    void checkFcm(Activity activity, Intent extra, IFlashCallback callback);

    void active(String uid, String sid, IFlashCallback callback);

    void createRole(String uid, String sid, IFlashCallback callback);

    void level(String uid, String sid, String desc, IFlashCallback callback);

    void openCommunity(Activity activity, Intent extra);

    void submitName(Activity activity, Intent extra, IFlashCallback callback);

    String getAppId();

    String getAppKey();

    String getAppPrivateKey();

    String getWechatAppId();

    /**
     * The channel is an int, while the other app values are strings.
     */
    int getAppChannel();

    String getImei();

    String getOaid();

    String getDeviceId();

    String getModel();

    String getOS();

    String getPhoneNum();

    int getAge();

    /**
     * Boxed Boolean, so an implementation may return null as well as true or false.
     */
    Boolean isTourist();

    String getSDKName();

    String getVersion();
}
