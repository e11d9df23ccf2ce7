/*
 * Checks the payment flow: pay() optionally scripts the createOrder answer and calls YoFiSDK.pay
 * with a fixed PayInfo, whose callback appends ok: or fail: entries to results. The order answer
 * decides whether the native panel, ContainerActivity, or the H5 cashier, WebPayView, is started.
 * @Before sets token "tok" and a login callback that records logouts. @After puts PayTask.answer
 * back to 6001, so a test that sets another answer does not leak it. open() combines pay with
 * following the started intent into a set-up activity.
 */
package com.brinefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.WebPayView;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.data.PayInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Order, pay panel, H5 cashier. */
public class PaymentTest extends SdkTestCase {

    /**
     * Pay results in callback order, as ok:<result> or fail:<code>.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Data passed to onLogoutSuccess, used to see an order error log the player out.
     */
    private final List<String> logouts = new ArrayList<>();

    @Before
    public void session() {
        YoFiSDK.initialize(game, false);
        YoFiSdkImp.instance().setAccessToken("tok");
        YoFiSdkImp.instance().setLoginCallback(new OnLoginCallback() {
            public void onLoginSuccess(String s) { }
            public void onLoginFailed(int c) { }
            public void onLogoutSuccess(String s) { logouts.add(s); }
            public void onHaveNewMessages() { }
            public void onTapTapMomentMessage(boolean b) { }
        });
    }

    @After
    public void unpaid() {
        PayTask.answer = "6001";
    }

    /**
     * With null, no createOrder answer is scripted here; the first test shows this still leads to
     * the panel with SANDBOX 0.
     */
    private void pay(String createOrderData) {
        if (createOrderData != null) {
            gateway.answer("pay/createOrder", "{\"code\":0,\"msg\":\"ok\",\"data\":" + createOrderData + "}");
        }
        PayInfo info = new PayInfo();
        info.setProductName("钻石");
        info.setAmount("6");
        info.setCpOrderId("cp1");
        info.setProductId("p1");
        info.setRoleId("r1");
        info.setServerId("s1");
        YoFiSDK.pay(game, info, new IFlashCallback() {
            public void onSuccess(String r) { results.add("ok:" + r); }
            public void onFailed(int c) { results.add("fail:" + c); }
        });
    }

    /**
     * Polls until game or the panel has started an intent, then consumes it.
     */
    private static Intent next(Activity a) {
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /**
     * Starts a payment and builds whichever activity class the test expects from the intent
     * started on game.
     */
    private <T extends Activity> T open(Class<T> c, String createOrderData) {
        pay(createOrderData);
        return Robolectric.buildActivity(c, next(game)).setup().get();
    }

    /**
     * A loading dialog shows while createOrder runs and hides once the panel intent (code 3)
     * starts; an order with alipayH5 1 opens WebPayView with BOTH_H5 true instead.
     */
    @Test
    public void payOrdersThenOpensPanelOrCashier() {
        pay(null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Map<String, String> form = gateway.await("pay/createOrder");
        assertEquals("tok", form.get("accessToken"));
        assertEquals("cp1", form.get("cpOrderId"));
        assertEquals("6", form.get("amount"));
        assertEquals("钻石", form.get("goodsName"));
        assertEquals("p1", form.get("goodsId"));
        Intent panel = next(game);
        assertFalse(loading.isShowing());
        assertEquals(ContainerActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(3, panel.getIntExtra("FUNCTION_CODE", 0));
        assertEquals(0, panel.getIntExtra("SANDBOX", -1));
        // The generated app order id is checked only for its YF prefix.
        assertTrue(panel.getStringExtra("APP_ORDER_ID").startsWith("YF"));
        assertEquals("钻石", ((PayInfo) panel.getParcelableExtra("PAY_INFO")).getProductName());

        pay("{\"orderId\":\"H5\",\"alipayH5\":1,\"isSandbox\":0}");
        Intent h5 = next(game);
        assertEquals(WebPayView.class.getName(), h5.getComponent().getClassName());
        assertEquals("H5", h5.getStringExtra("APP_ORDER_ID"));
        assertTrue(h5.getBooleanExtra("BOTH_H5", false));
    }

    /**
     * Order code 111 logs out with type 2, while code 3 toasts the server's msg and calls no pay
     * callback.
     */
    @Test
    public void orderErrors() {
        gateway.answer("pay/createOrder", "{\"code\":111,\"msg\":\"expired\",\"data\":{}}");
        pay(null);
        until(() -> !logouts.isEmpty());
        assertEquals("{\"type\":\"2\"}", logouts.get(0));

        gateway.answer("pay/createOrder", "{\"code\":3,\"msg\":\"商品已下架\",\"data\":{}}");
        pay(null);
        until(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
    }

    /**
     * Alipay from the panel posts alipayApp with the panel's order id; the PayTask answer 6001
     * reaches onFailed as the code, the panel closes, and the sandbox stays off.
     */
    @Test
    public void panelAlipayUnpaidFails() {
        ContainerActivity a = open(ContainerActivity.class, null);
        assertEquals("商品：钻石", ((TextView) view(a, "tv_pay_product")).getText().toString());
        assertTrue(((TextView) view(a, "tv_pay_amount")).getText().toString().contains("6"));
        view(a, "btn_alipay").performClick();
        String orderId = a.getIntent().getStringExtra("APP_ORDER_ID");
        assertEquals(orderId, gateway.await("pay/alipayApp").get("orderId"));
        until(() -> !results.isEmpty());
        assertEquals("[fail:6001]", results.toString());
        assertTrue(a.isFinishing());
        assertFalse(EnvUtils.isSandBox());
    }

    /**
     * An order with isSandbox 1 switches the Alipay environment to sandbox, and the answer 9000 is
     * reported through onSuccess.
     */
    @Test
    public void panelSandboxPaidByStandIn() {
        PayTask.answer = "9000";
        ContainerActivity a = open(ContainerActivity.class, "{\"orderId\":\"YF9\",\"alipayH5\":0,\"isSandbox\":1}");
        view(a, "btn_alipay").performClick();
        until(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("ok:"));
        assertTrue(EnvUtils.isSandBox());
    }

    /**
     * WeChat pay hands the same order id to the cashier with BOTH_H5 false and closes the panel
     * without a result; the close button followed by back yields exactly one fail:-1.
     */
    @Test
    public void panelWechatOpensCashierAndCloseFailsOnce() {
        ContainerActivity a = open(ContainerActivity.class, null);
        view(a, "btn_wechat_pay").performClick();
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(WebPayView.class.getName(), h5.getComponent().getClassName());
        assertEquals(a.getIntent().getStringExtra("APP_ORDER_ID"), h5.getStringExtra("APP_ORDER_ID"));
        assertFalse(h5.getBooleanExtra("BOTH_H5", true));
        assertTrue(a.isFinishing());
        assertTrue(results.isEmpty());

        ContainerActivity b = Robolectric.buildActivity(ContainerActivity.class, a.getIntent()).setup().get();
        view(b, "btn_pay_close").performClick();
        b.onBackPressed();
        assertEquals("[fail:-1]", results.toString());
        assertTrue(b.isFinishing());
    }

    /**
     * The cashier loads the pay page with the order id and bothH5=true; paySuccess passes its
     * whole message to onSuccess, payFailed passes param.code, and closePay fails with -1, each
     * closing its page.
     */
    @Test
    public void cashierReportsPageResults() {
        String data = "{\"orderId\":\"H5\",\"alipayH5\":1,\"isSandbox\":0}";
        WebPayView a = open(WebPayView.class, data);
        assertEquals("https://gnsdk.gateway.sdkvendor.example/sdkdomestic/sdkvue/#/pay?orderId=H5&bothH5=true",
                shadowOf((WebView) view(a, "wv")).getLastLoadedUrl());
        a.paySuccess("{\"method\":\"paySuccess\"}");
        assertTrue(a.isFinishing());
        WebPayView b = open(WebPayView.class, data);
        b.payFailed("{\"method\":\"payFailed\",\"param\":{\"code\":4000}}");
        WebPayView c = open(WebPayView.class, data);
        c.closePay("{\"method\":\"closePay\"}");
        assertTrue(b.isFinishing() && c.isFinishing());
        assertEquals("[ok:{\"method\":\"paySuccess\"}, fail:4000, fail:-1]", results.toString());
    }
}
