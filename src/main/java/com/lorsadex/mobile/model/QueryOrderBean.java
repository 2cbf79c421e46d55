/*
 * Read-only model of an order query answer with result, amount, callback amount, username, order
 * id and a first-payment flag; only getters are declared.
 */
package com.lorsadex.mobile.model;

/**
 * The server's answer to an order query.
 */
public class QueryOrderBean {
    private String result;
    /**
     * Amounts are kept as text, so callers must parse them before doing arithmetic or comparisons.
     */
    private String amount;
    private String callback_amount;
    private String username;
    private String orderId;
    private boolean firstPay;

    public String getResult() {
        return result;
    }

    public String getAmount() {
        return amount;
    }

    public String getCallback_amount() {
        return callback_amount;
    }

    public String getUsername() {
        return username;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean getFirstPay() {
        return firstPay;
    }
}
