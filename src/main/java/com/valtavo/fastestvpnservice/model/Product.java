package com.valtavo.fastestvpnservice.model;

import com.google.gson.annotations.SerializedName;

// Subscription product of the older (v1) API.
public class Product {
    @SerializedName("productName")
    private String productName;
    @SerializedName("billingCycle")
    private String billingCycle;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBillingCycle() {
        return billingCycle;
    }

    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }
}
