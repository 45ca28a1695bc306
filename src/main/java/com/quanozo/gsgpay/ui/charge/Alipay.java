/*
 * Wraps the map returned by the Alipay SDK, copying its resultStatus and result entries; either is
 * null when its key is absent.
 */
package com.quanozo.gsgpay.ui.charge;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus 为 9000 表示支付成功
 */
public class Alipay {
    private String resultStatus;
    private String result;

    public Alipay(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
