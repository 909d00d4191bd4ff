// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (not served by any registry). There is
// no Alipay app to hand the order to, so every payment ends as if the user cancelled it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * The resultStatus every pay() answers: "6001" (user cancelled). Only test code may set it,
     * e.g. to "9000" for a paid order.
     */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers in the SDK's form "resultStatus={..};memo={..};result={..}". Called off the main
     * thread, as the real one blocks while the user pays.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        String memo = "6001".equals(status) ? "用户取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
