/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): a small stand-in written
 * from this app's callers. Billing is not rebuilt: payV2 answers at once, unpaid, with
 * resultStatus "6001" (cancelled) and a memo; nothing in the app's code can make it paid.
 * TEST HOOK: nextResult is null by default and ONLY TESTS (in package com.alipay.sdk.app) may set
 * it; when set, the next payV2 call answers it instead (and clears it).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    static volatile Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            Map<String, String> preset = nextResult;
            nextResult = null;
            if (preset != null) return new HashMap<>(preset);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成：本应用未接入支付宝服务");
        return result;
    }
}
