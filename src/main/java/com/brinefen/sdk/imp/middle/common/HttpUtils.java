/*
 * Sends form POSTs asynchronously through one shared OkHttpClient and delivers every outcome to a
 * MyCallBack on the main thread through a Handler. PostWithFormData posts the pre-request notice,
 * enqueues the call, and then, from OkHttp's thread, posts exactly one of onSuccess, onError or
 * onFailure.
 */
package com.brinefen.sdk.imp.middle.common;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs over OkHttp. Every MyCallBack method runs on the main thread.
 */
public class HttpUtils {

    private static HttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so delivery lands on the main thread whichever thread calls
     * PostWithFormData.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on first use; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    /**
     * onLoadingBefore first, then onSuccess with the body for a 2xx reply, onError for any other
     * status, onFailure when the request or the body read fails. A null value is sent as "".
     */
    public void PostWithFormData(String url, Map<String, String> map, final MyCallBack cb) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        // Posted before the call is enqueued, so on the main queue it comes ahead of any result
        // posted from OkHttp's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onLoadingBefore(request);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onError(response);
                            // Closed only after onError has run, so the callback can still read
                            // the response.
                            response.close();
                        }
                    });
                    return;
                }
                try {
                    // The body is read on OkHttp's thread, where blocking is allowed; only the
                    // resulting string crosses to the main thread.
                    final String body = response.body().string();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    // A read error is reported through this callback's own onFailure, the same
                    // route as a failed request.
                    onFailure(call, e);
                }
            }
        });
    }
}
