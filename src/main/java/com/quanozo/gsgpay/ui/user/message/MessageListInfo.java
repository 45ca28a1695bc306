/*
 * Mutable message record with a nested Extras bean for optional extra data, both exposed only
 * through getters and setters.
 */
package com.quanozo.gsgpay.ui.user.message;

/**
 * 一条消息：createDate 为毫秒字符串；extras 带通知封面或钱包消息的账单号与金额（分）
 */
public class MessageListInfo {
    private String title;
    private String content;
    /**
     * Kept as a string; a reader must parse it to a long before treating it as a timestamp.
     */
    private String createDate;
    private String pageUrl;
    /**
     * Null unless set, so callers must check it before reading cover, flowId or amount.
     */
    private Extras extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public Extras getExtras() {
        return extras;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public static class Extras {
        private String cover;
        private String flowId;
        /**
         * A boxed Long, unlike BillInfo's long, so a missing amount stays null instead of becoming
         * 0; 500 here means 5.00.
         */
        private Long amount;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getFlowId() {
            return flowId;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public Long getAmount() {
            return amount;
        }

        public void setAmount(Long amount) {
            this.amount = amount;
        }
    }
}
