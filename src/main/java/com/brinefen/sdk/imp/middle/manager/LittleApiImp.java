/*
 * Static bridge from the SDK to WebAPI. Each call reads identifiers such as IMEI, package name and
 * app channel from the YoFiSdkImp singleton at call time and passes them on with the caller's
 * arguments. logout is the only method that adapts the result, turning WebAPI's JSON callback into
 * the game-facing IFlashCallback. createOrder passes its callback through unchanged. The role and
 * stage reports take no callback, so their outcome is not returned.
 */
package com.brinefen.sdk.imp.middle.manager;

import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.web.WebAPICallback;

import org.json.JSONObject;

/**
 * Fills WebAPI's calls with the device and app values YoFiSdkImp holds.
 */
public class LittleApiImp {

    public static void deviceModel() {
        WebAPI.deviceModel();
    }

    /**
     * Success hands the reply's JSON text to onSuccess; failure hands its code to onFailed.
     */
    public static void logout(String token, final IFlashCallback callback) {
        WebAPI.logout(token, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // The whole reply object is passed on as JSON text.
                callback.onSuccess(result.toString());
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // errMsg is dropped; the game gets only the code.
                callback.onFailed(errCode);
            }
        });
    }

    public static void createOrder(String token, PayInfo payInfo, String version, WebAPICallback cb) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        // The server's reply, success or failure, goes straight to cb.
        WebAPI.createOrder(token, payInfo, sdk.getImei(), sdk.getPackageName(), sdk.getAppChannel(), version, cb);
    }

    public static void createRole(String token, GameData data) {
        // Unlike the other role calls, this one sends no IMEI.
        WebAPI.createRole(token, data, YoFiSdkImp.instance().getAppChannel());
    }

    public static void roleLogin(String token, GameData data) {
        WebAPI.roleLogin(token, data, YoFiSdkImp.instance().getImei(), YoFiSdkImp.instance().getAppChannel());
    }

    public static void roleLevel(String token, GameData data) {
        WebAPI.roleLevel(token, data, YoFiSdkImp.instance().getImei(), YoFiSdkImp.instance().getAppChannel());
    }

    public static void gameStage(int stage, int versionCode, String versionName) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        // versionCode is sent as decimal text, so 23 becomes "23". The unique id is computed from
        // the activity that getMainActivity returns.
        WebAPI.gameStage(CommonUtils.instance().getUniqueID(sdk.getMainActivity()), stage, versionCode + "",
                versionName, sdk.getPackageName(), sdk.getImei(), sdk.getAppChannel());
    }

    public static void sdkStage(int stage, int versionCode, String versionName) {
        YoFiSdkImp sdk = YoFiSdkImp.instance();
        // Sends the same values as gameStage plus the Android id, OAID and MAC address.
        WebAPI.sdkStage(CommonUtils.instance().getUniqueID(sdk.getMainActivity()), stage, versionCode + "",
                versionName, sdk.getPackageName(), sdk.getImei(), sdk.getAppChannel(),
                sdk.getAndroidId(), sdk.getOaid(), sdk.getMac());
    }
}
