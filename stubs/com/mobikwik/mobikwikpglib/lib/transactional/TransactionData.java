// Stand-in for the ZaakPay (MobiKwik) SDK's TransactionData (billing service): the order to pay.
package com.mobikwik.mobikwikpglib.lib.transactional;

public class TransactionData {
    public TransactionData(String orderId, String amount) {
    }
}
