// Stand-in for the phone vendor's OAID service: not the real SDK. This device has no OAID.
package com.oaid.service;

import android.content.Context;

public class OaidService {

    /**
     * The device's OAID; "" because no vendor service runs here.
     */
    public static String getOaid(Context context, String libName) {
        return "";
    }
}
