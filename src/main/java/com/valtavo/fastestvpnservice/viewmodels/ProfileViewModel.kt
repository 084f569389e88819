/*
 * Runs the logout and account-deletion requests and reports their outcomes through live data
 * fields that the UI observes. Each method enqueues an asynchronous call, and its callback writes
 * one of those fields. Logout posts a Boolean status. Deletion posts either the parsed response or
 * a true error flag, on separate fields.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import retrofit2.Call

class ProfileViewModel : ViewModel() {

    /**
     * Receives the status of the parsed logout response, or false when the call fails or errors.
     * It stays unchanged if parsing throws.
     */
    var mutableLiveDataLogoutTv = MutableLiveData<Boolean>()
    fun logout() {
        WebServiceFactory.getInstance().logout()
            .enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
                override fun onSuccess(call: Call<Any>, response: Any) {
                    try {
                        Log.d("test_api_response", "Response onSuccess: $response")
                        val gson = Gson()
                        // Both requests use LogoutTypeToken because each body is read as a plain
                        // DataResponse<Any>. The JSON round-trip turns the untyped body into that
                        // type.
                        val logoutResponse: DataResponse<Any> =
                            gson.fromJson(gson.toJson(response), LogoutTypeToken().type)
                        mutableLiveDataLogoutTv.value = logoutResponse.status
                        Log.d("test_api_response", "Response After onSuccess: $response")
                    } catch (e: Exception) {

                    }

                }

                override fun onFail(call: Call<Any>, response: Any) {
                    Log.d("test_api_response", "Response onFail:")
                    mutableLiveDataLogoutTv.value = false
                }

                override fun onError(call: Call<Any>, response: Any) {
                    Log.d("test_api_response", "Response onFail:")
                    mutableLiveDataLogoutTv.value = false
                }

            }))
    }

    /**
     * Holds the parsed delete response on success. Failures go to mutableLiveDataDeleteErrorStatus
     * instead, so observers must watch both fields.
     */
    var mutableLiveDataDelete = MutableLiveData<DataResponse<Any>>()
    var mutableLiveDataDeleteErrorStatus = MutableLiveData<Boolean>()
    var mutableLiveDataAdBlock = MutableLiveData<DataResponse<Any>>()
    fun deleteAccount() {
        WebServiceFactory.getInstance().deleteAccount()
            .enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
                override fun onSuccess(call: Call<Any>, response: Any) {
                    val gson = Gson()
                    // The parsed body is posted whole, and observers inspect its status and
                    // message themselves.
                    mutableLiveDataDelete.value = gson.fromJson(gson.toJson(response), LogoutTypeToken().type)
                }

                override fun onFail(call: Call<Any>, response: Any) {
                    mutableLiveDataDeleteErrorStatus.value = true
                }

                override fun onError(call: Call<Any>, response: Any) {
                    mutableLiveDataDeleteErrorStatus.value = true
                }
            }))
    }
}
