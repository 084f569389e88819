package com.valtavo.fastestvpnservice.model;

import com.google.gson.annotations.SerializedName;

// Public address answer of the older (v1) API.
public class IpInfo {
    @SerializedName("error")
    private Integer error;
    @SerializedName("message")
    private String message;
    @SerializedName("country")
    private String country;
    @SerializedName("ip")
    private String ipAddress;

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
