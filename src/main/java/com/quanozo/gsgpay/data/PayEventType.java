/*
 * Carries one payment result code. ChargeActivity's subscriber treats 0 as success, -1 as failure
 * and -2 as cancel, and ignores any other value.
 */
package com.quanozo.gsgpay.data;

/**
 * 支付结果
 */
public class PayEventType {

    //0 成功; -1 失败; -2 取消
    private int payResultCode;

    public PayEventType(int payResultCode) {
        this.payResultCode = payResultCode;
    }

    public int getPayResultCode() {
        return payResultCode;
    }

    public void setPayResultCode(int payResultCode) {
        this.payResultCode = payResultCode;
    }

}
