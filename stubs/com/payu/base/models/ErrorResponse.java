// Stand-in for PayU CheckoutPro's ErrorResponse (billing service).
package com.payu.base.models;

public class ErrorResponse {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
