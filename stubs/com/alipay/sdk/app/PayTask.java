// Stand-in for the Alipay payment SDK (com.alipay.sdk), a billing service: it takes the order
// string and answers unpaid (resultStatus 6001), as no payment can be made here. Only a test's own
// call (answerPaid) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sPaid;
    private static volatile String sLastOrder;

    public PayTask(Activity activity) {
    }

    /** For tests: whether the next payments succeed. */
    public static void answerPaid(boolean paid) {
        sPaid = paid;
    }

    /** The order string of the last payment asked for. */
    public static String lastOrder() {
        return sLastOrder;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        sLastOrder = orderInfo;
        Map<String, String> result = new HashMap<>();
        if (sPaid) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"out_trade_no\":\"" + orderInfo + "\"}");
            result.put("memo", "支付成功");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "未支付");
        }
        return result;
    }
}
