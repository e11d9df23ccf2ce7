/*
 * Receives a gateway reply: the parsed JSON, or an error code and message.
 */
package com.norretia.juhesdk.web;

import org.json.JSONObject;

public interface WebAPICallback {
    void onSuccess(JSONObject result);

    void onFailure(int errCode, String errMsg);
}
