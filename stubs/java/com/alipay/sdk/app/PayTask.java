// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). No payment service is reachable, so payV2 never
// pays: it answers at once {resultStatus "4000", memo "payment service not available: unpaid", result ""}.
// Only a test may ask for another answer: set PayTask.nextResultForTest (e.g. a map with resultStatus "9000");
// the next payV2 call returns a copy of it and clears it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile Map<String, String> nextResultForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Unlike Alipay's payV2, orderInfo and showLoading are ignored.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> forTest = nextResultForTest;
        nextResultForTest = null;
        if (forTest != null) return new HashMap<>(forTest);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "payment service not available: unpaid");
        result.put("result", "");
        return result;
    }
}
