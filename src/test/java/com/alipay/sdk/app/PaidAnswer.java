package com.alipay.sdk.app;

import java.util.Collections;

/** Tests only: the next Alipay answer is "paid" (resultStatus 9000). */
public final class PaidAnswer {
    public static void next() {
        PayTask.nextResult = Collections.singletonMap("resultStatus", "9000");
    }
}
