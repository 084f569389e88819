package com.valtavo.fastestvpnservice.retrofit.entities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson that WebServiceFactory gives Retrofit's converter. */
public class GsonFactory {

    public static Gson getSimpleGson() {
        return new GsonBuilder().create();
    }
}
