/*
 * Stand-in for the TalkingData AppCpa SDK, which is not served: sign-in, order and payment
 * statistics are not collected and nothing is sent.
 */
package com.tendcloud.appcpa;

public class TalkingDataAppCpa {

    public static void onCustEvent1() {
    }

    public static void onLogin(String accountId) {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }

    public static void onOrderPaySucc(String accountId, String orderId, int amount, String currencyType, String payType) {
    }
}
