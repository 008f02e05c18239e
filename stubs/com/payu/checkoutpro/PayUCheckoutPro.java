// Stand-in for PayU CheckoutPro (billing service): opening checkout first asks the merchant for the
// payment hash of key|txnid|amount|productinfo|firstname|email|udf1..udf5|||||| (the merchant
// adds its salt); once the hash is given, the payment ends unpaid (failure). The listener last
// opened is kept in `listener`, so that a test can call it as checkout would.
package com.payu.checkoutpro;

import android.app.Activity;

import com.payu.base.models.PayUPaymentParams;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;
import java.util.Map;

public class PayUCheckoutPro {
    public static PayUCheckoutProListener listener;

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProListener checkoutListener) {
        listener = checkoutListener;
        Map<String, Object> extra = params.getAdditionalParams();
        String hashString = params.getKey() + "|" + params.getTransactionId() + "|" + params.getAmount() + "|"
                + params.getProductInfo() + "|" + params.getFirstName() + "|" + params.getEmail() + "|"
                + extra.get("udf1") + "|" + extra.get("udf2") + "|" + extra.get("udf3") + "|"
                + extra.get("udf4") + "|" + extra.get("udf5") + "||||||";
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("hashName", "payment");
        valueMap.put("hashString", hashString);
        checkoutListener.generateHash(valueMap, hashes -> {
            HashMap<String, Object> response = new HashMap<>();
            response.put("payuResponse", "{\"txnid\":\"" + params.getTransactionId() + "\",\"status\":\"failure\"}");
            response.put("merchantResponse", null);
            checkoutListener.onPaymentFailure(response);
        });
    }
}
