// Stand-in for Razorpay Checkout (billing service): the payment ends at once and is told to the
// activity, a PaymentResultListener: cancelled, unless a test's own call to setPaid(true) makes it
// paid.
package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    private static boolean paid;

    public static void setPaid(boolean paid) {
        Checkout.paid = paid;
    }

    public void setKeyID(String keyId) {
    }

    public void open(Activity activity, JSONObject options) {
        PaymentResultListener listener = (PaymentResultListener) activity;
        if (paid) {
            listener.onPaymentSuccess("pay_" + options.optString("orderId"));
        } else {
            listener.onPaymentError(PAYMENT_CANCELED, "Payment cancelled by user");
        }
    }
}
