/*
 * Holds an int flag and an optional payload, set only by the constructors, for posting through
 * EventBus.
 */
package com.quanozo.gsgpay.data;

/**
 * 通用事件：flag 区分事件，data 携带数据（如更新头像后的 UserInfo）
 */
public class EventData {

    private int flag;
    /**
     * Null when the one-argument constructor is used.
     */
    private Object data;

    public EventData(int flag) {
        this.flag = flag;
    }

    public EventData(int flag, Object data) {
        this.flag = flag;
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public Object getData() {
        return data;
    }
}
