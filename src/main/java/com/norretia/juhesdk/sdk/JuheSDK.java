/*
 * A static front door that hands game calls to the channel SDK object returned by
 * SDKLoader.getSDK(). Each forwarding method checks that object for null first, so a channel class
 * that is missing or fails to load becomes a no-op, an empty string or a failure callback. init
 * must run first: it sets up ConfigManager and CommonUtils, checks the network, asks the server
 * whether to show an update prompt and then starts the channel SDK. init and login wrap the
 * caller's callback to report a stage number through LittleApiImp.sdkStage, then pass the
 * channel's result on unchanged.
 */
package com.norretia.juhesdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norretia.juhesdk.middle.common.JUHE_RESULT;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.manager.LittleApiImp;
import com.norretia.juhesdk.middle.view.CheckUpdateView;
import com.norretia.juhesdk.utils.CommonUtils;
import com.norretia.juhesdk.web.WebAPICallback;

import org.json.JSONException;
import org.json.JSONObject;

public class JuheSDK {
    public static void logout() {
        // getSDK() loads the channel class on first use, so this check can also trigger that load;
        // if loading fails, the call is dropped without any signal.
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().logout();
        }
    }

    public static void login(final Activity activity, final OnLoginCallback callback) {
        // With no channel SDK, login reports INIT_ERROR to the caller and never calls sdkStage.
        if (SDKLoader.instance().getSDK() == null) {
            callback.onLoginFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
            return;
        }
        boolean needDetUniqueId = true;
        // Channel 35 turns this flag off. init applies the same rule as juheChannel != 35, so the
        // two must change together.
        if (ConfigManager.instance().getJuheChannel() == 35) {
            needDetUniqueId = false;
        }
        // A final copy is needed because needDetUniqueId is reassigned above, so the anonymous
        // callback below cannot capture it directly.
        final boolean finalNeedDetUniqueID = needDetUniqueId;
        // Stage 200 is reported before the channel login starts. The wrapper reports 500 on
        // success and 400 on failure; logout and new-message events pass through without a stage
        // report.
        LittleApiImp.sdkStage(activity, 200, needDetUniqueId);
        SDKLoader.instance().getSDK().login(activity, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(String data) {
                LittleApiImp.sdkStage(activity, 500, finalNeedDetUniqueID);
                callback.onLoginSuccess(data);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                LittleApiImp.sdkStage(activity, 400, finalNeedDetUniqueID);
                callback.onLoginFailed(code, msg);
            }

            @Override
            public void onLogoutSuccess(String msg) {
                callback.onLogoutSuccess(msg);
            }

            @Override
            public void onHaveNewMessages() {
                callback.onHaveNewMessages();
            }
        });
    }

    /**
     * Initializes the SDK with an empty parameter bundle.
     */
    public static void init(final Activity activity, final IFlashCallback back) {
        init(activity, back, new Bundle());
    }

    /**
     * The steps run in order: configuration, utilities, network check, update check, then the
     * channel SDK. An early failure returns before the later steps run.
     */
    public static void init(final Activity activity, final IFlashCallback cb, Bundle params) {
        // This must come before getJuheChannel(), getAppId() and the first getSDK() call, which
        // all read configuration.
        ConfigManager.instance().init(activity);
        final CommonUtils cm = CommonUtils.instance();
        cm.init(activity);
        // Without a network, init fails with -1000 before the update check is sent and before the
        // channel SDK is touched.
        if (!cm.isNetWorkActive()) {
            cb.onFailed(-1000, "初始化失败");
            return;
        }
        int juheChannel = ConfigManager.instance().getJuheChannel();
        // The update check is sent before the channel SDK null check, so it goes out even when
        // init later fails with INIT_ERROR. Its result never reaches cb; it only decides whether a
        // CheckUpdateView is shown.
        LittleApiImp.checkUpdate(ConfigManager.instance().getAppId(), juheChannel, cm.getAppVersionName(), new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject dataObj = data.getJSONObject("data");
                    final int need = dataObj.getInt("need");
                    // A need of 0 shows nothing. Any other value goes into setNeedUpdate together
                    // with the url; for example, need=1 with a url shows the view with that url.
                    if (need == 0) {
                        return;
                    }
                    String url = dataObj.getString("url");
                    CheckUpdateView view = new CheckUpdateView(activity);
                    view.setNeedUpdate(need);
                    view.setDownLoadUrl(url);
                    view.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        if (SDKLoader.instance().getSDK() == null) {
            cb.onFailed(JUHE_RESULT.INIT_ERROR.code, JUHE_RESULT.INIT_ERROR.msg);
            return;
        }
        final boolean finalNeedDetUniqueID = juheChannel != 35;
        SDKLoader.instance().getSDK().init(activity, new IFlashCallback(){
            @Override
            public void onSuccess(String data) {
                // The device id is replaced with getUniqueID() only when the flag is on. This
                // happens before the stage report and before the caller's onSuccess runs.
                if (finalNeedDetUniqueID) {
                    CommonUtils.instance().setmDeviceId(CommonUtils.instance().getUniqueID());
                }
                // Stage 102 marks init success and 101 marks init failure. Both are reported
                // before the caller's callback runs.
                LittleApiImp.sdkStage(activity, 102, finalNeedDetUniqueID);
                cb.onSuccess(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                LittleApiImp.sdkStage(activity, 101, finalNeedDetUniqueID);
                cb.onFailed(code, msg);
            }
        }, params);
    }

    /**
     * Payment reports no stage; the caller's callback goes straight to the channel. A missing SDK
     * gives -1007.
     */
    public static void pay(Context context, PayInfo orderInfo, IFlashCallback callback) {
        if (SDKLoader.instance().getSDK() == null) {
            callback.onFailed(-1007, "支付失败");
            return;
        }
        SDKLoader.instance().getSDK().pay(context, orderInfo, callback);
    }

    /**
     * This uses the same -1007 code as pay, with its own message, so callers cannot tell the two
     * apart by code alone.
     */
    public static void getServerState(Activity context, IFlashCallback callback) {
        if (SDKLoader.instance().getSDK() == null) {
            callback.onFailed(-1007, "获取状态失败");
            return;
        }
        SDKLoader.instance().getSDK().getServerState(context, callback);
    }

    public static void submitGameData(GameData gameData, int stage) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().submitGameData(gameData, stage);
        }
    }

    public static void gameStage(int stage) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().gameStage(stage);
        }
    }

    public static void exitGame() {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().exitGame();
        }
    }

    /**
     * This and the lifecycle methods below only relay Android activity events. They do nothing
     * when no channel SDK is loaded.
     */
    public static void onStart(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onStart(context);
        }
    }

    public static void onRestart(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onRestart(context);
        }
    }

    public static void onPause(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onPause(context);
        }
    }

    public static void onResume(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onResume(context);
        }
    }

    public static void onStop(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onStop(context);
        }
    }

    public static void onBackPressed(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onBackPressed(context);
        }
    }

    public static void onDestroy(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onDestroy(context);
        }
    }

    public static void onNewIntent(Intent intent) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onNewIntent(intent);
        }
    }
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onActivityResult(context, requestCode, resultCode, data);
        }
    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    public static void onConfigurationChanged(Configuration configuration) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onConfigurationChanged(configuration);
        }
    }

    public static void finish() {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().finish();
        }
    }

    public static void onAttachedToWindow() {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onAttachedToWindow();
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onWindowFocusChanged(hasFocus);
        }
    }

    public static void onSaveInstanceState(Bundle data) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().onSaveInstanceState(data);
        }
    }

    public static void showContact(String customerId,String customerName,String robotName,String extParams) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().showContact(customerId,customerName,robotName,extParams);
        }
    }

    public static void showUserCenter() {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().showUserCenter();
        }
    }

    public static void switchAccount(Activity context) {
        if (SDKLoader.instance().getSDK() != null) {
            SDKLoader.instance().getSDK().switchAccount(context);
        }
    }

    /**
     * Returns an empty string, not null, when no channel SDK is loaded.
     */
    public static String getOaid() {
        if (SDKLoader.instance().getSDK() != null) {
            return SDKLoader.instance().getSDK().getOaid();
        }
        return "";
    }

    public static String getChannelSDKVersion() {
        if (SDKLoader.instance().getSDK() != null) {
            return SDKLoader.instance().getSDK().getChannelSDKVersion();
        }
        return "";
    }

    /**
     * Reads CommonUtils directly, with no channel SDK and no initialization check, unlike
     * getGameChannelId below.
     */
    @Deprecated
    public static String getChannelId() {
        return CommonUtils.instance().getChannelId();
    }

    public static String getGameChannelId(Activity context) {
        // Sets up CommonUtils from the given activity if init has not done so yet, so this can be
        // called before init.
        if (CommonUtils.instance().getmContext() == null) {
            CommonUtils.instance().init(context);
        }
        return CommonUtils.instance().getGameChannelId();
    }

    /**
     * Looks up a string resource named by data in the app's own package. An unknown name makes
     * getIdentifier return 0, getString(0) then throws, and the catch returns "". For example, a
     * name with no matching resource gives "".
     */
    public static String getExtrasParameters(Activity context, String data) {
        String value = "";
        try {
            value = context.getResources().getString(context.getResources().getIdentifier(data, "string", context.getPackageName()));
        } catch (Exception e) {
            value = "";
        }
        return value;
    }
}
