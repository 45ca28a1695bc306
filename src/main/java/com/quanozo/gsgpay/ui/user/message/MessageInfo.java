/*
 * Mutable summary of one message category, used as a plain bean with getters and setters.
 */
package com.quanozo.gsgpay.ui.user.message;

/**
 * 消息分类汇总：分类、未读数与最后一条消息
 */
public class MessageInfo {
    private String category;
    /**
     * A primitive int, so an unset count reads as 0.
     */
    private int unRead;
    private MessageListInfo lastMsg;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public MessageListInfo getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(MessageListInfo lastMsg) {
        this.lastMsg = lastMsg;
    }
}
