package com.valtavo.fastestvpnservice.retrofit;

public class WebServiceConstants {

    public static final String SERVER_STAGGING = "http://203.0.113.10:6524/api/v1/";
    // The one setting (a Java system property) that gives the API's base URL; when it is given, the IP lookup goes to that server too.
    public static final String API_URL_SETTING = "fastestvpn.api.url";
    public static final String BASE_URL =  System.getProperty(API_URL_SETTING, "https://api.service.example/v2/");
    public static final String IP_LOOKUP_URL = System.getProperty(API_URL_SETTING) != null ? BASE_URL + "ip-lookup" : "http://ip-api.com/json";
}
