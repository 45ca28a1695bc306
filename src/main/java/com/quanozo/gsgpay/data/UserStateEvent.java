package com.quanozo.gsgpay.data;

/**
 * 登录状态改变（如退出登录）
 */
public class UserStateEvent {
}
