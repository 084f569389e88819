package com.valtavo.fastestvpnservice.repository.RetrofitUtils

import com.valtavo.fastestvpnservice.retrofit.WebServiceConstants
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// Holder of the older (v1) API client, built on the configured base URL.
class NetworkUtils {
    companion object {
        private var apiService: ApiService? = null
        private var apiBaseUrl: String? = null

        @JvmStatic
        fun getAPIService(): ApiService {
            val baseUrl = WebServiceConstants.BASE_URL
            val current = apiService
            if (current != null && baseUrl == apiBaseUrl) return current
            val created = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
            apiService = created
            apiBaseUrl = baseUrl
            return created
        }
    }
}
