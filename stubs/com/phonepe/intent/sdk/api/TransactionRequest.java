// Stand-in for the PhonePe intent SDK's TransactionRequest (billing service).
package com.phonepe.intent.sdk.api;

public class TransactionRequest {
    final String data;
    final String checksum;
    final String url;

    TransactionRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }
}
