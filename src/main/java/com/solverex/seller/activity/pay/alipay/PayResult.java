package com.solverex.seller.activity.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay payment result as returned by PayTask.payV2: the map holds resultStatus ("9000" is
 * success), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null.
        if (rawResult == null) {
            return;
        }
        // memo and any other keys are not kept.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    /**
     * Null when the map had no resultStatus entry.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
