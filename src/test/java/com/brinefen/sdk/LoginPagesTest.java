/*
 * Exercises the login web page and its script bridge under Robolectric: loginPage() initializes
 * the SDK, calls YoFiSDK.login and opens the started YouFeiWebViewActivity. Each test then calls
 * bridge methods on that activity directly and reads back the URL the activity last loaded into
 * its web view. The login and flash callbacks append to one events list, so assertions compare the
 * ordered callback history. Other tests cover the float button dialog shown through execute, phone
 * binding, the WeChat, QQ and TapTap entry points, and the web cache interceptor that stores,
 * serves and deletes files under its cache path.
 */
package com.brinefen.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.brinefen.sdk.cachewebviewlib.WebViewCacheInterceptorInst;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.SQLFunction;
import com.brinefen.sdk.imp.middle.dialog.FloatDialog;
import com.brinefen.sdk.imp.middle.manager.UserManager;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, account pages, third-party logins, the float button and the web cache. */
public class LoginPagesTest extends SdkTestCase {
    /**
     * Shared log of callback results in arrival order, each a short label followed by its data.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Records success, failure and logout; the message callbacks are left empty.
     */
    private final OnLoginCallback login = new OnLoginCallback() {
        public void onLoginSuccess(String data) { events.add("success " + data); }
        public void onLoginFailed(int code) { events.add("failed " + code); }
        public void onLogoutSuccess(String data) { events.add("logout"); }
        public void onHaveNewMessages() { }
        public void onTapTapMomentMessage(boolean hasMessage) { }
    };
    /**
     * Result callback for bindPhone, logged into the same list.
     */
    private final IFlashCallback flash = new IFlashCallback() {
        public void onSuccess(String result) { events.add("ok " + result); }
        public void onFailed(int code) { events.add("fail " + code); }
    };

    /**
     * Opens the page from the intent the SDK started, through the full setup lifecycle.
     */
    private YouFeiWebViewActivity open(Intent started) {
        return Robolectric.buildActivity(YouFeiWebViewActivity.class, started).setup().get();
    }

    /**
     * Initialization must return 0 before login; the login call must start the page on game, and
     * that intent is consumed here.
     */
    private YouFeiWebViewActivity loginPage() {
        assertEquals(0, YoFiSDK.initialize(game, false));
        YoFiSDK.login(game, login);
        return open(shadowOf(game).getNextStartedActivity());
    }

    private static WebView webView(YouFeiWebViewActivity page) {
        return page.findViewById(page.getResources().getIdentifier("wv", "id", page.getPackageName()));
    }

    /** What the activity last sent to the page. */
    private static String sent(YouFeiWebViewActivity page) {
        // Idles the main looper first, so loads posted by the bridge have run before the last
        // loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /**
     * Runs a function code on the SDK's main activity with a GRAVITY extra and an ignored result,
     * then idles so any dialog it shows is ready.
     */
    private static void execute(int functionCode, int gravity) {
        Intent intent = new Intent().putExtra("FUNCTION_CODE", functionCode).putExtra("ACCESS_TOKEN", "tk").putExtra("GRAVITY", gravity);
        YoFiSDK.execute(YoFiSdkImp.instance().getMainActivity(), intent, new IFlashCallback() {
            public void onSuccess(String result) { }
            public void onFailed(int code) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null unless the latest dialog is a showing FloatDialog, which lets tests assert the button
     * appears or is gone.
     */
    private static Dialog floatButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof FloatDialog && dialog.isShowing() ? dialog : null;
    }

    /**
     * Login before initialize reports a failure code; after initialize, the page loads web URL 0,
     * answers getHeader through a javascript callback, and signs in on loginSuccess.
     */
    @Test
    public void loginPageAnswersHeaderAndSignsIn() throws Exception {
        YoFiSDK.login(game, login);
        assertEquals(Arrays.asList("failed 64532"), events);

        YouFeiWebViewActivity page = loginPage();
        Intent started = page.getIntent();
        assertEquals(YoFiSdkImp.instance().getWebUrl(0), started.getStringExtra("url"));
        assertFalse(started.getBooleanExtra("isLoginOut", true));
        assertEquals(started.getStringExtra("url"), sent(page));

        page.getHeader("{\"callback\":\"cb\"}");
        String js = sent(page);
        // The reply calls the named callback as cb(0,{...}), so the header JSON is the text
        // between that prefix and the final parenthesis.
        assertTrue(js, js.startsWith("javascript:cb(0,{") && js.endsWith("})"));
        JSONObject header = new JSONObject(js.substring("javascript:cb(0,".length(), js.length() - 1));
        String deviceId = CommonUtils.instance().getUniqueID(page);
        assertEquals("10001", header.getString("clientId"));
        assertEquals("sample-app-key", header.getString("appKey"));
        assertEquals(1, header.getInt("yofiChannelId"));
        assertEquals(deviceId, header.getString("guestLoginName"));
        // Guest credentials derive from the device id: the login name is the id itself and the
        // password its md5.
        assertEquals(CommonUtils.instance().md5(deviceId), header.getString("guestLoginPassword"));
        assertTrue(header.getBoolean("isShowGuest") && header.getBoolean("isShowTaptap") && header.getBoolean("isShowThirdLogin"));

        // Stores content id 5 and scripts a message answer, so the sign-in's message query has one
        // message to save for that session.
        SQLFunction.setContentId(page, 5);
        gateway.answer("message/query", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"list\":[{\"id\":9,\"content\":\"hi\",\"msgType\":1}]}}");
        page.loginSuccess("{\"method\":\"loginSuccess\",\"param\":{\"loginType\":1,\"userId\":\"u7\",\"uuid\":\"id7\","
                + "\"phone\":\"13800000000\",\"age\":\"20\",\"nickname\":\"Ann\",\"accessToken\":\"tk7\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals("tk7", YoFiSdkImp.instance().getAccessToken());
        assertEquals("u7", YoFiSdkImp.instance().getUserId());
        assertEquals("13800000000", UserManager.instance().getPhoneNumber());
        assertEquals(20, UserManager.instance().getAge());
        assertFalse(UserManager.instance().isTourist());
        // Index 1 holds the success entry, because index 0 is the failure from the call before
        // initialize.
        JSONObject success = new JSONObject(events.get(1).substring("success ".length()));
        assertEquals(0, success.getInt("code"));
        assertEquals("tk7", success.getString("accessToken"));
        assertNotNull(floatButton());
        assertEquals("tk7", gateway.await("playerCenter/heartbeat").get("accessToken"));
        // Sign-in leaves the SDK stage at 80 after the heartbeat has been sent with the new token.
        assertEquals(80, UserManager.instance().getSdkStage());
        // the stored session's new messages are kept
        until(() -> SQLFunction.getMessages(game, 5).size() == 1);
    }

    /**
     * A loginSuccess without param fails with -1; one carrying only a nickname and token signs in
     * as a guest and queries the chat session.
     */
    @Test
    public void loginSuccessWithoutAgeOrUuidSignsInAndAnUnreadableOneFails() {
        YouFeiWebViewActivity page = loginPage();
        page.loginSuccess("{\"method\":\"loginSuccess\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed -1"), events);
        page.loginSuccess("{\"method\":\"loginSuccess\",\"param\":{\"nickname\":\"Bo\",\"accessToken\":\"tk8\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // With no uuid the success JSON has isGuest true and an empty uuid.
        assertEquals("success {\"code\":0,\"accessToken\":\"tk8\",\"msg\":\"ok\",\"isGuest\":true,\"uuid\":\"\"}", events.get(1));
        until(() -> gateway.count("chat/querySession") == 1);
    }

    /**
     * The client keeps the SDK's own URLs inside the web view and hands any other to an
     * ACTION_VIEW intent.
     */
    @Test
    public void outsideLinksOpenInTheBrowser() {
        YouFeiWebViewActivity page = loginPage();
        WebViewClient client = shadowOf(webView(page)).getWebViewClient();
        String own = YoFiSdkImp.instance().getWebUrl(2);
        // Both calls return true, but only the own URL is loaded, so the last loaded URL stays the
        // same after the outside one.
        assertTrue(client.shouldOverrideUrlLoading(webView(page), own));
        assertEquals(own, sent(page));
        assertTrue(client.shouldOverrideUrlLoading(webView(page), "https://elsewhere.example/a"));
        assertEquals(own, sent(page));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/a", browser.getDataString());
    }

    /**
     * execute(4, 7) shows the float button, and sdkMaidian sets the stage from its param;
     * getPasteData answers 1 for an empty clipboard and 0 with the content otherwise; logout
     * closes the page, hides the button, saves a logout flag and fires the callback.
     */
    @Test
    public void pageBridgeLogsOutClosesReportsAndPastes() {
        YouFeiWebViewActivity page = loginPage();
        execute(4, 7);
        assertNotNull(floatButton());
        page.sdkMaidian("{\"method\":\"sdkMaidian\",\"param\":30}");
        assertEquals(30, UserManager.instance().getSdkStage());

        page.getPasteData("{\"callback\":\"paste\"}");
        assertEquals("javascript:paste(1)", sent(page));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", "abc"));
        page.getPasteData("{\"callback\":\"paste\"}");
        assertEquals("javascript:paste(0,{\"content\":\"abc\"})", sent(page));

        page.logout("{\"method\":\"logout\"}");
        assertTrue(page.isFinishing());
        assertNull(floatButton());
        assertTrue(game.getSharedPreferences("YoFiSdk", Context.MODE_PRIVATE).getBoolean("logout", false));
        assertEquals(Arrays.asList("logout"), events);

        YoFiSDK.login(game, login);
        YouFeiWebViewActivity again = open(shadowOf(game).getNextStartedActivity());
        // After logout, the next login page is started with isLoginOut true.
        assertTrue(again.getIntent().getBooleanExtra("isLoginOut", false));
        again.closeWebView("{\"method\":\"closeWebView\"}");
        assertTrue(again.isFinishing());
    }

    /**
     * WeChat login without the app only toasts; WXEntryActivity closes at once yet forwards auth
     * responses to the open page's wx callback.
     */
    @Test
    public void thirdPartyLogins() {
        assertEquals(0, YoFiSDK.initialize(game, false));
        YoFiSDK.login(game, login);
        ActivityController<YouFeiWebViewActivity> controller =
                Robolectric.buildActivity(YouFeiWebViewActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        YouFeiWebViewActivity page = controller.get();
        page.wxLogin("{\"callback\":\"wx\"}");
        assertEquals("未安装微信!", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(entry.isFinishing());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        entry.onResp(resp);
        assertEquals("javascript:wx(0,{\"code\":\"c1\"})", sent(page));
        // The paste(1) answer stays last through a repeated code c1 and a response with errCode
        // -4, showing neither is forwarded, while a new code c2 with errCode 0 is.
        page.getPasteData("{\"callback\":\"paste\"}");
        entry.onResp(resp);
        resp.code = "denied";
        resp.errCode = -4;
        entry.onResp(resp);
        assertEquals("javascript:paste(1)", sent(page));
        resp.code = "c2";
        resp.errCode = 0;
        entry.onResp(resp);
        assertEquals("javascript:wx(0,{\"code\":\"c2\"})", sent(page));

        // QQ login toasts one message while the QQ package is missing and another once it is
        // installed.
        page.qqLogin("{\"callback\":\"qq\"}");
        assertEquals("未安装QQ!", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(page.getPackageManager()).installPackage(qq);
        page.qqLogin("{\"callback\":\"qq\"}");
        assertEquals("QQ登录暂不可用", ShadowToast.getTextOfLatestToast());

        // TapTap login reports failure -1 through the login callback.
        page.taptapLogin("{\"callback\":\"tap\"}");
        assertEquals(Arrays.asList("failed -1"), events);

        // Destroying the page must leave no receiver for WECHAT_BROADCAST.
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("WECHAT_BROADCAST")).isEmpty());
    }

    /**
     * With a known phone number, bindPhone answers at once with it and starts nothing; with an
     * empty one it opens web URL 1, and bindSuccess stores the new number and reports an empty
     * result.
     */
    @Test
    public void bindPhone() {
        assertEquals(0, YoFiSDK.initialize(game, false));
        UserManager.instance().setPhoneNumber("13800000000");
        YoFiSdkImp.instance().bindPhone(game, flash);
        assertEquals(Arrays.asList("ok {\"code\":\"0\",\"data\":{\"phoneNumber\":\"13800000000\"}}"), events);
        assertNull(shadowOf(game).getNextStartedActivity());

        events.clear();
        UserManager.instance().setPhoneNumber("");
        YoFiSdkImp.instance().bindPhone(game, flash);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(YoFiSdkImp.instance().getWebUrl(1), started.getStringExtra("url"));
        open(started).bindSuccess("{\"method\":\"bindSuccess\",\"param\":{\"phone\":\"13900000000\"}}");
        assertEquals("13900000000", UserManager.instance().getPhoneNumber());
        assertEquals(Arrays.asList("ok "), events);
    }

    /**
     * showUserCenter opens web URL 2; execute(4, 0) shows no float button while execute(4, 7)
     * does; clicking the button's root view opens URL 2 again, and execute(5, 0) hides it.
     */
    @Test
    public void userCenterAndFloatButton() {
        assertEquals(0, YoFiSDK.initialize(game, false));
        YoFiSDK.showUserCenter();
        assertEquals(YoFiSdkImp.instance().getWebUrl(2), shadowOf(game).getNextStartedActivity().getStringExtra("url"));

        execute(4, 0);
        assertNull(floatButton());
        execute(4, 7);
        Dialog button = floatButton();
        assertNotNull(button);
        ((ViewGroup) button.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(YoFiSdkImp.instance().getWebUrl(2), shadowOf(game).getNextStartedActivity().getStringExtra("url"));

        execute(5, 0);
        assertFalse(button.isShowing());
    }

    /**
     * The interceptor fetches a resource once, writes it under the cache path with '/' turned into
     * '_', and serves the second request from that file.
     */
    @Test
    public void webCache() throws Exception {
        YouFeiWebViewActivity page = loginPage();
        WebView wv = webView(page);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        WebViewCacheInterceptorInst cache = WebViewCacheInterceptorInst.getInstance();
        String a = "https://sdk.gateway.gamesdk.example/res/a.json";

        String body = new String(client.shouldInterceptRequest(wv, a).getData().readAllBytes(), "UTF-8");
        // The body must contain the requested path, JSON-escaped, which ties it to this request.
        assertTrue(body, body.contains("res\\/a.json"));
        File stored = new File(cache.getCachePath(), "res_a.json");
        assertTrue(stored.exists());
        assertEquals(body, new String(client.shouldInterceptRequest(wv, a).getData().readAllBytes(), "UTF-8"));
        assertEquals(1, gateway.count("res/a.json"));

        // a file of the assets serves its URL
        WebResourceResponse asset = client.shouldInterceptRequest(wv, "https://sdk.gateway.gamesdk.example/images/clock_font.png");
        assertArrayEquals(page.getAssets().open("images/clock_font.png").readAllBytes(), asset.getData().readAllBytes());
        // index.html is not intercepted, and neither it nor the asset reaches the gateway.
        assertNull(client.shouldInterceptRequest(wv, "https://sdk.gateway.gamesdk.example/index.html"));
        assertEquals(0, gateway.count("clock_font.png") + gateway.count("index.html"));

        // A percent-encoded name is stored decoded, so b%20c.json is saved as res_b c.json.
        client.shouldInterceptRequest(wv, "https://sdk.gateway.gamesdk.example/res/b%20c.json");
        assertTrue(new File(cache.getCachePath(), "res_b c.json").exists());
        client.shouldInterceptRequest(wv, "https://sdk.gateway.gamesdk.example/c.json");
        // The yofidelfile URL names the cached files to delete, separated by '&'; afterwards only
        // c.json remains.
        assertNotNull(client.shouldInterceptRequest(wv, "http://yofidelfile?res/a.json&res/b%20c.json"));
        assertArrayEquals(new String[]{"c.json"}, cache.getCachePath().list());
        // deleteDirectory empties the cache path.
        page.deleteDirectory();
        assertEquals(0, cache.getCachePath().list().length);
    }
}
