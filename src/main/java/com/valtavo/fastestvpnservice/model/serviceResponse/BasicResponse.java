package com.valtavo.fastestvpnservice.model.serviceResponse;

import com.google.gson.annotations.SerializedName;

// Plain answer of the older (v1) API: error 0 means success.
public class BasicResponse {
    @SerializedName("error")
    private Integer error;
    @SerializedName("message")
    private String message;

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
}
