/*
 * Implements the SDK's ISDKApi as a process-wide singleton: the constructor stores the new object
 * in a static field that instance() returns, so callbacks and helpers all reach the same state.
 * initialize reads flags and ids from the host app's resources and caches app id, key and channel
 * in the "YoFiSdk" SharedPreferences. It also starts the analytics and device-id helpers, marks
 * the object initialized and starts an update check. Login, phone binding and the user center open
 * a web view activity with a page from getWebUrl, while pay creates an order and routes to an H5
 * or in-app pay screen. heartbeat and querySession reschedule themselves on a Handler until the
 * logout flag is set or a session error forces logout.
 */
package com.brinefen.sdk.imp.middle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.OnHasNotchCallback;
import com.brinefen.sdk.OnLoginCallback;
import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.activity.WebPayView;
import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.Constants.UPDATE_TYPE;
import com.brinefen.sdk.imp.middle.common.SQLFunction;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.imp.middle.dialog.FloatDialog;
import com.brinefen.sdk.imp.middle.dialog.LoadingDialog;
import com.brinefen.sdk.imp.middle.manager.LittleApiImp;
import com.brinefen.sdk.imp.middle.manager.UserManager;
import com.brinefen.sdk.imp.middle.taptap.TapTapSingleton;
import com.brinefen.sdk.interfaces.ISDKApi;
import com.brinefen.sdk.notchlib.INotchScreen;
import com.brinefen.sdk.notchlib.NotchScreenManager;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.utils.ToastUtils;
import com.brinefen.sdk.utils.YofiOaidDemoHelper;
import com.brinefen.sdk.web.WebAPICallback;
import com.brinefen.sdk.web.WebResult;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Getters backed by settings need initialize to have got past its network check first, because
 * settings stays null until then (or until setAccessToken opens it).
 */
public class YoFiSdkImp implements ISDKApi {

    final static String LOG_TAG = "YoFiSdkImp";
    /**
     * Assigned by the constructor rather than created lazily, so instance() returns null until
     * some code has constructed an object, and the most recently constructed object wins.
     */
    private static YoFiSdkImp imp = null;
    private Handler handler = new Handler();
    /**
     * The "YoFiSdk" preferences; initialize and setAccessToken each open it only if it is still
     * null.
     */
    private SharedPreferences settings = null;
    /**
     * Set true only by initializeAnyway; login refuses while it is false, and a repeat initialize
     * after success only refreshes resource flags and re-shows the float window.
     */
    private boolean initialized = false;
    /**
     * login rejects a call while this is true; resetLoginProcessing clears it.
     */
    private boolean isLoginProcessing = false;
    /**
     * Set by initialize and by setScreenIsLandScape.
     */
    private boolean isLandScape;//是否为横屏
    /**
     * Absolute path of a "YoFi Created/" folder inside the app's private "tmp" directory, built by
     * initializeAnyway.
     */
    private String externalStorageDirectory = "";
    /**
     * Created by execute with function code 4 and dropped by code 5 or hideFloat; maybeShowFloat
     * only re-shows an existing window and never creates one.
     */
    private FloatDialog floatWindow = null;
    private OnLoginCallback loginCallback = null;
    private IFlashCallback payCallback = null;
    private IFlashCallback bindCallBack = null;
    /**
     * True while an update screen opened by checkUpdate is pending; login returns without any
     * callback while it is set.
     */
    private boolean isCheckUpdate = false;
    private boolean isDebug = false;
    private boolean isShowFloatButton = true;
    private boolean isShowGuest = true;
    private boolean isShowTapTap = false;//是否展示taptap登录
    private boolean isShowThirdLogin = false;//是否展示第三方登录
    private boolean isLoginWithoutAccount = false;//是否需要使用账号密码登录
    /**
     * The activity passed to initialize; used as the context for preferences, version lookups,
     * toasts and for starting the web and contact pages.
     */
    private Activity mainActivity = null;
    /**
     * Created once in initialize and kept across re-initialization; getTopActivity treats the last
     * added entry as the top.
     */
    private List<Activity> activityList;
    private String nickname = "";
    private String accessToken = "";
    private String userId = "";
    private String androidId = "";
    private String oaid = "";
    private String mac = "";
    private String uuid;
    /**
     * Heartbeat delay in seconds; starts at 30 and is replaced by each successful heartbeat reply,
     * so 30 gives a 30000 ms repost.
     */
    private int intervalSecond = 30;
    /**
     * Last readFlag from querySession; a value of 0 triggers onHaveNewMessages.
     */
    private int readFlag;
    private String wechatAppId;
    private String qqAppId;
    /**
     * Polling delay for querySession in seconds; it stays 0 until getInitParams sets it, and
     * querySession waits 1000 * this value between requests.
     */
    private int chatIntervalSecond;
    private int wsHeartbeatIntervalSecond;
    private String socketUrl;
    /**
     * Restored from the "logout" preference in initialize and set by a successful logout();
     * heartbeat and querySession return at once while it is true, and the web pages receive it as
     * the "isLoginOut" extra.
     */
    private boolean isLoginOut;
    private long currentTime;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId(){
        return this.userId;
    }

    public boolean getLandSpace(){
        return  this.isLandScape;
    }

    public void addActivity(Activity activity) {
        this.activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        this.activityList.remove(activity);
    }

    /**
     * Finishes every tracked activity but does not empty the list; entries leave it only through
     * removeActivity.
     */
    public void clearAllActivity() {
        for (Activity activity : activityList) {
            activity.finish();
        }
    }

    /**
     * Falls back to mainActivity when nothing is tracked; otherwise the most recently added
     * activity is returned.
     */
    public Activity getTopActivity() {
        if (activityList.size() == 0) {
            return mainActivity;
        } else {
            int index = activityList.size() - 1;
            return activityList.get(index);
        }
    }

    public String getAndroidId() {
        return androidId;
    }

    @Override
    public String getOaid() {
        return this.oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Reads the value cached by the first successful initialize, or "" when it has not been
     * written.
     */
    @Override
    public String getAppId() {
        return settings.getString("YOFI_APPID", "");
    }

    @Override
    public String getAppKey() {
        return settings.getString("YOFI_APPKEY", "");
    }

    @Override
    public String getWechatAppId() {
        // The resource lookup in initialize may have failed and left this null, so callers always
        // get a string.
        if (null == wechatAppId) {
            return "";
        }
        return wechatAppId;
    }

    public String getQQAppId() {
        if (null == qqAppId) {
            return "";
        }
        return qqAppId;
    }

    @Override
    public String getPhoneNum() {
        // A null or empty access token counts as not logged in, so "" is returned without asking
        // UserManager; getAge and isTourist below apply the same rule with 0 and false.
        if (null == accessToken || accessToken.length() <= 0)
            return "";
        else
            return UserManager.instance().getPhoneNumber();
    }

    @Override
    public int getAge() {
        if (null == accessToken || accessToken.length() <= 0)
            return 0;
        else
            return UserManager.instance().getAge();
    }

    @Override
    public Boolean isTourist() {
        if (null == accessToken || accessToken.length() <= 0)
            return false;
        else
            return UserManager.instance().isTourist();
    }

    /**
     * 是否为debug模式
     *
     * @return
     */
    public Boolean getIsDebug() {
        return isDebug;
    }

    /**
     * 是否展示游客登录
     * @return
     */
    public boolean isShowGuest(){
        return isShowGuest;
    }

    /**
     * 是否展示tapTap登录
     * @return
     */
    public boolean isShowTapTap() {
        return isShowTapTap;
    }

    /**
     * 是否展示三方登录
     * @return
     */
    public boolean isShowThirdLogin(){return isShowThirdLogin;}
    /**
     * 是否显示浮窗
     *
     * @return
     */
    public Boolean getIsShowFloatButton() {
        return isShowFloatButton;
    }

    /**
     * 获取应用私钥
     */
    @Override
    public String getAppPrivateKey() {
        return settings.getString("YOFI_PRIVATEKEY", "");
    }

    /**
     * Defaults to 0 when initialize has not yet copied YOFI_CHANNEL from resources.
     */
    @Override
    public int getAppChannel() {

        return settings.getInt("YOFI_CHANNEL", 0);
    }

    /**
     * The id stored under YOFI_IMEI is produced once by CommonUtils.getUniqueID during the first
     * initialize and reused afterwards.
     */
    @Override
    public String getImei() {
        return settings.getString("YOFI_IMEI", "");
    }

    public String getPackageName() {
        return settings.getString("YOFI_PACKAGENAME", "");
    }
    /**
     * 获取是否需要以账号密码的形式登录
     * @return
     */
    public boolean getLoginWithoutAccount(){ return isLoginWithoutAccount;}

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Same value as getImei, read through the singleton.
     */
    @Override
    public String getDeviceId() {
        return YoFiSdkImp.instance().getImei();
    }

    @Override
    public String getOS() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取主Activity
     *
     * @return
     */
    public Activity getMainActivity() {
        return mainActivity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The token is kept in memory and also committed synchronously to preferences under
     * "YoFI_AccessToken"; if settings is still null it is opened through mainActivity, so
     * mainActivity must already be set.
     */
    public void setAccessToken(String token) {
        this.accessToken = token;

        if (null == settings)
            settings = mainActivity.getSharedPreferences("YoFiSdk", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("YoFI_AccessToken", token);
        editor.commit();
    }

    public void setIsCheckUpdate(boolean isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public OnLoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * Changes only the in-memory flag; unlike logout() it does not write the "logout" preference,
     * so the next initialize restores the stored value.
     */
    public void setLoginOut(boolean loginOut){isLoginOut = loginOut;}
    public IFlashCallback getBindCallBack() {
        return bindCallBack;
    }

    public IFlashCallback getPayCallback() {
        return this.payCallback;
    }

    public void setLoginCallback(OnLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void resetLoginProcessing() {
        isLoginProcessing = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Every construction replaces the singleton returned by instance().
     */
    public YoFiSdkImp() {
        YoFiSdkImp.imp = this;
    }

    /**
     * Reads any preference key as a string, returning "" when the key is absent.
     */
    public String getError(String key) {
        return settings.getString(key, "");
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return this.uuid;
    }
    /**
     * 获取服务端状态
     *
     * @param activity
     * @return
     */
    @Override
    public void getServerState(Activity activity, final IFlashCallback cb) {
        // Works without initialize: it initializes CommonUtils itself and reads the channel, app
        // id and key straight from resources. getIdentifier returns 0 for a missing resource,
        // which makes getInteger or getString throw.
        CommonUtils.instance().init(activity);
        if (!CommonUtils.instance().isNetWorkActive()) {
            Log.v("YoFiSdkImp", "network is bad");
            cb.onFailed(WebResult.NETWORK_NOT_ALLOWED.code);
            return;
        }
        String packageName = activity.getPackageName();
        String version = CommonUtils.instance().getAppVersionName(activity);
        int channel = activity.getResources().getInteger(
                activity.getResources().getIdentifier("YOFI_CHANNEL", "integer", activity.getPackageName()));
        String appId = activity.getResources().getString(
                activity.getResources().getIdentifier("YOFI_APPID", "string", activity.getPackageName())).trim();
        String appKey = activity.getResources().getString(
                activity.getResources().getIdentifier("YOFI_APPKEY", "string", activity.getPackageName()));
        // Both branches report through onSuccess; a failed request becomes {"code":0,"state":0},
        // so callers always receive the same shape.
        WebAPI.getServerState(packageName, channel, version, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // If "data" is absent, the exception leaves answer empty and the callback receives
                // "{}".
                JSONObject answer = new JSONObject();
                try {
                    JSONObject data = result.getJSONObject("data");
                    answer.put("code", 0);
                    answer.put("state", data.getInt("state"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.onSuccess(answer.toString());
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                JSONObject answer = new JSONObject();
                try {
                    answer.put("code", 0);
                    answer.put("state", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.onSuccess(answer.toString());
            }
        });
    }

    public int getChatIntervalSecond() {
        return chatIntervalSecond;
    }

    public int getWsHeartbeatIntervalSecond() {
        return wsHeartbeatIntervalSecond;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    /**
     * Relies on CommonUtils having been initialized by initialize or getServerState, since it
     * checks the network before the request.
     */
    public void getInitParams(final IFlashCallback cb) {
        if (!CommonUtils.instance().isNetWorkActive()) {
            Log.v("YoFiSdkImp", "network is bad");
            cb.onFailed(WebResult.NETWORK_NOT_ALLOWED.code);
            return;
        }
        WebAPI.getInitParams(new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    // Each value is overwritten only when its key is present, so a reply without
                    // "chatIntervalSecond" keeps the previous polling delay.
                    if (data.has("wsUrl")) {
                        socketUrl = data.getString("wsUrl");
                    }
                    if (data.has("wsHeartbeatIntervalSecond")) {
                        wsHeartbeatIntervalSecond = data.getInt("wsHeartbeatIntervalSecond");
                    }
                    if (data.has("chatIntervalSecond")) {
                        chatIntervalSecond = data.getInt("chatIntervalSecond");
                    }
                    cb.onSuccess("");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                // Failure is reported through onSuccess as {"code":0}, leaving the socket and
                // interval fields unchanged.
                JSONObject answer = new JSONObject();
                try {
                    answer.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                cb.onSuccess(answer.toString());
            }
        });
    }

    /**
     * Order matters: resource flags are read on every call, the one-time setup runs only while
     * initialized is false, and the cached app values are copied only on the first run recorded in
     * preferences.
     */
    @Override
    public int initialize(Activity activity,boolean isLandScape) {
        this.isLandScape = isLandScape;
        String pkName = activity.getPackageName();
        Log.d("packageName", pkName);
        // The debug flag comes from manifest meta-data YOFI_IS_DEBUG and decides test or
        // production pages in getWebUrl; any failure here keeps its previous value, false at
        // first.
        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(pkName,
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                isDebug = appInfo.metaData.getBoolean("YOFI_IS_DEBUG");
            }
        } catch (Exception e) {

        }
        this.mainActivity = activity;
        if (this.activityList == null) {
            this.activityList = new LinkedList<Activity>();
        }
        // Device ids are refreshed on every initialize call, including repeats after success.
        androidId = Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
        mac = CommonUtils.instance().getMac(activity);

        // Each optional bool resource has its own try, so a missing one keeps its field default
        // (float button and guest true, the others false) without affecting the rest.
        try {
            isShowFloatButton = activity.getResources().getBoolean(
                    activity.getResources().getIdentifier("YOFI_SHOW_FLOAT_BUTTON", "bool", activity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowGuest = activity.getResources().getBoolean(
                    activity.getResources().getIdentifier("GUEST_SHOW", "bool", activity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isLoginWithoutAccount = activity.getResources().getBoolean(
                    activity.getResources().getIdentifier("YOFI_LOGIN_WITHOUT_ACCOUNT", "bool", activity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowTapTap = activity.getResources().getBoolean(
                    activity.getResources().getIdentifier("TAPTAP_SHOW", "bool", activity.getPackageName()));
        } catch (Exception e) {
        }

        try {
            isShowThirdLogin = activity.getResources().getBoolean(
                    activity.getResources().getIdentifier("THIRD_LOGIN_SHOW", "bool", activity.getPackageName()));
        } catch (Exception e) {
        }

        Log.d("TAG","isLoginWithoutAccount: "+isLoginWithoutAccount+",isShowGuest:"+isShowGuest);

        // Both ids share one try, so a missing WECHAT_APPID also leaves qqAppId unread; the
        // getters then return "" for the null fields.
        try {
            wechatAppId = activity.getResources().getString(
                    activity.getResources().getIdentifier("WECHAT_APPID", "string", activity.getPackageName()));
            qqAppId = activity.getResources().getString(
                    activity.getResources().getIdentifier("QQ_APPID", "string", activity.getPackageName()));
            Log.d("TAG","wechatAppId: "+wechatAppId+",qqAppId"+qqAppId);
        }catch (Exception e){
        }
        // A repeat call after success stops here, so SDK helpers and analytics are set up at most
        // once per object.
        if (initialized == true) {
            maybeShowFloat();
            return 0;
        }

        // These run before the network check, so an offline call still prepares UserManager, the
        // local table and CommonUtils; initialized stays false and a later call retries the rest.
        UserManager.instance().init(activity);
        SQLFunction.initTable(activity);
        CommonUtils.instance().init(activity);
        Log.v("YoFiSdkImp", "init start");
        if (!CommonUtils.instance().isNetWorkActive()) {
            Log.v("YoFiSdkImp", "network is bad");
            return WebResult.NETWORK_NOT_ALLOWED.code;
        }

        Log.v("YoFiSdkImp", "network is good");
        // Preferences are opened only after the network check, which is why getters backed by
        // settings depend on a successful pass through here.
        if (null == settings)
            settings = activity.getSharedPreferences("YoFiSdk", Activity.MODE_PRIVATE);

        // Restores the logout state persisted by logout(), so polling stays off after a restart
        // until a new login changes it.
        isLoginOut = settings.getBoolean("logout",false);
        SharedPreferences.Editor editor = settings.edit();

        // imei
        String imeiSaveInLocal = settings.getString("YOFI_IMEI", "");
        // The device id is generated only once; the commit runs even when generation returned
        // null, leaving the key empty so the next call tries again.
        if (null == imeiSaveInLocal || imeiSaveInLocal.length() <= 0) {
            String imei = CommonUtils.instance().getUniqueID(activity);
            if (null != imei) {
                editor.putString("YOFI_IMEI", imei);
            }
            editor.commit();
        }

        // A cached OAID is loaded at once so getOaid has a value before the asynchronous helper
        // below replies.
        String oaidSaveInLocal = settings.getString("YOFI_OAID", "");
        if (oaidSaveInLocal.length() > 0) {
            YoFiSdkImp.instance().setOaid(oaidSaveInLocal);
        }

        String channel = "" + YoFiSdkImp.instance().getAppChannel();
        // Unlike the bool flags, the toutiao_id, kuaishou_id, kuaishou_channel and ks_app_name
        // resources are looked up without a try, so they must exist for initialize to finish.
        String toutiao_id = activity.getResources().getString(
                activity.getResources().getIdentifier("toutiao_id", "string", activity.getPackageName()));
        Log.d("toutiaoAppId:",toutiao_id);
        // AppLog starts automatically with IMEI collection off and OAID collection on, using the
        // cached channel as a string.
        final InitConfig config = new InitConfig(toutiao_id, channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setEnablePlay(true);
        config.setAbEnable(true);
        config.setAutoStart(true);
        config.setOaidEnabled(true);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(activity, config);
        LittleApiImp.deviceModel();
        TapTapSingleton.getInstance().init(activity);
        // The callback may arrive later; it stores any value in the field but persists only a
        // non-empty one, so an empty reply never erases the cached OAID in preferences.
        YofiOaidDemoHelper oaidDemoHelper = new YofiOaidDemoHelper(new YofiOaidDemoHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(String oaid) {
                Log.d("oaid", "获取到oaid = " + oaid);
                YoFiSdkImp.instance().setOaid(oaid);
                if (null != oaid && oaid.length() > 0){
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("YOFI_OAID", oaid);
                    editor.commit();
                }
            }
        }, "msaoaidsec");
        oaidDemoHelper.getDeviceIds(activity, true, false, false);

        String kuaishou_id = activity.getResources().getString(
                activity.getResources().getIdentifier("kuaishou_id", "string", activity.getPackageName()));
        String kuaishou_channel = activity.getResources().getString(
                activity.getResources().getIdentifier("kuaishou_channel", "string", activity.getPackageName()));
        String ks_app_name = activity.getResources().getString(
                activity.getResources().getIdentifier("ks_app_name","string",activity.getPackageName()));
        // A kuaishou_id resource of "0" skips TurboAgent setup entirely.
        if (!kuaishou_id.equals("0")){
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(kuaishou_id)
                    .setAppName(ks_app_name)
                    .setAppChannel(kuaishou_channel)
                    .setEnableDebug(true)
                    .build());
        }

        // YOFI_INITIALIZED records that app id, key, channel and package name were already copied,
        // so later launches skip the copy and keep the first values even if resources change.
        boolean initedResource = settings.getBoolean("YOFI_INITIALIZED", false);
        if (initedResource == true) {
            Log.v("YoFiSdkImp", "second init resource");
            initThirdLogin(activity);
            return initializeAnyway(activity, false);
        }

        // The app id is trimmed before caching, as getServerState does; the key is stored as read.
        editor.putString(
                "YOFI_APPID",
                activity.getResources()
                        .getString(
                                activity.getResources()
                                        .getIdentifier(
                                                "YOFI_APPID",
                                                "string", activity.getPackageName()))
                        .trim());

        editor.putString(
                "YOFI_APPKEY",
                activity.getResources().getString(
                        activity.getResources()
                                .getIdentifier("YOFI_APPKEY",
                                        "string", activity.getPackageName())));

        editor.putInt(
                "YOFI_CHANNEL",
                activity.getResources()
                        .getInteger(
                                activity.getResources()
                                        .getIdentifier(
                                                "YOFI_CHANNEL",
                                                "integer", activity.getPackageName())));
        // The flag is written in the same commit as the copied values, so they are persisted
        // together.
        editor.putBoolean("YOFI_INITIALIZED", true);
        editor.putString("YOFI_PACKAGENAME", pkName);
        editor.commit();

        Log.v("YoFiSdkImp", "init resource");
        initThirdLogin(activity);
        return initializeAnyway(activity, true);
    }

    /**
     * 初始化微信、QQ登陆
     * @param activity
     */
    public void initThirdLogin(Activity activity){
        // Runs only when THIRD_LOGIN_SHOW is true; otherwise wxApi and mTencent stay null. The
        // WeChat app id is registered and a Tencent instance is created from the QQ id, and other
        // screens reach both through the public fields below.
        if (!isShowThirdLogin) {
            return;
        }
        String wxAppId = getWechatAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId);
       Boolean wxReg = api.registerApp(wxAppId);
        Log.d("wxAppId:",wxAppId);
        Log.d("wxReg 微信注册:",wxReg? "true":"false");
        wxApi = api;


        String qqAppid = YoFiSdkImp.instance().getQQAppId();
        mTencent = Tencent.createInstance(qqAppid,activity.getApplicationContext());
        Log.d("qqAppId:",qqAppid);
    }
    /**
     * Null unless initThirdLogin ran with third-party login enabled.
     */
    public IWXAPI wxApi;
    public Tencent mTencent;
    /**
     * Finishes initialization on both the first-run and cached paths: prepares the temp folder,
     * sets initialized and then starts checkUpdate, whose result may block login. It always
     * returns 0.
     */
    private int initializeAnyway(Activity activity, boolean resourceInited) {
        externalStorageDirectory = activity.getDir("tmp", Activity.MODE_PRIVATE)
                .getAbsolutePath() + "/YoFi Created/";
        File file = new File(externalStorageDirectory);
        // mkdir creates only the last path level; getDir has already created the private parent
        // directory.
        if (file.exists() == false) {
            file.mkdir();
        }

        Log.v("YoFiSdkImp", "resource init 1");

        initialized = true;
        Log.v("YoFiSdkImp", "resource init success");
        checkUpdate(activity);


        return 0;
    }

    /**
     * Page 0 is the home page, 1 binding, 2 user center and 3 authorization; isDebug picks the
     * test or production host, and any other page number returns null. For example getWebUrl(1)
     * with isDebug false returns the production bind page.
     */
    public String getWebUrl(int targetPage) {
        //targetPage 0首页 1绑定 2用户中心 3授权
        String webPage = null;
        if (YoFiSdkImp.instance().getIsDebug()) {
            //测试环境
            if (targetPage == 0) {
                webPage = "http://sdktest.gateway.sdkvendor.example:8080/sdkdomestic/sdkvue/#/";
            } else if (targetPage == 1) {
                webPage = "http://sdktest.gateway.sdkvendor.example:8080/sdkdomestic/sdkvue/#/bind";
            } else if (targetPage == 2) {
                webPage = "http://sdktest.gateway.sdkvendor.example:8080/sdkdomestic/sdkvue/#/user";
            }else if (targetPage == 3) {
                webPage = "http://sdktest.gateway.sdkvendor.example:8080/sdkdomestic/sdkvue/#/auth";
            }

        } else {
            //生产环境
            if (targetPage == 0) {
                webPage = "https://gnsdk.gateway.sdkvendor.example/sdkdomestic/sdkvue/#/";
            } else if (targetPage == 1) {
                webPage = "https://gnsdk.gateway.sdkvendor.example/sdkdomestic/sdkvue/#/bind";
            } else if (targetPage == 2) {
                webPage = "https://gnsdk.gateway.sdkvendor.example/sdkdomestic/sdkvue/#/user";
            }else if (targetPage == 3) {
                webPage = "https://gnsdk.gateway.sdkvendor.example/sdkdomestic/sdkvue/#/auth";
            }
        }
        Log.d("getWebUrl", "sdk地址=" + webPage);
        return webPage;
    }

    public static YoFiSdkImp instance() {
        return YoFiSdkImp.imp;
    }

    /**
     * Shows the existing float window only when it exists and is hidden; it never creates one.
     */
    public void maybeShowFloat() {
        if (floatWindow != null && floatWindow.isShowing() == false) {
            floatWindow.show();
        }
    }

    @Override
    public String getSDKName() {
        return "YoFiSDK";
    }

    @Override
    public String getVersion() {
        return Constants.CLIENT_VERSION;
    }

    @Override
    public void checkRight(Activity activity) {
    }

    @Override
    public void loading(IFlashCallback cb) {
    }

    @Override
    public void checkFcm(Activity activity, Intent extra, IFlashCallback callback) {
    }

    @Override
    public void active(String uid, String sid, IFlashCallback callback) {
    }

    @Override
    public void createRole(String uid, String sid, IFlashCallback callback) {
    }

    @Override
    public void level(String uid, String sid, String desc, IFlashCallback callback) {
    }

    @Override
    public void logout(String uid, String sid, IFlashCallback callback) {
    }

    @Override
    public void openCommunity(Activity activity, Intent extra) {
    }

    @Override
    public void submitName(Activity activity, Intent extra, IFlashCallback callback) {
    }

    /**
     * Dismisses the float window but keeps the reference, then releases the TapTap helper.
     */
    @Override
    public void destory(Context context) {
        if (floatWindow != null) {
            floatWindow.dismiss();
        }
        TapTapSingleton.getInstance().onDestory();
    }

    @Override
    public void setScreenIsLandScape(boolean isLandScape)
    {
        this.isLandScape = isLandScape;
    }

    /**
     * Checks run in order: a pending update returns silently, an uninitialized SDK or a login
     * already in progress fails with fixed error codes, and only then is the callback stored and
     * page 0 opened.
     */
    @Override
    public void login(Activity activity, OnLoginCallback callback) {
        if (isCheckUpdate) {
            return;
        }
        if (initialized == false) {
            callback.onLoginFailed(64532);
            return;
        }

        if (isLoginProcessing == true) {
            callback.onLoginFailed(64523);
            return;
        }
        loginCallback = callback;

        Intent intent = new Intent(activity, YouFeiWebViewActivity.class);
        intent.putExtra("isLoginOut",isLoginOut);
        intent.putExtra("url", getWebUrl(0));
        activity.startActivity(intent);
    }

    /**
     * Success persists the "logout" flag, hides the float window, notifies the stored login
     * callback and clears the session; a token-expired failure is reported as a logout with type
     * "2", and other failures produce no callback. login must have stored a callback before this
     * runs.
     */
    @Override
    public void logout() {
        logout(accessToken, new IFlashCallback() {

            @Override
            public void onSuccess(String ret) {
                SharedPreferences sp = YoFiSdkImp.this.mainActivity.getSharedPreferences("YoFiSdk", Activity.MODE_PRIVATE);
                // Persisting the flag lets the next initialize restore isLoginOut, which keeps
                // heartbeat and querySession from polling.
                sp.edit().putBoolean("logout", true).commit();
                isLoginOut = true;
                YoFiSdkImp.instance().hideFloat();
                YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess(ret);
                UserManager.instance().clearSession();
            }

            @Override
            public void onFailed(int errno) {
                if (errno == WebResult.TOKEN_ERROR_111.code) {
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("type", "2");
                    } catch (JSONException e) {
                    }
                    YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess(answer.toString());
                }
            }
        });
    }

    public void logout(String token, IFlashCallback callback) {
        LittleApiImp.logout(token, callback);
    }

    /**
     * The pay callback is stored for the pay screens to report through, and the loading dialog
     * stays up until the order request answers; the "paying" string resource must exist.
     */
    @Override
    public void pay(Context context, PayInfo payinfo, IFlashCallback callback) {
        payCallback = callback;
        String appVersion = CommonUtils.instance().getAppVersionName(context);
        LoadingDialog loadingDialog = new LoadingDialog(context,context.getResources().getString(
                context.getResources().getIdentifier("paying", "string", context.getPackageName())));
        loadingDialog.show();
        LittleApiImp.createOrder(accessToken, payinfo, appVersion, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.v("bicgod", result.toString());
                loadingDialog.dismiss();
                try {
                    int rcode = result.getInt("code");
                    JSONObject data = result.optJSONObject("data");
                    String errmsg = result.getString("msg");
                    // Code 0 requires orderId, alipayH5 and isSandbox in data; a missing field
                    // throws and is only logged, so no pay screen opens. alipayH5 of 1 opens
                    // WebPayView, and any other value opens ContainerActivity with the PayInfo,
                    // sandbox flag and order id.
                    if (rcode == 0) {
                        String appOrderId = data.getString("orderId");
                        int h5PayType = data.getInt("alipayH5");//是否需要h5支付，0表示 app支付，1表示 h5支付
                        int sandbox = data.getInt("isSandbox");//是否是沙箱环境
                        if (h5PayType == 1){
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            intent.setClass(context, WebPayView.class);
                            bundle.putString("APP_ORDER_ID", appOrderId);
                            bundle.putBoolean("BOTH_H5",true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt(Constants.FUNCTION_CODE, Constants.FUNC_CODE_PAY);
                            bundle.putInt("SANDBOX",sandbox);
                            bundle.putParcelable("PAY_INFO", payinfo);
                            bundle.putString("APP_ORDER_ID", appOrderId);
                            intent.putExtras(bundle);
                            intent.setClass(context, ContainerActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        // An expired token ends the session the same way as onFailure below: hide
                        // the float window, show a toast and report a logout with type "2".
                        if (rcode == WebResult.TOKEN_ERROR_111.code) {
                            YoFiSdkImp.instance().hideFloat();
                            ToastUtils.show(mainActivity, "登录过期，请重新登录");
                            JSONObject answer = new JSONObject();
                            try {
                                answer.put("type", "2");
                            } catch (JSONException e) {
                            }
                            YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess(answer.toString());
                        } else {
                            ToastUtils.show(context, errmsg);
                        }
                    }

                } catch (Exception e) {
                    Log.v("bicgod", e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                loadingDialog.dismiss();
                // WebAPI hands every code other than 0, 111 among them, to onFailure.
                if (errno == WebResult.TOKEN_ERROR_111.code) {
                    YoFiSdkImp.instance().hideFloat();
                    ToastUtils.show(mainActivity, "登录过期，请重新登录");
                    YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess("{\"type\":\"2\"}");
                    return;
                }
                ToastUtils.show(context, errmsg);
            }
        });
    }

    /**
     * Only create, login and level-up types are forwarded; any other type value is ignored.
     */
    @Override
    public void submitGameData(GameData gameData, int type) {
        //游戏区服数据上报
        if (type == Constants.SUBMIT_TYPE.CREATE.getValue()) {
            //创建角色
            LittleApiImp.createRole(accessToken, gameData);
        } else if (type == Constants.SUBMIT_TYPE.LOGIN.getValue()) {
            //登陆角色
            LittleApiImp.roleLogin(accessToken, gameData);
        } else if (type == Constants.SUBMIT_TYPE.LEVELUP.getValue()) {
            //角色升级
            LittleApiImp.roleLevel(accessToken, gameData);
        }
    }

    /**
     * Stages only move forward: with stored stage 3, a call with 2 or 3 is dropped and 4 is sent
     * and stored. The stored value is updated right after the request is issued, without waiting
     * for a reply.
     */
    @Override
    public void gameStage(int stage) {
        if (mainActivity == null) {
            return;
        }
        if (stage <= UserManager.instance().getGameStage()) {
            return;
        }
        LittleApiImp.gameStage(stage, CommonUtils.instance().getAppVersionCode(mainActivity), CommonUtils.instance().getAppVersionName(mainActivity));
        UserManager.instance().setGameStage(stage);
    }

    /**
     * Same forward-only rule as gameStage, tracked with its own stored counter.
     */
    public void sdkStage(int stage) {
        if (mainActivity == null) {
            return;
        }
        if (stage <= UserManager.instance().getSdkStage()) {
            return;
        }
        LittleApiImp.sdkStage(stage, CommonUtils.instance().getAppVersionCode(mainActivity), CommonUtils.instance().getAppVersionName(mainActivity));
        UserManager.instance().setSdkStage(stage);
    }

    /**
     * Each reply schedules the next beat with new Handler(), which binds to the looper of the
     * thread running the callback; the chain ends only on logout or a session-ending error.
     */
    public void heartbeat() {
        if (isLoginOut){ return;}
        WebAPI.heartbeat(accessToken, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // If parsing fails, the previous intervalSecond is kept and the next beat is still
                // scheduled.
                try {
                    int code = result.getInt("code");
                    String msg = result.getString("msg");
                    JSONObject data = result.getJSONObject("data");
                    intervalSecond = data.getInt("intervalSecond");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YoFiSdkImp.instance().heartbeat();
                    }
                }, intervalSecond * 1000);
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                // A token error or code 909 ends the session through showLogoutAlert (909 with the
                // server's message) and stops the chain; any other failure retries after the same
                // interval.
                if (errno == WebResult.TOKEN_ERROR_111.code) {
                    showLogoutAlert("会话已过期，请重新登录。");
                } else if (errno == 909) {
                    showLogoutAlert(errmsg);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoFiSdkImp.instance().heartbeat();
                        }
                    }, intervalSecond * 1000);
                }

            }
        });
    }

    /**
     * Polls the unread state for a container; each rescheduled run checks isLoginOut again, so a
     * logout stops polling at the next tick.
     */
    public void querySession(String containerName) {
        if (isLoginOut){ return;}
        WebAPI.querySession(accessToken, containerName, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    String msg = result.getString("msg");
                    JSONObject data = result.getJSONObject("data");
                    readFlag = data.getInt("readFlag");
                    // A token error inside a successful reply ends the session without
                    // rescheduling; otherwise polling continues every chatIntervalSecond seconds.
                    if (code == WebResult.TOKEN_ERROR_111.code) {
                        showLogoutAlert("会话已过期，请重新登录。");
                    } else {
                        if (readFlag == 0) {
                            Log.e("readFlag = ", "0");
                            //有新消息
                            YoFiSdkImp.instance().getLoginCallback().onHaveNewMessages();
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("readFlag = ", "1");
                                YoFiSdkImp.instance().querySession(containerName);
                            }
                        }, 1000 * chatIntervalSecond);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                // Only a token error stops polling here; every other failure retries after the
                // chat interval.
                if (errno == WebResult.TOKEN_ERROR_111.code) {
                    showLogoutAlert("会话已过期，请重新登录。");
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YoFiSdkImp.instance().querySession(containerName);
                        }
                    }, 1000 * chatIntervalSecond);
                }
            }
        });

    }

    /**
     * Finishes every tracked activity first, then starts logout(), whose success sets the logout
     * flag and notifies the login callback, then shows the message on mainActivity.
     */
    private void showLogoutAlert(String msg) {
        instance().clearAllActivity();
        instance().logout();
        ToastUtils.show(mainActivity, msg, 6000);
    }

    /**
     * Only "Complete_Registration" and "Purchase" are reported; other names are ignored. For
     * Purchase, eventData must hold "amount" as an Integer, since any other type throws
     * ClassCastException at the cast.
     */
    @Override
    public void eventRecord(String eventName, Map<String, Object> eventData) {
        if (eventName.equals("Complete_Registration")) {
            GameReportHelper.onEventRegister("method", true);
        } else if (eventName.equals("Purchase")) {
            GameReportHelper.onEventPurchase(
                    null,
                    null,
                    null,
                    1,
                    null,
                    null,
                    true,
                    (Integer) eventData.get("amount"));
        }
    }

    /**
     * An already bound phone answers at once with {"code":"0","data":{"phoneNumber":...}}, where
     * code is a string; otherwise the callback is stored for the bind page and page 1 opens from
     * mainActivity, and nothing opens when mainActivity is null.
     */
    @Override
    public void bindPhone(Activity activity, IFlashCallback callback) {
        String phoneNum = UserManager.instance().getPhoneNumber();
        if (null != phoneNum && phoneNum.length() != 0) {
            try {
                JSONObject answer = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("phoneNumber", phoneNum);
                answer.put("code", "0");
                answer.put("data", data);
                callback.onSuccess(answer.toString());
            } catch (Exception e) {
            }
            return;
        }
        bindCallBack = callback;
        Activity currentActivity = YoFiSdkImp.instance().getMainActivity();
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, YouFeiWebViewActivity.class);
            intent.putExtra("isLoginOut", isLoginOut);
            intent.putExtra("url", getWebUrl(1));
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Runs on the UI thread because it creates and shows a dialog; data must carry extras.
     * FUNCTION_CODE 4 creates or updates the float window with the token and shows it when GRAVITY
     * is non-zero, 5 dismisses and drops it, and other codes never call back.
     */
    @Override
    public void execute(final Activity activity, final Intent data, final IFlashCallback cb) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bundle b = data.getExtras();
                int fc = b.getInt("FUNCTION_CODE");
                if (fc == 4) {
                    if (floatWindow == null) {
                        floatWindow = new FloatDialog(activity, 1, 0.55f);
                    }
                    floatWindow.setAccessToken(b.getString("ACCESS_TOKEN"));
                    int grav = b.getInt("GRAVITY");
                    if (grav != 0 && floatWindow.isShowing() == false) {
                        floatWindow.show();
                    }
                    cb.onSuccess("");
                } else if (fc == 5) {
                    if (floatWindow != null) {
                        if (floatWindow.isShowing()) {
                            floatWindow.dismiss();
                        }
                        floatWindow = null;
                    }
                    cb.onSuccess("");
                }
            }
        });
    }

    /**
     * The reference is dropped only when the window was showing; a hidden window is kept, so
     * maybeShowFloat can show it again later.
     */
    public void hideFloat() {
        if (floatWindow != null && floatWindow.isShowing()) {
            floatWindow.dismiss();
            floatWindow = null;
        }

    }

    @Override
    public void error(Context context, String log, IFlashCallback callback) {
        String pkName = context.getPackageName();
        String appId = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkName,
                    PackageManager.GET_META_DATA);
            if (appInfo == null) {
                Log.v("YoFiSdkImp", "meta init 2");
            }

            if (appInfo.metaData == null) {
                Log.v("YoFiSdkImp", "meta init 3");
            } else if (appInfo.metaData.getString("YOFI_APPID") != null) {
                appId = appInfo.metaData.getString("YOFI_APPID").trim();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String deviceName = Build.MODEL;
        String version = Build.VERSION.RELEASE;
        String model = Build.MODEL;
        try {
            JSONObject json = new JSONObject();
            json.put("appId", appId);
            json.put("deviceName", deviceName);
            json.put("phoneVersion", version);
            json.put("phoneModel", model);
            json.put("log", log);
            long seconds = System.currentTimeMillis() / 1000;
            json.put("timestamp", seconds);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs with onPause: both forward to AppLog and UserManager's online timing, and resume also
     * reapplies the notch display setting.
     */
    @Override
    public void onResume(Activity activity) {
        AppLog.onResume(activity);
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        UserManager.instance().onlineResume();
    }

    @Override
    public void onPause(Activity activity) {
        AppLog.onPause(activity);
        UserManager.instance().onlinePause();
    }

    // private routine
    private void checkUpdate(final Context context) {
        // The version comes from mainActivity while the update screen starts from the given
        // context. A "need" of NONE clears isCheckUpdate; any other value opens ContainerActivity
        // with the update type and download URL and sets it, which makes login return silently.
        String appVersion = CommonUtils.instance().getAppVersionName(mainActivity);
        WebAPI.checkUpdate(YoFiSdkImp.instance().getAppChannel(), appVersion, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    int need = data.getInt("need");
                    if (need == UPDATE_TYPE.NONE.getValue()) {
                        YoFiSdkImp.this.isCheckUpdate = false;
                    } else {
                        String url = data.getString("url");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt(Constants.FUNCTION_CODE, Constants.FUNC_CODE_CHECK_UPDATE);
                        bundle.putInt("UPDATE_TYPE", need);
                        bundle.putString("DOWNLOAD_URL", url);
                        intent.putExtras(bundle);
                        intent.setClass(context, ContainerActivity.class);
                        context.startActivity(intent);
                        YoFiSdkImp.this.isCheckUpdate = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed check clears the flag so login is not blocked; a JSON error on success
            // leaves the flag as it was.
            @Override
            public void onFailure(int errno, String errmsg) {
                YoFiSdkImp.this.isCheckUpdate = false;
            }
        });
    }

    /**
     * Opens page 2 from mainActivity, and does nothing when mainActivity is null.
     */
    @Override
    public void showUserCenter() {
        Activity currentActivity = YoFiSdkImp.instance().getMainActivity();
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, YouFeiWebViewActivity.class);
            intent.putExtra("isLoginOut", isLoginOut);
            intent.putExtra("url", getWebUrl(2));
            currentActivity.startActivity(intent);
        }
    }

    private void showChat(int type, String url, String sid, String role, String roleName) {
    }

    /**
     * Only non-null values are put into the bundle, so the chat screen must handle missing keys;
     * mainActivity must be set, since it both builds and starts the intent.
     */
    @Override
    public void showContact(String roleId, String roleName, String serverId, String serverName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.FUNCTION_CODE, Constants.FUNC_CODE_CHAT);
        if(null != roleName)
            bundle.putString("roleName", roleName);
        if(null != serverId)
            bundle.putString("serverId", serverId);
        if(null != roleId)
            bundle.putString("roleId", roleId);
        if(null != serverName)
            bundle.putString("serverName", serverName);
        intent.putExtras(bundle);
        intent.setClass(mainActivity, VerticalContainerActivity.class);
        mainActivity.startActivity(intent);
    }

    private void toContactView(String uuid, String sid, String role) {

    }
    /**
     * Passes only the hasNotch flag from the notch lookup on mainActivity to the caller.
     */
    private void hasNotch(final OnHasNotchCallback cb) {
        NotchScreenManager.getInstance().getNotchInfo(mainActivity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                cb.onHasNotchSuccess(notchScreenInfo.hasNotch);
            }
        });
    }
}
