/*
 * Mutable bill record whose fields are read and written only through plain getters and setters.
 */
package com.quanozo.gsgpay.ui.user.bill;

/**
 * 账单：createtime 为毫秒，amount 单位为分（支出为负）
 */
public class BillInfo {
    private String flowId;
    private String type;
    /**
     * A primitive long, so an unset time reads as 0 rather than null.
     */
    private long createtime;
    /**
     * Dividing this long by 100.0 gives the displayed value, for example -1250 gives -12.50.
     */
    private long amount;
    private String mchName;
    private String outTradeNo;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getMchName() {
        return mchName;
    }

    public void setMchName(String mchName) {
        this.mchName = mchName;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }
}
