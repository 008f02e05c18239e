// Stand-in for the Paykun SDK's Events (billing service): the payment result posted on GlobalBus.
package com.paykun.sdk.eventbus;

public class Events {
    public static class PaymentMessage {
        private final String results;
        private final String transactionId;

        public PaymentMessage(String results, String transactionId) {
            this.results = results;
            this.transactionId = transactionId;
        }

        public String getResults() {
            return results;
        }

        public String getTransactionId() {
            return transactionId;
        }
    }
}
