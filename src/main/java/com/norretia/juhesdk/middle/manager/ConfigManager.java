/*
 * Lazily created singleton that reads the aggregator's settings from the app's resources by name.
 * init must run before any getter, because each lookup goes through the stored context.
 */
package com.norretia.juhesdk.middle.manager;

import android.content.Context;

/**
 * The aggregator's settings, read by name from the app's resources (JUHE_*).
 */
public class ConfigManager {
    private static ConfigManager instance;
    private Context mContext;

    public static ConfigManager instance() {
        if (null == instance) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no reference to the Activity or
        // other context passed in.
        mContext = context.getApplicationContext();
    }

    public int getJuheChannel() {
        return mContext.getResources().getInteger(
                mContext.getResources().getIdentifier("JUHE_CHANNEL", "integer", mContext.getPackageName()));
    }

    public String getAppId() {
        return getString("JUHE_APPID");
    }

    /**
     * The channel class SDKLoader instantiates.
     */
    public String getChannelClassName() {
        return getString("JUHE_CHANNEL_CLASS");
    }

    /**
     * getIdentifier yields 0 for a missing name, which makes the lookup throw
     * Resources.NotFoundException; whitespace around the value is trimmed.
     */
    private String getString(String name) {
        return mContext.getResources().getString(
                mContext.getResources().getIdentifier(name, "string", mContext.getPackageName())).trim();
    }
}
