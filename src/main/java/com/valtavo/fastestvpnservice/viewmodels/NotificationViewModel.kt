/*
 * Fetches notifications through the shared web service and publishes the outcome to observers.
 * getNotifications queues an asynchronous call. On success, its callback re-serializes the untyped
 * body to JSON, reads it back as a typed notification response and stores it in the mutable live
 * data. A failed or errored call posts null instead. Observers read liveDataNotification, which
 * exposes the same object, so they must treat null as "no result".
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.DataResponseNotification
import com.valtavo.fastestvpnservice.beans.Notification
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import retrofit2.Call

class NotificationViewModel : ViewModel() {

    val _mutableLiveDataNotification =
        MutableLiveData<DataResponseNotification<List<Notification>>>()

    val liveDataNotification: LiveData<DataResponseNotification<List<Notification>>> = _mutableLiveDataNotification

    fun getNotifications() {
        WebServiceFactory.getInstance().getNotifications()
            .enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
                override fun onSuccess(call: Call<Any>, response: Any) {
                    try {
                        val gson = Gson()
                        // The body arrives as Any, so turning it back into JSON text and parsing
                        // it with NotificationTypeToken yields typed Notification objects. If
                        // parsing throws, the live data keeps its previous value.
                        val response: DataResponseNotification<List<Notification>> =
                            gson.fromJson(gson.toJson(response), NotificationTypeToken().type)
                        Log.d("test_api_response", "notification = ${response.message}")
                        _mutableLiveDataNotification.value = response
                    } catch (e: Exception) {

                    }

                }

                override fun onFail(call: Call<Any>, response: Any) {
                    _mutableLiveDataNotification.value = null
                }

                override fun onError(call: Call<Any>, response: Any) {
                    _mutableLiveDataNotification.value = null
                }

            }))
    }
}
