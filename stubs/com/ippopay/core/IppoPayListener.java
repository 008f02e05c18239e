// Stand-in for the IppoPay SDK's IppoPayListener (billing service).
package com.ippopay.core;

public interface IppoPayListener {
    void onTransactionSuccess(String transactionId);

    void onTransactionFailure(String message, String transactionId);

    void onTransactionCancelled();

    void onTransactionPending(String message, String transactionId);
}
