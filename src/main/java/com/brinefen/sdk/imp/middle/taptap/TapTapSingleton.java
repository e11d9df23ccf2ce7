/*
 * Wraps TapTap login and moment setup in a lazily created singleton and polls the moment
 * notification count on a repeating Handler loop. init must run first, with an Activity as the
 * context. It registers a moment callback that turns result code 20000 into a true or false report
 * to the login callback held by YoFiSdkImp. fetchNotification starts the poll, each run re-posts
 * itself one minute later, and onDestory stops it.
 */
package com.brinefen.sdk.imp.middle.taptap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.tapsdk.moment.TapMoment;
import com.taptap.sdk.LoginSdkConfig;
import com.taptap.sdk.RegionType;
import com.taptap.sdk.TapLoginHelper;
import com.brinefen.sdk.imp.middle.YoFiSdkImp;
import com.brinefen.sdk.utils.ResUtils;

public class TapTapSingleton {
    private Activity mActivity;
    /**
     * 1000 * 60 = 60000 ms, so polls are one minute apart.
     */
    private int TIME = 1000 * 60;
    /**
     * A Handler built with no Looper binds to the Looper of the thread that first creates the
     * singleton, and runnable runs on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.v("taptapmsg", "run");
            try {
                TapMoment.fetchNotification();
                // The re-post comes after the fetch, so if fetchNotification throws, no next run
                // is queued and polling stops until fetchNotification is called again.
                handler.postDelayed(this, TIME);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    public static TapTapSingleton getInstance() {
        return TapTapSingleton.SingletonInstance.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static class SingletonInstance {
        private static final TapTapSingleton INSTANCE = new TapTapSingleton();
    }

    public void init(Context context) {
        try {
            // A context that is not an Activity throws ClassCastException here, so none of the SDK
            // setup below runs.
            mActivity = (Activity) context;
            String clientid = ResUtils.getString(context, "TAPTAP_CLIENTID");
            LoginSdkConfig loginSdkConfig = new LoginSdkConfig();
            loginSdkConfig.regionType = RegionType.CN;
            TapLoginHelper.init(context, clientid, loginSdkConfig);
            TapMoment.init((Activity) context, clientid);
            TapMoment.setCallback(new TapMoment.TapMomentCallback() {
                @Override
                public void onCallback(int code, String msg) {
                    // 20000: notification count result
                    if (code == 20000) {
                        // A msg such as "3" reports true; "0", null or an empty string reports
                        // false.
                        if (!TextUtils.isEmpty(msg) && !msg.equals("0")) {
                            YoFiSdkImp.instance().getLoginCallback().onTapTapMomentMessage(true);
                        } else {
                            YoFiSdkImp.instance().getLoginCallback().onTapTapMomentMessage(false);
                        }
                    }

                }
            });
        }catch (Exception e){

        }
    }

    public void tapTapOpenMoment(){
        TapMoment.open(TapMoment.ORIENTATION_PORTRAIT);
    }


    public void fetchNotification(){
        // The first fetch runs one minute after this call, not immediately. A poll already pending
        // is replaced, so repeated calls keep a single loop.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, TIME);
    }

    public void onDestory() {
        handler.removeCallbacks(runnable);
    }
}
