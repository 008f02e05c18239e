// Stand-in for PayU CheckoutPro's PayUPaymentParams (billing service): the payment's parameters.
package com.payu.base.models;

import java.util.HashMap;

public class PayUPaymentParams {
    private String amount;
    private String productInfo;
    private String key;
    private String transactionId;
    private String firstName;
    private String email;
    private HashMap<String, Object> additionalParams = new HashMap<>();

    public String getAmount() {
        return amount;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getKey() {
        return key;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public HashMap<String, Object> getAdditionalParams() {
        return additionalParams;
    }

    public static class Builder {
        private final PayUPaymentParams params = new PayUPaymentParams();

        public Builder setAmount(String amount) {
            params.amount = amount;
            return this;
        }

        /**
         * Ignored in this stub; PayU's builder keeps this flag for the payment.
         */
        public Builder setIsProduction(boolean isProduction) {
            return this;
        }

        public Builder setProductInfo(String productInfo) {
            params.productInfo = productInfo;
            return this;
        }

        public Builder setKey(String key) {
            params.key = key;
            return this;
        }

        /**
         * Ignored here, unlike PayU's builder, which keeps the phone.
         */
        public Builder setPhone(String phone) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            params.transactionId = transactionId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            params.firstName = firstName;
            return this;
        }

        public Builder setEmail(String email) {
            params.email = email;
            return this;
        }

        /**
         * Surl, furl and user credential are ignored here; PayU's builder keeps each.
         */
        public Builder setSurl(String surl) {
            return this;
        }

        public Builder setFurl(String furl) {
            return this;
        }

        public Builder setUserCredential(String userCredential) {
            return this;
        }

        public Builder setAdditionalParams(HashMap<String, Object> additionalParams) {
            params.additionalParams = additionalParams;
            return this;
        }

        public PayUPaymentParams build() {
            return params;
        }
    }
}
