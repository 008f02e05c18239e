/*
 * Sets the global API host, which CreditPersonActivity requires before starting.
 */
package com.prilaren.model;

import com.prilaren.model.network.Api;

public class KYC {
    public static void init(String host) {
        Api.HOST = host;
    }
}
