/*
 * Callbacks for one OkHttp request: before sending, on success with text, on an exception, or on
 * an error response.
 */
package com.brinefen.sdk.imp.middle.common;

import okhttp3.Request;
import okhttp3.Response;

public interface MyCallBack {
    void onSuccess(String response);

    void onLoadingBefore(Request request);

    void onFailure(Request request, Exception e);

    void onError(Response response);
}
