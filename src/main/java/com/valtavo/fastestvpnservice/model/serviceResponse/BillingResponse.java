package com.valtavo.fastestvpnservice.model.serviceResponse;

import com.google.gson.annotations.SerializedName;
import com.valtavo.fastestvpnservice.model.Product;

// Order answer of the older (v1) API.
public class BillingResponse extends BasicResponse {
    @SerializedName("subscription")
    private boolean subscription;
    @SerializedName("product")
    private Product product;

    public boolean getSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
