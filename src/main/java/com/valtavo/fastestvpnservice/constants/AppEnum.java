package com.valtavo.fastestvpnservice.constants;

/**
 * Keys and display titles shared by the app.
 * Protocol keys are the values of a server's "protocol" field and of beans.Protocol.title
 * (compared case-insensitively); protocol titles are the names shown to the user and kept in
 * beans.Protocol.full_name. FREE.key is the product identifier of an account without a subscription.
 */
public enum AppEnum {
    AUTO_PROTOCOL("Auto", "Auto"),
    WG_PROTOCOL("wg", "WireGuard"),
    IKEV2_PROTOCOL("IKEV2", "IKEv2"),
    TCP_PROTOCOL("TCP", "OpenVPN TCP"),
    UDP_PROTOCOL("UDP", "OpenVPN UDP"),

    FREE("free", "Free"),

    SCREEN_NAME("screen_name", "Screen name"),
    LOGIN_SCREEN("login_screen", "Login"),
    HOME_SCREEN("home_screen", "Home"),
    SIGNUP_SCREEN("signup_screen", "Sign up"),
    HELP_SCREEN("help_screen", "Help");

    private final String key;
    private final String title;

    AppEnum(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
