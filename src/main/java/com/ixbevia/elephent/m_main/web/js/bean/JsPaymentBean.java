/*
 * Holds an order id, payment and currency types, and the amount as a float; it is not
 * Serializable.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

public class JsPaymentBean {
    public String transactionId;    //订单号
    //第三方支付类型
    public String paymentType;
    public String currencyType; // 币种
    public float currencyAmount;
}
