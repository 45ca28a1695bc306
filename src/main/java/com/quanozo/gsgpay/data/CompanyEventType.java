/*
 * Wraps a single SearchCompanyItem in a mutable holder with a getter and setter.
 */
package com.quanozo.gsgpay.data;

/**
 * 公司类型
 */
public class CompanyEventType {

    private SearchCompanyItem item;

    public CompanyEventType(SearchCompanyItem item) {
        this.item = item;
    }

    public SearchCompanyItem getItem() {
        return item;
    }

    public void setItem(SearchCompanyItem item) {
        this.item = item;
    }
}
