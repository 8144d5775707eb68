/*
 * Stand-in for the Alipay client. Payment cannot be had here: every payment answers that the user
 * cancelled it (resultStatus 6001), unless a test sets another answer for itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
