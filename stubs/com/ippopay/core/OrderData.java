// Stand-in for the IppoPay SDK's OrderData (billing service): the order to pay.
package com.ippopay.core;

public class OrderData {
    private String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
