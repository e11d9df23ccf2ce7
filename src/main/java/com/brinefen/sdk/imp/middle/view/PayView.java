/*
 * Pay panel built from the yofi_pay layout, using the PayInfo, app order id and sandbox flag from
 * the Bundle. Alipay asks WebAPI for an order string, runs the Alipay SDK on a worker thread, then
 * reports the outcome on the UI thread. WeChat marks the result as reported, opens WebPayView and
 * finishes. Alipay, close and back all go through report: its reported flag fires the game's pay
 * callback at most once per panel, and it always finishes the activity.
 */
package com.brinefen.sdk.imp.middle.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.brinefen.sdk.activity.ContainerActivity;
import com.brinefen.sdk.activity.WebPayView;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.imp.middle.common.Constants;
import com.brinefen.sdk.imp.middle.common.WebAPI;
import com.brinefen.sdk.imp.middle.data.PayInfo;
import com.brinefen.sdk.interfaces.IContainerView;
import com.brinefen.sdk.utils.ToastUtils;
import com.brinefen.sdk.web.WebAPICallback;
import com.brinefen.sdk.widget.WidgetUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Pay panel shown inside ContainerActivity: the product and amount, paid with Alipay or WeChat (H5).
 */
public class PayView implements IContainerView {

    private ContainerActivity mActivity;
    private final String orderId;
    private final int sandbox;
    /**
     * Set by the first report, or by the WeChat button, so the game's pay callback fires at most
     * once.
     */
    private boolean reported = false;

    public PayView(final ContainerActivity activity, Bundle bundle) {
        mActivity = activity;
        // The Bundle must carry PAY_INFO, because its fields are read right away.
        PayInfo payInfo = bundle.getParcelable(Constants.PAY_INFO);
        orderId = bundle.getString(Constants.APP_ORDER_ID);
        // getInt gives 0 when the key is absent.
        sandbox = bundle.getInt(Constants.SANDBOX);
        final int layoutId = activity.getResources().getIdentifier("yofi_pay", "layout", activity.getPackageName());
        activity.setContentView(layoutId);
        TextView tvProduct = (TextView) activity.findViewById(activity.getResources().getIdentifier("tv_pay_product", "id",
                activity.getPackageName()));
        tvProduct.setText("商品：" + payInfo.getProductName());
        TextView tvAmount = (TextView) activity.findViewById(activity.getResources().getIdentifier("tv_pay_amount", "id",
                activity.getPackageName()));
        tvAmount.setText("金额：" + payInfo.getAmount() + "元");

        Button btnAlipay = (Button) activity.findViewById(activity.getResources().getIdentifier("btn_alipay", "id",
                activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnAlipay);
        btnAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipay();
            }
        });

        Button btnWechat = (Button) activity.findViewById(activity.getResources().getIdentifier("btn_wechat_pay", "id",
                activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnWechat);
        btnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 微信走H5收银台，结果由收银台页面报告
                reported = true;
                Intent intent = new Intent(activity, WebPayView.class);
                intent.putExtra(Constants.APP_ORDER_ID, orderId);
                intent.putExtra(Constants.BOTH_H5, false);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        Button btnClose = (Button) activity.findViewById(activity.getResources().getIdentifier("btn_pay_close", "id",
                activity.getPackageName()));
        WidgetUtil.setButtonStateChangeListener(btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void alipay() {
        WebAPI.alipay(orderId, new WebAPICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Requires a data object in the reply; the order string is passed to Alipay as is.
                final String orderString = result.optJSONObject("data").optString("orderString");
                // Only a sandbox value of 1 selects SANDBOX; anything else, including an absent
                // flag, selects ONLINE.
                EnvUtils.setEnv(sandbox == 1 ? EnvUtils.EnvEnum.SANDBOX : EnvUtils.EnvEnum.ONLINE);
                // 支付宝要求在子线程调用payV2
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // payV2 blocks until the Alipay flow ends, which is why this runs on a new
                        // thread.
                        final Map<String, String> payResult = new PayTask(mActivity).payV2(orderString, true);
                        // Goes back to the UI thread, since report finishes the activity.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String status = payResult.get("resultStatus");
                                // Only the status "9000" counts as success.
                                if ("9000".equals(status)) {
                                    // On success the game receives the whole Alipay result map as
                                    // JSON text.
                                    report(true, new JSONObject(payResult).toString(), 0);
                                } else {
                                    int code;
                                    try {
                                        // A numeric status such as "6001" becomes code 6001; a
                                        // missing or non-numeric status becomes -1.
                                        code = Integer.parseInt(status);
                                    } catch (NumberFormatException e) {
                                        code = -1;
                                    }
                                    report(false, null, code);
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils.show(mActivity, errMsg);
                // Failure to get an order string is shown as a toast and reported with WebAPI's
                // code.
                report(false, null, errCode);
            }
        });
    }

    private void close() {
        // Closing counts as a failed payment with code -1.
        report(false, null, -1);
    }

    /**
     * 向游戏报告一次支付结果，然后关闭面板
     */
    private void report(boolean success, String result, int code) {
        // Only the first call reaches the game; later calls just finish.
        if (!reported) {
            reported = true;
            if (success) {
                YoFiSdkImp.instance().getPayCallback().onSuccess(result);
            } else {
                YoFiSdkImp.instance().getPayCallback().onFailed(code);
            }
        }
        // Runs even when the result was already reported, so a repeated close still closes the
        // panel.
        mActivity.finish();
    }

    @Override
    public boolean onBackPressed() {
        // Back acts like the close button; true is returned after the panel has closed.
        close();
        return true;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
}
