/*
 * Stand-in for the TalkingData AppCpa SDK, which is not served: an order as the app describes it
 * to the (absent) statistics.
 */
package com.tendcloud.appcpa;

public class Order {

    private final String orderId;
    private final int amount;
    private final String currency;

    private Order(String orderId, int amount, String currency) {
        this.orderId = orderId;
        this.amount = amount;
        this.currency = currency;
    }

    public static Order createOrder(String orderId, int amount, String currency) {
        return new Order(orderId, amount, currency);
    }
}
