// Stand-in for the Alipay SDK PayTask: no payment happens; payV2 answers "unpaid" (user
// cancelled) unless a test has set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testStatus;

    public PayTask(Activity activity) {
    }

    /**
     * Returns the keys resultStatus and result. By default resultStatus is "6001" (user cancelled).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = testStatus;
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status == null ? "6001" : status);
        // Lacks the memo key the Alipay SDK's answer carries.
        answer.put("result", "");
        return answer;
    }

    /** For tests only: the status every later payV2 answers with; null restores "6001". */
    public static void setResultForTest(String resultStatus) {
        testStatus = resultStatus;
    }
}
