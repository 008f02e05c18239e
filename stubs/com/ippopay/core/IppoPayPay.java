// Stand-in for the IppoPay SDK's IppoPayPay (billing service): the payment ends at once and is
// told to the payment listener as a failure.
package com.ippopay.core;

import android.app.Activity;

public class IppoPayPay {
    private static IppoPayListener listener;

    public static void init(Activity activity, String publicKey) {
    }

    public static void setPaymentListener(IppoPayListener paymentListener) {
        listener = paymentListener;
    }

    public static void makePayment(OrderData orderData) {
        listener.onTransactionFailure("Transaction failed", orderData.getOrderId());
    }
}
