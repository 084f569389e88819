/*
 * Holds app-wide constants: a debug flag, a notification channel ID, API base URLs, one preference
 * key and the addresses of pages shown in web views.
 */
package com.valtavo.fastestvpnservice.utils;

public class AppConstant {
    /**
     * Not final, so it is a plain static field whose value can be changed at run time.
     */
    public static boolean IS_DEBUG = true;
    public static final String NOTIFICATION_CHANNEL_ID = "com.valtavo.fastestvpnservice";
    public static final String BASE_URL = "https://api.acme-net.example/v1/";
    /**
     * Unlike BASE_URL, this one has no trailing slash, so any path joined to it must supply its
     * own separator.
     */
    public static final String BASE_URL_2 = "https://api2.acme-net.example/v1";

    /**
     * A preference key, not a URL.
     */
    public static final String DISPLAY_FAVOURITE_ENABLE = "display_favourite_enable";
    public static final String UPGRADE_WEBVIEW_URL = "https://acme-net.example/buy-vpn";
    public static final String SIGN_UP_WEBVIEW_URL = "https://acme-net.example/buy-vpn";
    public static final String TERMS_WEBVIEW_URL =   "https://acme-net.example/terms-of-service?device=ios";
    public static final String POLICY_WEBVIEW_URL =  "https://acme-net.example/privacy-policy?device=ios";
    public static final String FAQ_WEBVIEW_URL =     "https://acme-net.example/faq?device=ios";
    public static final String ABOUT_WEBVIEW_URL =   "https://acme-net.example/about?device=ios";
}
