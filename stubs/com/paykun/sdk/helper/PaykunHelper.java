// Stand-in for the Paykun SDK's PaykunHelper (billing service): the result messages.
package com.paykun.sdk.helper;

public class PaykunHelper {
    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_FAILED = "failed";
    public static final String MESSAGE_SERVER_ISSUE = "Server issue";
    public static final String MESSAGE_ACCESS_TOKEN_MISSING = "access token missing";
    public static final String MESSAGE_MERCHANT_ID_MISSING = "merchant id missing";
    public static final String MESSAGE_INVALID_REQUEST = "invalid request";
    public static final String MESSAGE_NETWORK_NOT_AVAILABLE = "network not available";
}
