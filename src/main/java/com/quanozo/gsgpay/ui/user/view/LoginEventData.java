/*
 * Immutable pair of login type and account, set once in the constructor and only read afterwards.
 */
package com.quanozo.gsgpay.ui.user.view;

/**
 * 账号页面校验通过后发出：登录类型（phone / idcard）与账号
 */
public class LoginEventData {
    private String type;
    private String account;

    public LoginEventData(String type, String account) {
        this.type = type;
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }
}
