package com.brinefen.sdk.utils;

import android.content.Context;

import com.oaid.service.OaidService;

/**
 * Asks the device vendor's OAID service for the advertising id and hands it to the updater.
 */
public class YofiOaidDemoHelper {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final AppIdsUpdater mUpdater;
    // Name of the vendor's native library that backs the service.
    private final String mLibName;

    public YofiOaidDemoHelper(AppIdsUpdater updater, String libName) {
        mUpdater = updater;
        mLibName = libName;
    }

    /**
     * Only the OAID is asked for and reported; the VAID and AAID flags are not used.
     */
    public void getDeviceIds(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID) {
        if (isGetOAID && mUpdater != null) {
            mUpdater.onIdsValid(OaidService.getOaid(context, mLibName));
        }
    }
}
