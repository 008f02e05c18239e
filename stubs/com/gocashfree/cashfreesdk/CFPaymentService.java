// Stand-in for the Cashfree SDK's CFPaymentService (billing service): the payment runs in
// CFPaymentActivity, started for a result with REQ_CODE.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public class CFPaymentService {
    public static final int REQ_CODE = 9919;
    private static final CFPaymentService INSTANCE = new CFPaymentService();

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, String stage) {
        Intent intent = new Intent(activity, CFPaymentActivity.class);
        // Only orderId is passed on; Cashfree's SDK also uses the token, the stage and the other
        // params.
        intent.putExtra("orderId", params.get("orderId"));
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
