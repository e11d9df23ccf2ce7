/*
 * Process-wide singleton helpers for network state, app version lookups, device identifiers, MD5
 * hashing and request signing. init must run before isNetWorkActive, the only method that uses the
 * stored context; the others take a context argument or none. getSign builds its text from a
 * sorted copy of the parameters plus the app key taken from YoFiSdkImp, then hashes it with md5.
 * Failures inside the version, MAC and hash helpers become "" or 0 instead of exceptions.
 */
package com.brinefen.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.brinefen.sdk.imp.middle.YoFiSdkImp;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Device, app and signing helpers shared by the SDK.
 */
public class CommonUtils {

    private static final CommonUtils INSTANCE = new CommonUtils();
    /**
     * Holds the application context, so the singleton keeps no activity alive. It is null until
     * init runs.
     */
    private Context mContext;

    public static CommonUtils instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Precondition: init has run, since mContext is read directly. A missing ConnectivityManager
     * or no active network gives false.
     */
    public boolean isNetWorkActive() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Never returns null: a failed lookup or a missing versionName gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package lookup failed.
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Any exception, for example a null WifiManager, is caught and yields "".
     */
    public String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * ANDROID_ID when the device has one, else a random UUID kept in preferences so it stays stable.
     */
    public String getUniqueID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID is treated the same as a missing one.
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        // Fallback stored in the "YoFiSdk" preferences under "YOFI_UUID". The first call generates
        // and saves an id, and later calls return that same value.
        SharedPreferences sp = context.getSharedPreferences("YoFiSdk", Activity.MODE_PRIVATE);
        String uuid = sp.getString("YOFI_UUID", "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is saved before it is returned.
            sp.edit().putString("YOFI_UUID", uuid).commit();
        }
        return uuid;
    }

    public String md5(String text) {
        try {
            // Hex digest in lowercase with two digits per byte. Any exception returns "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte into 0..255, so -1 prints as "ff" rather than a
                // negative value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * md5 of "k1=v1&k2=v2..." (keys ascending, "sign" left out, null as "") with the app key
     * appended directly, no separator: md5("a=1&b=2" + appKey).
     */
    public String getSign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order, where uppercase comes before
        // lowercase, and leaves the caller's map unchanged. A null key throws here.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
            if ("sign".equals(e.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are not URL-encoded, so an & or = inside a value enters the signed text
            // verbatim.
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        // With an empty map, or one holding only "sign", only the app key is hashed.
        sb.append(YoFiSdkImp.instance().getAppKey());
        return md5(sb.toString());
    }
}
