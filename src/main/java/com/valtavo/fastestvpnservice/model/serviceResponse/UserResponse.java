package com.valtavo.fastestvpnservice.model.serviceResponse;

import com.google.gson.annotations.SerializedName;
import com.valtavo.fastestvpnservice.model.Product;
import com.valtavo.fastestvpnservice.model.Server;
import com.valtavo.fastestvpnservice.model.Userinfo;

import java.util.ArrayList;
import java.util.List;

// Login answer of the older (v1) API.
public class UserResponse extends BasicResponse {
    @SerializedName("token")
    private String token;
    @SerializedName("userinfo")
    private Userinfo userinfo;
    @SerializedName("product")
    private Product product;
    @SerializedName("subscription")
    private boolean subscription;
    @SerializedName("servers")
    private List<Server> serverList = new ArrayList<>();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(Userinfo userinfo) {
        this.userinfo = userinfo;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public boolean getSubscription() {
        return subscription;
    }

    public void setSubscription(boolean subscription) {
        this.subscription = subscription;
    }

    public List<Server> getServerList() {
        return serverList;
    }

    public void setServerList(List<Server> serverList) {
        this.serverList = serverList;
    }
}
