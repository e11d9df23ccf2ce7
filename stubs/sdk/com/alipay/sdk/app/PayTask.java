// Stand-in for the Alipay app payment SDK's PayTask: not the real SDK; it takes no payment and answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** The resultStatus every payV2 answers: "6001" (cancelled, unpaid). Only tests set it. */
    public static String answer = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("memo", "9000".equals(answer) ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
