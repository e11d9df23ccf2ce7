/*
 * Shows the order's H5 checkout page in a WebView and turns the page's SDKBridge calls into at
 * most one result on YoFiSdkImp's pay callback. paySuccess, payFailed, closePay and the back key
 * all end in report, which calls the callback only the first time and then closes the screen.
 */
package com.brinefen.sdk.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinefen.sdk.cachewebviewlib.utils.ResourceIdUtil;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;

import org.json.JSONObject;

/**
 * H5收银台：在WebView中打开订单的支付页，页面通过SDKBridge报告支付成功、失败或关闭。
 */
public class WebPayView extends YofiBaseActivity {

    private WebView webView;
    private boolean reported = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIdUtil.getLayout(this, "yofi_webview"));
        String orderId = getIntent().getStringExtra(Constants.APP_ORDER_ID);
        boolean bothH5 = getIntent().getBooleanExtra(Constants.BOTH_H5, false);
        webView = findViewById(ResourceIdUtil.getId(this, "wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes this Activity's @JavascriptInterface methods to the page as the global object
        // SDKBridge.
        webView.addJavascriptInterface(this, "SDKBridge");
        // 与登录页同一个web域名，getWebUrl(0)以"#/"结尾
        String url = YoFiSdkImp.instance().getWebUrl(0) + "pay?orderId=" + orderId + "&bothH5=" + bothH5;
        webView.loadUrl(url);
    }

    @JavascriptInterface
    public void paySuccess(final String msg) {
        // Bridge methods run on a WebView thread, not the main thread; runOnUiThread moves report
        // and finish onto the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                report(true, msg, 0);
            }
        });
    }

    @JavascriptInterface
    public void payFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                report(false, msg, pageCode(msg));
            }
        });
    }

    @JavascriptInterface
    public void closePay(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing is reported as a failure with code -1; the page's message is not read.
                report(false, null, -1);
            }
        });
    }

    /**
     * 页面JSON的param.code，没有时为-1
     */
    private static int pageCode(String msg) {
        try {
            // Example: {"param":{"code":3}} gives 3, while a missing param, a missing code, or
            // text that is not JSON gives -1.
            JSONObject param = new JSONObject(msg).optJSONObject("param");
            return param != null ? param.optInt("code", -1) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 向游戏报告一次支付结果，然后关闭收银台
     */
    private void report(boolean success, String result, int code) {
        // reported stops a second bridge call, or back after a call, from reaching the pay
        // callback again; finish still runs every time.
        if (!reported) {
            reported = true;
            if (success) {
                YoFiSdkImp.instance().getPayCallback().onSuccess(result);
            } else {
                YoFiSdkImp.instance().getPayCallback().onFailed(code);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it reports a failure with code -1, and report closes the
        // screen.
        report(false, null, -1);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
