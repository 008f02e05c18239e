// Stand-in for the Paytm All-in-One SDK's TransactionManager (billing service): there is no Paytm
// app here, so the transaction ends at once in the web flow's way, with a failed status in the
// response, on the main thread.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

public class TransactionManager {
    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void setShowPaymentUrl(String showPaymentUrl) {
    }

    public void startTransaction(Activity activity, int requestCode) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.orderId);
        response.putString("STATUS", "TXN_FAILURE");
        activity.runOnUiThread(() -> callback.onTransactionResponse(response));
    }
}
