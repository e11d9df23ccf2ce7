/*
 * Adapts the aggregator's ISDKApi onto YoFiSDK's static methods. PayInfo and GameData are copied
 * field by field into YoFi's own classes of the same name. YoFi callbacks are wrapped so their
 * failures gain a fixed message, because YoFi reports failures by code only. Only pause, resume
 * and destroy reach YoFi among the lifecycle hooks, and the rest are empty. switchAccount simply
 * logs out.
 */
package com.norretia.juhesdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.brinefen.sdk.YoFiSDK;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;

/**
 * The YoFi channel: forwards the aggregator's calls to YoFiSDK and converts data and callbacks.
 */
public class YoFiSDKChannel implements ISDKApi {

    public YoFiSDKChannel() {
    }

    /**
     * The bundle's "isLandScape" (default true) picks the orientation. Result 0 is success.
     */
    @Override
    public void init(Activity activity, IFlashCallback callback, Bundle params) {
        // params must not be null. getBoolean returns true when the key is absent.
        int code = YoFiSDK.initialize(activity, params.getBoolean("isLandScape", true));
        if (code == 0) {
            callback.onSuccess("");
        } else {
            // Any non-zero code is passed on with a fixed message.
            callback.onFailed(code, "初始化失败");
        }
    }

    @Override
    public void login(Activity activity, final OnLoginCallback callback) {
        // The outer callback is the aggregator's, and the inner anonymous one is YoFi's. The inner
        // one is written with its full package because both types share a simple name.
        YoFiSDK.login(activity, new com.brinefen.sdk.OnLoginCallback() {
            @Override
            public void onLoginSuccess(String data) {
                callback.onLoginSuccess(data);
            }

            @Override
            public void onLoginFailed(int code) {
                // YoFi supplies only a code, so the message is always "登录失败".
                callback.onLoginFailed(code, "登录失败");
            }

            @Override
            public void onLogoutSuccess(String data) {
                callback.onLogoutSuccess(data);
            }

            @Override
            public void onHaveNewMessages() {
                callback.onHaveNewMessages();
            }

            // TapTap moment notices are dropped, and the aggregator callback hears nothing of
            // them.
            @Override
            public void onTapTapMomentMessage(boolean hasMessage) {
            }
        });
    }

    @Override
    public void logout() {
        YoFiSDK.logout();
    }

    @Override
    public void switchAccount(Activity activity) {
        // Same as logout. The activity argument is not used.
        YoFiSDK.logout();
    }

    @Override
    public void pay(Context context, PayInfo payInfo, IFlashCallback callback) {
        // Copied one field at a time, so a field added to either PayInfo is lost unless it is also
        // copied here.
        com.brinefen.sdk.imp.middle.data.PayInfo info = new com.brinefen.sdk.imp.middle.data.PayInfo();
        info.setAmount(payInfo.getAmount());
        info.setCpOrderId(payInfo.getCpOrderId());
        info.setExtraParam(payInfo.getExtraParam());
        info.setProductId(payInfo.getProductId());
        info.setProductName(payInfo.getProductName());
        info.setRoleId(payInfo.getRoleId());
        info.setRoleName(payInfo.getRoleName());
        info.setRoleLevel(payInfo.getRoleLevel());
        info.setServerId(payInfo.getServerId());
        info.setServerName(payInfo.getServerName());
        // For example, a YoFi failure with code 5 reaches the caller as onFailed(5, "支付失败").
        YoFiSDK.pay(context, info, adapt(callback, "支付失败"));
    }

    @Override
    public void getServerState(Activity activity, IFlashCallback callback) {
        YoFiSDK.getServerState(activity, adapt(callback, "获取状态失败"));
    }

    @Override
    public void submitGameData(GameData gameData, int stage) {
        // Same one-by-one copy as pay, so new GameData fields need a line here as well.
        com.brinefen.sdk.imp.middle.data.GameData data = new com.brinefen.sdk.imp.middle.data.GameData();
        data.setRoleCreateTime(gameData.getRoleCreateTime());
        data.setRoleId(gameData.getRoleId());
        data.setRoleName(gameData.getRoleName());
        data.setServerId(gameData.getServerId());
        data.setServerName(gameData.getServerName());
        data.setBattlePoint(gameData.getBattlePoint());
        data.setRoleLevel(gameData.getRoleLevel());
        data.setVipLevel(gameData.getVipLevel());
        // The aggregator's stage is passed as YoFi's type argument unchanged.
        YoFiSDK.submitGameData(data, stage);
    }

    @Override
    public void gameStage(int stage) {
        YoFiSDK.gameStage(stage);
    }

    /**
     * Nothing is sent to YoFi when the game exits.
     */
    @Override
    public void exitGame() {
    }

    /**
     * The four values go to YoFi's showContact in the same order.
     */
    @Override
    public void showContact(String customerId, String customerName, String robotName, String extParams) {
        // Pure pass-through with no checks, so null values reach YoFi unchanged.
        YoFiSDK.showContact(customerId, customerName, robotName, extParams);
    }

    @Override
    public void showUserCenter() {
        YoFiSDK.showUserCenter();
    }

    @Override
    public String getOaid() {
        // Read from YoFi on every call, with nothing cached here.
        return YoFiSDK.getOaid();
    }

    @Override
    public String getChannelSDKVersion() {
        return YoFiSDK.getVersion();
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        YoFiSDK.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        YoFiSDK.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroy is the last YoFi call in the lifecycle. Start, stop and restart are not
        // forwarded.
        YoFiSDK.destory(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void finish() {
    }

    @Override
    public void onAttachedToWindow() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * YoFi's callback reports a failure by code only; the aggregator's adds a message.
     */
    private static com.brinefen.sdk.IFlashCallback adapt(final IFlashCallback callback, final String failMsg) {
        // A new wrapper per call, so each call site keeps its own failMsg.
        return new com.brinefen.sdk.IFlashCallback() {
            @Override
            public void onSuccess(String result) {
                // The success result passes through unchanged.
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code, failMsg);
            }
        };
    }
}
