/*
 * Declares the operations a channel SDK offers the aggregator: account calls (init, login, logout,
 * switchAccount), payment, server state, role and stage reports, contact and user-center screens,
 * two string getters, and a set of lifecycle hooks. Results of init, pay and getServerState come
 * back through IFlashCallback, and login results through OnLoginCallback. Every other method
 * returns nothing or a plain string, so the reports give their caller no result.
 */
package com.norretia.juhesdk.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.OnLoginCallback;

/**
 * What JuheSDK calls on a channel SDK.
 */
public interface ISDKApi {
    void init(Activity activity, IFlashCallback callback, Bundle params);

    void login(Activity activity, OnLoginCallback callback);

    void logout();

    void switchAccount(Activity activity);

    void pay(Context context, PayInfo payInfo, IFlashCallback callback);

    void getServerState(Activity activity, IFlashCallback callback);

    void submitGameData(GameData gameData, int stage);

    void gameStage(int stage);

    void exitGame();

    void showContact(String customerId, String customerName, String robotName, String extParams);

    void showUserCenter();

    String getOaid();

    String getChannelSDKVersion();

    /**
     * The methods from here on mirror the Android Activity callbacks of the same names, for the
     * host activity to forward from its own.
     */
    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onBackPressed(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration configuration);

    void finish();

    void onAttachedToWindow();

    void onWindowFocusChanged(boolean hasFocus);

    void onSaveInstanceState(Bundle outState);
}
