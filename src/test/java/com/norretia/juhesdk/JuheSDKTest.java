/*
 * Drives the aggregator's static JuheSDK calls from a Robolectric activity. Each test checks two
 * things: the lines a Rec collects from callbacks, and the form posts the gateway records, such as
 * the sdkStage reports 101, 102, 200, 400 and 500. Each test starts from the base class's fresh
 * gateway and activity, then resetAggregator clears three singletons so that they are rebuilt on
 * first use. Several tests plant a singleton or a private field through reflection, and those
 * writes must come before the call they affect. Replies arrive on other threads, so tests wait
 * through until, gateway.await or settle.
 */
package com.norretia.juhesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.brinefen.sdk.SdkTestCase;
import com.brinefen.sdk.YoFiSDK;
import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.VerticalContainerActivity;
import com.brinefen.sdk.activity.YouFeiWebViewActivity;
import com.norretia.juhesdk.app.channel.DefaultApp;
import com.norretia.juhesdk.app.channel.YoFiApp;
import com.norretia.juhesdk.channel.YoFiSDKChannel;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.data.GameData;
import com.norretia.juhesdk.middle.data.PayInfo;
import com.norretia.juhesdk.middle.manager.ConfigManager;
import com.norretia.juhesdk.middle.view.CheckUpdateView;
import com.norretia.juhesdk.sdk.IFlashCallback;
import com.norretia.juhesdk.sdk.JuheSDK;
import com.norretia.juhesdk.sdk.OnLoginCallback;
import com.norretia.juhesdk.sdk.SDKLoader;
import com.norretia.juhesdk.utils.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The aggregator from JuheSDK on the game activity, over the YoFi channel and the gateway stand-in. */
public class JuheSDKTest extends SdkTestCase {

    /** Records every callback as a line of text. */
    static class Rec implements IFlashCallback, OnLoginCallback {
        /**
         * Tests compare this list for exact content and order, so each callback adds exactly one
         * line: a one-word prefix, then the payload or the code and message.
         */
        final List<String> calls = new ArrayList<>();
        public void onSuccess(String data) { calls.add("success " + data); }
        public void onFailed(int code, String msg) { calls.add("failed " + code + " " + msg); }
        public void onLoginSuccess(String data) { calls.add("login " + data); }
        public void onLoginFailed(int code, String msg) { calls.add("loginFailed " + code + " " + msg); }
        public void onLogoutSuccess(String msg) { calls.add("logout " + msg); }
        public void onHaveNewMessages() { calls.add("messages"); }
    }

    /** The aggregator's singletons outlive a test: start each test without them. */
    @Before
    public void resetAggregator() throws Exception {
        // Each of these classes holds its singleton in a static field named instance, and nulling
        // it lets the next instance() call build a new one; getAppKeepsTheFirstAnswer calls this
        // method again mid-test for the same effect.
        for (Class<?> c : new Class<?>[]{SDKLoader.class, ConfigManager.class, CommonUtils.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Robolectric shadows this service, and tests set its active network to null to make a
     * connectivity check fail.
     */
    private ConnectivityManager connectivity() {
        return (ConnectivityManager) game.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * A successful init answers at once with onSuccess and an empty payload, which gives the
     * single line "success "; tests that need a ready channel start here.
     */
    private Rec init() {
        Rec rec = new Rec();
        JuheSDK.init(game, rec);
        assertEquals(List.of("success "), rec.calls);
        return rec;
    }

    /**
     * Each call takes the next sdkStage post not yet awaited, so successive calls walk the reports
     * in arrival order, each waiting up to five seconds.
     */
    private String nextStage() {
        return gateway.await("juhe/api/v1/sdkStage").get("stage");
    }

    /** Lets a reply already on its way reach the main thread. */
    private static void settle() throws InterruptedException {
        // A fixed wait is used instead of until, because the test that calls this checks that
        // nothing happens and there is no condition to poll for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initWithoutNetworkFails() {
        // With no active network, init fails with -1000 before any update check is posted, so the
        // update endpoint count stays 0.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Rec rec = new Rec();
        JuheSDK.init(game, rec);
        assertEquals(List.of("failed -1000 初始化失败"), rec.calls);
        assertEquals(0, gateway.count("juhe/api/v1/update"));
    }

    @Test
    public void initWithoutLoadableChannelAnswersInitError() throws Exception {
        // The ConfigManager planted here names a channel class that does not exist, and init
        // reports that as -1001 rather than the no-network -1000.
        Field f = ConfigManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, new ConfigManager() {
            @Override
            public String getChannelClassName() {
                return "com.norretia.juhesdk.channel.MissingChannel";
            }
        });
        Rec rec = new Rec();
        JuheSDK.init(game, rec);
        assertEquals(List.of("failed -1001 初始化失败"), rec.calls);
    }

    @Test
    public void initChecksUpdateAndReports102WithDeviceId() throws Exception {
        init();
        // The update check carries the appId and channel from the configuration, the same values
        // channelIdsAndExtras reads back.
        Map<String, String> update = gateway.await("juhe/api/v1/update");
        assertEquals("20001", update.get("appId"));
        assertEquals("1", update.get("channel"));
        Map<String, String> stage = gateway.await("juhe/api/v1/sdkStage");
        assertEquals("102", stage.get("stage"));
        // The device id reported with stage 102 must equal both the unique id CommonUtils computes
        // and the id it stores.
        String id = CommonUtils.instance().getUniqueID();
        assertEquals(id, CommonUtils.instance().getmDeviceId());
        assertEquals(id, stage.get("deviceId"));
        settle();
        // The default update answer has need 0, so no update dialog may open once replies have
        // settled.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failingChannelReports101() throws Exception {
        // The network drops after the aggregator's own check, so YoFi's initialize answers -1.
        ISDKApi dropping = (ISDKApi) Proxy.newProxyInstance(ISDKApi.class.getClassLoader(), new Class<?>[]{ISDKApi.class},
                (proxy, method, args) -> {
                    // Runs on every ISDKApi call, and each call forwards to a new YoFiSDKChannel,
                    // so no channel object is shared between calls.
                    shadowOf(connectivity()).setActiveNetworkInfo(null);
                    return method.invoke(new YoFiSDKChannel(), args);
                });
        Field sdk = SDKLoader.class.getDeclaredField("sdk");
        sdk.setAccessible(true);
        // Planting the proxy in SDKLoader's private sdk field makes init reach YoFi through it.
        sdk.set(SDKLoader.instance(), dropping);
        Rec rec = new Rec();
        // The three-argument init is used with an empty Bundle; YoFi's own code -1 is passed
        // through to the callback, and the failure is reported as stage 101.
        JuheSDK.init(game, rec, new Bundle());
        assertEquals(List.of("failed -1 初始化失败"), rec.calls);
        assertEquals("101", nextStage());
    }

    @Test
    public void updateDialogForcedOrOptional() {
        // need 1 asks for a forced update: the dialog must be non-cancelable, with its negative
        // button gone.
        gateway.answer("juhe/api/v1/update", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"need\":1,\"url\":\"http://dl.example/g.apk\"}}");
        init();
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Clicking the positive button must start an ACTION_VIEW intent for the download url from
        // the game activity.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://dl.example/g.apk", browser.getDataString());

        // The optional form is built directly on CheckUpdateView; with need 2 it must stay
        // cancelable and keep its negative button.
        CheckUpdateView optional = new CheckUpdateView(game);
        optional.setNeedUpdate(2);
        optional.setDownLoadUrl("http://dl.example/g.apk");
        optional.show();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void loginReports200Then500ThenMessagesAndLogouts() {
        // readFlag 0 replaces the default answer of 1; with it, the test expects onHaveNewMessages
        // after login.
        gateway.answer("playerCenter/chat/querySession", "{\"code\":0,\"msg\":\"ok\",\"data\":{\"readFlag\":0}}");
        init();
        assertEquals("102", nextStage());
        Rec rec = new Rec();
        JuheSDK.login(game, rec);
        assertEquals("200", nextStage());
        // Login starts YouFeiWebViewActivity. Building that activity from the started intent and
        // calling loginSuccess with the page's JSON plays the web sign-in, which must report 500
        // and pass a payload holding token t1 to the callback.
        YouFeiWebViewActivity page = Robolectric.buildActivity(YouFeiWebViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        page.loginSuccess("{\"method\":\"loginSuccess\",\"param\":{\"loginType\":1,\"userId\":\"u1\",\"uuid\":\"x1\","
                + "\"age\":\"20\",\"nickname\":\"n\",\"accessToken\":\"t1\"}}");
        assertEquals("500", nextStage());
        assertTrue(rec.calls.get(0), rec.calls.get(0).startsWith("login ") && rec.calls.get(0).contains("\"t1\""));
        until(() -> rec.calls.contains("messages"));
        // logout and switchAccount each post playerCenter/loginOut once and each give one
        // onLogoutSuccess, hence the counts 1, 2 and 2.
        JuheSDK.logout();
        until(() -> rec.calls.stream().filter(c -> c.startsWith("logout ")).count() == 1);
        JuheSDK.switchAccount(game);
        until(() -> rec.calls.stream().filter(c -> c.startsWith("logout ")).count() == 2);
        assertEquals(2, gateway.count("playerCenter/loginOut"));
    }

    @Test
    public void loginFailureReports400() {
        Rec rec = new Rec();
        JuheSDK.login(game, rec);
        // Not configured yet: no channel, no report.
        assertEquals(List.of("loginFailed -1001 初始化失败"), rec.calls);
        // Loading the configuration alone lets the next login find the channel, so this second
        // call reaches YoFi and posts stage reports.
        ConfigManager.instance().init(game);
        JuheSDK.login(game, rec);
        // YoFi was never initialized and answers 64532.
        assertEquals("loginFailed 64532 登录失败", rec.calls.get(1));
        // 200 and 400 are posted one right after the other, so either may arrive first.
        assertEquals(Set.of("200", "400"), Set.of(nextStage(), nextStage()));
    }

    @Test
    public void payAndServerStateGoThroughYoFi() {
        init();
        PayInfo info = new PayInfo();
        info.setAmount("6");
        info.setCpOrderId("cp1");
        info.setProductId("p1");
        info.setRoleLevel(3);
        Rec rec = new Rec();
        // pay must post createOrder with the cp order id, and the product id as goodsId. It then
        // opens ContainerActivity carrying the order converted to the SDK's own PayInfo under
        // PAY_INFO, with amount and role level kept.
        JuheSDK.pay(game, info, rec);
        Map<String, String> order = gateway.await("pay/createOrder");
        assertEquals("cp1", order.get("cpOrderId"));
        assertEquals("p1", order.get("goodsId"));
        // The panel appears only after the order reply comes back, so the test polls rather than
        // reading the next started activity at once.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent panel = shadowOf(game).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), panel.getComponent().getClassName());
        com.brinefen.sdk.imp.middle.data.PayInfo converted = panel.getParcelableExtra("PAY_INFO");
        assertEquals("6", converted.getAmount());
        assertEquals(3, converted.getRoleLevel());
        // The default getState answer has state 1, which reaches the callback as this JSON with
        // code 0.
        JuheSDK.getServerState(game, rec);
        until(() -> !rec.calls.isEmpty());
        assertEquals(List.of("success {\"code\":0,\"state\":1}"), rec.calls);
    }

    @Test
    public void payAndServerStateWithoutChannelAnswer1007() {
        Rec rec = new Rec();
        // Without init there is no channel, so both calls fail at once with -1007, each with its
        // own message.
        JuheSDK.pay(game, new PayInfo(), rec);
        JuheSDK.getServerState(game, rec);
        assertEquals(List.of("failed -1007 支付失败", "failed -1007 获取状态失败"), rec.calls);
    }

    @Test
    public void gameCallsReachYoFi() {
        init();
        GameData role = new GameData();
        role.setRoleId("r1");
        role.setServerId("s1");
        role.setBattlePoint(99);
        // Type 1 is submitted to report/createRole, and the battle point is sent as the score
        // field.
        JuheSDK.submitGameData(role, 1);
        Map<String, String> created = gateway.await("report/createRole");
        assertEquals("r1", created.get("roleId"));
        assertEquals("99", created.get("score"));
        JuheSDK.gameStage(7);
        assertEquals("7", gateway.await("report/gameStage").get("stage"));
        // showContact must open VerticalContainerActivity with the role id as an extra;
        // showUserCenter must start a page whose url extra ends with #/user.
        JuheSDK.showContact("r1", "name", "s1", "S1");
        Intent contact = shadowOf(game).getNextStartedActivity();
        assertEquals(VerticalContainerActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("r1", contact.getStringExtra("roleId"));
        JuheSDK.showUserCenter();
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url").endsWith("#/user"));
        assertEquals("2.1.5", JuheSDK.getChannelSDKVersion());
        assertEquals(YoFiSDK.getOaid(), JuheSDK.getOaid());
        // Resume followed by pause must store onlineTime in the YoFiSdkUser preferences, which
        // shows the lifecycle calls reached YoFi.
        JuheSDK.onResume(game);
        JuheSDK.onPause(game);
        assertTrue(game.getSharedPreferences("YoFiSdkUser", Context.MODE_PRIVATE).contains("onlineTime"));
        JuheSDK.onDestroy(game);
    }

    @Test
    public void channelIdsAndExtras() {
        // These values come from the game's configuration: game channel 1001, channel 1 and
        // JUHE_APPID 20001; an unknown key gives an empty string, not null.
        assertEquals("1001", JuheSDK.getGameChannelId(game));
        assertEquals("1", JuheSDK.getChannelId());
        assertEquals("20001", JuheSDK.getExtrasParameters(game, "JUHE_APPID"));
        assertEquals("", JuheSDK.getExtrasParameters(game, "NO_SUCH_SETTING"));
    }

    @Test
    public void getAppKeepsTheFirstAnswer() throws Exception {
        // The loader keeps the app it builds first: after getApp(1) yields a YoFiApp, getApp(7)
        // still yields a YoFiApp, and only after a reset does getApp(7) give DefaultApp.
        assertTrue(SDKLoader.instance().getApp(1) instanceof YoFiApp);
        assertTrue(SDKLoader.instance().getApp(7) instanceof YoFiApp);
        resetAggregator();
        assertTrue(SDKLoader.instance().getApp(7) instanceof DefaultApp);
    }
}
