package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import com.google.common.base.Objects
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import retrofit2.Call

class ServerListViewModelServersAlertCallback internal constructor() : RetrofitNetworkHandling.ResponseCallback<Any> {

    override fun onSuccess(call: Call<Any>, response: Any?) {

        try {
            val gson = Gson()
            val json: String = gson.toJson(response)
            val success: DataResponse<Any> = gson
                .fromJson<DataResponse<Any>>(
                    json,
                    object : TypeToken<DataResponse<Objects?>?>() {}.type
                )
            Log.d("api_server_alert", "status = ${success.status} , message = ${success.message}")
        } catch (e: Exception) {
            Log.d("api_server_alert", "Exception")
        }
    }

    override fun onFail(call: Call<Any>, response: Any) {
        Log.d("api_server_alert", "onFail")
    }

    override fun onError(call: Call<Any>?, response: Any) {
        Log.d("api_server_alert", "onError")
    }
}
