/*
 * Shows the SDK's account web page in a transparent WebView and connects it to native login code.
 * onCreate optionally registers a WeChat broadcast receiver, sets up the view and its clients,
 * then calls init(), which turns on JavaScript, exposes this activity to the page as "SDKBridge",
 * configures the shared cache interceptor and loads the url extra. The page calls the
 * @JavascriptInterface methods with JSON strings. Replies go back as javascript: URLs posted to
 * the WebView. For TapTap, WeChat and QQ, the bridge call first stores a JS function name in
 * callBack, and the later asynchronous result goes through sendToWeb to that function. The back
 * key can't close the activity; it finishes only when logout, closeWebView or loginSuccess is
 * called.
 */
package com.brinefen.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.brinefen.sdk.IFlashCallback;
import com.brinefen.sdk.YoFiSDK;
import com.brinefen.sdk.cachewebviewlib.CacheType;
import com.brinefen.sdk.cachewebviewlib.WebViewCacheInterceptor;
import com.brinefen.sdk.cachewebviewlib.WebViewCacheInterceptorInst;
import com.brinefen.sdk.cachewebviewlib.config.CacheExtensionConfig;
import com.brinefen.sdk.cachewebviewlib.utils.ResourceIdUtil;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.SQLFunction;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.Content;
import com.brinefen.sdk.imp.middle.manager.UserManager;
import com.brinefen.sdk.notchlib.NotchScreenManager;
import com.brinefen.sdk.utils.AndroidBug5497Workaround;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.utils.ToastUtils;
import com.brinefen.sdk.web.WebAPICallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游飞用户登录注册
 */
public class YouFeiWebViewActivity extends YofiBaseActivity {

    private WebView webView;
    /**
     * Holds the page address from the "url" intent extra. Its host decides which navigations stay
     * inside the WebView.
     */
    private String url = "";
    private WeChatBroadcastReceiver receiver;
    private BaseUiListener mUiListener;
    /**
     * Holds WeChat codes that were already forwarded, so a repeated broadcast of the same code is
     * sent to the page only once. It only grows while the activity lives.
     */
    private Set<String> codeSet = new HashSet<String>();
    /**
     * Holds the JS function name stored by taptapLogin, wxLogin or qqLogin and read by sendToWeb.
     * Each of these calls overwrites it, so an async result always goes to the most recently
     * registered function.
     */
    private String callBack;

    /**
     * Read from the "isLoginOut" intent extra and passed to the page as yofiLogout by getHeader.
     */
    private boolean isLoginOut;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The receiver and the QQ listener exist only when third-party login is shown. onDestroy
        // and onActivityResult check them for null for this reason.
        if (YoFiSdkImp.instance().isShowThirdLogin()) {
            receiver = new WeChatBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            // Only intents with this action reach the receiver, which reads a "code" string extra
            // from them.
            filter.addAction("WECHAT_BROADCAST");
            registerReceiver(receiver, filter);
            mUiListener = new BaseUiListener();
        }

        setContentView(ResourceIdUtil.getLayout(this, "yofi_webview"));
        AndroidBug5497Workaround.assistActivity(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // Read before the page loads, so getHeader already sees the final value.
        isLoginOut = getIntent().getBooleanExtra("isLoginOut", false);
        Log.v("isLoginOut", isLoginOut + "");
        url = getIntent().getStringExtra("url");
        webView = findViewById(ResourceIdUtil.getId(this, "wv"));
        // A zero colour plus zero background alpha makes the WebView fully transparent, so
        // whatever is behind the activity shows through the page.
        webView.setBackgroundColor(0);
        /**
         * 设置webview透明度
         */
        webView.getBackground().setAlpha(0);
        /**
         * 允许网页中的媒体无需用户手势自动播放
         */
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        /**
         * 清除缓存
         */
        webView.clearCache(true);
        // History and form data are wiped each time the activity is created, so entries from an
        // earlier session do not carry over.
        webView.clearHistory();
        webView.clearFormData();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面可调用SDKBridge，只加载SDK自己的网页，外部链接交给浏览器
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(YouFeiWebViewActivity.this.url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // Same-host navigations are loaded through the cache interceptor rather than by
                // the WebView itself, so returning true stops the default load.
                WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String cacheUrl = request.getUrl().toString();
                if (cacheUrl.startsWith("http://yofidel")) {
                    handleDelete(cacheUrl);
                    byte[] data = new byte[0];
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(data));
                }
                // Every other request goes to the cache interceptor, which decides whether to
                // answer from its cache.
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(cacheUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Same handling as the WebResourceRequest overload. This String form is the one
                // older Android versions call.
                if (url.startsWith("http://yofidel")) {
                    handleDelete(url);
                    byte[] data = new byte[0];
                    return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(data));
                }
                return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
            }
        });
        // Apart from logging, the callbacks keep the default behaviour. onShowCustomView never
        // uses its callback, so custom views such as fullscreen video are not displayed.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                Log.i("YiFiSdk", "setWebChromeClient onJsConfirm");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.i("YiFiSdk", "setWebChromeClient onShowCustomView");

            }

            @Override
            public void onHideCustomView() {
                Log.i("YiFiSdk", "setWebChromeClient onHideCustomView");
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1,
                                     JsResult jsResult) {
                Log.i("YiFiSdk", "setWebChromeClient onJsAlert");
                return super.onJsAlert(null, s, s1, jsResult);

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // init runs after both clients are installed, so even the first page load passes through
        // them.
        init();
    }


    /**
     * Applies the WebView settings, registers the bridge, configures the cache interceptor, loads
     * the page and starts the stale-file cleanup, in that order.
     */
    private void init() {
        WebSettings mWebSettings = webView.getSettings();
        /**
         * js支持
         */
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         * 设置可以访问文件
         */
        mWebSettings.setAllowFileAccess(true);
        /**
         * 设置支持缩放
         */
        mWebSettings.setSupportZoom(true);
        /**
         * 设置出现缩放工具
         */
        mWebSettings.setBuiltInZoomControls(true);
        /**
         * 自适应屏幕
         */
        mWebSettings.setUseWideViewPort(true);
        /*
         是否支持多窗口<br/>
         */
        mWebSettings.setSupportMultipleWindows(false);
        /*
         启用应用程序缓存API。<br/>
         */
        mWebSettings.setAppCacheEnabled(true);
        /*
         启用DOM存储API。<br/>
         */
        mWebSettings.setDomStorageEnabled(true);
        /*
         启用地理位置。<br/>
         */
        mWebSettings.setGeolocationEnabled(true);
        /*
         设置Application Caches内容文件的路径<br/>
         */
        mWebSettings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        /*
         设置地理位置数据库的路径<br/>
         */
        mWebSettings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        /*
         * 设置内置缓存模式：不使用缓存，只从网络获取数据<br/>
         */
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //与JS交互
        webView.addJavascriptInterface(this, "SDKBridge");
        /**
         * 设置缓存
         */
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(this);

        // The WebView's own cache mode is LOAD_NO_CACHE, so resource caching comes only from the
        // interceptor configured by this builder.
        builder.isAssetsSuffixMod(false);

        builder.setDebug(false);

        // 自定义缓存路径
        builder.setCachePath(new File(getCacheDir(), "cache_path_name")).
                // 自定义缓存大小
                        setCacheSize(Integer.MIN_VALUE).
                        setConnectTimeoutSecond(30).
                setReadTimeoutSecond(30).
                setCacheType(CacheType.FORCE);


        // 添加文件类型
        CacheExtensionConfig cacheExtensionConfig = new CacheExtensionConfig();
        // Adds these file extensions to the interceptor's extension configuration. They are mostly
        // game data, font and audio types.
        cacheExtensionConfig
                .addExtension("json")
                .addExtension("wave")
                .addExtension("ttf")
                .addExtension("bin")
                .addExtension("atlas")
                .addExtension("mp3")
                .addExtension("ogg")
                .addExtension("zip")
                .addExtension("mem")
        ;
        builder.setAssetsDir("");
        builder.setCacheExtensionConfig(cacheExtensionConfig);
        // The interceptor is a shared singleton. It is initialised here, before initAssetsData and
        // loadUrl, so both of those calls use this configuration.
        WebViewCacheInterceptorInst.getInstance().init(builder);
        WebViewCacheInterceptorInst.getInstance().initAssetsData();

        Log.v("YofiSdk", url);
        // The first page load goes through the interceptor, the same as later same-host
        // navigations.
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);


        // 清理过期资源
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a separate thread, so listing and deleting cache files does not block
                // the UI thread.
                scanAndDeleteCacheFile();
            }
        }).start();

    }

    // 删除缓存目录中超过30天未修改的文件
    private void scanAndDeleteCacheFile() {
        // Both times are in whole seconds: now is divided here, and lastModified's milliseconds
        // are divided below. For a file last changed 31 days ago, cha is 2,678,400, which is more
        // than the 2,592,000 limit, so the file is deleted.
        long now = System.currentTimeMillis() / 1000;
        File file = WebViewCacheInterceptorInst.getInstance().getCachePath();
        // listFiles gives null when the path is not a readable directory. It also returns only
        // top-level entries, so files inside subdirectories are not checked.
        File[] files = new File(file.getAbsolutePath()).listFiles();
        if (files != null) {
            for (File f : files) {
                long cha = now - f.lastModified() / 1000;
                if (cha > 30 * 24 * 60 * 60/*文件有效时间*/) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Parses a yofidel command URL. After the scheme is stripped,
     * "yofidelfile?img/x.png&snd/y.mp3" leaves the query "img/x.png&snd/y.mp3", which splits into
     * two names, and each name is deleted from the cache.
     */
    private void handleDelete(String str) {
        str = str.replace("http://", "");
        // Both the "?" and "/?" forms are accepted. Any other yofidel command except "yofidelall"
        // deletes nothing, but still gets an empty response.
        if (str.startsWith("yofidelfile?") || str.startsWith("yofidelfile/?")) {
            String query = str.replace("yofidelfile?", "").replace("yofidelfile/?", "");
            String[] lines = query.split("&");
            Log.d("startDel", lines.toString());
            for (int i = 0; i < lines.length; i++) {
                // each name is a cached URL's path, e.g. res/a.json
                WebViewCacheInterceptorInst.getInstance().deleteFile(lines[i]);
            }
        } else if (str.startsWith("yofidelall")) {
            // "yofidelall" clears the interceptor's whole cache instead of named files.
            deleteDirectory();
        }
    }

    /**
     * Public wrapper that clears the entire interceptor cache.
     */
    public void deleteDirectory() {
        WebViewCacheInterceptorInst.getInstance().clearCache();

    }

    /**
     * The page calls this first to get its configuration and guest identity. The reply is
     * callback(0, params), where params is a JSON object of app, device, channel and login
     * options. Bridge calls arrive on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void getHeader(String msg) {

        String androidId = CommonUtils.instance().getUniqueID(this);
        String uuid = CommonUtils.instance().md5(androidId);
        String touristUser = UserManager.instance().getTouristUser();
        String touristPassword = UserManager.instance().getTouristPassword();
        // The default guest identity is the device's unique ID with its MD5 as the password and
        // type 8. When a tourist account is already stored, its name and password are used
        // instead, with type 0.
        String guestName = androidId;
        String guestPassword = uuid;
        int guestType = 8;
        if (!TextUtils.isEmpty(touristUser)) {
            guestName = touristUser;
            guestPassword = touristPassword;
            guestType = 0;
        }

        // A malformed msg or a missing "callback" key throws, and the exception is swallowed, so
        // the page simply gets no reply.
        try {
            JSONObject jsStatement = new JSONObject(msg);
            String callBack = jsStatement.getString("callback");
            JSONObject param = new JSONObject();
            param.put("clientId", YoFiSdkImp.instance().getAppId());
            param.put("appKey", YoFiSdkImp.instance().getAppKey());
            param.put("isShowGuest", YoFiSdkImp.instance().isShowGuest());
            param.put("isShowTaptap", YoFiSdkImp.instance().isShowTapTap());
            param.put("isShowThirdLogin", YoFiSdkImp.instance().isShowThirdLogin());
            param.put("yofiSystem", "1");
            param.put("yofiSdkVersion", Constants.CLIENT_VERSION);
            param.put("yofiVersion", CommonUtils.instance().getAppVersionName(this));
            param.put("yofiDeviceId", guestName);
            param.put("yofiDeviceUUID", guestName);
            param.put("yofiChannelId", YoFiSdkImp.instance().getAppChannel());
            param.put("yofiOaid", YoFiSdkImp.instance().getOaid());
            param.put("yofiPackageName", this.getPackageName());
            param.put("yofiLogout", isLoginOut);
            param.put("loginWithoutAccount", YoFiSdkImp.instance().getLoginWithoutAccount());
            param.put("guestLoginName", guestName);
            param.put("guestLoginPassword", guestPassword);
            param.put("guestLoginType", guestType);
            // With callback "onHeader", this produces "javascript:onHeader(0,{...params...})".
            String statement = String.format("javascript:%s(%d,%s)", callBack, 0, param.toString());
            Log.d("YouFeiWebViewActivity", "getHeader: ====" + callBack);
            if (!TextUtils.isEmpty(callBack)) {
                // WebView methods must be called on its UI thread, so the script load is posted
                // instead of run on the bridge thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(statement);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the user cannot leave the login page with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notch display is applied again on resume, as well as in onCreate.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only when third-party login is shown, so it is unregistered
        // only if it was created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Receives WeChat auth codes by broadcast. Null, empty and already-seen codes are dropped, and
     * a new code is passed to sendToWeb for the callBack stored by wxLogin.
     */
    class WeChatBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String code = intent.getStringExtra("code");
            if (code == null) {
                return;
            }
            if (code.length() == 0) {
                return;
            }
            if (codeSet.contains(code)) {
                return;
            }
            codeSet.add(code);
            Log.d("YouFeiWebViewActivity", "微信登录code received");
            sendToWeb(code);
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true here consumes the back key before it reaches the views or onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Acts only when msg's "method" is "logout". On the UI thread it hides the float, stores
     * logout=true, sets the SDK's logged-out flag, notifies the login callback and closes the
     * page. loginSuccess writes false under the same preference key.
     */
    @JavascriptInterface
    public void logout(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            String method = jsStatement.getString("method");
            if (method.equals("logout")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YoFiSdkImp.instance().hideFloat();
                        // commit writes synchronously, so the flag is saved before onLogoutSuccess
                        // runs.
                        YouFeiWebViewActivity.this.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE).edit().putBoolean("logout", true).commit();
                        YoFiSdkImp.instance().setLoginOut(true);
                        YoFiSdkImp.instance().getLoginCallback().onLogoutSuccess("");
                        finish();
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Requires both "method" and a "param" object containing "phone". A missing key throws
     * JSONException before onSuccess is reached, so the bind callback is never called. Unlike
     * logout, this runs on the bridge thread.
     */
    @JavascriptInterface
    public void bindSuccess(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            String method = jsStatement.getString("method");
            JSONObject object = jsStatement.getJSONObject("param");
            if (method.equals("bindSuccess")) {
                String phone = object.getString("phone");
                UserManager.instance().setPhoneNumber(phone);
                YoFiSdkImp.instance().getBindCallBack().onSuccess("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the activity on the UI thread when "method" is "closeWebView". Any other method or
     * bad JSON does nothing except the logged exception.
     */
    @JavascriptInterface
    public void closeWebView(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            String method = jsStatement.getString("method");
            if (method.equals("closeWebView")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the logged-in user from msg.param and stores it in the SDK and UserManager. It then
     * reports success to the game on the UI thread and closes the page. A missing "param", a
     * different method or any thrown exception ends in onLoginFailed(-1).
     */
    @JavascriptInterface
    public void loginSuccess(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            String method = jsStatement.getString("method");
            JSONObject object = jsStatement.getJSONObject("param");
            if (method.equals("loginSuccess")) {
                Log.d("loginSuccess", "js调用登录成功");
                // Every field is optional with a default. For {"loginType":0,"age":"18"}, the user
                // counts as a tourist with age 18, and isAuthentication defaults to true.
                int loginType = object.has("loginType") ? object.getInt("loginType") : 0;
                String userId = object.has("userId") ? object.getString("userId") : "";
                String uuid = object.has("uuid") ? object.getString("uuid") : "";
                String phoneNumber = object.has("phone") ? object.getString("phone") : "";
                String age = object.has("age") ? object.getString("age") : "0";
                String nickname = object.has("nickname") ? object.getString("nickname") : "";
                String accessToken = object.has("accessToken") ? object.getString("accessToken") : "";
                int isRegGame = object.has("isRegGame") ? object.getInt("isRegGame") : 0;
                boolean isAuthentication = object.has("isAuthentication") ? object.getBoolean("isAuthentication") : true;
                YoFiSdkImp.instance().setNickname(nickname);
                YoFiSdkImp.instance().setUserId(userId);
                YoFiSdkImp.instance().setUuid(uuid);
                YoFiSdkImp.instance().setAccessToken(accessToken);
                YoFiSdkImp.instance().setLoginOut(false);
                // heartbeat is started only after the new user ID, UUID and access token are set
                // above.
                YoFiSdkImp.instance().heartbeat();
                UserManager.instance().setPhoneNumber(phoneNumber);
                // A non-numeric age makes parseInt throw. The catch below then reports
                // onLoginFailed(-1), and the fields set above stay stored.
                UserManager.instance().setAge(Integer.parseInt(age));
                UserManager.instance().setTourist(loginType == 0);
                UserManager.instance().setAuthen(isAuthentication);
                this.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE).edit().putBoolean("logout", false).commit();
                setChatMsg(accessToken);

                // This JSON is what the game's onLoginSuccess receives: code 0, msg "ok", the
                // token, the uuid, and isGuest, which is true exactly when loginType is 0.
                final JSONObject loginSuccess = new JSONObject();
                loginSuccess.put("code", 0);
                loginSuccess.put("accessToken", accessToken);
                loginSuccess.put("msg", "ok");
                if (loginType == 0) {
                    loginSuccess.put("isGuest", true);
                } else {
                    loginSuccess.put("isGuest", false);
                }
                loginSuccess.put("uuid", uuid);
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Complete_Registration event is recorded only when the page reports
                        // isRegGame as 1.
                        if (isRegGame == 1) {
                            HashMap<String, Object> completeRegistration = new HashMap<>();
                            YoFiSdkImp.instance().eventRecord("Complete_Registration", completeRegistration);
                        }
                        ToastUtils.showToast(YouFeiWebViewActivity.this, "欢迎归来," + nickname);
                        YoFiSdkImp.instance().getLoginCallback().onLoginSuccess(loginSuccess.toString());
                        YoFiSdkImp.instance().sdkStage(80);
                        // querySession is called only after getInitParams succeeds. A failure is
                        // ignored.
                        YoFiSdkImp.instance().getInitParams(new IFlashCallback() {
                            @Override
                            public void onSuccess(String result) {
                                YoFiSdkImp.instance().querySession(userId);
                            }

                            @Override
                            public void onFailed(int code) {
                            }
                        });
                        showFloatButton(accessToken);
                        // finish is the last step, after the float button request, so that request
                        // is made while this activity is still running.
                        finish();
                    }
                });
            } else {
                // A "method" other than "loginSuccess" is reported to the game as a failed login
                // with code -1.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YoFiSdkImp.instance().getLoginCallback().onLoginFailed(-1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YoFiSdkImp.instance().getLoginCallback().onLoginFailed(-1);
                }
            });
        }
    }

    /**
     * 初始化自有聊天参数 用于登录之后
     */
    private void setChatMsg(String accessToken) {
        // Makes sure the shared SQLFunction.content holds the current content ID, then, if that ID
        // is not 0, asks the server for messages after SQLFunction.MAX_MSG_ID and saves the
        // returned list locally.
        long contentId;
        if (SQLFunction.content != null) {
            contentId = SQLFunction.getContentId(this);
            SQLFunction.content.setId(contentId);
        } else {
            // When no shared content exists yet, it is created with the stored ID. Otherwise the
            // existing object's ID is updated.
            SQLFunction.content = new Content(SQLFunction.getContentId(this));
            contentId = SQLFunction.getContentId(this);

        }

        // Called before the query, which passes SQLFunction.MAX_MSG_ID as its message cursor.
        SQLFunction.getMaxMsgId(this);

        // A content ID of 0 skips the server query entirely.
        if (contentId != 0) {
            WebAPI.queryMessage(accessToken, contentId, SQLFunction.MAX_MSG_ID, new WebAPICallback() {
                @Override
                public void onSuccess(JSONObject jo) {
                    try {
                        // code and msg are read only so that a reply missing either one throws and
                        // skips saving.
                        jo.getInt("code");
                        jo.getString("msg");
                        JSONObject data = jo.getJSONObject("data");
                        // A reply without "list" saves nothing.
                        if (data.has("list")) {
                            SQLFunction.saveMessages(YouFeiWebViewActivity.this, contentId, data.getJSONArray("list"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


                @Override
                public void onFailure(int i, String s) {
                    // A failed query is only logged. The login has already gone ahead without it.
                    Log.d("error", s);

                }
            });
        }
    }

    /**
     * Asks YoFiSDK to show the float button on the game's main activity with the new access token,
     * using a function code and gravity in the bundle. It does nothing when no main activity is
     * set or the flag is false, and the execute callbacks ignore the result.
     */
    private void showFloatButton(String accessToken) {
        Boolean isShowFloatButton = YoFiSdkImp.instance().getIsShowFloatButton();
        Activity activity = YoFiSdkImp.instance().getMainActivity();
        if (activity != null && isShowFloatButton) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("FUNCTION_CODE", 4);
            bundle.putString("ACCESS_TOKEN", accessToken);
            bundle.putInt("GRAVITY", 7);
            intent.putExtras(bundle);
            YoFiSDK.execute(activity, intent, new IFlashCallback() {

                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailed(int code) {
                }
            });
        }
    }

    /**
     * Stores the page's callback name before starting TapTap login, so the token can be sent back
     * to it later.
     */
    @JavascriptInterface
    public void taptapLogin(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            callBack = jsStatement.getString("callback");
            tapTapLogin();
        } catch (Exception e) {

        }
    }

    private void tapTapLogin() {
        // A new result callback is registered on every call. On success, the token fields are sent
        // as a JSON string, so the page receives {"code":"{\"access_token\":...}"}.
        TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("access_token", token.access_token);
                    object.put("kid", token.kid);
                    object.put("mac_key", token.mac_key);
                    sendToWeb(object.toString());
                } catch (Exception e) {

                }
            }

            @Override
            public void onLoginCancel() {
                Log.v("loginerror", "onLoginCancel");
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.v("loginerror", error.getMessage());
                // Errors go to the game's login callback with TapTap's error code. A cancel is
                // only logged.
                YoFiSdkImp.instance().getLoginCallback().onLoginFailed(error.getCode());
            }
        });
        /**
         * 发起登录，需要指定scopes
         */
        String scopes = "public_profile";
        TapLoginHelper.startTapLogin(this, scopes);
    }

    /**
     * Stores the callback name, then sends a WeChat auth request when WeChat is installed. The
     * receiver registered in onCreate forwards a code that arrives by WECHAT_BROADCAST to this
     * callback.
     */
    @JavascriptInterface
    public void wxLogin(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            callBack = jsStatement.getString("callback");
            boolean isInstall = YoFiSdkImp.instance().wxApi.isWXAppInstalled();
            if (isInstall) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                YoFiSdkImp.instance().wxApi.sendReq(req);
            } else {
                // The toast is posted to the UI thread because bridge calls arrive on another
                // thread.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(YouFeiWebViewActivity.this, "未安装微信!");
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the callback name and starts QQ login only when QQ is installed and no valid session
     * exists. With a session that is already valid, nothing starts and the page gets no reply.
     */
    @JavascriptInterface
    public void qqLogin(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            callBack = jsStatement.getString("callback");
            boolean isQqInstall = YoFiSdkImp.instance().mTencent.isQQInstalled(this);
            if (isQqInstall) {
                if (!YoFiSdkImp.instance().mTencent.isSessionValid()) {
                    // The result comes back through onActivityResult, which passes it to
                    // mUiListener.
                    YoFiSdkImp.instance().mTencent.login(this, "get_simple_userinfo", mUiListener);
                }
            } else {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(YouFeiWebViewActivity.this, "未安装QQ!");
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 100 with RESULT_OK sends the "token" extra to the page through
        // sendToWeb.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String token = data.getStringExtra("token");
                sendToWeb(token);
            }
        }
        if (mUiListener != null) {
            // Every activity result, including request code 100, is also offered to the Tencent
            // SDK so it can complete a QQ login.
            Tencent.onActivityResultData(requestCode, resultCode, data, mUiListener);
        }
    }

    /**
     * Wraps a value as {"code": value} and calls the stored callBack with status 0. For callback
     * "onLogin" and token "abc", it loads "javascript:onLogin(0,{"code":"abc"})". Nothing is sent
     * when no callback has been stored.
     */
    private void sendToWeb(String token) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", token);
            if (!TextUtils.isEmpty(callBack)) {
                final String jsMsg = String.format("javascript:%s(%d,%s)", callBack, 0, object.toString());
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(jsMsg);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * "method" must be present but is not checked. The integer "param" goes straight to sdkStage,
     * and bad JSON is only logged.
     */
    @JavascriptInterface
    public void sdkMaidian(String msg) {
        try {
            JSONObject jsStatement = new JSONObject(msg);
            jsStatement.getString("method");
            int param = jsStatement.getInt("param");
            YoFiSdkImp.instance().sdkStage(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies callback(1) when the clipboard has no text. Otherwise it replies callback(0,
     * {"content": text}).
     */
    @JavascriptInterface
    public void getPasteData(String msg) {
        String data = getClipboardContent(YouFeiWebViewActivity.this);
        try {
            JSONObject js = new JSONObject(msg);
            String callBack = js.getString("callback");
            JSONObject param = new JSONObject();
            param.put("content", data);
            String jsMsg = null;
            if (TextUtils.isEmpty(data)) {
                jsMsg = String.format("javascript:%s(%d)", callBack, 1);
            } else {
                jsMsg = String.format("javascript:%s(%d,%s)", callBack, 0, param.toString());
            }
            if (!TextUtils.isEmpty(callBack)) {
                final String finalJsMsg = jsMsg;
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(finalJsMsg);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the text of the first clipboard item. It returns null when there is no clipboard
     * service, the clip is empty, or the item gives no text.
     */
    public static String getClipboardContent(Context context) {
        String clipboardContent = null;
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence sequence = item.coerceToText(context);
                    if (sequence != null) {
                        clipboardContent = sequence.toString();
                    }
                }
            }
        }
        return clipboardContent;
    }

    /**
     * Handles QQ login results. On success it takes "access_token" from the response and forwards
     * it through sendToWeb. Errors show the SDK's message on the UI thread, and a cancel does
     * nothing.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            JSONObject obj = (JSONObject) response;
            try {
                String code = obj.getString("access_token");
                Log.d("YouFeiWebViewActivity", "QQ登录code received");
                sendToWeb(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(final UiError e) {
            YouFeiWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(YouFeiWebViewActivity.this, e.errorMessage);
                }
            });
        }

        @Override
        public void onCancel() {

        }
    }

}
