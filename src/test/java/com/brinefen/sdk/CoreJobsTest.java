/*
 * End-to-end Robolectric tests of YoFiSDK and YoFiSdkImp, driven as a game would drive them. The
 * tests use the gateway object from SdkTestCase to read posted forms, count requests per path, and
 * set replies or HTTP errors. Each test starts through init, then checks forms, the events the
 * shared callbacks append, started intents, dialogs, toasts and preferences. Replies arrive off
 * the main thread, so the tests wait with until or settle. Delayed work on the main looper runs
 * only when advance moves its clock. A new YoFiSdkImp is constructed before each repeated
 * initialize.
 */
package com.brinefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.YofiBaseActivity;
import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.HttpUtils;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.GameData;
import com.brinefen.sdk.imp.middle.manager.UserManager;
import com.brinefen.sdk.imp.middle.taptap.TapTapSingleton;
import com.brinefen.sdk.utils.CommonUtils;
import com.brinefen.sdk.web.WebAPICallback;
import com.brinefen.sdk.web.WebResult;
import com.tapsdk.moment.TapMoment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's core jobs as a game calls them, against the gateway stand-in. */
public class CoreJobsTest extends SdkTestCase {

    /**
     * One log for both callbacks, in arrival order, so tests check positions such as events.get(1)
     * as well as contents.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each method appends a tagged string; a failed login records only its code.
     */
    private final OnLoginCallback login = new OnLoginCallback() {
        public void onLoginSuccess(String d) { events.add("login:" + d); }
        public void onLoginFailed(int c) { events.add("loginFailed:" + c); }
        public void onLogoutSuccess(String d) { events.add("logout:" + d); }
        public void onHaveNewMessages() { events.add("newMessages"); }
        public void onTapTapMomentMessage(boolean b) { events.add("moment:" + b); }
    };
    /**
     * A success with empty data records just "ok:", which several tests wait for after an execute
     * or getInitParams call.
     */
    private final IFlashCallback flash = new IFlashCallback() {
        public void onSuccess(String r) { events.add("ok:" + r); }
        public void onFailed(int c) { events.add("failed:" + c); }
    };
    private YoFiSdkImp sdk;

    /**
     * Clears the TapMoment count and shuts down the TapTap singleton, so a minute poll started in
     * one test cannot fire in the next.
     */
    @After
    public void quiet() {
        TapMoment.notificationCount = 0;
        TapTapSingleton.getInstance().onDestory();
    }

    /**
     * initialize must return 0, and the token tk1 set here is what later forms are expected to
     * carry as accessToken.
     */
    private void init() {
        sdk = YoFiSdkImp.instance();
        assertEquals(0, YoFiSDK.initialize(game, false));
        sdk.setLoginCallback(login);
        sdk.setAccessToken("tk1");
    }

    /**
     * Inserts data unquoted into a code 0 envelope: data {"state":2} gives
     * {"code":0,"msg":"ok","data":{"state":2}}.
     */
    private String reply(String data) {
        return "{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    /** Lets replies in flight reach the main thread without moving the clock. */
    private static void settle() {
        // A fixed wait, for checks that something did not happen, where there is no event for
        // until to wait on.
        long end = System.currentTimeMillis() + 400;
        until(() -> System.currentTimeMillis() > end);
    }

    private static void advance(long ms) {
        // Runs the main-looper tasks that fall due within ms; this is how the heartbeat, chat and
        // TapTap timers are made to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent next(Activity a) {
        // Peeking waits without consuming, so getNextStartedActivity then takes that same intent
        // off the queue.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** md5 of the fields but "sign", keys ascending as k=v joined by "&", then the app key. */
    private static void assertSigned(Map<String, String> form) {
        StringBuilder sb = new StringBuilder();
        // TreeSet sorts keys ascending: for a form {b=2, a=1, sign=x}, x must equal the md5 of
        // "a=1&b=2sample-app-key".
        for (String k : new TreeSet<>(form.keySet())) {
            if (!k.equals("sign")) {
                sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(form.get(k));
            }
        }
        assertEquals(CommonUtils.instance().md5(sb + "sample-app-key"), form.get("sign"));
    }

    private void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the SDK's offline checks report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void initializeCachesSettingsOnceAndReportsTheDevice() {
        init();
        SharedPreferences prefs = game.getSharedPreferences("YoFiSdk", Activity.MODE_PRIVATE);
        // Set once initialize has cached the settings.
        assertTrue(prefs.getBoolean("YOFI_INITIALIZED", false));
        assertEquals("10001", sdk.getAppId());
        assertEquals(1, sdk.getAppChannel());
        assertEquals("", sdk.getOaid());
        // The device report's deviceId must match the IMEI the SDK exposes, and that IMEI must be
        // non-empty.
        Map<String, String> device = gateway.await("report/deviceModel");
        assertFalse(sdk.getImei().isEmpty());
        assertEquals(sdk.getImei(), device.get("deviceId"));
        assertSigned(gateway.await("gameConfig/update"));
        // Pins the md5 helper that assertSigned relies on to a known digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.instance().md5("abc"));

        // A later start keeps the cached copy instead of the resource.
        prefs.edit().putString("YOFI_APPKEY", "cached-key").commit();
        new YoFiSdkImp();
        assertEquals(0, YoFiSDK.initialize(game, false));
        assertEquals("cached-key", YoFiSdkImp.instance().getAppKey());

        new YoFiSdkImp();
        noNetwork();
        assertEquals(WebResult.NETWORK_NOT_ALLOWED.code, YoFiSDK.initialize(game, false));
    }

    private ContainerActivity updatePrompt(int need) {
        // The URL carries ? and & so assertDownload can check its percent-encoding into the
        // download link: ?v=2&c=1 becomes %3Fv%3D2%26c%3D1.
        gateway.answer("gameConfig/update", reply("{\"need\":" + need + ",\"url\":\"http://dl.example/g.apk?v=2&c=1\"}"));
        new YoFiSdkImp();
        init();
        // The prompt is a started ContainerActivity, built from that intent so its buttons can be
        // inspected.
        Intent intent = next(game);
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    private static View button(Activity a, String id) {
        // Ids are resolved by resource name, since the test refers to no R class.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static void assertDownload(Activity a) {
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://update-host.example/sdk/api/v1/h5/download?url=http%3A%2F%2Fdl.example%2Fg.apk%3Fv%3D2%26c%3D1",
                browser.getDataString());
    }

    @Test
    public void updatePromptForcedOffersNoCancelOptionalDoes() {
        ContainerActivity forced = updatePrompt(1);
        // A forced prompt hides both cancel and ok, leaving btn_sure as the only button.
        assertEquals(View.GONE, button(forced, "btn_cancel").getVisibility());
        assertEquals(View.GONE, button(forced, "btn_ok").getVisibility());
        button(forced, "btn_sure").performClick();
        assertDownload(forced);
        // While the forced prompt is up, login starts no screen and sends no callback.
        YoFiSDK.login(game, login);
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(events.isEmpty());

        ContainerActivity optional = updatePrompt(2);
        assertEquals(View.VISIBLE, button(optional, "btn_cancel").getVisibility());
        button(optional, "btn_ok").performClick();
        assertDownload(optional);
        // Cancelling finishes the prompt; login afterwards opens the web view screen.
        button(optional, "btn_cancel").performClick();
        assertTrue(optional.isFinishing());
        YoFiSDK.login(game, login);
        assertEquals(YouFeiWebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        gateway.answer("gameConfig/update", reply("{\"need\":0,\"url\":\"\"}"));
        new YoFiSdkImp();
        init();
        // Three update requests in all, one per init in this test; with need 0 nothing is started.
        until(() -> gateway.count("gameConfig/update") == 3);
        settle();
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void logoutClearsSessionAndStillReportsAnExpiredToken() {
        init();
        UserManager.instance().setPhoneNumber("13800000000");
        UserManager.instance().setGameStage(3);
        Bundle b = new Bundle();
        b.putInt("FUNCTION_CODE", 4);
        b.putInt("GRAVITY", 1);
        // An execute call with FUNCTION_CODE 4 and GRAVITY 1 answers "ok:" and leaves a dialog
        // showing, which logout must then close.
        YoFiSDK.execute(game, new Intent().putExtras(b), flash);
        until(() -> events.contains("ok:"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        YoFiSDK.logout();
        // Logout posts the current token, tk1.
        assertEquals("tk1", gateway.await("playerCenter/loginOut").get("accessToken"));
        until(() -> events.size() == 2);
        // events.get(0) holds the execute result, so the logout result sits at index 1.
        assertTrue(events.get(1).startsWith("logout:{\"code\":0"));
        assertTrue(game.getSharedPreferences("YoFiSdk", Activity.MODE_PRIVATE).getBoolean("logout", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Logout clears the phone number but keeps the game stage.
        assertEquals("", UserManager.instance().getPhoneNumber());
        assertEquals(3, UserManager.instance().getGameStage());

        // Even after a 111 error from the gateway, logout still calls back, with type 2 in place
        // of the reply body.
        gateway.answer("playerCenter/loginOut", "{\"code\":111,\"msg\":\"expired\"}");
        YoFiSDK.logout();
        until(() -> events.size() == 3);
        assertEquals("logout:{\"type\":\"2\"}", events.get(2));
    }

    @Test
    public void roleDataPostsSignedReportsForTheThreeTypesOnly() {
        init();
        GameData role = new GameData();
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel(12);
        String[] paths = {"report/createRole", "report/roleLogin", "report/roleLevel"};
        // Types 1 to 3 map to paths[type - 1]; each form carries the token and the role fields and
        // must be signed.
        for (int type = 1; type <= 3; type++) {
            YoFiSDK.submitGameData(role, type);
            Map<String, String> form = gateway.await(paths[type - 1]);
            assertEquals("tk1", form.get("accessToken"));
            assertEquals("r1", form.get("roleId"));
            assertEquals("勇者", form.get("roleName"));
            assertEquals("12", form.get("roleLevel"));
            assertSigned(form);
        }
        // Types 0 and 4 post nothing: after settle, each path still has exactly one request.
        YoFiSDK.submitGameData(role, 0);
        YoFiSDK.submitGameData(role, 4);
        settle();
        for (String path : paths) {
            assertEquals(1, gateway.count(path));
        }
    }

    @Test
    public void stagesOnlyMoveForward() {
        init();
        // Of 5, 5, 3, 6 only 5 and 6 are reported, because a repeat and a lower stage are dropped;
        // the two reported stages sum to 11.
        YoFiSDK.gameStage(5);
        YoFiSDK.gameStage(5);
        YoFiSDK.gameStage(3);
        YoFiSDK.gameStage(6);
        Map<String, String> first = gateway.await("report/gameStage");
        String second = gateway.await("report/gameStage").get("stage");
        // the two reports travel on their own, so either may arrive first
        assertEquals(11, Integer.parseInt(first.get("stage")) + Integer.parseInt(second));
        assertEquals(game.getPackageName(), first.get("bundleId"));
        assertEquals(sdk.getImei(), first.get("deviceId"));
        // customDeviceId comes from getUniqueID, separate from the IMEI sent as deviceId.
        assertEquals(CommonUtils.instance().getUniqueID(game), first.get("customDeviceId"));
        assertSigned(first);
        assertEquals(6, UserManager.instance().getGameStage());

        // A repeated SDK stage is also reported only once.
        sdk.sdkStage(80);
        sdk.sdkStage(80);
        Map<String, String> sdkStage = gateway.await("report/sdkStage");
        assertEquals("80", sdkStage.get("stage"));
        assertTrue(sdkStage.containsKey("oaid") && sdkStage.containsKey("mac"));
        settle();
        assertEquals(2, gateway.count("report/gameStage"));
        assertEquals(1, gateway.count("report/sdkStage"));
    }

    @Test
    public void serverStateAnswersStateZeroOnFailure() {
        init();
        gateway.answer("gameConfig/getState", reply("{\"state\":2}"));
        YoFiSDK.getServerState(game, flash);
        until(() -> events.size() == 1);
        assertEquals("ok:{\"code\":0,\"state\":2}", events.get(0));
        // An HTTP 500 still answers success, but with state 0 in place of the server's value.
        gateway.fail("gameConfig/getState", 500);
        YoFiSDK.getServerState(game, flash);
        until(() -> events.size() == 2);
        assertEquals("ok:{\"code\":0,\"state\":0}", events.get(1));

        // no network: one answer each, and no request
        noNetwork();
        // Offline, both calls fail with -1 at once: the getState count stays at 2 and
        // gameConfig/init is never requested.
        YoFiSDK.getServerState(game, flash);
        sdk.getInitParams(flash);
        settle();
        assertEquals(List.of("failed:-1", "failed:-1"), events.subList(2, events.size()));
        assertEquals(2, gateway.count("gameConfig/getState"));
        assertEquals(0, gateway.count("gameConfig/init"));
    }

    @Test
    public void heartbeatFollowsTheServerIntervalAndLogsOutOn111And909() {
        init();
        ActivityController<YofiBaseActivity> screen = Robolectric.buildActivity(YofiBaseActivity.class).setup();
        // Setting up the screen makes it the SDK's top activity; destroying it later falls back to
        // game.
        assertSame(screen.get(), sdk.getTopActivity());
        gateway.answer("playerCenter/heartbeat", reply("{\"intervalSecond\":2}"));
        sdk.heartbeat();
        assertEquals("tk1", gateway.await("playerCenter/heartbeat").get("accessToken"));
        settle();
        // With intervalSecond 2, 1900 ms is not yet enough and the count stays 1. The next 100 ms
        // reaches 2000 and sends the second heartbeat, which receives the 111 reply.
        advance(1900);
        settle();
        assertEquals(1, gateway.count("playerCenter/heartbeat"));
        gateway.answer("playerCenter/heartbeat", "{\"code\":111,\"msg\":\"expired\"}");
        advance(100);
        gateway.await("playerCenter/heartbeat");
        // The expired session logs out, finishes the top screen and shows the expiry toast.
        until(() -> events.stream().anyMatch(e -> e.startsWith("logout:")));
        assertTrue(screen.get().isFinishing());
        assertEquals("会话已过期，请重新登录。", ShadowToast.getTextOfLatestToast());
        screen.destroy();
        assertSame(game, sdk.getTopActivity());

        sdk.setLoginOut(false);
        gateway.answer("playerCenter/heartbeat", "{\"code\":909,\"msg\":\"账号已在别处登录\"}");
        sdk.heartbeat();
        // For 909 the toast shows the server's msg text.
        until(() -> "账号已在别处登录".equals(ShadowToast.getTextOfLatestToast()));
        gateway.await("playerCenter/loginOut");
        gateway.await("playerCenter/loginOut");
    }

    @Test
    public void newMessagePollingAndInitParams() {
        init();
        // getInitParams stores the socket URL and the chat and socket heartbeat intervals from the
        // init reply.
        sdk.getInitParams(flash);
        until(() -> events.contains("ok:"));
        assertEquals("wss://sdk.gateway.gamesdk.example/ws", sdk.getSocketUrl());
        assertEquals(5, sdk.getChatIntervalSecond());
        assertEquals(10, sdk.getWsHeartbeatIntervalSecond());

        gateway.answer("chat/querySession", reply("{\"readFlag\":0}"));
        sdk.querySession("u1");
        assertEquals("u1", gateway.await("chat/querySession").get("userId"));
        // readFlag 0 triggers onHaveNewMessages.
        until(() -> events.contains("newMessages"));
        events.clear();
        gateway.answer("chat/querySession", reply("{\"readFlag\":1}"));
        // The 5 s chat interval from init drives the next query; readFlag 1 then produces no
        // event.
        advance(5000);
        gateway.await("chat/querySession");
        settle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void eventsLifecycleAndDestroy() {
        init();
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("amount", 6);
        // These event and error calls have no assertion; the test only requires that they
        // complete, including after YOFI_APPID is removed from the meta-data.
        sdk.eventRecord("Complete_Registration", purchase);
        sdk.eventRecord("Purchase", purchase);
        sdk.error(game, "crash log 42", flash);
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData.remove("YOFI_APPID");
        sdk.error(game, "crash log 43", flash);

        YoFiSDK.onResume(game);
        // Resuming sets the short-edges display cutout mode on the game window.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                game.getWindow().getAttributes().layoutInDisplayCutoutMode);
        advance(3000);
        YoFiSDK.onPause(game);
        YoFiSDK.onResume(game);
        advance(2000);
        YoFiSDK.onPause(game);
        // Online time sums the resumed spans: 3000 ms plus 2000 ms gives 5000.
        assertEquals(5000, game.getSharedPreferences("YoFiSdkUser", Activity.MODE_PRIVATE).getLong("onlineTime", 0));

        Bundle b = new Bundle();
        b.putInt("FUNCTION_CODE", 4);
        b.putInt("GRAVITY", 1);
        YoFiSDK.execute(game, new Intent().putExtras(b), flash);
        until(() -> events.contains("ok:"));
        TapMoment.notificationCount = 1;
        TapTapSingleton.getInstance().fetchNotification();
        // Destroy closes the dialog and stops the moment poll, so no moment:true arrives a minute
        // later.
        YoFiSDK.destory(game);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        advance(60000);
        assertFalse(events.contains("moment:true"));
    }

    @Test
    public void tapTapMomentPollsEveryMinuteAndOpens() {
        init();
        TapMoment.notificationCount = 2;
        TapTapSingleton.getInstance().fetchNotification();
        // The poll fires at 60 s: nothing has arrived by 59000 ms, and the message flag arrives at
        // 60000.
        advance(59000);
        assertTrue(events.isEmpty());
        advance(1000);
        assertEquals("moment:true", events.get(0));
        // With the count back at 0, the next minute reports false.
        TapMoment.notificationCount = 0;
        advance(60000);
        assertEquals("moment:false", events.get(1));
        TapTapSingleton.getInstance().tapTapOpenMoment();
        // Opening the moment screen uses portrait orientation.
        assertEquals(TapMoment.ORIENTATION_PORTRAIT, TapMoment.openedOrientation);
    }

    @Test
    public void webApiCallsPostSignedFormsAndMapEveryOutcome() throws Exception {
        init();
        List<String> out = new ArrayList<>();
        WebAPICallback cb = new WebAPICallback() {
            public void onSuccess(JSONObject r) { out.add("ok:" + r.optString("msg")); }
            public void onFailure(int c, String m) { out.add(c + ":" + m); }
        };
        Map<String, Runnable> calls = new LinkedHashMap<>();
        calls.put("player/register", () -> WebAPI.register("138", "pw", "1234", "dev", 1, "1.0", "pkg", "aid", null, "mac", cb));
        calls.put("sms/send", () -> WebAPI.getVerifyCode("138", 1, 1, "1.0", "pkg", cb));
        calls.put("player/login", () -> WebAPI.login(1, "138", "pw", "", "", "dev", null, 1, "pkg", "1.0", null, null, null, cb));
        calls.put("player/tokenLogin", () -> WebAPI.tokenLogin(1, "tk1", 1, "1.0", "aid", "pkg", cb));
        calls.put("verification/idCard", () -> WebAPI.identify("张三", "110101", "tk1", cb));
        calls.put("player/retrievePass", () -> WebAPI.changePassword("138", "pw", "1234", "dev", 1, "1.0", "pkg", null, null, null, cb));
        calls.put("playerCenter/updatePass", () -> WebAPI.modifyPassword("tk1", "old", "new", cb));
        calls.put("playerCenter/updatePhone", () -> WebAPI.bindPhone("tk1", "139", "", null, "1234", "dev", cb));
        calls.put("playerCenter/verifyOldPhone", () -> WebAPI.verifyOldPhone("tk1", "138", "1234", "110101", cb));
        calls.put("gameConfig/contact", () -> WebAPI.getContact(cb));
        for (Map.Entry<String, Runnable> call : calls.entrySet()) {
            call.getValue().run();
            Map<String, String> form = gateway.await(call.getKey());
            assertSigned(form);
            // A form that has uid sends it empty.
            if (form.containsKey("uid")) {
                assertEquals("", form.get("uid"));
            }
            int n = out.size();
            until(() -> out.size() == n + 1);
            // Each call ends in onSuccess with msg ok.
            assertEquals("ok:ok", out.get(n));
        }

        Runnable contact = calls.get("gameConfig/contact");
        gateway.answer("gameConfig/contact", "{\"code\":7,\"msg\":\"bad\"}");
        contact.run();
        // A non-zero code passes through with its msg, giving 7:bad.
        until(() -> out.size() == 11);
        assertEquals("7:bad", out.get(10));
        gateway.answer("gameConfig/contact", "not json");
        contact.run();
        until(() -> out.size() == 12);
        // An unparseable body fails with code 1 and a non-empty message.
        assertTrue(out.get(11).startsWith("1:") && out.get(11).length() > 2);
        gateway.fail("gameConfig/contact", 500);
        contact.run();
        until(() -> out.size() == 13);
        // An HTTP 500 fails with code 1 and an empty message.
        assertEquals("1:", out.get(12));

        // No connection: the proxy port points nowhere and no pooled connection is left to reuse.
        Field client = HttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        ((OkHttpClient) client.get(HttpUtils.getInstance())).connectionPool().evictAll();
        String port = System.getProperty("https.proxyPort");
        // The socket closes when this try block ends, leaving its port free and unused for the
        // property to point at.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            contact.run();
            until(() -> out.size() == 14);
        } finally {
            // Restores the proxy port even if the wait fails.
            System.setProperty("https.proxyPort", port);
        }
        // A connection failure also ends as code 1 with a message.
        assertTrue(out.get(13).startsWith("1:") && out.get(13).length() > 2);
    }
}
