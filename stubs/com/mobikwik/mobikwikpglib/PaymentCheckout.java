// Stand-in for the ZaakPay (MobiKwik) SDK's PaymentCheckout (billing service): the payment ends at
// once and is told to the activity, a ZaakPayPaymentListener, as a failure.
package com.mobikwik.mobikwikpglib;

import android.app.Activity;

import com.mobikwik.mobikwikpglib.lib.transactional.TransactionData;
import com.mobikwik.mobikwikpglib.lib.transactional.TransactionResponse;

public class PaymentCheckout {
    public interface ZaakPayPaymentListener {
        void onPaymentSuccess(TransactionResponse transactionResponse);

        void onPaymentFailure(String responseCode, String responseDescription);
    }

    private final Activity activity;

    public PaymentCheckout(Activity activity) {
        this.activity = activity;
    }

    public void startPayment(TransactionData transactionData) {
        ((ZaakPayPaymentListener) activity).onPaymentFailure("999", "Transaction failed");
    }
}
