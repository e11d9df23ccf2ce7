/*
 * Creates objects by reflection on first use and keeps them: the channel SDK, whose class name
 * comes from ConfigManager, and an app object chosen by a numeric id. Both are built with
 * Class.newInstance, so each class needs a public no-argument constructor. A failed load is logged
 * and leaves the field null, so the next call tries again. JuheSDK reaches the SDK only through
 * instance().getSDK().
 */
package com.norretia.juhesdk.sdk;

import com.norretia.juhesdk.interfaces.IAppApi;
import com.norretia.juhesdk.interfaces.ISDKApi;
import com.norretia.juhesdk.middle.manager.ConfigManager;

public class SDKLoader {
    private ISDKApi sdk = null;
    private IAppApi appApi = null;

    /**
     * Created on the first instance() call and reused after that.
     */
    private static SDKLoader instance;

    public static SDKLoader instance() {
        if (null == instance) {
            instance = new SDKLoader();
        }
        return instance;
    }

    /**
     * The class name comes from ConfigManager, which JuheSDK.init sets up before its first getSDK
     * call.
     */
    public ISDKApi getSDK() {
        if (null == sdk) {
            try {
                Class<?> channelClass = Class.forName(ConfigManager.instance().getChannelClassName());
                // Any failure, including a class that does not implement ISDKApi, is caught here
                // and leaves sdk null.
                sdk = (ISDKApi) channelClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sdk;
    }
    /**
     * The id matters only until an object is created. After that every call returns the cached
     * object whatever the id; for example, getApp(4) then getApp(9) both return the ViVoApp
     * instance.
     */
    public IAppApi getApp(int id) {
        if (null == appApi) {
            try {
                Class<?> appClass;
                if (id == 1) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.YoFiApp");
                } else if (id == 4) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.ViVoApp");
                } else if (id == 5) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.CoolPayApp");
                } else if (id == 9) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.HuaWeiApp");
                } else if (id == 12) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.G360App");
                } else if (id == 13) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.BaiDuApp");
                } else if (id == 14) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.MiApp");
                } else if (id == 15) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.BiLiBiLiApp");
                } else if (id == 17) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.HeiShaApp");
                } else if (id == 18) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.NubiaApp");
                } else if (id == 19) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.MuMuApp");
                } else if (id == 21) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.GBApp");
                } else if (id == 22) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.YuMingApp");
                } else if (id == 23) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.ZhongChenApp");
                } else if (id == 26) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.YouXiFanApp");
                } else if (id == 30) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.UmarkApp");
                } else if (id == 31) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.QidianApp");
                } else if (id == 32) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.UmarkSdkApp");
                } else if (id == 35) {
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.BwhApp");
                } else {
                    // Any id not listed above, for example 2, loads DefaultApp.
                    appClass = Class.forName("com.norretia.juhesdk.app.channel.DefaultApp");
                }
                appApi = (IAppApi) appClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appApi;
    }
}
