// Stand-in for Alipay's payment SDK (a billing service is not rebuilt here). It answers unpaid, as
// when the user leaves the payment ("6001"); only a test's own call to answerNext makes the next
// payment answer otherwise, such as paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";
    private static String sNextStatus;

    public PayTask(Activity activity) {
    }

    public static synchronized void answerNext(String resultStatus) {
        sNextStatus = resultStatus;
    }

    /**
     * This returns at once and ignores showLoading and the activity, whereas Alipay's payV2 opens
     * the payment screen and blocks until the user is done.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = sNextStatus == null ? "6001" : sNextStatus;
            sNextStatus = null;
        }
        Log.i(TAG, "pay " + orderInfo + ": resultStatus " + status);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", "9000".equals(status) ? "" : "the user left the payment");
        return result;
    }
}
