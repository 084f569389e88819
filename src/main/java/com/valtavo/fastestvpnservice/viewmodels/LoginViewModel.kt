/*
 * Runs the login, forgot-password and push-token requests, publishing each outcome on its own
 * LiveData. Each request comes from WebServiceFactory and is enqueued with a
 * RetrofitNetworkHandling callback, and the untyped body is turned into a DataResponse by a Gson
 * JSON round trip. Transport failures of login raise mutableLiveDataUserResponseErrorStatus and
 * reset login status, while forgot-password signals failure with null. Values are assigned with
 * setValue, which LiveData only accepts on the main thread.
 */
package com.valtavo.fastestvpnservice.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.UserResponse
import com.valtavo.fastestvpnservice.retrofit.RetrofitNetworkHandling
import com.valtavo.fastestvpnservice.retrofit.WebServiceFactory
import java.util.Objects
import retrofit2.Call

class LoginViewModel() :  ViewModel() {
    var mutableLiveDataUserResponse = MutableLiveData<DataResponse<UserResponse>>()
    var liveDataUserResponse: LiveData<DataResponse<UserResponse>> = mutableLiveDataUserResponse

    var mutableLiveDataForgotPassword = MutableLiveData<DataResponse<Objects>>()
    var liveDataForgotPassword: LiveData<DataResponse<Objects>> = mutableLiveDataForgotPassword

    var mutableLiveDataUserResponseErrorStatus = MutableLiveData<Boolean>()



    /**
     * Private and starting at false, it changes only through setLoginStatus and the login failure
     * callbacks.
     */
    private var mutableLiveDataLoginStatus = MutableLiveData<Boolean>(false)
    var liveDataLoginStatus: LiveData<Boolean> = mutableLiveDataLoginStatus

    var mutableLiveDataFcm = MutableLiveData<DataResponse<Objects>>()
    var liveDataFcm: LiveData<DataResponse<Objects>> = mutableLiveDataFcm


    fun loginRequest(email: String, password: String, platform: String, version: String, app_version: String) {

        val call = WebServiceFactory.getInstance().login(email, password)
        call.enqueue(RetrofitNetworkHandling(object : RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any) {
                try {
                    Log.d("test_api_response","Response login = $response")
                    val gson = Gson()
                    // The cast is to a non-null type, so a null parse throws. The catch swallows
                    // that, and nothing is published.
                    val response = gson.fromJson(gson.toJson(response), object : TypeToken<DataResponse<UserResponse>>() {}.type) as DataResponse<UserResponse>

                    Log.d("test_api_response","login = "+response.status+" " +response.message)

                    // Both branches publish the response, so a rejected login (status false)
                    // reaches observers through the same LiveData and they must check status
                    // themselves.
                    if((response!=null) && response.status)
                        mutableLiveDataUserResponse.value = response
                    else
                        mutableLiveDataUserResponse.value = response

                } catch (e: Exception) {
                    Log.d("test_api_response","catch")

                }

            }

            override fun onFail(call: Call<Any>, response: Any) {
                Log.d("test_api_response","Response onFail:")
                // The flag is only ever set to true here, but setValue notifies observers on every
                // assignment, so each failure is delivered even though the value does not change.
                mutableLiveDataUserResponseErrorStatus.value = true
                mutableLiveDataLoginStatus.value = false
            }

            override fun onError(call: Call<Any>, response: Any) {
                Log.d("test_api_response","Response onError:")
                mutableLiveDataUserResponseErrorStatus.value = true
                mutableLiveDataLoginStatus.value = false
            }
        }))
    }

    fun setLoginStatus(status: Boolean) {
        mutableLiveDataLoginStatus.value = status
    }

    fun sendFcmToken(token: String) {
        // an empty token is replaced by a fixed placeholder value
        val call = WebServiceFactory.getInstance()
            .sendFcmToken("android", if(token.length == 0) "test_123" else token)
        call.enqueue(RetrofitNetworkHandling(object:
            RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any) {
                try {
                    val gson = Gson()
                    val resp = gson.fromJson(gson.toJson(response),
                        object : TypeToken<DataResponse<Objects?>?>() {}.type) as DataResponse<Objects>?
                    mutableLiveDataFcm.setValue(resp)
                    // If the parse yields null, null is already published before resp!! throws,
                    // and the catch swallows the exception, so observers still receive null.
                    Log.d("Refreshed token: ", "sendFcmToken Response: "+resp!!.message)
                } catch (e: java.lang.Exception) {

                }
            }

            // Failures are ignored, and mutableLiveDataFcm keeps whatever it held before.
            override fun onFail(call: Call<Any>, response: Any) {}
            override fun onError(call: Call<Any>, response: Any) {}
        }))
    }

    fun forgotPassword(email: String) {

        Log.d("forgotPassword: ","email = "+email)
        val call = WebServiceFactory.getInstance()
            .forgotPassword(email)
        call.enqueue(RetrofitNetworkHandling(object:
            RetrofitNetworkHandling.ResponseCallback<Any> {
            override fun onSuccess(call: Call<Any>, response: Any) {
                try {
                    val gson = Gson()
                    val resp = gson.fromJson(gson.toJson(response),
                        object : TypeToken<DataResponse<Objects?>?>() {}.type) as DataResponse<Objects>?
                    mutableLiveDataForgotPassword.setValue(resp)
                    Log.d("forgotPassword: ", "forgotPassword Response: "+resp!!.status+" "+resp.message)
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFail(call: Call<Any>, response: Any) {
                // Null marks a failed request. A successful body that parses to null also arrives
                // as null, so observers cannot tell the two apart.
                mutableLiveDataForgotPassword.setValue(null)
            }
            override fun onError(call: Call<Any>, response: Any) {
                mutableLiveDataForgotPassword.setValue(null)
            }
        }))
    }
}
