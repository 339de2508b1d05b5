/*
 * Key names for payment parameters, each string equal to its constant's name, covering IAPID,
 * order id, amount, currency type and payment type.
 */
package com.dorratro.sdk;

/**
 * 支付参数键
 */
public class PayKeys {

    public static final String PAY_IAPID = "PAY_IAPID";
    public static final String PAY_ORDER_ID = "PAY_ORDER_ID";
    public static final String PAY_AMOUNT = "PAY_AMOUNT";
    public static final String PAY_CURRENCY_TYPE = "PAY_CURRENCY_TYPE";
    public static final String PAY_PAYMENT_TYPE = "PAY_PAYMENT_TYPE";
}
