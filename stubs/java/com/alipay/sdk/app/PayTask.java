// Stand-in for the Alipay SDK (not served by any registry). There is no Alipay app here: pay() answers
// unpaid (resultStatus 6001, cancelled) unless a test's own call to answerNext() set the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String status = nextResultStatus == null ? "6001" : nextResultStatus;
        nextResultStatus = null;
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }

    /** For tests only: the resultStatus the next pay() answers with. */
    public static void answerNext(String resultStatus) {
        nextResultStatus = resultStatus;
    }
}
