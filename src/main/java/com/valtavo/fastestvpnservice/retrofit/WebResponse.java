/*
 * Generic envelope for a web reply, holding a numeric code, a success flag, a description, a
 * message and a payload of type T, all read and written through plain getters and setters.
 */
package com.valtavo.fastestvpnservice.retrofit;

public class WebResponse<T> {
    private int response_code;
    private boolean status;
    /**
     * Stays null until setData or whatever fills the object sets it; T fixes its type for each
     * use.
     */
    private T data;
    private String response_description;
    private String message;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResponse_code() {
        return response_code;
    }

    public String getResponse_description() {
        return response_description;
    }

    /**
     * Returns false until status is set, since the boolean field starts at its default.
     */
    public boolean isStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public void setResponse_description(String response_description) {
        this.response_description = response_description;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
