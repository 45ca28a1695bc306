/*
 * Mutable holder for one signed-in user's profile, filled through its setters and read through its
 * getters with no checks or derived values. MainActivity reads the avatar URL and name for the tab
 * bar, and WebActivity copies the token, user id, phone, ID-card number and name into the page's
 * localStorage.
 */
package com.quanozo.gsgpay.data;

public class UserInfo {
    private String userPhone;
    private int payPwdStatus;//支付密码状态
    /**
     * When null, MainActivity shows the bundled default avatar instead; an empty string is not
     * treated as missing and goes to Glide as a URL.
     */
    private String userHeadUrl;//用户头像URL地址
    private int isIdentityVerify;//身份是否已验证
    /**
     * Boxed, so unlike the int fields it is null until set rather than 0.
     */
    private Long money;//用户资产
    private Long lastTime;
    private String userIdCard;
    private String userId;
    /**
     * WebActivity stores this both under 'app-token' and as the 'token' field of its user JSON.
     */
    private String tocken;
    private String userName;

    public int getPayPwdStatus() {
        return payPwdStatus;
    }

    public void setPayPwdStatus(int payPwdStatus) {
        this.payPwdStatus = payPwdStatus;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getIsIdentityVerify() {
        return isIdentityVerify;
    }

    public void setIsIdentityVerify(int isIdentityVerify) {
        this.isIdentityVerify = isIdentityVerify;
    }

    public Long getMoney() {
        return money;
    }

    public void setMoney(Long money) {
        this.money = money;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public String getUserIdCard() {
        return userIdCard;
    }

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTocken() {
        return tocken;
    }

    public void setTocken(String tocken) {
        this.tocken = tocken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
