/*
 * A single callback method, so a lambda can implement it; both the code and the description are
 * strings.
 */
package com.game.pay;

/**
 * Receives a payment's outcome from PayUTool: "0" for success, "-1" otherwise, with the
 * provider's message.
 */
public interface PayObj {
    void notifyPayResult(String code, String desc);
}
