/*
 * Mutable holder for one company search result; CompanyAdapter shows its name in a row and posts
 * the whole item on EventBus when that row is tapped.
 */
package com.quanozo.gsgpay.data;

/**
 * 搜索到的企业
 */
public class SearchCompanyItem {
    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
