/*
 * Posts form-encoded requests to the aggregator gateway over OkHttp. checkUpdate forwards its
 * caller's fields and callback. sdkStage takes the app id and channel from ConfigManager and the
 * version and device id from CommonUtils, then posts with no callback. Both go through post, which
 * builds the form and enqueues the call asynchronously. post hands each outcome to answer, which
 * moves it to the main thread. ConfigManager.init must have run before sdkStage, because sdkStage
 * reads settings without checking.
 */
package com.norretia.juhesdk.middle.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norretia.juhesdk.utils.CommonUtils;
import com.norretia.juhesdk.web.WebAPICallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The aggregator's own calls to its gateway: update check and SDK stage reports (form POSTs).
 */
public class LittleApiImp {
    private static final String BASE_URL = "https://juhe.gateway.gamesdk.example/juhe/api/v1/";
    /**
     * One client shared by all requests, created on the first post.
     */
    private static OkHttpClient client;

    public static void checkUpdate(String appId, int channel, String version, WebAPICallback callback) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("appId", appId);
        form.put("channel", String.valueOf(channel));
        form.put("version", version);
        post("update", form, callback);
    }

    /**
     * A report only: its answer is ignored. The device id is sent only when needDetUniqueId is true.
     */
    public static void sdkStage(Context context, int stage, boolean needDetUniqueId) {
        CommonUtils cu = CommonUtils.instance();
        // Initializes CommonUtils only if nothing has done so yet, because the version and
        // device-id helpers below read its context.
        if (cu.getmContext() == null) {
            cu.init(context);
        }
        Map<String, String> form = new LinkedHashMap<>();
        form.put("appId", ConfigManager.instance().getAppId());
        form.put("channel", String.valueOf(ConfigManager.instance().getJuheChannel()));
        form.put("stage", String.valueOf(stage));
        form.put("version", cu.getAppVersionName());
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        form.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (needDetUniqueId) {
            String deviceId = cu.getmDeviceId();
            // Uses an id set through setmDeviceId if there is one, otherwise getUniqueID.
            form.put("deviceId", deviceId != null ? deviceId : cu.getUniqueID());
        }
        post("sdkStage", form, null);
    }

    /**
     * Code 0 answers onSuccess with the whole reply, another code onFailure(code, msg); network and
     * body errors answer onFailure(-1, message). Callbacks run on the main thread.
     */
    private static void post(String path, Map<String, String> form, final WebAPICallback callback) {
        if (client == null) {
            client = new OkHttpClient();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            // A null value leaves its field out of the form rather than sending the text null.
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        Request request = new Request.Builder().url(BASE_URL + path).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, null, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A body that is not JSON, or that lacks an integer code, throws into the
                    // catch below; a missing msg becomes an empty string.
                    JSONObject json = new JSONObject(response.body().string());
                    answer(callback, json, json.getInt("code"), json.optString("msg"));
                } catch (Exception e) {
                    answer(callback, null, -1, String.valueOf(e.getMessage()));
                } finally {
                    // Runs after success and after every exception, so the response is always
                    // closed.
                    response.close();
                }
            }
        });
    }

    private static void answer(final WebAPICallback callback, final JSONObject json, final int code, final String msg) {
        // With no callback, as sdkStage posts, the outcome is dropped without posting to the main
        // thread.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // json is null on every failure path, so only a parsed reply with code 0 reaches
                // onSuccess.
                if (json != null && code == 0) {
                    callback.onSuccess(json);
                } else {
                    callback.onFailure(code, msg);
                }
            }
        });
    }
}
