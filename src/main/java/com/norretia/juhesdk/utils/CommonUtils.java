/*
 * Lazily created singleton that holds the application context and an optional device id supplied
 * from outside. init must run before the network, version, id and resource helpers, which all read
 * the stored context. A null from getmContext is how callers such as LittleApiImp detect that init
 * has not run yet.
 */
package com.norretia.juhesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.UUID;

/**
 * The aggregator's device, network and app helpers.
 */
public class CommonUtils {
    private static CommonUtils instance;
    private Context mContext;
    private String mDeviceId;

    public static CommonUtils instance() {
        if (null == instance) {
            instance = new CommonUtils();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getmContext() {
        return mContext;
    }

    public boolean isNetWorkActive() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as inactive.
        return info != null && info.isConnected();
    }

    /**
     * "" when the package has no version name.
     */
    public String getAppVersionName() {
        try {
            String name = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * ANDROID_ID, else a random UUID kept in the "JuheSdk" preferences.
     */
    public String getUniqueID() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID is treated the same as a missing one.
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = mContext.getSharedPreferences("JuheSdk", Context.MODE_PRIVATE);
        id = sp.getString("JUHE_UUID", "");
        // The UUID is generated once and committed synchronously, so later calls, even after a
        // restart, read back the same value.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("JUHE_UUID", id).commit();
        }
        return id;
    }

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getChannelId() {
        return getString("JUHE_CHANNEL_ID");
    }

    public String getGameChannelId() {
        return getString("JUHE_GAME_CHANNEL_ID");
    }

    /**
     * Unlike ConfigManager's lookup, this value is not trimmed; a missing name makes the lookup
     * throw Resources.NotFoundException.
     */
    private String getString(String name) {
        return mContext.getResources().getString(
                mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
    }
}
