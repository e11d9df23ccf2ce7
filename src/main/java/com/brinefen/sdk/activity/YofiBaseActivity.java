package com.brinefen.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;

/**
 * Base of the SDK's screens: each one is kept in YoFiSdkImp's activity list while it lives.
 */
public class YofiBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YoFiSdkImp.instance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        YoFiSdkImp.instance().removeActivity(this);
        super.onDestroy();
    }
}
