/*
 * Each launch passes its intent to YoFiSdkImp's wxApi.handleIntent, whether it arrives through
 * onCreate or onNewIntent. That call dispatches to onReq or onResp. The activity finishes when the
 * intent cannot be handled and after either callback.
 */
package com.brinefen.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's answer: a granted sign-in's code goes to the login page as the WECHAT_BROADCAST broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        YoFiSdkImp imp = YoFiSdkImp.instance();
        // Finishes at once if the SDK or its WeChat API is not set up, or if handleIntent returns
        // false.
        if (imp == null || imp.wxApi == null || !imp.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied or other response types send nothing, and the activity still finishes
        // below.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("WECHAT_BROADCAST");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            sendBroadcast(intent);
        }
        finish();
    }
}
