/*
 * Sends a support message to the emailUs endpoint and publishes the outcome through LiveData. On
 * success, the untyped response is written to JSON and parsed into a DataResponse; on failure or
 * error, the value is set to null.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import retrofit2.Call
import java.util.Objects

class HelpViewModel : ViewModel() {
    /**
     * There is no value until the first request completes; null then marks a failed or errored
     * call.
     */
    var mutableLiveDataEmailUs = MutableLiveData<DataResponse<Objects>?>()
    var liveDataEmailUs: LiveData<DataResponse<Objects>?> = mutableLiveDataEmailUs

    fun emailUs(message: String){
        Log.d("emailUs: ","message = "+message)

        val call = WebServiceFactory.getInstance().emailUs(message)
        call.enqueue(RetrofitNetworkHandling(object :
            RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any?) {
                try {
                    val gson = Gson()
                    val jsonObject = gson.toJson(response)
                    // Re-parsing with a TypeToken restores the generic type; this local shadows
                    // the callback parameter.
                    val response: DataResponse<Objects> = gson.fromJson(
                        jsonObject, object : TypeToken<DataResponse<Objects?>?>() {}.type)
                    mutableLiveDataEmailUs.value = response
                    Log.d("emailUs: ","emailUs Response: "+response.status+" "+response.message)
                } catch (e: Exception) {

                }
            }

            override fun onFail(call: Call<Any>, response: Any?) {
                mutableLiveDataEmailUs.value = null
            }

            override fun onError(call: Call<Any>, response: Any?) {
                mutableLiveDataEmailUs.value = null
            }
        }))
    }
}
