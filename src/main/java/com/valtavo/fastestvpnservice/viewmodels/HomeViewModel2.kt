/*
 * Checks an email and password against the web service and publishes the parsed token response
 * through LiveData. validatePassword sends the email, password, platform and version, then waits
 * for one of three callbacks from RetrofitNetworkHandling. On success the untyped body is turned
 * into a DataResponse<TokenResponse> and posted to mutableLiveDataValidate, which liveDataValidate
 * exposes read-only. On failure or error, a fixed message goes to mutableLiveDataValidateError, so
 * callers should observe both streams.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.TokenResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import retrofit2.Call

class HomeViewModel2() : ViewModel() {
    var mutableLiveDataValidate = MutableLiveData<DataResponse<TokenResponse>>()
    var mutableLiveDataValidateError = MutableLiveData<String>()
    /**
     * Points at the same object as mutableLiveDataValidate, so observers of this field see every
     * value posted there.
     */
    var liveDataValidate: LiveData<DataResponse<TokenResponse>> = mutableLiveDataValidate

    fun validatePassword(email: String, password: String, platform: String, version: String) {
        // The call is enqueued only when validatePassword returns a non-null Call; otherwise
        // nothing is sent and neither LiveData changes.
        WebServiceFactory.getInstance().validatePassword(email, password, platform, version)?.enqueue(
            RetrofitNetworkHandling(object :
                RetrofitNetworkHandling.ResponseCallback<Any?> {
                override fun onSuccess(call: Call<Any?>, data: Any?) {
                    try {
                        Log.d("test_api_response", "validatePassword onSuccess: try")
                        val gson = Gson()
                        // The body arrives as Any?, so it is serialized back to JSON text and
                        // parsed again with an explicit Type to get the typed response.
                        val jsonArray = (gson.toJson(data))
                        val token = gson.fromJson<DataResponse<TokenResponse>>(
                            jsonArray, HomeViewModel2ValidatePasswordType().type
                        )
                        mutableLiveDataValidate.value = token
                    } catch (e: Exception) {
                        Log.d("test_api_response", "validatePassword onSuccess: catch")
                    }
                }

                override fun onFail(call: Call<Any?>, data: Any?) {
                    Log.d("test_api_response", "validatePassword onFail")
                    // onFail and onError post the same text, so observers cannot tell the two
                    // cases apart.
                    mutableLiveDataValidateError.value = "Something went wrong. Please try again"
                }

                override fun onError(call: Call<Any?>, data: Any?) {
                    Log.d("test_api_response", "validatePassword onError")
                    mutableLiveDataValidateError.value = "Something went wrong. Please try again"
                }
            })
        )
    }

}
